/*
 * Keeps the list of topics in a SQLite file, seeded at creation from StringTable2.labels2 and
 * extended by addTopic. A one-row LASTMSGID table holds the highest id handed out; addTopic reads
 * it, bumps it and inserts the topic under the new id, so ids only grow. Topics are read back as
 * ChildNodeB objects sorted by id, and getTopicName falls back to the id's digits.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.editor.ChildNodeB;
import app.editor.StringTable2;
import app.editor.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicDatabase extends SQLiteOpenHelper {

    private static TopicDatabase INSTANCE;

    Context context;

    private TopicDatabase(Context context) {
        super(context, "topic.db", null, 1);
        this.context = context;
    }

    public static TopicDatabase getInstance(Context context) {
        if (INSTANCE ==null) {
            INSTANCE = new TopicDatabase(context);
        }
        return INSTANCE;
    }

    /**
     * Writes one TOPIC row on the given handle, so onCreate can pass its own db rather than
     * opening the database again.
     */
    public void insertTopic(SQLiteDatabase db, int i, String name) {
        ContentValues values = new ContentValues();
        values.put("id", i);
        values.put("name", name);
        db.insert("TOPIC", null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE TOPIC (id integer,name text)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE LASTMSGID (lastid integer)";
        db.execSQL(CREATE_TABLE);
        for (int i = 0; i< StringTable2.labels2.length;i++) {
            insertTopic(db, i,StringTable2.labels2[i]);
        }
        ContentValues values2 = new ContentValues();

        // The counter starts at the last seeded id, so with 10 labels the seeded ids are 0 to 9,
        // lastid is 9, and the first added topic gets 10.
        values2.put("lastid", StringTable2.labels2.length-1);
        db.insert("LASTMSGID",null,values2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }

    public void addTopic(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM LASTMSGID";
        // Starting from 0 matters only if the counter row is gone; normally the stored value is
        // read and bumped.
        int lastMessageId = 0;
        boolean firsttime = true;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                lastMessageId = c.getInt(0);
                firsttime = false;
            } while (c.moveToNext());
        }
        c.close();
        lastMessageId++;
        ContentValues values2 = new ContentValues();
        values2.put("lastid", lastMessageId);
        if (firsttime)
            db.insert("LASTMSGID",null,values2);
        else
            db.update("LASTMSGID", values2, null, null);
        insertTopic(db,lastMessageId,name);
    }

    /**
     * The counter is not lowered, so a deleted id is not given to a later topic.
     */
    public void deleteTopic(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TOPIC", "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public void updateTopicName(int id, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.update("TOPIC", values, "id = ? ",
                new String[]{Integer.toString(id)});
    }

    /**
     * Returns the id as text when no topic has it or the query fails, so id 7 with no row gives
     * "7".
     */
    public String getTopicName(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM TOPIC where id = '" + id + "'";
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                String name = c.getString(1);
                c.close();
                return name;
            }
            c.close();
        } catch (Throwable t) {}
        return Integer.toString(id);
    }

    public List getTopics() {
        List topics = new ArrayList<Topic>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Sorted by id, so seeded topics come first in label order and added ones follow in
        // creation order.
        String selectQuery = "SELECT * FROM TOPIC ORDER BY ID ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Topic topic = new ChildNodeB();
                topic.id = c.getInt(0);
                topic.name = c.getString(1);
                topics.add(topic);

            } while (c.moveToNext());
        }
        c.close();
        return topics;
    }

}

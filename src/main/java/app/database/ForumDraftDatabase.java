/*
 * Keeps one text draft per post id in its own SQLite file. saveDraft replaces any earlier draft
 * for the id, getDraft returns it or null, and deleteDraft removes it; one helper is shared
 * through getInstance.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ForumDraftDatabase extends SQLiteOpenHelper {

    private static ForumDraftDatabase INSTANCE;

    Context context;

    private ForumDraftDatabase(Context context) {
        super(context, "forumdraft.db", null, 1);
        this.context = context;
    }

    public static ForumDraftDatabase getInstance(Context context) {
        if (INSTANCE ==null) {
            INSTANCE = new ForumDraftDatabase(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE DRAFTS (id integer,msg text)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }

    /**
     * Removes every draft row for the post; nothing happens if none exists.
     */
    public void deleteDraft(int postid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("DRAFTS", "id = ?",
                new String[]{Integer.toString(postid)});
    }

    /**
     * Returns null when no draft exists; if several rows share the id, the last one read wins.
     */
    public String getDraft(int postid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM DRAFTS WHERE id = " + postid;
        String msg = null;
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    msg = c.getString(1);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {
        }
        return msg;
    }

    /**
     * Delete then insert, so saving post 5 twice leaves one row holding the newer text; a null msg
     * is stored as NULL and read back as null.
     */
    public void saveDraft(int postid, String msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("DRAFTS", "id = ?",
                new String[]{Integer.toString(postid)});
        ContentValues values = new ContentValues();
        values.put("id", postid);
        values.put("msg", msg);
        db.insert("DRAFTS", null, values);
    }

}

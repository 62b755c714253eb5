/*
 * Keeps the chat app's local state in one SQLite file: contacts, groups and their members,
 * received and sent chat messages, confirm actions, saved math pages and preset expressions. One
 * helper instance is shared, and each method opens the writable database itself, so callers need
 * no setup beyond getInstance. The tables have no keys, so uniqueness is kept by deleting matching
 * rows before inserting. The one-row tables LASTMSGID and LASTMSGTS act as counters that are read,
 * bumped and written back. Read methods catch any failure and return what they had collected,
 * often an empty list or a default.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import entries.ConfirmAction;

import app.editor.PageLayout;

import com.evvalio.mathchat.ChatMessage;
import com.evvalio.mathchat.ContactEntry;
import com.evvalio.matheditor.ExpressionLayout;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and kept for the process; later calls ignore their
     * context argument.
     */
    private static ChatDatabase INSTANCE;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.US);
    Context context;

    private ChatDatabase(Context context) {
        // File name and schema version 1; onCreate runs only when this file does not yet exist, so
        // schema or preset changes reach only new installs.
        super(context, "mathchat.db", null, 1);
        this.context = context;
    }

    public static ChatDatabase getInstance(Context context) {
        if (INSTANCE ==null) {
            INSTANCE = new ChatDatabase(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are read back by position elsewhere in this class, so their order here is part
        // of the contract: adding or moving a column shifts every getInt and getString index.
        String CREATE_TABLE = "CREATE TABLE CONTACTS (contactname text,lastmsgts integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE GROUPS (groupname text,adminname text,lastmsgts integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE GROUPMEMBERS (groupname text, member text)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE LASTMSGTS (ts integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE CONFIRMACTS (type text, msg text, ts integer,confirmed integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE INFORMACTS (type text, msg text, ts integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE MYMESSAGES (contactname text, id integer, msg text, localts integer, ctype text, ww integer, hh integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE MYSAVEDMESSAGE (id integer, msg text, localts integer, ww integer, hh integer,level integer,topic integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE LASTMSGID (lastid integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE PRESETS (id integer,msg text,ww int, hh int)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE CONTACTCHAT (contactname text, id integer, msg text, localts integer, read integer, ww integer, hh integer, ctype text,sender text)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE QANDA (contactname text, id integer, msg text, localts integer, read integer, ww integer, hh integer, ctype text,sender text, type integer, mid integer, msender text, mctype text,qid integer, qsender text,qctype text)";
        db.execSQL(CREATE_TABLE);

        // Each preset asset becomes one PRESETS row whose id is its index in presetNames, so id 0
        // holds the presets/sin file; ww and hh start at 0 until updatePresetSize records a
        // measured size.
        AssetManager assetManager = context.getAssets();
        for (int i = 0; i< presetNames.length;i++) {
            String presetName = "presets/" + presetNames[i];
            // An asset that cannot be opened or read is skipped silently and leaves no row for
            // that index, so preset ids can have gaps.
            try {
                InputStream inputStream = assetManager.open(presetName);
                // The buffer is sized from available() and filled by one read call; the bytes then
                // become text in the platform default charset.
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                inputStream.close();

                ContentValues values = new ContentValues();
                values.put("id", i);
                values.put("msg", new String(bytes));
                values.put("ww", 0);
                values.put("hh", 0);
                db.insert("PRESETS", null, values);
            } catch (Exception exc) {
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }

    /**
     * The order of this array fixes the preset ids written at creation; reordering it changes
     * which id a name gets only in databases created afterwards.
     */
    private static final String[] presetNames = new String[] {"sin","cos","tan",
            "cosec","sec","cot","sini","cosi","tani","coseci","seci","coti","sinh",
            "cosh","tanh","csch","sech","coth",
            "ln","log","log10","int","lim","arc"
    };

    /**
     * Takes the next id from the counter and stamps the current time; msg.messageId and msg.timestamp are
     * updated in place.
     */
    public void insertSavedMessage(PageLayout msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM LASTMSGID";
        // With no counter row yet, the count starts from 1 and is bumped before use, so the first
        // saved message gets id 2 and the row then holds 2; the next call reads 2 and uses 3.
        int lastMessageId = 1;
        boolean firsttime = true;
        Cursor c = db.rawQuery(selectQuery, null);
        // If several rows exist, the last one read wins; the table normally holds one row, since a
        // row is inserted only when the table is empty.
        if (c.moveToFirst()) {
            do {
                lastMessageId = c.getInt(0);
                firsttime = false;
            } while (c.moveToNext());
        }
        try {
            c.close();
        } catch (Throwable t) {}
        lastMessageId++;
        ContentValues values2 = new ContentValues();
        values2.put("lastid", lastMessageId);
        // The update has no WHERE clause, so it rewrites every row of the counter table.
        if (firsttime)
            db.insert("LASTMSGID",null,values2);
        else
            db.update("LASTMSGID", values2, null, null);
        ContentValues values = new ContentValues();
        values.put("id", lastMessageId);
        values.put("msg", new String(msg.data));
        values.put("ww", msg.maxWidth);
        values.put("hh", msg.totalHeight);
        // Seconds since the epoch, narrowed to int, both stored and written back into the caller's
        // object.
        msg.timestamp = (int)(System.currentTimeMillis() / 1000);
        values.put("localts", msg.timestamp);
        values.put("level", msg.level);
        values.put("topic", msg.topicId);
        // Set so the caller can later reach this row through updateSavedMessage,
        // updateSavedMessageSize or deleteSavedMessage, which all match on id.
        msg.messageId = lastMessageId;
        db.insert("MYSAVEDMESSAGE", null, values);
    }

    /**
     * Allocates an id from the same LASTMSGID counter as insertSavedMessage, so ids stay distinct
     * across both methods, but it stores msg.timestamp as given instead of the current time.
     */
    public void saveMessageKeepTimestamp(PageLayout msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM LASTMSGID";
        int lastMessageId = 1;
        boolean firsttime = true;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                lastMessageId = c.getInt(0);
                firsttime = false;
            } while (c.moveToNext());
        }
        try {
            c.close();
        } catch (Throwable t) {}
        lastMessageId++;
        ContentValues values2 = new ContentValues();
        values2.put("lastid", lastMessageId);
        if (firsttime)
            db.insert("LASTMSGID",null,values2);
        else
            db.update("LASTMSGID", values2, null, null);
        ContentValues values = new ContentValues();
        values.put("id", lastMessageId);
        values.put("msg", new String(msg.data));
        values.put("ww", msg.maxWidth);
        values.put("hh", msg.totalHeight);
        values.put("localts", msg.timestamp);
        values.put("level", msg.level);
        values.put("topic", msg.topicId);
        msg.messageId = lastMessageId;
        db.insert("MYSAVEDMESSAGE", null, values);
    }

    /**
     * Returns true when no row with this msg existed before; any earlier rows for it are replaced
     * by one fresh row with confirmed reset to 0. Calling twice with the same msg returns true,
     * then false, and leaves one row.
     */
    public boolean addConfirmAction(int type, String msg, String ts, String username) {
        SQLiteDatabase db = this.getWritableDatabase();
        int noIncExists = db.delete("CONFIRMACTS", "msg = ?",
                new String[]{msg});
        boolean newEntry = noIncExists <= 0;
        ContentValues values = new ContentValues();
        // ts arrives as text but goes into an integer column, where SQLite stores numeric text as
        // an integer.
        values.put("ts", ts);
        values.put("type", type);
        values.put("msg", msg);
        values.put("confirmed", 0);
        db.insert("CONFIRMACTS", null, values);
        return newEntry;
    }

    /**
     * The ExpressionLayout spare field carries the preset id; maxWidth goes to ww and totalHeight
     * to hh.
     */
    public void updatePresetSize(ExpressionLayout message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ww", message.maxWidth);
        values.put("hh", message.totalHeight);
        db.update("PRESETS", values, "id = ?",
                new String[]{Integer.toString(message.spare)});
    }
    /**
     * Matches on messageId and rewrites every column; if no row has that id, the update changes
     * nothing and no row is created.
     */
    public void updateSavedMessage(PageLayout message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", message.messageId);
        values.put("msg", new String(message.data));
        values.put("ww", message.maxWidth);
        values.put("hh", message.totalHeight);
        // Any edit refreshes the timestamp to now, unlike the size and topic update.
        values.put("localts", (int)(System.currentTimeMillis() / 1000));
        values.put("level", message.level);
        values.put("topic", message.topicId);
        db.update("MYSAVEDMESSAGE", values, "id = ?",
                new String[]{Integer.toString(message.messageId)});
    }
    /**
     * Changes only the size columns and the topic, leaving the text, timestamp and level as
     * stored.
     */
    public void updateSavedMessageSize(PageLayout message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ww", message.maxWidth);
        values.put("hh", message.totalHeight);
        values.put("topic", message.topicId);
        db.update("MYSAVEDMESSAGE", values, "id = ?",
                new String[]{Integer.toString(message.messageId)});
    }


    /**
     * The LASTMSGID counter is not rolled back, so a deleted id is not handed out again.
     */
    public void deleteSavedMessage(PageLayout message) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("MYSAVEDMESSAGE", "id = ?",
                new String[]{Integer.toString(message.messageId)});
    }

    /**
     * Each row becomes an ExpressionLayout whose spare field is set to the preset id, which
     * updatePresetSize later uses to find the row. There is no ORDER BY, so the order is whatever
     * SQLite returns.
     */
    public List getPresets() {
        List messages = new ArrayList<ExpressionLayout>();
        String selectQuery = "SELECT  * FROM PRESETS";
        try {
            Cursor c = this.getWritableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    ExpressionLayout message = new ExpressionLayout();
                    message.spare = c.getInt(0);
                    message.data = c.getString(1).getBytes();
                    message.maxWidth = c.getInt(2);
                    message.totalHeight = c.getInt(3);
                    messages.add(message);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return messages;
    }

    /**
     * A topicid of 0 means every topic, and a null or empty seg means no text filter. With topicid
     * 3 and seg "x", the query becomes SELECT * FROM MYSAVEDMESSAGE WHERE topic = 3 AND msg LIKE ?
     * (extra spaces aside), with the argument "%x%". Each fragment ends in a space so keywords
     * never run together.
     */
    public List getSavedMessages(int topicid, String seg) {
        List messages = new ArrayList<PageLayout>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM MYSAVEDMESSAGE ";
        boolean prepend = false;
        if (topicid != 0) {
            selectQuery = "SELECT  * FROM MYSAVEDMESSAGE WHERE topic = " + topicid +  " ";
            prepend = true;
        }
        // The search text is bound as a parameter rather than spliced into the SQL
        String[] selectionArgs = null;
        if (seg != null && !"".equals(seg)) {
            if (!prepend) {
                selectQuery += "WHERE " ;
            } else {
                selectQuery += "AND ";
            }
            selectQuery += " msg LIKE ?";
            selectionArgs = new String[]{"%" + seg + "%"};
        }
        try {
            Cursor c = db.rawQuery(selectQuery, selectionArgs);

            if (c.moveToFirst()) {
                do {
                    // A row that fails to load is skipped while the rest are still returned, for
                    // example one whose msg is null so that getBytes throws.
                    try {
                        PageLayout message = new PageLayout();
                        message.messageId = c.getInt(0);
                        message.data = c.getString(1).getBytes();
                        message.timestamp = c.getInt(2);
                        // The stored ww and hh are not read; both sizes start at 0 here.
                        message.maxWidth = 0;
                        message.totalHeight = 0;
                        message.level = c.getInt(5);
                        message.topicId = c.getInt(6);
                        messages.add(message);
                    } catch (Exception ex) {
                    }

                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return messages;
    }

    /**
     * Removes every row with this msg text, whatever its type or confirmed flag.
     */
    public void deleteConfirmAction(String msg) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CONFIRMACTS", "msg = ?",
                new String[]{msg});
    }

    public List getConfirmActions() {
        List actions = new ArrayList<ConfirmAction>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM CONFIRMACTS";
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    ConfirmAction action = new ConfirmAction();
                    // Indexes follow CREATE order type, msg, ts.
                    action.id = c.getInt(2);
                    action.type =c.getString(0);
                    // key holds the msg text, the value that addConfirmAction and
                    // deleteConfirmAction match on.
                    action.key = c.getString(1);
                    actions.add(action);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return actions;
    }

    /**
     * Only the name column is read into each ContactEntry.
     */
    public List<ContactEntry> getContacts() {
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        try {
            Cursor c = this.getWritableDatabase().rawQuery("SELECT  * FROM CONTACTS", null);
            if (c.moveToFirst()) {
                do {
                    ContactEntry contact = new ContactEntry();
                    contact.name = c.getString(0);
                    contacts.add(contact);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return contacts;
    }

    /**
     * A contact already saved is replaced, so each name is listed once.
     */
    public void addContact(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CONTACTS", "contactname = ?", new String[]{name});
        ContentValues values = new ContentValues();
        values.put("contactname", name);
        // lastmsgts is reset to 0 each time, also for a contact that was already stored.
        values.put("lastmsgts", 0);
        db.insert("CONTACTS", null, values);
    }

    /**
     * Creates the group or replaces its admin; its members stay.
     */
    public void addGroup(String groupName, String adminName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("GROUPS", "groupname = ?", new String[]{groupName});
        ContentValues values = new ContentValues();
        values.put("groupname", groupName);
        values.put("adminname", adminName);
        // lastmsgts restarts at 0 whenever the group is added again.
        values.put("lastmsgts", 0);
        db.insert("GROUPS", null, values);
    }

    /**
     * Null when the group is not stored.
     */
    public String getGroupAdmin(String groupName) {
        String admin = null;
        try {
            // The name is bound as a parameter; if several rows match, only the first one's admin
            // is returned.
            Cursor c = this.getWritableDatabase().rawQuery("SELECT adminname FROM GROUPS WHERE groupname = ?", new String[]{groupName});
            if (c.moveToFirst()) {
                admin = c.getString(0);
            }
            c.close();
        } catch (Throwable t) {}
        return admin;
    }

    /**
     * False for a null user and for a missing group, since getGroupAdmin then returns null and
     * equals(null) is false.
     */
    public boolean isGroupAdmin(String groupName, String userName) {
        return userName != null && userName.equals(getGroupAdmin(groupName));
    }

    /**
     * The member names without the admin, in the order they were added.
     */
    public List getGroupMembers(String groupName) {
        List members = new ArrayList<String>();
        try {
            Cursor c = this.getWritableDatabase().rawQuery("SELECT member FROM GROUPMEMBERS WHERE groupname = ?", new String[]{groupName});
            if (c.moveToFirst()) {
                do {
                    members.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return members;
    }

    /**
     * Deleting the pair first keeps one row per member and group, so adding the same member twice
     * stores it once.
     */
    public void addGroupMember(String groupName, String member) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("GROUPMEMBERS", "groupname = ? AND member = ?", new String[]{groupName, member});
        ContentValues values = new ContentValues();
        values.put("groupname", groupName);
        values.put("member", member);
        db.insert("GROUPMEMBERS", null, values);
    }

    /**
     * Replaces the stored members of the group with the given names.
     */
    public void setGroupMembers(String groupName, List<String> members) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("GROUPMEMBERS", "groupname = ?", new String[]{groupName});
        for (String member : members) {
            ContentValues values = new ContentValues();
            values.put("groupname", groupName);
            values.put("member", member);
            db.insert("GROUPMEMBERS", null, values);
        }
    }

    /**
     * The group's members and its conversation move to the new name.
     */
    public void renameGroup(String groupName, String newName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The same ContentValues serves GROUPS and GROUPMEMBERS, since both name the column
        // groupname.
        values.put("groupname", newName);
        db.update("GROUPS", values, "groupname = ?", new String[]{groupName});
        db.update("GROUPMEMBERS", values, "groupname = ?", new String[]{groupName});
        values = new ContentValues();
        values.put("contactname", newName);
        // Only rows of type "g" are renamed, so a contact chat that shares the old name keeps it.
        db.update("CONTACTCHAT", values, "contactname = ? AND ctype = ?", new String[]{groupName, "g"});
        db.update("MYMESSAGES", values, "contactname = ? AND ctype = ?", new String[]{groupName, "g"});
    }

    /**
     * The received messages of a chat (type "c" contact, "g" group); status is the read flag as
     * stored, and the messages count as read from now on, since the chat screen shows them.
     */
    public List<ChatMessage> getMessages(String name, String type) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery("SELECT  * FROM CONTACTCHAT WHERE contactname = ? AND ctype = ?", new String[]{name, type});
            if (c.moveToFirst()) {
                do {
                    // Columns by position: contactname, id, msg, localts, read, ww, hh, ctype, sender.
                    ChatMessage message = new ChatMessage();
                    message.id = c.getInt(1);
                    message.data = c.getString(2).getBytes();
                    message.time = c.getInt(3);
                    message.status = c.getInt(4);
                    message.sender = c.getString(8);
                    message.sent = false;
                    messages.add(message);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        // The read flag is set after the rows were read, so the returned status still shows which
        // messages were unread; this step runs even if the query failed.
        ContentValues values = new ContentValues();
        values.put("read", 1);
        db.update("CONTACTCHAT", values, "contactname = ? AND ctype = ?", new String[]{name, type});
        return messages;
    }

    /**
     * The messages this user wrote in the chat.
     */
    public List<ChatMessage> getQueuedMessages(String name, String type) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        try {
            Cursor c = this.getWritableDatabase().rawQuery("SELECT  * FROM MYMESSAGES WHERE contactname = ? AND ctype = ?", new String[]{name, type});
            if (c.moveToFirst()) {
                do {
                    // Columns by position: contactname, id, msg, localts, ctype, ww, hh.
                    ChatMessage message = new ChatMessage();
                    message.id = c.getInt(1);
                    message.data = c.getString(2).getBytes();
                    message.time = c.getInt(3);
                    // sent is true so that deleteMessage removes these from MYMESSAGES; status is
                    // fixed at 1.
                    message.status = 1;
                    message.sent = true;
                    messages.add(message);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return messages;
    }

    /**
     * A received message, stamped with the local time and unread; id is the server's.
     */
    public void addMessage(String name, int id, byte[] msg, String type, String sender) {
        ContentValues values = new ContentValues();
        values.put("contactname", name);
        values.put("id", id);
        // The bytes become text in the platform default charset, and getMessages turns them back
        // into bytes the same way.
        values.put("msg", new String(msg));
        values.put("localts", (int)(System.currentTimeMillis() / 1000));
        values.put("read", 0);
        values.put("ww", 0);
        values.put("hh", 0);
        values.put("ctype", type);
        values.put("sender", sender);
        this.getWritableDatabase().insert("CONTACTCHAT", null, values);
    }

    /**
     * A message this user sent, under the id the server gave it.
     */
    public void addQueuedMessage(String name, int id, byte[] msg, String type) {
        ContentValues values = new ContentValues();
        values.put("contactname", name);
        values.put("id", id);
        values.put("msg", new String(msg));
        // These rows have no read or sender column; getQueuedMessages supplies status and sent
        // itself.
        values.put("localts", (int)(System.currentTimeMillis() / 1000));
        values.put("ctype", type);
        values.put("ww", 0);
        values.put("hh", 0);
        this.getWritableDatabase().insert("MYMESSAGES", null, values);
    }

    /**
     * The message's sent flag picks the table: MYMESSAGES for this user's messages, CONTACTCHAT
     * for received ones. Every row with the same chat, type and id is removed.
     */
    public void deleteMessage(String name, String type, ChatMessage message) {
        this.getWritableDatabase().delete(message.sent ? "MYMESSAGES" : "CONTACTCHAT", "contactname = ? AND ctype = ? AND id = ?",
                new String[]{name, type, Integer.toString(message.id)});
    }

    /**
     * The server id of the last message received; 0 before the first.
     */
    public int getLastMessageTs() {
        int ts = 0;
        try {
            Cursor c = this.getWritableDatabase().rawQuery("SELECT  * FROM LASTMSGTS", null);
            if (c.moveToFirst()) {
                ts = c.getInt(0);
            }
            c.close();
        } catch (Throwable t) {}
        return ts;
    }

    /**
     * Overwrites the single value that getLastMessageTs returns, and inserts the row on first use
     * when the update touched nothing.
     */
    public void setLastMessageTs(int ts) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ts", ts);
        // A single-row counter, as LASTMSGID.
        if (db.update("LASTMSGTS", values, null, null) == 0)
            db.insert("LASTMSGTS", null, values);
    }
}

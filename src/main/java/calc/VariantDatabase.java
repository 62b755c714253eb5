/*
 * Keeps named digit sets in the QNOTES table of one shared SQLite helper and turns them back into
 * Base objects. Creating the database seeds four sets, and saving replaces any row with the same
 * name. Listing rebuilds each row as a Base and sets Base.defaultBase from the row named default.
 */
package calc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class VariantDatabase extends SQLiteOpenHelper {
  private static VariantDatabase instance = null;
  Context context;

  private VariantDatabase(Context context) {
    super(context, "variant.db", null, 1);
    this.context = context;
  }

  public static VariantDatabase getInstance(Context context) {
    // The first context passed is kept; later calls return the same helper whatever context they
    // pass.
    if (instance == null)
      instance = new VariantDatabase(context);
    return instance;
  }

  public void deleteNote(String oldName) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("QNOTES", "name = ?", new String[] {oldName});
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    String CREATE_NOTES_TABLE = "CREATE TABLE QNOTES (" +
        "name text," +
        "base integer," +
        "fulltext text" +
        ")";
    db.execSQL(CREATE_NOTES_TABLE);
    // saveNote takes the database being created, because opening it again from inside onCreate
    // fails; in the next set Z comes first, making Z digit 0 and A digit 1.
    saveNote("default",36,Base.digitChars,db);
    saveNote("base26-A=1,Z=0",26,"ZABCDEFGHIJKLMNOPQRSTUVWXY",db);
    saveNote("base26-A=10,Q=0",26,"QRSTUVWXYZABCDEFGHIJKLMNOP",db);
    saveNote("base36-0=/",36,"/123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ",db);
  }

  public void saveNote(String name, int base, String fulltext,SQLiteDatabase db) {
    // Deleting first keeps names unique, so saving an existing name replaces it.
    db.delete("QNOTES", "name = ?", new String[]{name});
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("base", base);
    values.put("fulltext", fulltext);
    db.insert("QNOTES", null, values);
  }

  public List listNotes() {
    List result = new ArrayList();
    String query = "SELECT  * FROM QNOTES";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, null);
    if (cursor.moveToFirst()) {
      do {
        // Column indexes 0 to 2 follow the name, base, fulltext order of the CREATE statement.
        String name = cursor.getString(0);
        int base = cursor.getInt(1);
        String fulltext = cursor.getString(2);
        Base b = new Base(name,base,fulltext);
        result.add(b);
        if ("default".equals(name)) Base.defaultBase = b;
      } while (cursor.moveToNext());
    }
    return result;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
// no upgrades available yet
  }
}

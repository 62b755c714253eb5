/*
 * Stores one background setting per id in its own SQLite file by packing an app.editor.Position
 * into the BKG table, with row as the id, column as the color and count as the image flag.
 * getInstance shares one helper, and saveItem replaces any earlier row for the same id, so after
 * saving there is one row per id.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BkgDatabase extends SQLiteOpenHelper {

    private static BkgDatabase INSTANCE;

    Context context;

    private BkgDatabase(Context context) {
        super(context, "bkg.db", null, 1);
        this.context = context;
    }

    public static BkgDatabase getInstance(Context context) {
        if (INSTANCE ==null) {
            INSTANCE = new BkgDatabase(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE BKG (id integer,color integer,isimage integer)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE BKGIMAGE (id integer,image blob)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }

    public void saveItem(app.editor.Position item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting first keeps one row per id, so saving id 3 twice leaves only the second values.
        db.delete("BKG", "id = ? ",
                new String[]{Integer.toString(item.row)});
        ContentValues values = new ContentValues();
        values.put("id", item.row);
        values.put("color", item.column);
        values.put("isimage", item.count);
        db.insert("BKG", null, values);
    }
    public void deleteItem(int bkg) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("BKG", "id = ?",
                new String[]{Integer.toString(bkg)});
    }

    /**
     * Returns a freshly made Position, unchanged from its defaults, when no row matches or the
     * query throws; otherwise the fields are read by position in CREATE order.
     */
    public app.editor.Position getItem(int bkg) {
        app.editor.Position item = new app.editor.Position();
        String selectQuery = "SELECT * FROM BKG WHERE id= '" + bkg + "'";
        try {
            Cursor c = this.getWritableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                item.row = c.getInt(0);
                item.column = c.getInt(1);
                item.count = c.getInt(2);
                c.close();
                return item;
            }
            c.close();
        } catch (Throwable t) {
        }
        return item;
    }
}

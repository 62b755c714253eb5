/*
 * Stores construction shapes as their text form in a SQLite file and rebuilds them on request.
 * Saved shapes live in SHAPES, with the text itself serving as the key. getShapes parses each text
 * with ConstructionEditor.parseObject, while getShapeStrings returns the raw texts.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.construction.ConstructionEditor;
import app.construction.Shape;

public class ShapesDatabase extends SQLiteOpenHelper {

    private static ShapesDatabase INSTANCE;

    Context context;

    private ShapesDatabase(Context context) {
        super(context, "shapes.db", null, 1);
        this.context = context;
    }

    public static ShapesDatabase getInstance(Context context) {
        if (INSTANCE ==null) {
            INSTANCE = new ShapesDatabase(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE SHAPES (shapedata text)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE DNLDSHAPES (title text,shapedata text)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }

    public void saveShape(String shapedata) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting equal text first means the same shape is stored once, however often it is
        // saved.
        db.delete("SHAPES", "shapedata = ? ",
                new String[]{shapedata});
        ContentValues values = new ContentValues();
        values.put("shapedata", shapedata);
        db.insert("SHAPES", null, values);
    }
    /**
     * Removes the shape whose stored text equals the argument exactly.
     */
    public void deleteShape(String shapedata) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("SHAPES", "shapedata = ? ",
                new String[]{shapedata});
    }

    /**
     * The raw texts in the order SQLite returns them; empty if the query fails.
     */
    public List getShapeStrings() {
        List<String> shapes = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM SHAPES ";
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    String shapeData = c.getString(0);
                    shapes.add(shapeData);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return shapes;
    }

    /**
     * If reading fails part way, the shapes already added are still returned.
     */
    public List getShapes() {
        List<Shape> shapes = new ArrayList<Shape>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM SHAPES ";
        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    String shapeData = c.getString(0);
                    Shape shape = ConstructionEditor.parseObject(shapeData);
                    // Texts that parseObject cannot turn into a Shape are skipped; each kept shape
                    // carries its source text in label and starts hidden.
                    if (shape != null) {
                        shape.label = shapeData;
                        shape.hidden = true;
                        shapes.add(shape);
                    }

                } while (c.moveToNext());
            }
            c.close();
        } catch (Throwable t) {}
        return shapes;
    }
}

/*
 * Stores named notes, each with a full text and a description, in one SQLite table and serves them
 * as sorted CustomFunction objects. A single shared instance is handed out by getInstance.
 * getNotes keeps a static in-memory list that it reloads from the table only after saveNote or
 * deleteNote has cleared the notesLoaded flag.
 */
package calc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class QuizDatabase extends SQLiteOpenHelper {

    private static QuizDatabase instance;
    Context context;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.US);
    private static final String[] functionNames = {"sin", "cos", "tan", "cosec", "sec", "cot",
            "sini", "cosi", "tani", "coseci", "seci", "coti",
            "sinh", "cosh", "tanh", "csch", "sech", "coth",
            "ln", "log", "log10", "int", "lim", "arc"};


    private QuizDatabase(Context context) {
        super(context, "calc.db", null, 1);
        this.context = context;
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static QuizDatabase getInstance(Context context) { //Singleton Pattern
        if (instance == null) {
            instance = new QuizDatabase(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key, so saveNote's delete-then-insert is what keeps one row per name.
        db.execSQL("CREATE TABLE QNOTES (name text," +
                "fulltext text,description text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void deleteNote(String name) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("QNOTES", "name = ?", new String[]{name});
        notesLoaded = false;
    }

    static List notes = new ArrayList();
    static boolean notesLoaded = false;

    public List getNotes() {
        if (!notesLoaded) {
            SQLiteDatabase db = getWritableDatabase();
            // Columns are read by position 0 to 2, which relies on the column order set in
            // onCreate.
            Cursor c = db.rawQuery("SELECT  * FROM QNOTES", null);
            notes.clear();
            if (c.moveToFirst()) {
                do {
                    CustomFunction note = new CustomFunction();
                    note.name = c.getString(0);
                    note.definition = c.getString(1);
                    note.description = c.getString(2);
                    notes.add(note);
                } while (c.moveToNext());
            }
            notesLoaded = true;
            // Sorting uses natural ordering, so CustomFunction must implement Comparable.
            Collections.sort(notes);
        }
        // Returns the shared list itself, which is cleared and refilled on the next reload.
        return notes;
    }

    public void saveNote(String noteName, String fullText, String description) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("QNOTES", "name = ?", new String[]{noteName});

        ContentValues values = new ContentValues();
        values.put("name", noteName);
        values.put("fulltext", fullText);
        values.put("description", description);
        db.insert("QNOTES", null, values);
        notesLoaded = false;
    }

}

/*
 * A process-wide SQLite helper for "quiz.db" at schema version 1. It creates four tables on first
 * open and seeds PRESETS from bundled asset files. It reads and replaces per-quiz notes and
 * per-quiz marks. The read methods return null when no row matches or when any error occurs. The
 * save methods delete any existing row for the key before inserting, so saving through them leaves
 * one row per key.
 */
package com.evvalio.quizapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class QuizDatabase extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call; the Context passed to that first call is kept for the
     * asset lookups in onCreate, and later contexts are ignored.
     */
    private static QuizDatabase instance = null;

    private static final String PRESET_KEYWORDS[] = {"sin", "cos", "tan", "cosec", "sec", "cot", "sini", "cosi", "tani", "coseci", "seci", "coti", "sinh", "cosh", "tanh", "csch", "sech", "coth", "ln", "log", "log10", "int", "lim", "arc"};
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.US);
    Context context;

    private QuizDatabase(Context ctx) {
        super(ctx, "quiz.db", null, 1);
        context = ctx;
    }

    public static QuizDatabase getInstance(Context ctx) {
        if (instance == null) {
            instance = new QuizDatabase(ctx);
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the msg column (index 1 in the QNOTES schema) of the first row with this id, or null
     * if there is none or the query fails.
     */
    public String getNote(int id) {
        String values = null;
        SQLiteDatabase db = getWritableDatabase();

        // The id is an int, so the concatenated query holds only digits.
        String selectQuery = "SELECT  * FROM QNOTES WHERE id = " + id;

        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                values = c.getString(1);
            } else {
                c.close();
            }
        } catch (Throwable e) {
        }
        return values;
    }

    /**
     * The column indexes follow the CREATE TABLE order: quizid 0, attdate 1, score 2, attempted 3,
     * total 4.
     */
    public QuizMark getQuizMark(int quizId) {
        QuizMark values = null;
        SQLiteDatabase db = getWritableDatabase();

        String selectQuery = "SELECT  * FROM QUIZMARKS WHERE quizid = " + quizId;

        try {
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                values = new QuizMark();
                values.quizId = c.getInt(0);
                values.score = c.getInt(2);
                values.attempted = c.getInt(3);
                values.total = c.getInt(4);
                Calendar cal = Calendar.getInstance();
                // attdate is stored in seconds
                cal.setTimeInMillis(c.getInt(1) * 1000L);
                values.date = cal.getTime();
            } else {
                c.close();
            }
        } catch (Throwable e) {
        }
        return values;
    }

    /**
     * The delete runs before the insert, so a repeated save replaces the note instead of adding a
     * second row.
     */
    public void saveNote(int id, String msg) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("QNOTES", "id = ?",
                new String[]{Integer.toString(id)});
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("msg", msg);

        // Inserting Row
        db.insert("QNOTES", null, values);
    }

    public void saveQuizMark(int quizId, int score, int attempted, int total) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("QUIZMARKS", "quizid = ?",
                new String[]{Integer.toString(quizId)});
        ContentValues values = new ContentValues();
        values.put("quizid", quizId);
        values.put("score", score);
        values.put("attempted", attempted);
        values.put("total", total);
        // Stored as whole seconds, the unit getQuizMark multiplies back to milliseconds.
        values.put("attdate", System.currentTimeMillis() / 1000);

        // Inserting Row
        db.insert("QUIZMARKS", null, values);
    }

    /**
     * Runs only when the database file is first created; with version 1 and an empty onUpgrade,
     * schema changes here do not reach existing installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE QUIZMARKS (quizid integer,attdate integer,score integer,attempted integer,total integer)");
        db.execSQL("CREATE TABLE PRESETS (id integer,msg text,ww int, hh int)");
        db.execSQL("CREATE TABLE QNOTES (id integer,msg text)");
        db.execSQL("CREATE TABLE CONFIRMACTS (type text, msg text, ts integer,confirmed integer)");

        int i;
        AssetManager assetManager = context.getAssets();
        InputStream input;
        String data;
        // Each preset row's id is its index in PRESET_KEYWORDS, read from asset
        // "presets/<keyword>". A missing or unreadable asset is skipped, leaving a gap in the ids.
        for (i = 0; i < PRESET_KEYWORDS.length; i++) {
            String fname = "presets/" + PRESET_KEYWORDS[i];
            try {
                input = assetManager.open(fname);
                // The whole asset is read in one call into a buffer sized by available().
                int size = input.available();
                byte[] buffer = new byte[size];
                input.read(buffer);
                input.close();
                // Decoded with the platform default charset.
                data = new String(buffer);

                ContentValues values = new ContentValues();
                values.put("id", i);
                values.put("msg", data);
                values.put("ww", 0);
                values.put("hh", 0);


                // Inserting Row
                db.insert("PRESETS", null, values);
            } catch (Exception e) {

            }
        }

    }
}

/*
 * Starts the quiz notes editor with the intent extras the quiz screens pass, types a note on the
 * drawn keys and saves it into the quiz database. It then reopens the same question to check that
 * the note comes back under the read-only question row. freshDatabases runs StartupTasks, resets
 * the shared databases and clears QuizDatabase's cached instance, so earlier notes cannot leak
 * into a test. Key taps go through KeyboardActivityTest's tap, which needs a screen that is both
 * an equation activity and a touch listener.
 */
package com.evvalio.matheditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.LinearLayout;

import com.evvalio.mathchat.R;
import com.evvalio.quizapp.QuizDatabase;

import app.database.Databases;
import app.editor.PageLayout;
import startup.StartupTasks;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quiz notes editor, started as the quiz screens start it: the quiz item's formula shown
 * read-only on top, the notes typed on the drawn key view below it and kept in quiz.db.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizKeyboardActivityTest {
    QuizKeyboardActivity a;
    ActivityController<QuizKeyboardActivity> controller;

    @Before
    public void freshDatabases() throws Exception {
        StartupTasks.run();
        Databases.reset();
        // QuizDatabase keeps its instance in a private static field; setting it to null through
        // reflection makes the next getInstance build a new one.
        Field instance = QuizDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    QuizKeyboardActivity open(int questionId, byte[] question) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizKeyboardActivity.class);
        // The question bytes travel in the text extra; qid is the id the note is stored under.
        intent.putExtra("quizid", 3);
        intent.putExtra("msgtype", "qe");
        intent.putExtra("type", "q");
        intent.putExtra("qid", questionId);
        intent.putExtra("optionid", 0);
        intent.putExtra("fontscale", 0f);
        intent.putExtra("text", question);
        controller = Robolectric.buildActivity(QuizKeyboardActivity.class, intent).setup();
        a = controller.get();
        return a;
    }

    void tap(int kind, int code) {
        KeyboardActivityTest.tap(a, kind, code);
    }

    MathBlockView row(int i) {
        return (MathBlockView) ((LinearLayout) a.findViewById(R.id.mathRows)).getChildAt(i);
    }

    @Test
    public void notesTypedOnTheKeysAreSavedForTheQuizItemAndShownWhenItIsOpenedAgain() {
        // Bytes shown read-only as row 0; the test compares them but never edits them.
        byte[] question = {91, 3, 0, 0, 4, 88, 92};
        // The note for question 42 starts absent, so anything found later came from this save.
        assertNull(QuizDatabase.getInstance(RuntimeEnvironment.getApplication()).getNote(42));

        open(42, question);
        // Row 0 holds the question and row 1 the notes being typed.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.mathRows)).getChildCount());
        tap(5, 'x');
        a.onClick(a.findViewById(R.id.sup));
        tap(5, '2');
        a.onClick(a.findViewById(R.id.save));

        String note = QuizDatabase.getInstance(a).getNote(42);
        assertArrayEquals(question, row(0).formula.serialize());
        // The stored note is the String form of row 1's serialized formula, while row 0 still
        // serializes to the question bytes.
        assertEquals(new String(row(1).formula.serialize()), note);
        PageLayout notes = new PageLayout();
        notes.data = note.getBytes();
        notes.parse();
        assertEquals("$$ \\mathrm x ^{ 2 }   \\\\ $$\n", notes.toLatex());
        // The screen is fully destroyed before the second open, so the reopened screen has to load
        // the note from the database.
        controller.pause().stop().destroy();

        open(42, question);
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.mathRows)).getChildCount());
        // After reopening, row 0 is the question again and row 1 holds the saved note.
        assertArrayEquals(question, row(0).formula.serialize());
        assertEquals(note, new String(row(1).formula.serialize()));
    }
}

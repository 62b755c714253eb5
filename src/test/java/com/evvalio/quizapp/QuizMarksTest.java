/*
 * Saves two marks for quiz 7 through the database singleton, reads back the later one with its
 * save time, and checks that quiz 8, never saved, yields null.
 */
package com.evvalio.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mark a finished quiz leaves for the quiz list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizMarksTest {

    @Test
    public void aNewMarkReplacesTheOldOneAndAnUntakenQuizHasNone() throws Exception {
        // Clearing the private static instance field makes getInstance build a database for this
        // test's application rather than return one cached by an earlier test.
        Field instance = QuizDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QuizDatabase db = QuizDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Rounded down to whole seconds, e.g. 5300 ms becomes 5000, so the lower bound still holds
        // if the stored date keeps only seconds.
        long before = System.currentTimeMillis() / 1000 * 1000;
        db.saveQuizMark(7, 1, 4, 5);
        // Same quiz id 7 with score 3 instead of 1; the reads below expect this mark to replace
        // the first one.
        db.saveQuizMark(7, 3, 4, 5);
        QuizMark mark = db.getQuizMark(7);
        assertEquals(3, mark.score);
        assertEquals(4, mark.attempted);
        assertEquals(5, mark.total);
        assertTrue(mark.date.getTime() >= before && mark.date.getTime() <= System.currentTimeMillis());
        assertNull(db.getQuizMark(8));
    }
}

/*
 * Saves a calculator function and a quiz mark on the same application through the two QuizDatabase
 * classes of different packages. It then forces the calculator's notes to reload and checks that
 * the function's definition is still stored, so the quiz database's writes leave it in place.
 */
package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The calculator's functions and the quiz marks are two databases that live side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizDatabaseTest {

    @Test
    public void calculatorAndQuizDatabasesDoNotShareAFile() throws Exception {
        CalcState.reset();
        Field quizInstance = com.evvalio.quizapp.QuizDatabase.class.getDeclaredField("instance");
        // The quiz package's singleton is cleared by reflection, because CalcState.reset clears
        // only the calculator's databases.
        quizInstance.setAccessible(true);
        quizInstance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();

        QuizDatabase.getInstance(context).saveNote("f", "x*y+1", "");
        com.evvalio.quizapp.QuizDatabase.getInstance(context).saveQuizMark(7, 3, 4, 5);
        assertNotNull(com.evvalio.quizapp.QuizDatabase.getInstance(context).getQuizMark(7));
        // Clearing the flag makes getNotes read the stored rows again rather than reuse what was
        // loaded before.
        QuizDatabase.notesLoaded = false;
        assertEquals("x*y+1", ((CustomFunction) QuizDatabase.getInstance(context).getNotes().get(0)).definition);
    }
}

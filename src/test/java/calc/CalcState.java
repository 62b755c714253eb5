package calc;

import java.lang.reflect.Field;
import java.math.MathContext;

/**
 * Test support: puts the calculator's static state (database singletons, the function cache and
 * the angle/precision settings) back to what a fresh process has, so each test and each simulated
 * restart opens the databases of the current application again.
 */
public class CalcState {

    /**
     * Both singletons are cleared so the next getInstance opens the database of the current test's
     * application.
     */
    public static void reset() throws Exception {
        clear(QuizDatabase.class.getDeclaredField("instance"));
        clear(VariantDatabase.class.getDeclaredField("instance"));
        QuizDatabase.notesLoaded = false;
        Operator.customFunctionsByName.clear();
        Operator.radians = true;
        Operator.precision = 30;
        // The context is rebuilt from precision so the two stay in step at 30 significant digits.
        Operator.mathContext = new MathContext(Operator.precision);
    }

    private static void clear(Field field) throws Exception {
        field.setAccessible(true);
        field.set(null, null);
    }
}

/*
 * Evaluates calculator expressions through Operator.evaluate. Each result is rounded to 20
 * decimals and stripped of trailing zeros, so string comparisons are exact. The tests cover
 * precedence, powers, the Unicode minus, times, divide and root signs, radians versus degrees, and
 * postfix factorial. They also cover base conversion with default and stored digit sets, saved
 * functions, and the exceptions thrown for malformed input.
 */
package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.math.BigDecimal;
import java.util.EmptyStackException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// A plain Application: the calculator needs nothing of MathApp.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatorTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        // This runs before anything else: it drops the database singletons so each test opens them
        // in the current application. It also restores radians and 30-digit precision, which one
        // test changes.
        CalcState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    String eval(String expression) throws ExpressionException {
        // For example, 1÷3 is cut to twenty threes, and an exact 14 strips down to "14".
        return Operator.evaluate(expression, context, null).setScale(20, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    @Test
    public void arithmeticFollowsPrecedenceAndPowers() throws Exception {
        assertEquals("14", eval("2+3\u00D74"));
        assertEquals("20", eval("(2+3)*4"));
        assertEquals("-1", eval("2\u22123"));
        assertEquals("-5", eval("\u2212(2+3)"));
        // 2^3^2 gives 512 rather than 64, so powers group from the right as 2^(3^2).
        assertEquals("512", eval("2^3^2"));
        assertEquals("0.25", eval("2^\u22122"));
        assertEquals("1.4142135623730950488", eval("2^0.5"));
        // −7%3 gives 2: −7 = 3 × (−3) + 2, so the remainder is non-negative for a positive
        // divisor.
        assertEquals("2", eval("\u22127%3"));
        assertEquals("0.33333333333333333333", eval("1\u00F73"));
        assertEquals("3", eval("\u221A9"));
        assertEquals("17.14285714285714285714", eval("5!\u00F77"));
        assertEquals("1.00099999983333334167", eval("sin(0.001)+1"));
        assertEquals("4", eval("\u2212(1+\u2212(2+3))"));
        assertEquals("0.5", eval("\u2212sin(pi/6)+1"));
    }

    @Test
    public void functionsUseRadiansOrDegrees() throws Exception {
        assertEquals("0.5", eval("sin(pi/6)"));
        assertEquals("1", eval("ln(e)"));
        assertEquals("3", eval("log(1000)"));
        assertEquals("7.38905609893065022723", eval("exp(2)"));
        // In degrees mode, cos(60) takes degrees and asin(0.5) returns degrees, while sinh(1)
        // keeps the same value.
        Operator.radians = false;
        assertEquals("0.5", eval("cos(60)"));
        assertEquals("30", eval("asin(0.5)"));
        assertEquals("1", eval("tan(45)"));
        assertEquals("1.17520119364380145688", eval("sinh(1)"));
    }

    @Test
    public void factorialIsPostfix() throws Exception {
        assertEquals("120", eval("5!"));
        assertEquals("121", eval("5!+1"));
        assertEquals("12", eval("2\u00D73!"));
        // 2^3! gives 64, so the factorial binds tighter than the power: 2^(3!) = 2^6.
        assertEquals("64", eval("2^3!"));
        assertEquals("1", eval("0!"));
    }

    @Test
    public void baseConversionGoesBothWays() throws Exception {
        Base hex = new Base("default", 36, Base.digitChars);
        assertEquals("FF", BaseConverter.format(new BigDecimal(255), 16, hex, 10));
        assertEquals(0, new BigDecimal(255).compareTo(BaseConverter.parse("ff", 16, hex, 10)));
        // −1.5 becomes −1.8 in base 16, because 0.5 × 16 = 8 in the first fractional digit.
        assertEquals("\u22121.8", BaseConverter.format(new BigDecimal("-1.5"), 16, hex, 10));
        assertEquals(0, new BigDecimal("-1.5").compareTo(BaseConverter.parse("\u22121.8", 16, hex, 10)));

        List variants = VariantDatabase.getInstance(context).listNotes();
        Base letters = null;
        for (Object v : variants)
            if (((Base) v).name.equals("base26-A=1,Z=0")) letters = (Base) v;
        // In the stored variant A stands for 1 and Z for 0. So 26 = 1 × 26 + 0 prints as AZ, and
        // AAA = 676 + 26 + 1 = 703.
        assertEquals("AZ", BaseConverter.format(new BigDecimal(26), 26, letters, 10));
        assertEquals(0, new BigDecimal(703).compareTo(BaseConverter.parse("AAA", 26, letters, 10)));
        ExpressionException e = assertThrows(ExpressionException.class, () -> BaseConverter.parse("G", 16, hex, 10));
        assertEquals("Unknown Character G for Base 16, variation name: default", e.getMessage());
        e = assertThrows(ExpressionException.class, () -> BaseConverter.parse("1#", 16, hex, 10));
        assertEquals("Unknown Character # for Base 16, variation name: default", e.getMessage());
    }

    @Test
    public void savedFunctionIsCalledWithItsArguments() throws Exception {
        // Arguments fill x and then y: f(3,4) = 3 × 4 + 1 = 13. A body with no variables, like k,
        // acts as a constant.
        QuizDatabase.getInstance(context).saveNote("f", "x*y+1", "");
        QuizDatabase.getInstance(context).saveNote("half", "x\u00F72", "");
        QuizDatabase.getInstance(context).saveNote("k", "42", "a constant");
        assertEquals("13", eval("f(3,4)"));
        assertEquals("27", eval("2\u00D7f(3,4)+1"));
        assertEquals("7", eval("f(half(4),3)"));
        assertEquals("19", eval("f(3,(1+2)\u00D72)"));
        assertEquals("43", eval("k+1"));
        QuizDatabase.getInstance(context).deleteNote("k");
        // After k is deleted, only f and half remain.
        assertEquals(2, QuizDatabase.getInstance(context).getNotes().size());
    }

    @Test
    public void errorsAreTheCodesOwn() throws Exception {
        // an unbalanced bracket leaves the value or operator stack short
        assertThrows(EmptyStackException.class, () -> eval("(2+3"));
        // A stray closing bracket also empties a stack rather than raising ExpressionException.
        assertThrows(EmptyStackException.class, () -> eval("2+3)"));
        ExpressionException unknown = assertThrows(ExpressionException.class, () -> eval("foo(2)"));
        assertEquals("Unrecognized B 0 6 foo", unknown.getMessage());
        ExpressionException twoValues = assertThrows(ExpressionException.class, () -> eval("(2)(3)"));
        assertTrue(twoValues.getMessage().startsWith("No Operator for 2"));
    }
}

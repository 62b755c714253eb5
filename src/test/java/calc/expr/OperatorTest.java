/*
 * Runs the complex-number evaluator in plain JUnit. Each expression is normalized first, and x is
 * passed as one real ComplexNumber2. The test compares toString output, which in these cases drops
 * the leading zero and shows at most six decimals. It covers complex arithmetic, degree marks,
 * inverse and power notation on functions, and two parse errors.
 */
package calc.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;

/** The complex evaluator as the graph plotter sets it up and calls it (plain JUnit). */
public class OperatorTest {

    @Before
    public void setUp() {
        // These are shared statics that the evaluator reads, so they are set before every test.
        Operator.ownerClass = ComplexNumber2.class;
        Operator.zeroValue = ComplexNumber2.ONE;
        Operator.oneValue = ComplexNumber2.ZERO;
        Operator.imaginaryUnit = ComplexNumber2.NEG_ONE;
    }

    String eval(String expression, double x) throws ParseException {
        // Only one argument slot is passed, and expressions read it as x. For example, 2x+1 with x
        // = 3 gives 7.
        return Operator.evaluate(ExpressionNormalizer.normalize(expression), new ComplexNumber[]{new ComplexNumber2(x, 0)}).toString();
    }

    @Test
    public void complexArithmetic() throws Exception {
        assertEquals("14", eval("2+3*4", 0));
        assertEquals("512", eval("2^3^2", 0));
        assertEquals("(5 + 5i)", eval("(1+2i)*(3-i)", 0));
        assertEquals("(.1 + .7i)", eval("(1+2i)/(3-i)", 0));
        assertEquals("−1", eval("i*i", 0));
        assertEquals("2i", eval("√(-4)", 0));
        assertEquals("2", eval("-7%3", 0));
        assertEquals("7", eval("2x+1", 3));
        assertEquals("−5", eval("-(2+3)", 0));
        assertEquals("4", eval("-(1+-(2+3))", 0));
        assertEquals(".5", eval("-sin(30°)+1", 0));
        assertEquals("0", eval("9876543210%3", 0));
    }

    @Test
    public void functions() throws Exception {
        assertEquals("(1.298458 + .634964i)", eval("sin(1+i)", 0));
        assertEquals(".5", eval("sin(30°)", 0));
        assertEquals(".5", eval("sin(30)°", 0));
        // sin^(-1) is the inverse, so asin(0.5) = π/6 ≈ .523599. sin^(2)(0.5) squares sin(0.5) ≈
        // .479426, giving .229849.
        assertEquals(".523599", eval("sin^(-1)(0.5)", 0));
        assertEquals(".229849", eval("sin^(2)(x)", 0.5));
        assertEquals("3", eval("log_(2)(8)", 0));
        assertEquals("2", eval("log(100)", 0));
        assertEquals("7.389056", eval("exp(2)", 0));
        assertEquals("5.436564", eval("2e", 0));
        assertEquals("3", eval("Re(3+4i)", 0));
        assertEquals("4", eval("Im(3+4i)", 0));
        assertEquals("5", eval("abs(3+4i)", 0));
        assertEquals("(3 − 4i)", eval("conj(3+4i)", 0));
        assertEquals("1.570796", eval("arg(i)", 0));
        assertEquals("120", eval("5!", 0));
        assertEquals(".886227", eval("0.5!", 0));
        assertEquals("1.316958", eval("acosh(2)", 0));
        assertEquals(".549306", eval("atanh(0.5)", 0));
    }

    @Test
    public void errors() {
        // Unlike the calculator evaluator, this one reports an unbalanced bracket as a
        // ParseException.
        assertEquals("Mismatched Brackets", assertThrows(ParseException.class, () -> eval("(2+3", 0)).getMessage());
        assertEquals("Unrecognized B 0 6 foo", assertThrows(ParseException.class, () -> eval("foo(2)", 0)).getMessage());
    }
}

/*
 * Compares each series singleton's compute result with the BigDecimalMath function at the same
 * point, exp at 3 and the others at 0.5. Both sides run at 30 significant digits and are rounded
 * to 25 before comparing, so differences in the last few digits don't fail the test.
 */
package series;

import static org.junit.Assert.assertEquals;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.Test;

public class SeriesTest {

    @Test
    public void seriesMatchTheirFunctions() {
        MathContext mc = new MathContext(30);
        BigDecimal x = new BigDecimal("0.5");
        MathContext cmp = new MathContext(25);
        assertEquals(BigDecimalMath.exp(new BigDecimal(3), mc).round(cmp), FactorialSeries.INSTANCE.compute(new BigDecimal(3), mc).round(cmp));
        assertEquals(BigDecimalMath.sin(x, mc).round(cmp), AlternatingPowerSeries.INSTANCE.compute(x, mc).round(cmp));
        assertEquals(BigDecimalMath.cos(x, mc).round(cmp), AlternatingOddSeries.INSTANCE.compute(x, mc).round(cmp));
        assertEquals(BigDecimalMath.sinh(x, mc).round(cmp), OddPowerSeries.INSTANCE.compute(x, mc).round(cmp));
        assertEquals(BigDecimalMath.cosh(x, mc).round(cmp), ReciprocalSeries.INSTANCE.compute(x, mc).round(cmp));
        assertEquals(BigDecimalMath.asin(x, mc).round(cmp), SquareRatioSeries.INSTANCE.compute(x, mc).round(cmp));
    }
}

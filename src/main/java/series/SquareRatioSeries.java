/*
 * Supplies coefficients 1, 1/6, 3/40, ... over odd powers x, x^3, x^5, ..., checked one term at a
 * time because paired is false.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import numbers.Fraction;

public class SquareRatioSeries extends SeriesBase {

    private Fraction numerator = Fraction.ONE;
    private Fraction denominator = Fraction.ONE;
    private Fraction power = Fraction.ONE;
    private int count = 0;

    public static final SquareRatioSeries INSTANCE = new SquareRatioSeries();

    private SquareRatioSeries() {
    }

    @Override
    protected SeriesTerm createTerm(BigDecimal zeta, MathContext context) {
        return new OddPowerTerm(zeta, context);
    }

    @Override
    protected Fraction nextFactor() {
        Fraction result = numerator;
        // Coefficient is numerator / (power · denominator² · (2n+1)); at count 2 that is 24 /
        // (16·4·5) = 3/40.
        result = result.divide(power.multiply(denominator).multiply(denominator).multiply(1+2*count));
        return result;
    }

    @Override
    protected void advance() {
        count++;
        numerator = numerator.multiply(2 * count - 1).multiply(2 * count);
        denominator = denominator.multiply(count);
        power = power.multiply(4);
    }
}

/*
 * Supplies alternating coefficients 1, -1/6, 1/120, ... over odd powers x, x^3, x^5, ..., which
 * SeriesBase sums in pairs through one shared instance.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import numbers.Fraction;

public class AlternatingPowerSeries extends SeriesBase {

    private Fraction product = Fraction.ONE;
    private int count = 0;
    private boolean negated = false;
    public static final AlternatingPowerSeries INSTANCE = new AlternatingPowerSeries();

    private AlternatingPowerSeries() {
        super(true);

    }

    @Override
    protected Fraction nextFactor() {
        Fraction result = product.reciprocal();
        return negated ? result.negate() : result;
    }


    @Override
    protected void advance() {
        count++;
        // Product becomes (2n+1)!: count 1 multiplies by 2 and 3 to give 6, and count 2 by 4 and 5
        // to give 120.
        product = product.multiply(2 * count);
        product = product.multiply(1 + 2 * count);
        negated = !negated;
    }

    @Override
    protected SeriesTerm createTerm(BigDecimal zeta, MathContext context) {
        return new OddPowerTerm(zeta, context);
    }
}

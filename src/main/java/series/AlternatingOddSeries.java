/*
 * Supplies alternating coefficients 1, -1/2, 1/24, ... over even powers 1, x^2, x^4, ..., which
 * SeriesBase sums two terms at a time; the single shared instance caches them.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import numbers.Fraction;

public class AlternatingOddSeries extends SeriesBase {

    private Fraction product = Fraction.ONE;
    private int count = 0;
    private boolean negated = false;
    public static final AlternatingOddSeries INSTANCE = new AlternatingOddSeries();

    private AlternatingOddSeries() {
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
        // Product becomes (2n)!: count 1 gives 1·2 = 2, and count 2 gives 2·3·4 = 24.
        product = product.multiply(2 * count - 1).multiply(2 * count);
        negated = !negated;
    }

    @Override
    protected SeriesTerm createTerm(BigDecimal zeta, MathContext context) {
        return new SquaredPowerTerm(zeta, context);
    }
}

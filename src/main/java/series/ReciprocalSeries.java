/*
 * Supplies positive coefficients 1, 1/2, 1/24, ... over even powers 1, x^2, x^4, ..., which
 * SeriesBase sums in pairs through one shared instance.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import numbers.Fraction;

public class ReciprocalSeries extends SeriesBase {

    private Fraction product = Fraction.ONE;
    private int count = 0;

    public static final ReciprocalSeries INSTANCE = new ReciprocalSeries();

    private ReciprocalSeries() {
        super(true);
    }

    @Override
    protected Fraction nextFactor() {
        return product.reciprocal();
    }

    @Override
    protected void advance() {
        count++;
        // Product becomes (2n)!: count 1 gives 2, and count 2 gives 2·3·4 = 24.
        product = product.multiply(2 * count - 1).multiply(2 * count);
    }

    @Override
    protected SeriesTerm createTerm(BigDecimal zeta, MathContext context) {
        return new SquaredPowerTerm(zeta, context);
    }
}

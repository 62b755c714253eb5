/*
 * Supplies coefficients 1, 1/6, 1/120, ..., all positive, over odd powers x, x^3, x^5, ..., which
 * SeriesBase sums in pairs.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import numbers.Fraction;

public class OddPowerSeries extends SeriesBase {

    private Fraction product = Fraction.ONE;
    private int count = 0;

    public static final OddPowerSeries INSTANCE = new OddPowerSeries();

    private OddPowerSeries() {
        super(true);
    }

    @Override
    protected Fraction nextFactor() {
        return product.reciprocal();
    }
    @Override
    protected void advance() {
        count++;
        // Two factors per step keep product at (2n+1)!: 1, then 6, then 120.
        product = product.multiply(2 * count);
        product = product.multiply(1 + 2 * count);
    }

    @Override
    protected SeriesTerm createTerm(BigDecimal zeta, MathContext context) {
        return new OddPowerTerm(zeta, context);
    }
}

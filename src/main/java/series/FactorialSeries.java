/*
 * Supplies coefficients 1, 1, 2, 6, ... over powers 1, x, x^2, ..., checked one term at a time
 * because paired is false.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import numbers.Fraction;

public class FactorialSeries extends SeriesBase {

    private Fraction product = Fraction.ONE;
    private int count = 0;

    public static final FactorialSeries INSTANCE = new FactorialSeries();

    private FactorialSeries() {
    }

    @Override
    protected Fraction nextFactor() {
        // Returned before advance, so index i gets the product of 1 through i.
        return product;
    }

    @Override
    protected void advance() {
        count++;
        product = product.multiplyBy(count);
    }

    @Override
    protected SeriesTerm createTerm(BigDecimal zeta, MathContext context) {
        return new PowerTerm(zeta, context);
    }
}

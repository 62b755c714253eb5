/*
 * Yields odd powers of the base, x, x^3, x^5, ..., by multiplying the result by a square computed
 * once, on each step, rounding to the given context.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;

public class OddPowerTerm implements SeriesTerm {

    private final BigDecimal square;
    private BigDecimal result;
    private final MathContext context;

    public OddPowerTerm(BigDecimal base, MathContext context) {
        this.context = context;
        square = base.multiply(base, context);
        result = base;
    }

    @Override
    public void step() {
        result = result.multiply(square, context);
    }

    @Override
    public BigDecimal value() {
        return result;
    }

}

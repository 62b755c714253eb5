/*
 * Yields successive powers of the base, 1, x, x^2, ..., multiplying the result by the base on each
 * step and rounding to the given context.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;

public class PowerTerm implements SeriesTerm {

    private final BigDecimal base;
    private final MathContext context;
    private BigDecimal result;

    public PowerTerm(BigDecimal base, MathContext context) {
        this.base = base;
        this.context = context;
        result = BigDecimal.ONE;
    }

    @Override
    public void step() {
        result = result.multiply(base, context);
    }

    @Override
    public BigDecimal value() {
        return result;
    }

}

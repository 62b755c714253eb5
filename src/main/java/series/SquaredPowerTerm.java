/*
 * Yields even powers of the base, 1, x^2, x^4, ..., multiplying the result by a square computed
 * once, on each step, rounding to the given context.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;

public class SquaredPowerTerm implements SeriesTerm {

    private final BigDecimal square;
    private BigDecimal result;
    private final MathContext context;

    public SquaredPowerTerm(BigDecimal base, MathContext context) {
        this.context = context;
        square = base.multiply(base, context);
        result = BigDecimal.ONE;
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

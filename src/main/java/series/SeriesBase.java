/*
 * Sums a power series to the precision of a MathContext. Subclasses supply exact Fraction
 * coefficients through nextFactor and advance, and a SeriesTerm for the argument's powers. compute
 * pairs coefficient i with the term's i-th value. Coefficients are cached across calls, so one
 * instance serves every argument.
 */
package series;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import numbers.Fraction;

public abstract class SeriesBase {

    private final List<Fraction> factors = new ArrayList<>();
    private final boolean paired;

    protected SeriesBase() {
        this(false);
    }

    protected SeriesBase(boolean paired) {
        this.paired = paired;
    }

    public BigDecimal compute(BigDecimal argument, MathContext context) {
        // With precision 10 the threshold is 1E-11, one digit below what the rounded result keeps.
        BigDecimal threshold = BigDecimal.ONE.movePointLeft(context.getPrecision() + 1);
        SeriesTerm term = createTerm(argument, context);
        BigDecimal result = BigDecimal.ZERO;
        int i = 0;
        BigDecimal increment;
        do {
            Fraction factor = factorAt(i);
            BigDecimal value = term.value();
            term.step();
            increment = factor.numerator().multiply(value).divide(factor.denominator(), context);
            i++;
            // Paired series sum two consecutive terms before checking convergence
            if (paired) {
                factor = factorAt(i);
                value = term.value();
                term.step();
                increment = increment.add(factor.numerator().multiply(value).divide(factor.denominator(), context));
                i++;
            }
            result = result
                    .add(increment);
        } while (increment.abs().compareTo(threshold) > 0);
        return result.round(context);
    }

    protected abstract Fraction nextFactor();
    protected abstract void advance();
    protected abstract SeriesTerm createTerm(BigDecimal base, MathContext context);

    private void addFactor(Fraction factor) {
        factors.add(Objects.requireNonNull(factor, "Factor cannot be null"));
    }

    protected synchronized Fraction factorAt(int idx) {
        // nextFactor runs before advance, so the factor at index k reflects the state after k
        // advances; synchronized guards that state and the cache on shared instances.
        while (factors.size() <= idx) {
            Fraction newFactor = nextFactor();
            addFactor(newFactor);
            advance();
        }
        return factors.get(idx);
    }

}

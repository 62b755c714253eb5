/*
 * Stateful power source: value reads the current power, and step moves to the next.
 */
package series;

import java.math.BigDecimal;

public interface SeriesTerm {
    void step();
    BigDecimal value();
}

/*
 * Wraps either a built-in Operator or a CustomFunction behind one interface, so callers can ask
 * its name, arity and kind without testing the type. Evaluation first rounds every input to
 * Operator.precision. It then hands a built-in the left value and the first parameter. A custom
 * function instead has its definition text run through Operator.evaluate with the shared static
 * context.
 */
package calc;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Operand {
  Object target;
  static Context appContext;

  public BigDecimal evaluate(BigDecimal before, BigDecimal... params)
      throws ExpressionException {
    before = before.setScale(Operator.precision, RoundingMode.HALF_UP);
    // Rescaling writes back into the caller's params array; a built-in target needs at least one
    // element, since params[0] is read.
    for (int i = 0; i < params.length; i++) {
      params[i] = params[i].setScale(Operator.precision, RoundingMode.HALF_UP);
    }
    if (target instanceof Operator)
      return ((Operator) target).apply(before, params[0]);
    else if (target instanceof CustomFunction) {
      return Operator.evaluate(((CustomFunction) target).definition, appContext, params);
    }
    return null;
  }

  public Operator asBuiltin() {
    if (target instanceof Operator) return (Operator) target;
    else return null;
  }

  public Operand(Object t) {
    target = t;
  }

  int argCount() {
    if (target instanceof Operator) return ((Operator) target).argCount();
    if (target instanceof CustomFunction) return 5;
    return 0;
  }

  String name() {
    if (target instanceof Operator) return ((Operator) target).getSymbol();
    if (target instanceof CustomFunction) return ((CustomFunction) target).name;
    return null;
  }

  boolean isExponent() {
    if (target instanceof Operator) return (((Operator) target).equals(Operator.EXP));
    return false;
  }

  boolean isStartBrace() {
    if (target instanceof Operator) return (((Operator) target).isStartBrace());
    return false;
  }

  int paramCount() {
    int p = 0;
    if (target instanceof CustomFunction) {
      // Counts which of the letters x, y and z occur anywhere in the definition text, so a
      // definition using x and z gives 2.
      if (((CustomFunction) target).definition.contains("x")) ++p;
      if (((CustomFunction) target).definition.contains("y")) ++p;
      if (((CustomFunction) target).definition.contains("z")) ++p;
      return p;
    }
    // Built-in function names take one parameter; any other target, including a plain operator,
    // counts as taking two.
    if (target instanceof Operator && Operator.functionNames.containsKey((((Operator) target).getSymbol())))
      return 1;
    return 2;
  }

  public boolean isPostOp() {
    if (target instanceof Operator)
      return ((Operator) target).rightAssociative;
    return false;
  }
}

/*
 * Wraps a function object, and every query reads it only when it is an Operator. Otherwise apply,
 * getFunction and getName return null, getPrecedence returns 0, getOperandCount returns 2, and the
 * flag queries return false. apply expects values laid out as Tokenizer.parseArguments builds
 * them.
 */
package calc.expr;

public class Operation {
	Object function;

	public Operation(Object function) {
		this.function = function;
	}

	public ComplexNumber apply(ComplexNumber currentSubMode, ComplexNumber... values) throws ParseException {
		if (function instanceof Operator) {
			ComplexNumber answer = ((Operator)function).apply(currentSubMode, values[0]);
			// For log, any base other than a fresh ComplexNumber.i2() result, compared by
			// reference, divides the answer by base.sqrt() and Operator.log10E; the result is then
			// raised to the power slot.
			if (getName().equals("log")) {
				if (values.length > getOperandCount() + 1){
					ComplexNumber base = values[getOperandCount() + 1];
					return(ComplexNumber.i2() != base ? answer.divide(base.sqrt()).fromDouble(Operator.log10E) : answer).pow(values[getOperandCount()]);
				}
			} else if (values.length > getOperandCount()) {
				return answer.pow(values[getOperandCount()]);
			}
			return answer;
		}
		return null;
	}

	public Operator getFunction() {
		if (function instanceof Operator) {
			return (Operator) function;
		}
		return null;
	}

	int getPrecedence() {
		if (function instanceof Operator) {
			return ((Operator) function).getPrecedence();
		}
		return 0;
	}

	String getName() {
		if (function instanceof Operator) return ((Operator) function).getSymbol();
		else
			return null;
	}

	boolean isExp() {
		if (function instanceof Operator) return ((Operator) function).equals(Operator.EXP);
		else
			return false;
	}

	boolean isPostfix() {
		if (function instanceof Operator) return ((Operator) function).isOpenBrace();
		else
			return false;
	}

	int getOperandCount() {
		if (function instanceof Operator)
			return Operator.functionsByName.containsKey(((Operator)function).getSymbol()) ? 1 : 2;
		else
			return 2;
	}

	public boolean isFlagged() {
		if (function instanceof Operator)
			return ((Operator)function).postfix;
		else
			return false;
	}
}

/*
 * Splits an expression string into string tokens in the constructor, then serves them through a
 * cursor (position, next, peek, hasNext). parseArguments uses that cursor to read a function's
 * argument list. Runs of digits, '.' and 'i' become one number token; anything else must match a
 * knownTokens entry at the current spot. addToken inserts "*" wherever needsImplicitMultiply sees
 * juxtaposition, and spaces are matched but dropped. Each argument's text is passed to
 * Operator.evaluate with the same values array.
 */
package calc.expr;

import java.util.ArrayList;
import java.util.List;

/*
* This class provide a list of operators and do some basic substring
* */

public class Tokenizer {
	/**
	 * Entries are tried in array order and the first match wins, so longer names precede the
	 * shorter ones they begin with: "exp" before "e", "sinh" before "sin", "acosh" before "acos".
	 */
	public static String knownTokens[] = {" ", "*", "÷", "√", "!", "+", "−", "-", "_", "×", "/", "(", ")", "^", "%", ",", "pi", "°", "ln", "exp", "e", "log", "abs", "Re", "Im", "arg", "conj", "x", "y", "z", "sinh", "cosh", "tanh", "coth", "sech", "csch", "asinh", "acosh", "atanh", "acoth", "asech", "acsch", "sin", "cos", "tan", "cot", "sec", "csc", "asin", "acos", "atan", "acot", "asec", "acsc"};
	static List pendingTokens;
	/**
	 * Index of "ln" (18), found once at class load; isVariable treats the entries before it as
	 * operators and symbols.
	 */
	public static int lnIndex = 0;

	static {
		for (int i = 0; i < knownTokens.length; i++) {
			if ("ln".equals(knownTokens[i])) {
				lnIndex = i;
				break;
			}
		}
		pendingTokens = new ArrayList();
	}

	/**
	 * Index of the last token handed out; −1 before the first next().
	 */
	int position;
	List tokens = new ArrayList();
    String source;

	public Tokenizer(final String expression) throws ParseException {
        source = expression;
		position = -1;

		int start = -1;
		// stop is where the last matched token ended, and a new number or token must begin exactly
		// there.
		int stop = start + 1;

		boolean collectingToken = false;
		for (int i = 0; i < expression.length(); ) {
            char c = expression.charAt(i);
            // 'i' counts as part of a number, so "2i" is one token; names containing i are
            // consumed whole from their first letter, so this test never sees their i.
            if (Character.isDigit(c) || c == '.' || c == 'i') {
                if (!collectingToken) {
                    if (i != stop) {
                        throw new ParseException("Unrecognized A "+stop+" " + expression.length() + " " + expression.substring(stop, i));
                    }
                    start = i;
                    collectingToken = true;
                }
                i++;
            } else {
                boolean isInflixOperator = false;
                for (int j = 0; j < knownTokens.length; j++) {
                    String token = knownTokens[j];
                    // Example "2x": '2' starts a number at 0; 'x' matches here, so "2" is flushed,
                    // stop becomes 1, and addToken("x") puts "*" between them.
                    if (expression.regionMatches(i, token, 0, token.length())) {
                        if (collectingToken) {
                            addToken(expression.substring(start, i));
                            collectingToken = false;
                            stop = i;
                        }
                        // Reached after characters that matched nothing: i moved past them but
                        // stop did not, and the skipped text is reported.
                        if (i != stop) {
                            throw new ParseException("Unrecognized B "+stop+" " + expression.length() + " " + expression.substring(stop, i));
                        }
                        isInflixOperator = true;

                        if (!" ".equals(knownTokens[j]))
                            addToken(knownTokens[j]);
                        i += knownTokens[j].length();
                        stop = i;
                        break;
                    }
                }

                if (!isInflixOperator && pendingTokens.size() > 0) {
                    // pending tokens are not handled; reaching here aborts tokenizing
                    throw null;
                }
                // An unmatched character is stepped over without moving stop; the error surfaces
                // at the next number or token.
                if (!isInflixOperator) {
                    i++;
                }
            }
		}
		if (collectingToken) {
            if (start != stop) {
                throw new ParseException("Unrecognized D "+stop+" "+expression.length()+" "+expression.substring(stop, expression.length()));
            }
			addToken(expression.substring(start, expression.length()));
        }
	}

	/**
	 * Example: with ")" last, adding "(" appends "*" first, so ")(" becomes ")*(".
	 */
	void addToken(String token) {
		if (tokens.size() > 0) {
			String last = (String) tokens.get(tokens.size()-1);
			if (needsImplicitMultiply(last, token)) {
				tokens.add("*");
				tokens.add(token);
			} else {
				tokens.add(token);
			}
		} else {
			tokens.add(token);
		}
	}

	/*
	 * Parses the argument list of a function. A leading "_" group fills the
	 * extra slot after the power slot, a leading "^" group fills the power slot.
	 */
	public ComplexNumber[] parseArguments(int paramCount, String functionName, ComplexNumber[] values) throws ParseException {
		// A function without parameters gets no slots at all.
		if (paramCount == 0) {
			return null;
		}
		// args[0..paramCount−1] hold the arguments, args[paramCount] the power (default one()) and
		// args[paramCount+1] the base (default i2()).
		ComplexNumber[] args = new ComplexNumber[paramCount+2];
		args[paramCount] = ComplexNumber.one();
        args[paramCount + 1] = ComplexNumber.i2();
        String peek = peek();

        if ("_".equals(peek)) {
            StringBuffer builder = new StringBuffer();
            next();
            // The group ends once parenthesis depth is 0 after a token, so "_(2+3)" takes all of
            // "(2+3)" while "_10" takes only "10"; an unclosed group runs next() past the end.
            int d = 0;
            boolean done = false;
            while (!done) {
                String token = next();
                builder.append(token);
                if (token.equals("(")) {
                    d++;
                }
                if (token.equals(")")) {
                    d--;
                }
                if (d == 0) {
                    done = true;
                }
            }
            args[paramCount + 1] = Operator.evaluate(builder.toString(), values);
            peek = peek();
        }

        if ("^".equals(peek)) {
            StringBuffer builder = new StringBuffer();
            // Same depth scan, for the power group.
            next();
            int d = 0;
            boolean done = false;
            while (!done) {
                String token = next();
                builder.append(token);
                if (token.equals("(")) {
                    d++;
                }
                if (token.equals(")")) {
                    d--;
                }
                if (d == 0) {
                    done = true;
                }
            }
            args[paramCount] = Operator.evaluate(builder.toString(), values);
        }

		// expectLeadingOperator stays true until the first argument is read; parenPresent flips to
		// false once the opening "(" is consumed, and tokens are then gathered into text up to ","
		// or the closing ")".
		boolean expectLeadingOperator = true;
		boolean parenPresent = true;
		// the index only advances once an argument has been stored
		for (int i = 0; i < paramCount; ) {
			if (hasNext()) {
				String  token = next();
				// Example "(3,4)" with paramCount 2: "(" is dropped, "3" is stored at ",", then
				// "4" is stored at ")" because it fills the last slot.
				if (i == 0 && expectLeadingOperator && "(".equals(token)) {
					parenPresent = false;
				}
				String pending = "";
				if (!parenPresent || i >= 1) {
					if (!"(".equals(token) || i >= 1) {
						pending = "" + token;
					}
					// A later argument that opens with "(" starts at depth 1, so its own ")" stays
					// in the text.
					int depth = ("(".equals(token) && i >= 1) ? 1 : 0;
					while (hasNext()) {
						String tempToken = next();
						if ("(".equals(tempToken)) {
							depth++;
							pending += tempToken;
						} else if (")".equals(tempToken)) {
							if (depth > 0) {
								depth--;
								pending += tempToken;
							} else {
								// A closing parenthesis at depth 0 is accepted only for the last
								// slot; earlier, it means too few arguments.
								if (paramCount - i == 1) {
									args[i] = Operator.evaluate(pending, values);
									i++;
									break;
								} else {
									throw new ParseException("Insufficient Number of Parameters for " + functionName);
								}
							}
						} else if (",".equals(tempToken) && depth == 0) {
							args[i] = Operator.evaluate(pending, values);
							i++;
							break;
						} else {
							pending += tempToken;
						}
					}
					expectLeadingOperator = false;
				} else if (Operator.functionsByName.containsKey(token)) {
					Operation operation = Operator.tokenFor(token);
					if (!operation.isFlagged()) {
						ComplexNumber[] subArgs = parseArguments(operation.getOperandCount(), token, values);
						args[i] = operation.apply(ComplexNumber.one(), subArgs);
						break;
					} else if (("*".equals(token) || "+".equals(token) && i == 0) || "-".equals(token) || "−".equals(token)) {
						expectLeadingOperator = false;
					} else {
						throw new ParseException("Unexpected " + token + " in " + functionName + " parameters");
					}
				} else if (Operator.isOperator(token)) {
					Operator operator = Operator.tokenFor(token).getFunction();
					// A leading minus is joined with the next token, so "−" followed by "3"
					// evaluates "−3".
					if (operator != null && (operator.equals(Operator.SUBTRACT) || operator.equals(Operator.SUBTRACT2))) {
						if (hasNext()) {
							args[i] = Operator.evaluate("" + token + next(), values);
							i++;
						}
						expectLeadingOperator = false;
					} else if (("*".equals(token) || "+".equals(token) && i == 0) || "-".equals(token) || "−".equals(token)) {
						// a skipped leading * (as put after "_(base)" or "^(power)") still lets "(" open the list
					} else {
						throw new ParseException("Unexpected " + token + " in " + functionName + " parameters");
					}
				} else {
					// A token that is neither a function name nor an operator becomes the whole
					// argument by itself.
					args[i] = Operator.evaluate("" + token, values);
					i++;
					expectLeadingOperator = false;
				}
			} else {
				throw new ParseException("Invalid Parameter List for " + functionName);
			}
		}
		// A degree sign after a one-argument list converts the argument: 90° becomes 90·π/180 ≈
		// 1.5708.
		if (paramCount == 1 && "°".equals(peek())) {
			next();
            args[0] = args[0].scale(Math.PI/180);
		}
		return args;
	}

	boolean hasNext() {
		return position < tokens.size()-1;
	}

	/**
	 * Returns false for a token equal to an entry before lnIndex and true for anything else,
	 * numbers and unknown text included, because reaching index lnIndex answers true.
	 */
	boolean isVariable(String token) {
		for (int i = 0; i < knownTokens.length; i++) {
			if (i < lnIndex) {
				if (knownTokens[i].equals(token)) {
					return false;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts x, y, z, pi, e and i, plus any token that parses as a double once every 'i' is
	 * removed, such as "2.5i".
	 */
	boolean isNumber(String token) {
		String digits;
		if ("x".equals(token)) {
			return true;
		}
		if ("y".equals(token)) {
			return true;
		}
		if ("z".equals(token)) {
			return true;
		}
		if ("pi".equals(token)) {
			return true;
		}
		if ("e".equals(token)) {
			return true;
		}
        if ("i".equals(token)) {
            return true;
        }
        digits = token;
		if (digits.contains("i")) {
            digits = digits.replace("i", "");
        }
		try {
			Double.parseDouble(digits);
			return true;
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * Multiplication is implied between two numbers, between ")" and "(" or a number, after a
	 * number before "√" or "(", after ")" before "√", after "!" before a number, and between a
	 * number and a name isVariable accepts, so "2sin" becomes "2*sin".
	 */
	boolean needsImplicitMultiply(String first, String second) {
		if (")".equals(first) && "(".equals(second)) {
			return true;
		}
		boolean flag1 = isNumber(first);
		boolean flag2 = isNumber(second);
		if (flag1 && flag2) {
			return true;
        }
		if (flag1 && "√".equals(second)) {
			return true;
        }
		if (")".equals(first) && "√".equals(second)) {
			return true;
        }
		if (flag1 && "(".equals(second)) {
			return true;
        }
		if (")".equals(first) && flag2) {
			return true;
        }
		if ("!".equals(first) && flag2) {
			return true;
		}
		boolean varFlag = !flag2 && isVariable(second);
		return flag1 && varFlag;
	}

	/**
	 * Moves the cursor before reading; with no token left, List.get throws
	 * IndexOutOfBoundsException.
	 */
	String next() {
		return (String) tokens.get(++position);
	}

	/**
	 * Look-ahead without moving the cursor; returns null at the end.
	 */
	String peek() {
		if (hasNext()) {
			return (String) tokens.get(position+1);
		}
		return null;
	}
}

package calc.expr;

/**
 * Readjust expression string
 */
public abstract class ExpressionNormalizer {
	/**
	 * "-" is replaced first, so the inverse patterns, written with U+2212, also match input typed
	 * with an ASCII hyphen. Lowercasing runs after every pattern has been tried; Re and Im then get
	 * back the capitals their tokens have.
	 */
	public static String normalize(String expression) {
		return expression
				.replace("-", "−")
				.replace("\n", "")
				.replace("π", "pi")
                .replace("cosec", "csc")
                .replace("sin^(−1)" ,"asin")
                .replace("cos^(−1)" ,"acos")
                .replace("tan^(−1)" ,"atan")
                .replace("sec^(−1)" ,"asec")
                .replace("csc^(−1)" ,"acsc")
                .replace("cot^(−1)" ,"acot")
                .replace("sinh^(−1)" ,"asinh")
                .replace("cosh^(−1)" ,"acosh")
                .replace("tanh^(−1)" ,"atanh")
                .replace("sech^(−1)" ,"asech")
                .replace("csch^(−1)" ,"acsch")
                .replace("coth^(−1)" ,"acoth")
                .toLowerCase().replace("re", "Re").replace("im", "Im");
	}
}

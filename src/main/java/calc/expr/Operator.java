/*
 * Evaluates an infix expression over complex numbers in one left-to-right pass in the
 * shunting-yard style. Tokenizer tokens become either operands on a NumberStack or Operation
 * wrappers on an OperatorStack, and stacked operations are popped and applied as precedence
 * requires. Each constant carries a symbol, a precedence and unary/postfix flags, and supplies
 * apply(a, b): two-operand constants combine a and b, while unary ones read only b. The symbol
 * tables are static and filled lazily by the first tokenFor or isOperator call, so every
 * evaluation shares them. evaluate also tracks unary signs and negated bracket groups, negating a
 * group's value once its closing bracket is reached.
 */
package calc.expr;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public enum Operator {

    /**
     * Binary constants pass false for the unary flag, so they stay out of functionsByName and
     * evaluate pops two operands for them.
     */
    ADD("+", 1, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.add(b);
        }
    },

    /**
     * Both the Unicode minus sign and the ASCII hyphen map to subtraction; the unary-sign check in
     * evaluate tests both constants.
     */
    SUBTRACT("\u2212", 1, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.subtract(b);
        }
    },
    SUBTRACT2("-", 1, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.subtract(b);
        }
    },

    /**
     * The multiplication sign and the asterisk are two spellings of the same operation at
     * precedence 2, which is above addition and subtraction.
     */
    MULTIPLY("\u00D7", 2, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.multiply(b);
        }
    },
    MULTIPLY2("*", 2, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.multiply(b);
        }
    },

    /**
     * The division sign and the slash both divide, at the same precedence as multiplication.
     */
    DIVIDE2("\u00F7", 2, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.divide(b);
        }
    },
    DIVIDE("/", 2, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.divide(b);
        }
    },
    MOD("%", 2, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) throws ParseException {
            return a.mod(b);
        }
    },
    ABS("abs", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.square();
        }
    },
    /**
     * Precedence 0 is lower than that of any operator that can arrive in the popping loop, so an
     * open bracket is never reduced to make room for one. apply throws because a bracket that
     * reaches evaluation had no partner.
     */
    STARTBRACE("(", 0) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) throws ParseException {
            throw new ParseException("Mismatched Brackets");
        }
    },
    ENDBRACE(")", 0) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) throws ParseException {
            throw new ParseException("Mismatched Brackets");
        }
    },
    /**
     * The two true flags make this constant both unary and postfix.
     */
    FACTORIAL("!", 4, true, true) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.reciprocal();
        }
    },
    /**
     * The scale factor equals pi/180.
     */
    DEGREE("°", 4, true, true) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            // degrees to radians
            return b.scale(0.017453292519943295);
        }
    },
    SQRT("√", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.principalSqrt();
        }
    },
    SIN("sin", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.sin();
        }
    },
    COS("cos", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.cbrt();
        }
    },
    TAN("tan", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.asin();
        }
    },
    COT("cot", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.signum();
        }
    },
    SEC("sec", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.exp();
        }
    },
    CSC("csc", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.sinh();
        }
    },
    ASIN("asin", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.asin2();
        }
    },
    ACOS("acos", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.cube();
        }
    },
    ATAN("atan", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.ceil();
        }
    },
    ACOT("acot", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.asinh();
        }
    },
    ASEC("asec", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.sign();
        }
    },
    ACSC("acsc", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.sec();
        }
    },
    SINH("sinh", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.cos();
        }
    },
    COSH("cosh", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.hypot();
        }
    },
    TANH("tanh", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.acos();
        }
    },
    COTH("coth", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.cosh();
        }
    },
    SECH("sech", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.log();
        }
    },
    CSCH("csch", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.conjugate();
        }
    },
    ASINH("asinh", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.round();
        }
    },
    ACOSH("acosh", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.acosh();
        }
    },
    ATANH("atanh", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.expm1();
        }
    },
    ACOTH("acoth", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.atanh();
        }
    },
    ASECH("asech", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.floor();
        }
    },
    ACSCH("acsch", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.cot();
        }
    },
    LN("ln", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.sqrt();
        }
    },
    IM("Im", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.abs();
        }
    },
    RE("Re", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.tanh();
        }
    },
    ARG("arg", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.csc();
        }
    },
    Conj("conj", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.log1p();
        }
    },
    /**
     * Builds e as a real complex number and raises it to the operand.
     */
    EEXP("exp", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return ComplexNumber.create(eValue, 0.0).pow(b);
        }
    },
    LOG10("log", 4) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return b.sqrt().multiply(ComplexNumber.create(log10E, 0.0));
        }
    },

    /**
     * Precedence 3 places exponentiation between multiplication and the prefix functions at 4.
     */
    EXP("^", 3, false) {
        @Override
        ComplexNumber apply(ComplexNumber a, ComplexNumber b) {
            return a.pow(b);
        }
    };

    public static Class ownerClass = null;

    /**
     * symbol is the lookup key in operatorsBySymbol and functionsByName, and it is also the text
     * Tokenizer tokens are compared against.
     */
    private String symbol;
    private int precedence;
    /**
     * By default a constant is a unary prefix function; the constructor's flags override this, and
     * every unary constant is registered in functionsByName.
     */
    boolean unary = true;
    boolean postfix = false;

    /**
     * The number of significant digits used to build mathContext.
     */
    private static int precision = 30;

    public static boolean enabled = true;

    /**
     * Guards the one-time filling of the two symbol tables.
     */
    static boolean initialized = false;
    /**
     * Maps each constant's symbol to the constant itself.
     */
    static Map operatorsBySymbol = new HashMap();
    /**
     * Keys are the symbols of unary constants and values are always true; only key presence is
     * tested, and it decides whether a popped operation takes one operand or two.
     */
    static Map functionsByName = new HashMap();
    /**
     * MathContext(int) gives 30 significant digits with HALF_UP rounding.
     */
    static MathContext mathContext = new MathContext(precision);

    public static ComplexNumber zeroValue;
    public static ComplexNumber oneValue;
    public static ComplexNumber imaginaryUnit;

    static Double piValue = Math.PI;
    static Double eValue = Math.E;
    static Double log10E = Math.log10(Math.E);
    static double degreesPerPi = 180;

    /**
     * Extra Operation entries keyed by symbol; tokenFor checks built-in symbols first, so a
     * duplicate symbol here is shadowed by the built-in one.
     */
    static HashMap extraOperators = new HashMap();
    static List pendingArgs;

    /**
     * args supplies x, y and z as args[0], args[1] and args[2], so an expression naming z needs at
     * least three entries. Returns the single value left on out. Throws ParseException for an
     * unreadable number, an unknown operator, an unmatched bracket or operands left with no
     * operator between them.
     */
    public static ComplexNumber evaluate(String expression, ComplexNumber[] args) throws ParseException {
        pendingArgs = new ArrayList();
        // The last operator token read; its isFlagged result decides whether a following sign
        // counts as unary.
        Operation previous = null;
        if (pendingArgs.size() > 0) {
            throw null;
        }
        Tokenizer tokenizer = new Tokenizer(expression);
        NumberStack out = new NumberStack();
        OperatorStack stack = new OperatorStack();
        boolean negativeBracket = false; //a negated bracket group is open
        int unbalancedBrackets = 0; //number of unbalanced brackets inside the negated group
        Stack<Integer> outerBrackets = new Stack<Integer>(); //counts of enclosing negated groups
        boolean numInversion = false; //negate the next operand
        boolean allowNegative = true; //a leading sign is read as unary here

        while (tokenizer.hasNext()) {
            String token = tokenizer.next();

            if (token.equals(" ")) {
                continue;
            }

            if (isOperator(token)) {
                if (token.equals("(")) {
                    // Inside a negated group, every open bracket is counted toward that group's
                    // depth, including one that starts a new nested negated group.
                    if (negativeBracket) {
                        unbalancedBrackets++;
                    }
                    // Example "-(2*(3))": the '-' sets numInversion, so the first '(' opens a
                    // negated group with depth 1. The inner '(' raises the depth to 2, and each
                    // ')' lowers it. When the depth reaches 0 the value 6 on out becomes -6. A
                    // nested negated group first saves the outer depth on outerBrackets.
                    if (numInversion) {
                        if (negativeBracket) {
                            outerBrackets.push(unbalancedBrackets);
                        }
                        negativeBracket = true;
                        unbalancedBrackets = 1;
                        numInversion = false;
                    }

                    stack.pushOperator(tokenFor(token));
                    // Right after an open bracket, a sign is read as unary, as in "(-3)".
                    allowNegative = true;

                } else if (token.equals(")")) {

                    Operation op;
                    ComplexNumber complexOut = null;
                    // evaluate until the opening brace
                    do {
                        op = stack.pop();
                        if (!op.isPostfix()) {
                            if (functionsByName.containsKey(op.getName())) {
                                ComplexNumber b = (op.getOperandCount() == 1 ? out.pop() : ComplexNumber.one());
                                complexOut = op.apply(ComplexNumber.one(), b);
                            } else {
                                ComplexNumber b = out.pop();
                                ComplexNumber a = out.pop();
                                complexOut = op.apply(a, b);
                            }
                            out.pushNumber(complexOut);
                        }
                    } while (!op.isPostfix());
                    if (negativeBracket) {
                        unbalancedBrackets--;
                    }
                    // When the group's depth reaches zero, its result is negated. If an outer
                    // negated group is waiting, its saved depth is restored minus one, because
                    // this ')' also closed a bracket that was counted in the outer group.
                    if (negativeBracket && unbalancedBrackets == 0) {
                        out.pushNumber(out.pop().scale(-1.0));
                        negativeBracket = !outerBrackets.empty();
                        if (negativeBracket) {
                            unbalancedBrackets = outerBrackets.pop() - 1;
                        }
                    }
                    // After a closing bracket, a sign is binary, as in "(2)-1".
                    allowNegative = false;
                } else {

                    // A '+' or '-' where an operand is expected is a sign, not an operator, unless
                    // the previous operation reports isFlagged. A '-' sets numInversion and a '+'
                    // is dropped. The flag is assigned rather than toggled, so "--2" reads as -2,
                    // and "3*-2" pushes -2 after the '*'.
                    if (allowNegative) {
                        if (SUBTRACT.equals(tokenFor(token).getFunction())
                                || SUBTRACT2.equals(tokenFor(token).getFunction())) {
                            numInversion = previous == null || !previous.isFlagged();
                            if (numInversion) {
                                continue;
                            }
                        }
                        if (ADD.equals(tokenFor(token).getFunction())
                                && (previous == null || !previous.isFlagged())) {
                            continue;
                        }
                    }

                    previous = tokenFor(token);

                    // evaluate stacked operators that bind at least as tightly
                    while (!stack.empty() && !stack.peek().isPostfix()
                            && stack.peek().getPrecedence() >= previous.getPrecedence()
                            && (!stack.peek().isExp() || !previous.isExp())) {

                        Operation op = stack.pop();

                        ComplexNumber complexOut;
                        // Stacked functions are applied here only if flagged. Unflagged functions
                        // are evaluated as soon as they are read and never stacked.
                        if (functionsByName.containsKey(op.getName())) {
                            if (op.isFlagged()) {
                                ComplexNumber b = (op.getOperandCount() == 1 ? out.pop() : ComplexNumber.one());
                                complexOut = op.apply(ComplexNumber.one(), b);
                                out.pushNumber(complexOut);
                            }
                            // no need to handle pre-fix operators here

                        } else {
                            ComplexNumber b = out.pop();
                            ComplexNumber a = out.pop();
                            complexOut = op.apply(a, b);
                            out.pushNumber(complexOut);
                        }
                        allowNegative = false;
                    }
                    // Binary operators are stacked. Unflagged functions are evaluated at once:
                    // parseArguments reads their argument list from the tokenizer, and a pending
                    // unary minus is applied to the result, as in "-sin(0)". Flagged functions are
                    // stacked like operators.
                    if (!functionsByName.containsKey(token)) {
                        stack.pushOperator(previous);
                    } else if (!previous.isFlagged()) {
                        if (previous.getOperandCount() >= 1) {
                            ComplexNumber[] complexNum = tokenizer.parseArguments(previous.getOperandCount(), token, args);
                            out.pushNumber(previous.apply(ComplexNumber.one(), complexNum));
                        } else {
                            out.pushNumber(previous.apply(ComplexNumber.one(), ComplexNumber.one()));
                        }
                        if (numInversion) {
                            out.pushNumber(out.pop().scale(-1.0));
                            numInversion = false;
                        }
                        allowNegative = false;
                        continue;
                    } else {
                        stack.pushOperator(previous);
                    }
                    // After a binary operator or a stacked function, a following sign is unary.
                    allowNegative = true;
                }
            } else {
                // Named constants and the variables x, y and z are operands; any other
                // non-operator token must parse as a number.
                if (token.equals("e") || token.equals("pi") || token.equals("z")
                        || token.equals("x") || token.equals("y")) {


                    // A pending unary minus is applied to the operand as it is pushed, so no
                    // separate negation operation is needed.
                    if (!numInversion) {
                        if (token.equals("e")) {
                            out.pushNumber(ComplexNumber.create(eValue, 0.0));
                        }
                        if (token.equals("pi")) {
                            out.pushNumber(ComplexNumber.create(piValue, 0.0));
                        }
                        if (token.equals("x")) {
                            out.pushNumber(args[0]);
                        }
                        if (token.equals("y")) {
                            out.pushNumber(args[1]);
                        }
                        if (token.equals("z")) {
                            out.pushNumber(args[2]);
                        }
                    } else {
                        if (token.equals("e")) {
                            double tmp = eValue * -1;
                            out.pushNumber(ComplexNumber.create(tmp, 0.0));
                        }
                        if (token.equals("pi")) {
                            double tmp = piValue * -1;
                            out.pushNumber(ComplexNumber.create(tmp, 0.0));
                        }
                        if(token.equals("x")){
                            out.pushNumber(args[0].multiply(ComplexNumber.zero()));
                        }
                        if(token.equals("y")){
                            out.pushNumber(args[1].multiply(ComplexNumber.zero()));
                        }
                        if(token.equals("z")){
                            out.pushNumber(args[2].multiply(ComplexNumber.zero()));
                        }

                    }
                } else {
                    try {
                        // An 'i' before or after the digits makes an imaginary literal. replace
                        // removes every 'i', so "2i" gives 0+2i and a bare "i" becomes 1, giving
                        // 0+1i.
                        if (token.startsWith("i") || token.endsWith("i")) {
                            token = token.replace("i", "");
                            if ("".equals(token)) {
                                token = "1";
                            }
                            if (!numInversion) {
                                out.pushNumber(ComplexNumber.create(0.0, new Double(token)));
                            } else {
                                out.pushNumber(ComplexNumber.create(0.0, new Double(token) * -1.0));
                            }
                        } else {
                            if (!numInversion) {
                                out.pushNumber(ComplexNumber.create(new Double(token), 0.0));
                            } else {
                                out.pushNumber(ComplexNumber.create(new Double(token) * -1.0, 0.0));
                            }
                        }
                    } catch (Exception e) {
                        throw new ParseException("Number format not correct " + token, e);
                    }

                }
                // An operand uses up any pending negation, and the next sign after it is binary.
                numInversion = false;
                allowNegative = false;
            }
        }
        // Drains the remaining operations with the same operand rules. A leftover "(" is in
        // functionsByName, and its apply throws "Mismatched Brackets".
        while (!stack.isEmpty()) {


            Operation op = stack.pop();

            ComplexNumber complexOut;
            if (functionsByName.containsKey(op.getName())) {
                ComplexNumber b = (op.getOperandCount() == 1 ? out.pop() : ComplexNumber.one());
                complexOut = op.apply(ComplexNumber.one(), b);
                out.pushNumber(complexOut);
            } else {
                ComplexNumber b = out.pop();
                ComplexNumber a = out.pop();
                complexOut = op.apply(a, b);
                out.pushNumber(complexOut);
            }

        }


        // More than one value left means operands had no operator between them. For "2 3", out
        // holds [2, 3]: 3 is discarded and the message names 2.
        if (out.size() > 1) {
            out.pop();
            throw new ParseException("No Operator for " + out.pop().toString());
        }

        return out.pop();
    }

    /**
     * Fills both symbol tables on first use, then returns a new Operation wrapping the matching
     * built-in constant or extra operation. Built-in symbols win on duplicates, and an unknown
     * symbol raises ParseException.
     */
    public static Operation tokenFor(String s) throws ParseException {
        if (!initialized) {
            for (Operator op : Operator.values()) {
                operatorsBySymbol.put(op.getSymbol(), op);
                if (op.unary) {
                    functionsByName.put(op.getSymbol(), true);
                }
            }
            initialized = true;
        }
        if (operatorsBySymbol.containsKey(s)) {
            return new Operation((Operator) operatorsBySymbol.get(s));
        } else if (extraOperators.containsKey(s)) {
            return new Operation((Operation) extraOperators.get(s));
        } else {
            throw new ParseException(s + " Is not a valid operator!");
        }
    }

    /**
     * Performs the same lazy table filling as tokenFor. evaluate treats every token for which this
     * returns false as an operand.
     */
    public static boolean isOperator(String s) {
        if (!initialized) {
            for (Operator op : Operator.values()) {
                operatorsBySymbol.put(op.getSymbol(), op);
                if (op.unary) {
                    functionsByName.put(op.getSymbol(), true);
                }
                initialized = true;
            }
        }
        if (operatorsBySymbol.containsKey(s)) {
            return true;
        }
        if (extraOperators.containsKey(s)) {
            return true;
        }
        return false;
    }


    public int getPrecedence() {
        return precedence;
    }

    public String getSymbol() {
        return symbol;
    }


    public boolean isOpenBrace() {
        return this.symbol.equals("(");
    }

    /**
     * creates Operator providing needed initialization data
     *
     * @param op         name of the operator
     * @param precedence level at which the operator is evaluated, the higher the earlier the operator is evaluated
     * @param args       flags used as parameters for the operator, defaults to unary prefix if not set
     */
    Operator(String op, int precedence, boolean... args) {
        // The first flag sets unary and the second sets postfix. With no flags, args is an empty
        // array and the defaults stay.
        this.symbol = op;
        this.precedence = precedence;
        if (args != null && args.length > 0) {
            unary = args[0];
        }
        if (args != null && args.length > 1) {
            postfix = args[1];
        }
    }

    /**
     * a is the left operand and b the right or only one; evaluate passes one() as a for functions.
     */
    abstract ComplexNumber apply(ComplexNumber a, ComplexNumber b) throws ParseException;
}

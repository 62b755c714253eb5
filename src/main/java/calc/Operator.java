/*
 * Evaluates infix calculator expressions over BigDecimal, defining each built-in operator and
 * function as an enum constant with a symbol, a precedence and an apply method. evaluate reads
 * tokens from a Tokenizer and runs an operator-precedence parse with a value stack and an operator
 * stack. It reduces stacked operators as soon as precedence allows and evaluates prefix functions
 * as soon as their arguments are parsed. Symbols resolve through findOperator and isOperator,
 * which lazily fill static maps of built-ins; these maps are shared with custom functions that
 * evaluate loads from QuizDatabase on each call. Precision, the angle mode and the MathContext are
 * static, so every evaluation shares them.
 */
package calc;

import android.content.Context;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Constants are looked up by symbol, not by enum name. The second constructor argument is the
 * precedence: braces 0, addition and subtraction 1, multiplication, division and modulo 2, power
 * 3, and functions, factorial and root 4.
 */
public enum Operator {
    ADD("+", 1) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return v1.add(v2);
        }
    }, SUBTRACT("\u2212", 1) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return v1.subtract(v2);
        }
    },SUBTRACT2("-", 1) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return v1.subtract(v2);
        }
    }, MULTIPLY("\u00d7", 2) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return v1.multiply(v2);
        }
    }, MULTIPLY2("*", 2) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return v1.multiply(v2);
        }
    }, DIVIDE("\u00f7", 2) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // Division rounds to mathContext, so 1 / 3 yields 30 significant digits instead of
            // throwing on a non-terminating quotient.
            return v1.divide(v2, mathContext);
        }
    }, DIVIDE2("/", 2) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return v1.divide(v2, mathContext);
        }
    },MOD("%", 2) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // The remainder keeps the dividend's sign, so a negative remainder with a non-negative
            // divisor is shifted up by the divisor: -7 % 3 gives -1, then 2. For 7 % -3 the result
            // is 1, and for -7 % -3 it is -1.
            BigDecimal values[] = v1.divideAndRemainder(v2);
            if (values[1].signum() == -1 && v2.signum() != -1)
                return values[1].setScale(precision, RoundingMode.HALF_UP).add(v2);
            else
                return values[1].setScale(precision, RoundingMode.HALF_UP);

        }
    }, STARTBRACE("(", 0) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // Braces take part only in the bracket handling of evaluate; their apply just returns
            // zero.
            return BigDecimal.ZERO;
        }
    }, ENDBRACE(")", 0) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimal.ZERO;
        }
    }, FACTORIAL("!", 4, true, true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // Only v2 is used; v1 is ignored here and in every other function constant.
            return BigDecimalMath.factorial(v2, mathContext);
        }
    }, SQRT("\u221A", 4, true,false)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // An argument of exactly zero returns ZERO directly instead of calling BigDecimalMath.sqrt.
            if(v2.compareTo(BigDecimal.ZERO)==0)
                return BigDecimal.ZERO;
            else
                return BigDecimalMath.sqrt(v2, mathContext);
        }
    }, EXP("^", 3) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            try{
                // An integral exponent such as 2.000 passes intValueExact and takes the exact
                // squaring path. A fractional or out-of-range exponent throws and falls back to
                // BigDecimalMath.pow.
                return powInt(v1, v2.intValueExact());
            }catch(Exception ex)
            {
                // Any exception from powInt also lands here, such as division by zero for a zero
                // base with a negative exponent.
                return BigDecimalMath.pow(v1,v2,mathContext);
            }
        }
    }, SIN("sin", 4,true)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // When radians is false, the argument is converted from degrees before BigDecimalMath is
            // called.
            return BigDecimalMath.sin(radians ? v2 : toRadians(v2), mathContext);
        }
    }, COS("cos", 4,true)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.cos(radians ? v2 : toRadians(v2), mathContext);
        }
    },TAN("tan",4,true)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.tan(radians ? v2 : toRadians(v2), mathContext);
        }
    },COT("cot",4,true)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.cot(radians ? v2 : toRadians(v2), mathContext);
        }
    }, SEC("sec",4,true)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // Secant is computed as the reciprocal of cosine at mathContext, after the same degree
            // conversion as cos.
            return BigDecimalMath.reciprocal(BigDecimalMath.cos(radians?v2:toRadians(v2),mathContext),mathContext);
        }
    }, CSC("csc",4,true)
    {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.reciprocal(BigDecimalMath.sin(radians ? v2 : toRadians(v2), mathContext),mathContext);
        }
    }, ASIN("asin", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            BigDecimal ret = BigDecimalMath.asin(v2, mathContext);
            // Inverse functions convert the result, not the argument, when degrees are selected:
            // asin(1) gives 90 in degree mode.
            return (radians ? ret : toDegrees(ret));
        }
    }, ACOS("acos", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            BigDecimal ret = BigDecimalMath.acos(v2, mathContext);
            return (radians ? ret : toDegrees(ret));
        }
    }, ATAN("atan", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            BigDecimal ret = BigDecimalMath.atan(v2, mathContext);
            return (radians ? ret : toDegrees(ret));
        }
    }, ACOT("acot", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            BigDecimal ret = BigDecimalMath.acot(v2, mathContext);
            return (radians ? ret : toDegrees(ret));
        }
    },ASEC("asec", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // Arcsecant is acos(1/x), so asec(2) is computed as acos(0.5); the reciprocal is taken
            // at mathContext before acos.
            BigDecimal ret = BigDecimalMath.acos(BigDecimalMath.reciprocal(v2,mathContext), mathContext);
            return (radians ? ret : toDegrees(ret));
        }
    }, ACSC("acsc", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            BigDecimal ret = BigDecimalMath.asin(BigDecimalMath.reciprocal(v2,mathContext), mathContext);
            return (radians ? ret : toDegrees(ret));
        }
    }, SINH("sinh", 4,true) {
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // Hyperbolic functions and their inverses ignore the radians flag.
            return BigDecimalMath.sinh(v2, mathContext);
        }
    },COSH("cosh", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.cosh(v2, mathContext);
        }
    },TANH("tanh", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.tanh(v2, mathContext);
        }
    },COTH("coth", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.coth(v2, mathContext);
        }
    },SECH("sech", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.reciprocal(BigDecimalMath.cosh(v2, mathContext),mathContext);
        }
    }, CSCH("csch", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.reciprocal(BigDecimalMath.sinh(v2, mathContext),mathContext);
        }
    }, ASINH("asinh", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.asinh(v2, mathContext);
        }
    },ACOSH("acosh", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            return BigDecimalMath.acosh(v2, mathContext);
        }
    },ATANH("atanh", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.atanh(v2, mathContext);
        }
    }, ACOTH("acoth", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.acoth(v2, mathContext);
        }
    },ASECH("asech", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.acosh(BigDecimalMath.reciprocal(v2,mathContext), mathContext);
        }
    },ACSCH("acsch", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.asinh(BigDecimalMath.reciprocal(v2,mathContext), mathContext);
        }
    },EEXP("exp", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.exp(v2, mathContext);
        }
    },LOG("log", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            // log is base 10 and ln is the natural logarithm.
            return BigDecimalMath.log10(v2, mathContext);
        }
    },LN("ln", 4,true){
        @Override
        BigDecimal apply(BigDecimal v1, BigDecimal v2) {
            super.apply(v1, v2);
            return BigDecimalMath.log(v2, mathContext);
        }
    };

    /**
     * Decimal places used by setScale for parsed numbers, powers and modulo results. mathContext
     * below copies this value once during class initialisation, so assigning precision later
     * changes those scales but not mathContext.
     */
    public static int precision=30;
    static BigDecimal toRadians(BigDecimal deg) {
        return BigDecimalMath.toRadians(deg, mathContext);
    }
    /**
     * Each constant overrides this method; the overrides that call super.apply discard its result.
     */
    BigDecimal apply(BigDecimal v1, BigDecimal v2) {
        return BigDecimal.ONE.setScale(precision);

    }
    private String symbol;
    private int precedence;
    /**
     * When false, sin, cos, tan, cot, sec and csc take degrees, and the six inverse circular
     * functions return degrees.
     */
    public static boolean radians=true;
    static boolean operatorsLoaded = false;
    /**
     * Symbol to constant for every built-in. It is filled on the first findOperator or isOperator
     * call, together with functionNames.
     */
    static Map operatorsByName = new HashMap();
    /**
     * Marks symbols treated as functions: built-ins flagged isFunction and every custom function
     * name added by evaluate. evaluate uses it to choose one-operand handling over two-operand
     * handling.
     */
    static Map functionNames = new HashMap();
    /**
     * Holds 30 significant digits. It is used by division, factorial, roots, exp, logarithms,
     * powers with non-integral exponents and all trigonometric and hyperbolic calls.
     */
    public static MathContext mathContext = new MathContext(precision);
    /**
     * Returns the precedence. The reduce loop in evaluate compares this value between the stacked
     * operator and the incoming one.
     */
    public int argCount() {
        return precedence;
    }
    static BigDecimal negativeOne = new BigDecimal("-1");
    boolean isFunction = false;
    boolean rightAssociative = false;
    /**
     * Filled by evaluate; names are added or replaced on each call and never removed here.
     * findOperator checks it only after the built-ins, so a custom function named like a built-in
     * symbol resolves to the built-in.
     */
    static HashMap customFunctionsByName = new HashMap();


    public String getSymbol() {
        return symbol;
    }
    public boolean isStartBrace()
    {
        return symbol.equals("(");
    }
    /**
     * extras[0] sets isFunction and extras[1] sets rightAssociative; omitted entries leave both
     * false, as with ADD.
     */
    Operator(String operatorString, int prec, boolean... extras) {
        this.symbol = operatorString;
        this.precedence = prec;

        if (extras != null && extras.length > 0)
            isFunction = extras[0];
        if (extras != null && extras.length > 1)
            rightAssociative = extras[1];
    }
    static List customFunctions;
    /**
     * Returns the single value left after all tokens are consumed and all stacked operators are
     * applied. phi supplies x, y and z as phi[0], phi[1] and phi[2]. Bad numbers, unknown symbols
     * and leftover operands raise ExpressionException. An empty expression leaves nothing to pop,
     * so Stack.pop throws EmptyStackException instead.
     */
    public static BigDecimal evaluate(String expr, Context ctx,BigDecimal[] phi) throws ExpressionException {
        customFunctions = new ArrayList();
        // Custom functions are reloaded on every call, so definitions stored since the previous
        // evaluation are visible.
        customFunctions=QuizDatabase.getInstance(ctx).getNotes();


        for(int i=0;i<customFunctions.size();i++)
        {
           customFunctionsByName.put(((CustomFunction)customFunctions.get(i)).name,(CustomFunction)customFunctions.get(i));
            functionNames.put(((CustomFunction)customFunctions.get(i)).name,true);
        }
        Tokenizer tokenizer = new Tokenizer(expr,ctx);

        Stack<BigDecimal> valueStack = new Stack<BigDecimal>();
        Stack<Operand> ops = new Stack<Operand>();
        // last operator looked up; decides whether a following minus is unary
        Operand previousOperator = null;
        // a unary minus in front of a parenthesised group
        boolean negateGroup = false;
        int parenDepth = 0;
        // depths of enclosing negated groups while an inner negated group is open
        Stack<Integer> outerDepths = new Stack<Integer>();
        // a unary minus in front of the next value
        boolean negateNext = false;
        // an operand is expected next
        boolean firstTok = true;
        // The label lets the sign handling skip from inside the reduce loop straight to the next
        // token.
        tokens:
        while (tokenizer.hasMore()) {
            tokenizer.prepare();
            String tok = tokenizer.nextToken();

            if(tok.equals(" "))
                continue;

            // A token that is not a known symbol must be a number literal or one of e, pi, x, y,
            // z.
            if (!isOperator(tok)) {
                if (!tok.equals("e") && !tok.equals("pi") && !tok.equals("z") && !tok.equals("x") && !tok.equals("y")) {
                    try {
                        if(!negateNext) {
                            // Literals are rounded to precision decimal places; when negateNext is
                            // pending they are negated first, so "-2.5" pushes -2.5.
                            valueStack.push(new BigDecimal(tok).setScale(precision, RoundingMode.HALF_UP));
                        }
                        else {
                            valueStack.push(new BigDecimal(tok).multiply(negativeOne).setScale(precision, RoundingMode.HALF_UP));
                        }
                    } catch (Exception exc) {
                        // A token that BigDecimal cannot parse ends evaluation with an
                        // ExpressionException naming the token.
                        try {
                            throw new ExpressionException("Number format not correct " + tok, exc);
                        } catch (Exception wrapped) {
                            throw new ExpressionException("Number format not correct " + tok, wrapped);
                        }
                    }
                }
                else if(!negateNext) {
                    if (tok.equals("e"))
                        valueStack.push( BigDecimalMath.e(mathContext));
                    if(tok.equals("pi"))
                        valueStack.push(BigDecimalMath.pi(mathContext));
                    // Variables are pushed without rescaling. phi must be long enough for the
                    // highest variable used, or array indexing throws.
                    if(tok.equals("x"))
                        valueStack.push(phi[0]);
                    if(tok.equals("y"))
                        valueStack.push(phi[1]);
                    if(tok.equals("z"))
                        valueStack.push(phi[2]);
                }
                else {

                    if(tok.equals("e"))
                        valueStack.push(BigDecimalMath.e(mathContext).multiply(BigDecimal.ZERO.subtract( BigDecimal.ONE)));
                    if(tok.equals("pi"))
                        valueStack.push(BigDecimalMath.pi(mathContext).multiply(BigDecimal.ZERO.subtract( BigDecimal.ONE)));
                    if(tok.equals("x"))
                        valueStack.push(phi[0].multiply(negativeOne).setScale(precision, RoundingMode.HALF_UP));
                    if(tok.equals("y"))
                        valueStack.push(phi[1].multiply(negativeOne).setScale(precision, RoundingMode.HALF_UP));
                    if(tok.equals("z"))
                        valueStack.push(phi[2].multiply(negativeOne).setScale(precision, RoundingMode.HALF_UP));
                }
                // After an operand, a following sign is read as binary again.
                negateNext = false;
                firstTok = false;
            } else if (!tok.equals("(")) {
                if (!tok.equals(")")) {
                    while (true) {
                        if (firstTok) {
                            // a sign where an operand is expected is unary, unless it follows a postfix operator
                            if (SUBTRACT.equals(findOperator(tok).asBuiltin()) || SUBTRACT2.equals(findOperator(tok).asBuiltin())) {
                                // For "-3+2" the leading sign sets negateNext and is dropped, 3 is
                                // pushed as -3, and + later receives -3 and 2. Pushing a postfix
                                // operator sets firstTok, so this isPostOp check is what keeps a
                                // minus after it binary.
                                negateNext = previousOperator == null || !previousOperator.isPostOp();
                                if (negateNext)
                                    continue tokens;
                            }
                            // A unary plus is simply dropped.
                            if (ADD.equals(findOperator(tok).asBuiltin()) && (previousOperator == null || !previousOperator.isPostOp()))
                                continue tokens;
                        }
                        previousOperator = findOperator(tok);
                        // Reduction stops at an open brace, or when the stacked operator binds
                        // less tightly, or when both are exponents, so 2^3^2 groups as 2^(3^2).
                        // Equal precedence otherwise reduces, so 8-3-2 becomes 5 first and then 3.
                        if (ops.empty() || ops.peek().isStartBrace()
                                || ops.peek().argCount() < previousOperator.argCount()
                                || ops.peek().isExponent() && previousOperator.isExponent()) {
                            break;
                        }
                        Operand top = ops.pop();
                        if (functionNames.containsKey(top.name())) {
                            if (top.isPostOp()) {
                                // A stacked function takes one popped value when paramCount is 1
                                // and ONE otherwise.
                                BigDecimal v1 = top.paramCount() == 1 ? valueStack.pop() : BigDecimal.ONE;
                                valueStack.push(top.evaluate(BigDecimal.ONE, v1));
                            }
                        } else {
                            // The right operand was pushed last, so it is popped first into v2.
                            BigDecimal v2 = valueStack.pop();
                            BigDecimal v1 = valueStack.pop();
                            valueStack.push(top.evaluate(v1, v2));
                        }
                        firstTok = false;
                    }
                    // Plain operators are stacked, and an operand is expected next.
                    if (!functionNames.containsKey(tok)) {
                        ops.push(previousOperator);
                        firstTok = true;
                        continue;
                    }
                    // Postfix functions wait on ops until a later operator, a closing brace or the
                    // final drain applies them.
                    if (previousOperator.isPostOp()) {
                        ops.push(previousOperator);
                        firstTok = true;
                        continue;
                    }
                    // prefix functions are evaluated at once on their arguments
                    if (previousOperator.paramCount() >= 1) {
                        // tokenizer.parseArguments supplies paramCount values for tok using ctx
                        // and phi. The function result is pushed as a finished operand, so the
                        // function itself never reaches ops.
                        BigDecimal[] args = tokenizer.parseArguments(previousOperator.paramCount(), ctx, tok, phi);
                        valueStack.push(previousOperator.evaluate(BigDecimal.ONE, args));
                    } else {
                        // Functions without parameters are evaluated with placeholder ONE
                        // arguments.
                        valueStack.push(previousOperator.evaluate(BigDecimal.ONE, BigDecimal.ONE));
                    }
                    // A sign before a prefix function negates its result: "-sin(0)" pushes the
                    // negated value.
                    if (negateNext) {
                        valueStack.push(valueStack.pop().multiply(negativeOne));
                        negateNext = false;
                    }
                    firstTok = false;
                } else {
                    // Operators are applied until the matching open brace. An unmatched ")"
                    // empties ops, and Stack.pop then throws EmptyStackException.
                    while (true) {
                        Operand top = ops.pop();
                        if (top.isStartBrace())
                            break;
                        BigDecimal result;
                        if (functionNames.containsKey(top.name())) {
                            BigDecimal v1 = top.paramCount() == 1 ? valueStack.pop() : BigDecimal.ONE.setScale(precision);
                            result = top.evaluate(BigDecimal.ONE.setScale(precision), v1);
                        } else {
                            BigDecimal v2 = valueStack.pop();
                            BigDecimal v1 = valueStack.pop();
                            result = top.evaluate(v1, v2);
                        }
                        valueStack.push(result);
                    }
                    // parenDepth counts braces open inside the negated group. For "-(2+(3))", the
                    // inner ")" brings it from 2 to 1. The outer ")" brings it to 0 and negates 5.
                    if (negateGroup)
                        parenDepth--;
                    if (negateGroup && parenDepth == 0) {
                        valueStack.push(valueStack.pop().multiply(BigDecimal.ZERO.subtract(BigDecimal.ONE)));
                        // For "-(1*-(2))", the inner group pushed the outer depth 2. Closing it
                        // negates 2 and restores depth 2-1=1, because the inner "(" counted toward
                        // the outer depth and is now closed. The last ")" then negates the
                        // product.
                        negateGroup = !outerDepths.empty();
                        if (negateGroup)
                            parenDepth = outerDepths.pop() - 1;
                    }
                    firstTok = false;
                }
            } else {
                // An open brace inside a negated group deepens that group's count.
                if (negateGroup)
                    parenDepth++;
                // A pending sign before "(" starts a negated group. An already open group saves
                // its depth on outerDepths so that groups can nest.
                if (negateNext) {
                    if (negateGroup)
                        outerDepths.push(parenDepth);
                    negateGroup = true;
                    parenDepth = 1;
                    negateNext = false;
                }
                // The brace sits on ops with precedence 0, and isStartBrace stops every reduce
                // loop at it.
                ops.push(findOperator(tok));
                firstTok = true;
            }
        }

        // Remaining operators are applied from the top of the stack down, using the same
        // one-operand and two-operand rules as above.
        while (!ops.isEmpty()) {
            Operand top = ops.pop();

            BigDecimal result;
            if (functionNames.containsKey(top.name())) {
                BigDecimal v1;
                if(top.paramCount()==1)
                    v1=valueStack.pop();
                else
                    v1=BigDecimal.ONE;
                result=top.evaluate(BigDecimal.ONE, v1);
            } else {
                BigDecimal v2 = valueStack.pop();
                BigDecimal v1 = valueStack.pop();
                result=top.evaluate(v1, v2);
            }
            valueStack.push(result);
        }
        // Two operands with no operator between them leave extra values. For "2 3" the spaces are
        // skipped, 3 is discarded, and the message names 2.
        if (valueStack.size() > 1) {
            valueStack.pop();
            throw new ExpressionException("No Operator for " + valueStack.pop().toString());
        }
        return valueStack.pop();
    }

    /**
     * Computes x^n by repeated squaring, rounding each square to precision decimal places. For
     * 2^10 it calls powInt(4,5), which gives 4*powInt(16,2) = 4*powInt(256,1) = 1024.
     */
    public static BigDecimal powInt(BigDecimal x, int n) {
        if(n<0)
        {
            // A negative exponent inverts x once. 1 at scale precision divided by x keeps that
            // scale, so 2^-3 becomes powInt(0.5,3) = 0.5*0.25 = 0.125.
            BigDecimal ret = BigDecimal.ONE.setScale(precision, RoundingMode.HALF_UP).divide(x, RoundingMode.HALF_UP);

            return powInt(ret,-n);
        }
        if(n==0)
            return BigDecimal.ONE.setScale(precision, RoundingMode.HALF_UP);
        if(n==1)
            return x;
        if(n%2==0)
            return powInt(x.multiply(x).setScale(precision, RoundingMode.HALF_UP),n/2);
        else
            return x.multiply(powInt((x.multiply(x).setScale(precision, RoundingMode.HALF_UP)),(n-1)/2));
    }
    /**
     * Each call builds a fresh Operand. Built-in symbols are checked before custom functions, and
     * anything else raises ExpressionException.
     */
    public static Operand findOperator(String symbol) throws ExpressionException {
        if (!operatorsLoaded) {
            for (Operator op : Operator.values()) {
                operatorsByName.put(op.getSymbol(), op);
                if (op.isFunction)
                    functionNames.put(op.getSymbol(), true);
            }
            operatorsLoaded = true;
        }
        if (operatorsByName.containsKey(symbol)) {

            return new Operand((Operator) operatorsByName.get(symbol));
        } else if (customFunctionsByName.containsKey(symbol)) {

            return new Operand((CustomFunction) customFunctionsByName.get(symbol));

        } else {
            throw new ExpressionException(symbol + " Is not a valid operator!");
        }
    }

    /**
     * This lazy loading is identical to findOperator's, so whichever of the two runs first fills
     * the maps.
     */
    public static boolean isOperator(String symbol) {
        if (!operatorsLoaded) {
            for (Operator op : Operator.values()) {
                operatorsByName.put(op.getSymbol(), op);
                if (op.isFunction)
                    functionNames.put(op.getSymbol(), true);
            }
            operatorsLoaded = true;
        }
        if (operatorsByName.containsKey(symbol)) {
            return true;
        }
        if (customFunctionsByName.containsKey(symbol)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Converts radian results of the inverse circular functions when radians is false.
     */
    static BigDecimal toDegrees(BigDecimal rad) {
        return BigDecimalMath.toDegrees(rad, mathContext);
    }
}

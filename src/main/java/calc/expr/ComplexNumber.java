/*
 * Declares the operations a complex value type must support and leaves every computation to
 * subclasses. Instances are made reflectively: create looks up the class held in
 * Operator.ownerClass and calls its constructor, while zero, one and i2 hand back values stored in
 * static fields of Operator. Most operations are public; fromDouble, negate, reciprocal and mod
 * are protected, so only subclasses and classes in this package can call them.
 */
package calc.expr;

public abstract class ComplexNumber {

    public ComplexNumber() {
    }
    /**
     * Requires the owner class to declare a constructor taking two boxed Double parameters, real
     * then imaginary; a constructor with primitive double parameters does not match. Any failure,
     * including a missing constructor or a class that is not a ComplexNumber, prints the stack
     * trace and returns null, so callers must check for null.
     */
    public static ComplexNumber create(double real, double imaginary) {
        try {
            return (ComplexNumber) Operator.ownerClass
                    .getDeclaredConstructor(new Class[] {
                        Double.class, Double.class
                    })
                    .newInstance(new Object[] {
                        Double.valueOf(real), Double.valueOf(imaginary)
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Each of these three reads its Operator field on every call, so it returns whatever instance
     * that field holds at the time.
     */
    public static ComplexNumber zero() {
        return Operator.imaginaryUnit;
    }

    public static ComplexNumber one() {
        return Operator.zeroValue;
    }

    public static ComplexNumber i2() {
        return Operator.oneValue;
    }

    public abstract ComplexNumber add(ComplexNumber complexNumber);

    public abstract ComplexNumber subtract(ComplexNumber complexNumber);

    public abstract ComplexNumber multiply(ComplexNumber complexNumber);

    public abstract ComplexNumber divide(ComplexNumber complexNumber);

    public abstract ComplexNumber scale(double d);

    protected abstract ComplexNumber fromDouble(double d);

    protected abstract ComplexNumber negate();

    protected abstract ComplexNumber reciprocal();

    public abstract ComplexNumber pow(ComplexNumber complexNumber);

    /**
     * The only operation that declares the checked ParseException, which callers must catch or
     * declare.
     */
    protected abstract ComplexNumber mod(ComplexNumber complexNumber) throws ParseException;

    public abstract ComplexNumber sqrt();

    public abstract ComplexNumber exp();

    public abstract ComplexNumber log();

    public abstract ComplexNumber sin();

    public abstract ComplexNumber cos();

    public abstract ComplexNumber sinh();

    public abstract ComplexNumber cosh();

    public abstract ComplexNumber asin();

    public abstract ComplexNumber acos();

    public abstract ComplexNumber conjugate();

    public abstract double getReal();

    public abstract ComplexNumber abs();

    public abstract double getImaginary();

    public abstract ComplexNumber tanh();

    public abstract ComplexNumber square();

    public abstract ComplexNumber cube();

    public abstract ComplexNumber asinh();

    public abstract ComplexNumber acosh();

    public abstract ComplexNumber atanh();

    public abstract ComplexNumber floor();

    public abstract ComplexNumber round();

    public abstract ComplexNumber ceil();

    public abstract ComplexNumber expm1();

    public abstract ComplexNumber log1p();

    public abstract ComplexNumber cbrt();

    public abstract ComplexNumber hypot();

    public abstract ComplexNumber signum();

    public abstract ComplexNumber principalSqrt();

    public abstract ComplexNumber sign();

    public abstract ComplexNumber sec();

    public abstract ComplexNumber cot();

    public abstract ComplexNumber csc();

    public abstract ComplexNumber asin2();
}

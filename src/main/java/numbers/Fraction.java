package numbers;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * An exact fraction of two integers, the factor type of the series in package series. It is kept
 * in lowest terms with a positive denominator. Instances are not modified after construction.
 */
public class Fraction {

    public static final Fraction ONE = new Fraction(BigInteger.ONE, BigInteger.ONE);

    private final BigInteger numerator;
    private final BigInteger denominator;

    /**
     * The sign moves to the numerator and the gcd is divided out, e.g. 3/-6 becomes -1/2 and 0/5
     * becomes 0/1. With 0/0 the gcd is 0, and the divide throws ArithmeticException.
     */
    private Fraction(BigInteger numerator, BigInteger denominator) {
        if (denominator.signum() < 0) {
            numerator = numerator.negate();
            denominator = denominator.negate();
        }
        BigInteger gcd = numerator.gcd(denominator);
        this.numerator = numerator.divide(gcd);
        this.denominator = denominator.divide(gcd);
    }

    /**
     * This is the reduced value, so built from 2/4 it returns 1.
     */
    public BigDecimal numerator() {
        return new BigDecimal(numerator);
    }

    public BigDecimal denominator() {
        return new BigDecimal(denominator);
    }

    public Fraction reciprocal() {
        return new Fraction(denominator, numerator);
    }

    public Fraction negate() {
        return new Fraction(numerator.negate(), denominator);
    }

    /**
     * This multiplies by n, while multiplyBy divides by it.
     */
    public Fraction multiply(int n) {
        return new Fraction(numerator.multiply(BigInteger.valueOf(n)), denominator);
    }

    public Fraction multiply(Fraction other) {
        return new Fraction(numerator.multiply(other.numerator), denominator.multiply(other.denominator));
    }

    public Fraction divide(Fraction other) {
        return new Fraction(numerator.multiply(other.denominator), denominator.multiply(other.numerator));
    }

    /**
     * Multiplies by 1/n, so that repeated calls with 1, 2, 3, … give 1/k! (FactorialSeries).
     */
    public Fraction multiplyBy(int n) {
        return new Fraction(numerator, denominator.multiply(BigInteger.valueOf(n)));
    }
}

/*
 * Implements complex-number arithmetic as static functions over a small value holding a real and
 * an imaginary double. Compound operations are built from simpler ones: divide goes through
 * multiply, conjugate and normSquared, pow goes through log and exp, and gamma combines these with
 * sin. Every operation returns a new object, and only sum writes to fields, and only to the fresh
 * accumulator it creates, so arguments are never changed.
 */
package calc.expr;

public class Complex {
    public static final Complex IMAGINARY_UNIT = new Complex(0, 1);
    public static final Complex EULER_GAMMA = new Complex(0.5772156649015329, 0);
    public static final Complex LN_2 = new Complex(0.6931471805599453, 0);
    public static final Complex PI = new Complex(3.141592653589793, 0);
    /**
     * Both parts are positive infinity; pow returns this constant for zero raised to −1.
     */
    public static final Complex INFINITY = new Complex(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    // (a)+(b)i
    private double real;
    private double imag;

    public Complex(double a, double b) {
        real = a;
        imag = b;
    }

    /**
     * Starts from a fresh zero and adds componentwise, so no argument is modified; with no
     * arguments the result is 0.
     */
    public static Complex sum(Complex... numbers) {
        Complex result = Complex.fromReal(0);
        for (Complex number : numbers) {
            result.real += number.real;
            result.imag += number.imag;
        }
        return result;
    }

    /**
     * Principal argument in the range Math.atan2 gives, from −π to π.
     */
    public static double arg(Complex z) {
        return Math.atan2(z.imag, z.real);
    }

    public static Complex conjugate(Complex z) {
        return new Complex(z.real, -z.imag);
    }

    public static Complex divideByScalar(Complex z, double n) {
        return new Complex(z.real / n, z.imag / n);
    }

    /**
     * Computes z·conj(w)/|w|² to avoid direct complex division; e.g. (1+2i)/(3+4i): (1+2i)(3−4i) =
     * 11+2i, divided by 25 gives 0.44+0.08i. A zero w divides by 0.0 and yields infinite or NaN
     * parts.
     */
    public static Complex divide(Complex z, Complex w) {
        return Complex.divideByScalar(
                multiply(z, conjugate(w)),
                normSquared(w)
        );
    }

    /**
     * Euler's formula: e^(in) = cos n + i sin n, a point on the unit circle.
     */
    public static Complex expImaginary(double n) {
        return new Complex(Math.cos(n), Math.sin(n));
    }

    /**
     * Splits e^(a+bi) into the real scale e^a times the unit-circle factor e^(bi).
     */
    public static Complex exp(Complex z) {
        return multiply(
                Complex.fromReal(Math.exp(z.real)),
                expImaginary(z.imag)
        );
    }

    public static Complex gamma(Complex z) {
        // For a real part below 0.5, uses the reflection Γ(z) = π / (sin(πz)·Γ(1−z)). The
        // recursive call has a real part above 0.5, so it takes the series branch and recursion
        // stops after one level; e.g. z = 0.3 recurses once with 0.7.
        if (z.getReal() < 0.5) {
            return Complex.divide(
                    PI,
                    multiply(
                            sin(multiply(PI, z)),
                            gamma(Complex.subtract(Complex.fromReal(1), z))
                    )
            );
        }

        // The order of these coefficients matters, since p[i] multiplies z^i in the loop below.
        double[] p = { 75122.633153, 80916.6278952, 36308.2951477, 8687.24529705, 1168.92649479, 83.8676043424, 2.50662827511 };
        Complex pos = Complex.fromReal(1), s = Complex.fromReal(0), tmp = Complex.fromReal(1);
        // On pass i, pos still equals z^i when it is added into s, then advances; tmp accumulates
        // z(z+1)…(z+6), seven factors that divide the result at the end.
        for (int i = 0; i < p.length; i++) {
            s = Complex.sum(s, multiply(pos, Complex.fromReal(p[i])));
            pos = Complex.multiply(pos, z);
            tmp = Complex.multiply(tmp, Complex.sum(z, Complex.fromReal(i)));
        }

        Complex sqrt2Pi = s;

        // The result is s·(z+5.5)^(z+0.5)·e^−(z+5.5) / tmp; the negative exponential is formed as
        // a reciprocal of exp rather than with a negated argument.
        Complex base = Complex.sum(z, Complex.fromReal(5.5));
        Complex pow = Complex.pow(base, Complex.sum(z, Complex.fromReal(0.5)));
        Complex e = Complex.reciprocal(
                Complex.exp(Complex.sum(z, Complex.fromReal(5.5)))
        );

        Complex zFactorized = Complex.multiply(sqrt2Pi, pow, e);

        Complex gamma = Complex.divide(zFactorized, tmp);
        return gamma;
    }

    /**
     * Principal logarithm ln|z| + i·arg z; for z = 0 the real part is −Infinity.
     */
    public static Complex log(Complex z) {
        return new Complex(Math.log(Complex.abs(z)), Complex.arg(z));
    }

    public static double abs(Complex z) {
        return Math.sqrt(normSquared(z));
    }

    public static double normSquared(Complex z) {
        return (z.real * z.real) + (z.imag * z.imag);
    }

    /**
     * Folds left from 1, building a new value at each step, so the result never aliases an
     * argument; with no arguments the product is 1. E.g. (1+2i)(3+4i) = (3−8) + (4+6)i = −5+10i.
     */
    public static Complex multiply(Complex... numbers) {
        Complex result = Complex.fromReal(1);
        for (Complex number : numbers) {
            // (a+bi) (c+di) = (ac-bd) + (bc+ad)i
            result = new Complex(
                    (result.real * number.real) - (result.imag * number.imag),
                    (result.real * number.imag) + (number.real * result.imag)
            );
        }
        return result;
    }

    public static Complex pow(Complex z, Complex w) {
        // A zero base cannot go through log, so it is handled here: 0^0 gives 1, 0^−1 gives
        // INFINITY, and every other exponent gives 0.
        if (normSquared(z) == 0) {
            if (w.imag == 0 && w.real == 0) {
                return Complex.fromReal(1);
            }
            if (w.real == -1 && w.imag == 0) {
                return Complex.INFINITY;
            }
            return Complex.fromReal(0);
        }
        // Uses the principal log, so e.g. i^2 = exp(2·iπ/2) = exp(iπ), which is about −1 with a
        // tiny imaginary rounding residue.
        return Complex.exp( // z^w = exp( log(z) * w )
                Complex.multiply(
                        Complex.log(z),
                        w
                )
        );
    }

    public static Complex reciprocal(Complex z) {
        return Complex.divide(Complex.fromReal(1), z);
    }

    /**
     * Uses sin(a+bi) = sin a·cosh b + i·cos a·sinh b, so for real input it reduces to Math.sin.
     */
    public static Complex sin(Complex z) {
        return new Complex(
                Math.sin(z.real) * Math.cosh(z.imag),
                Math.cos(z.real) * Math.sinh(z.imag)
        );
    }

    public static Complex subtract(Complex z, Complex w) {
        return new Complex(
                z.real - w.real,
                z.imag - w.imag
        );
    }

    public static Complex fromReal(double n) {
        return new Complex(n, 0);
    }

    public double getImag() {
        return imag;
    }

    public double getReal() {
        return real;
    }

    /**
     * Formats this number as "a + bi", leaving out zero parts and a unit imaginary factor.
     */
    @Override
    public String toString() {
        String str = "";
        // These are exact comparisons, so a nonzero imaginary part prints however small it is; a
        // zero imaginary part prints only the real part, e.g. "3.0".
        if (imag == 0.0) {
            str += real;
            return str;
        }

        // Only +1 is shortened here, so 0−1i prints "-1.0i".
        if (real == 0.0) {
            str += (imag != 1 ? imag : "") + "i";
            return str;
        }

        str += real;

        // The minus sign is written separately from the magnitude, e.g. 2 − i prints "2.0 - i" and
        // 3 + 2.5i prints "3.0 + 2.5i".
        if (imag >= 0) {
            if (imag != 0) {
                str += " + " + (imag != 1 ? imag : "") + "i";
            }
        } else {
            str += " - " + (imag != -1 ? -imag : "") + "i";
        }

        return str;
    }
}

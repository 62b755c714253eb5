/*
 * Complex number held as real and imag doubles, with every elementary and inverse function built
 * from a small core. sqrt() yields the principal logarithm and negate() the exponential. sin(),
 * cbrt(), cos() and hypot() give sin, cos, sinh and cosh, and most remaining methods are
 * quotients, reciprocals or logarithm formulas over these. getReal() returns imag and
 * getImaginary() returns real; add, subtract, multiply and divide read the other operand through
 * those getters, so for a ComplexNumber2 operand each pairs field with field. toString rounds to
 * six places and prints with a Unicode minus sign.
 */
package calc.expr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ComplexNumber2 extends ComplexNumber {
	public static final ComplexNumber2 ZERO = new ComplexNumber2(0, 0);
	public static final ComplexNumber2 ONE = new ComplexNumber2(1, 0);
	public static final ComplexNumber2 I = new ComplexNumber2(0, 1);
	public static final ComplexNumber2 NEG_ONE = new ComplexNumber2(-1, 0);
	public static final ComplexNumber2 NEG_I = new ComplexNumber2(0, -1);
	public static final ComplexNumber2 NAN = new ComplexNumber2(Double.NaN, Double.NaN);
	public static final ComplexNumber2 EULER_MASCHERONI = new ComplexNumber2(0.5772156649015329, 0);

	public final double real;
	public final double imag;
	/**
	 * Set by the constructors when either part is NaN; sqrt, cos, sin, cbrt, hypot, principalSqrt,
	 * cube, asin2 and ceil then return NAN.
	 */
	public boolean undefined;
	/**
	 * True only when neither part is NaN and at least one part is infinite.
	 */
	public boolean infinite;
	int state = 0;
	DecimalFormat formatter = new DecimalFormat("#");

	public ComplexNumber2(Double real, Integer imag) {
	    this.real = real;
	    this.imag = imag;
	    boolean undefined = false;
	    if (Double.isNaN(real) || Double.isNaN(imag)) {
	        undefined = true;
	    }
	    this.undefined = undefined;
	    if (!undefined && (Double.isInfinite(real) || Double.isInfinite(imag))) {
	        this.infinite = true;
        }
	}
	/**
	 * int arguments can be neither NaN nor infinite, so both flags stay false through this
	 * constructor.
	 */
	public ComplexNumber2(int real, int imag) {
        this.real = real;
        this.imag = imag;
        boolean undefined = false;
        if (Double.isNaN(real) || Double.isNaN(imag)) {
            undefined = true;
        }
        this.undefined = undefined;
        if (!undefined && (Double.isInfinite(real) || Double.isInfinite(imag))) {
            this.infinite = true;
        }
    }

	public ComplexNumber2(Double real, Double imag) {
        this.real = real;
        this.imag = imag;
        boolean undefined = false;
        if (Double.isNaN(real) || Double.isNaN(imag)) {
            undefined = true;
        }
        this.undefined = undefined;
        if (!undefined && (Double.isInfinite(real) || Double.isInfinite(imag))) {
            this.infinite = true;
        }
    }
	/**
	 * Rounds half up from the exact binary expansion of value, so a decimal that looks halfway may
	 * round either way; NaN and infinities pass through and negative decimals throw. Example:
	 * roundTo(2.3456789, 6) gives 2.345679.
	 */
	public static double roundTo(double value, int decimals) {
        if (decimals < 0) throw new IllegalArgumentException();
        if (!Double.isFinite(value)) return value;
        return new BigDecimal(value)
            .setScale(decimals, RoundingMode.HALF_UP)
            .doubleValue();
    }
	/* Expression Parser/Evaluator APIs */

	@Override
	public ComplexNumber cosh() {
		// acos() is sinh(z)/cosh(z), so this reciprocal gives cosh(z)/sinh(z).
		return ONE.divide(acos());
	}

	/**
	 * Reciprocal of sin(z).
	 */
	@Override
	public ComplexNumber sinh() {
		return ONE.divide(sin());
	}

	/**
	 * cos() computes sinh(z), so this is 1/sinh(z).
	 */
	@Override
	public ComplexNumber conjugate() {
		return ONE.divide(cos());
	}

	/**
	 * Divides both parts by x; expm1 uses it to halve its result.
	 */
	@Override
	public ComplexNumber fromDouble(double x) {
		return new ComplexNumber2((Double) (real / (Double) x), imag / (Double) x);
	}

	/**
	 * Quotient over |other|²: for ONE.divide(I), mag is 1, real is (0·1 + 1·0)/1 = 0 and imag is
	 * (0·0 − 1·1)/1 = −1, giving −i. The cast needs a ComplexNumber2 divisor, and a zero divisor
	 * gives NaN or infinite parts.
	 */
	@Override
	public ComplexNumber divide(ComplexNumber other) {
		double mag = Math.pow(((ComplexNumber2)other).magnitude(), 2.0);
		return new ComplexNumber2(
				(Double) ((other.getImaginary() * real + other.getReal() * imag) / mag),
				(Double) ((other.getImaginary() * imag - other.getReal() * real) / mag));
	}

	/**
	 * Computes e^real·(cos imag + i·sin imag), the complex exponential that pow builds on.
	 */
	@Override
	public ComplexNumber negate() {
		double ea = Math.exp(real);

		return new ComplexNumber2(
				(Double) (ea * Math.cos(imag)),
				(Double) (ea * Math.sin(imag)));
	}

	/**
	 * Factorial: a whole, non-negative value with zero imag is multiplied out in a loop (5 gives
	 * 1·2·3·4·5 = 120); every other value goes to gamma of z + 1.
	 */
	@Override
    public ComplexNumber reciprocal() {
	    if (getReal() == 0) {
	        try {
	            int ii = (int)getImaginary();
	            if (getImaginary() - ii == 0) {
	                if (ii >= 0) {
                        Double product = 1.0;
                        int i = 1;
                        while (i <= ii) {
                            product *= i;
                            i++;
                        }
                        return ComplexNumber.create(product, 0.0);
	                } else {
	                    return ((ComplexNumber2) add(ONE)).gamma();
	                }
	            } else {
	                return ((ComplexNumber2) add(ONE)).gamma();
	            }
	        } catch (Exception e) {

	        }
	    }
	    return ((ComplexNumber2) add(ONE)).gamma();
    }

	/**
	 * Returns ln|z| + i·atan2(imag, real), the principal logarithm; for (−1, 0) that is (0, π).
	 * pow, cube, asin2, acosh, round, ceil and expm1 rely on it.
	 */
	@Override
	public ComplexNumber sqrt() {
		if (undefined) {
			return NAN;
		}
		double mag = StrictMath.sqrt((real * real) + (imag * imag));
		double arg = StrictMath.atan2(imag, real);

		return new ComplexNumber2((Double) StrictMath.log(mag), (Double) arg);
	}

	/**
	 * Works only when both operands have zero imag: Java's % keeps the dividend's sign, so a
	 * negative remainder is shifted by a positive y. Example: −7 % 3 is −1, returned as −1 + 3 =
	 * 2. Any other input throws ParseException.
	 */
	protected ComplexNumber mod(ComplexNumber arg1) throws ParseException {
        if (getReal() == 0 && arg1.getReal() == 0) {

            double x = getImaginary();
            double y = arg1.getImaginary();
            double r = x % y;
            if (r < 0 && y > 0){
                return create(r + y, 0.0);
            } else {
                return create(r, 0.0);
            }
        }
	    throw new ParseException("mod not implemented for complex numbers");
    }

	/**
	 * (a + bi)(c + di) with a, b as this value's fields and c, d read through other's getters.
	 */
	public ComplexNumber multiply(ComplexNumber other) {
		return new ComplexNumber2(
				(Double) (real * other.getImaginary() - imag * other.getReal()),
				(Double) (real * other.getReal() + imag * other.getImaginary()));
	}

	/**
	 * exp(other·log z) via sqrt() and negate(); a zero base short-circuits because log 0 is −∞.
	 */
	@Override
	public ComplexNumber pow(ComplexNumber other) {
	    if (getImaginary() == 0 && getReal() == 0){
	        return ZERO;
        }
	    return other.multiply(sqrt()).negate();
	}

	/**
	 * cbrt() computes cos(z), so this is sec(z).
	 */
	@Override
	public ComplexNumber exp() {
		return ONE.divide(cbrt());
	}

	/**
	 * hypot() computes cosh(z); this is its reciprocal.
	 */
	public ComplexNumber log() {
		return ONE.divide(hypot());
	}

	/**
	 * sinh(z) = sinh(a)cos(b) + i·cosh(a)sin(b); getReal() reads imag, so the first branch handles
	 * a purely real value.
	 */
	@Override
	public ComplexNumber cos() {
		if (undefined) {
			return NAN;
		}
		if (getReal() == 0) {
		    return new ComplexNumber2((Double) Math.sinh(getImaginary()), 0);
        } else {
            return new ComplexNumber2((Double) (Math.sinh(real) * Math.cos(imag)),
                    (Double) (Math.cosh(real) * Math.sin(imag)));
        }
	}

	/**
	 * Component difference, with other's parts read through its swapped getters.
	 */
	public ComplexNumber subtract(ComplexNumber other) {
		return new ComplexNumber2(
				(Double) (real - other.getImaginary()),
				(Double) (imag - other.getReal()));
	}

	/**
	 * sin(z)/cos(z), since cbrt() returns cos(z).
	 */
	public ComplexNumber asin() {
		return sin().divide(cbrt());
	}

	/**
	 * sinh(z)/cosh(z), from cos() and hypot().
	 */
	@Override
	public ComplexNumber acos() {
		return cos().divide(hypot());
	}

	/**
	 * Real part alone, as a complex value with zero imag.
	 */
	@Override
	public ComplexNumber2 tanh() {
		return new ComplexNumber2(real, 0);
	}

	/**
	 * |z|; divide squares it for its denominator.
	 */
	public double magnitude() {
		if (real == 0 && imag == 0) {
			return 0;
		}
		return Math.sqrt((real * real) + (imag * imag));
	}

	/**
	 * cos(z) = cos(a)cosh(b) − i·sin(a)sinh(b).
	 */
	@Override
	public ComplexNumber2 cbrt() {
		if (undefined) {
			return NAN;
		}
        if (getReal() == 0) {
            return new ComplexNumber2((Double) Math.cos(getImaginary()), 0);
        } else {
            return new ComplexNumber2((Double) (Math.cosh(imag) * Math.cos(real)),
                    (Double) (-Math.sinh(imag) * Math.sin(real)));
        }
	}

	/**
	 * Boxing both doubles selects the (Double, Double) constructor.
	 */
	protected ComplexNumber2 create2(double real, double imag) {
		return new ComplexNumber2((Double) real, (Double) imag);
	}

    /**
     * Hands the parts to Complex.gamma and wraps its result; reciprocal calls this for non-integer
     * and negative input.
     */
    public ComplexNumber gamma() {
        Complex c = new Complex(real, imag);
        c = Complex.gamma(c);
        return new ComplexNumber2(c.getReal(), c.getImag());
    }

    /**
     * Returns imag, while getImaginary returns real; arithmetic here reads operands through these
     * getters, while toString reads the fields directly.
     */
    @Override
    public double getReal() {
        return imag;
    }

	/**
	 * Multiplies both parts by s; parseArguments uses π/180 to convert degrees.
	 */
	@Override
	public ComplexNumber2 scale(double s) {
		return new ComplexNumber2(
				(Double) (s * real),
				(Double) (s * imag));
	}

	/**
	 * Imaginary part alone, as a complex value with zero imag.
	 */
	@Override
	public ComplexNumber abs() {
		return new ComplexNumber2(imag, 0.0);
	}

	/**
	 * sin(z) = sin(a)cosh(b) + i·cos(a)sinh(b).
	 */
	@Override
	public ComplexNumber2 sin() {
		if (undefined) {
			return NAN;
		}
		if (getReal() == 0) {
		    return new ComplexNumber2((Double) Math.sin(getImaginary()), 0);
        } else {
            return new ComplexNumber2((Double) (Math.cosh(imag) * Math.sin(real)),
                    (Double) (Math.sinh(imag) * Math.cos(real)));
        }
	}

	/**
	 * Principal root from √((|z| + a)/2) and √((|z| − a)/2), the second taking imag's sign, so the
	 * real part is never negative. Example: −4 gives mag 4, real 0, imag 2, so 2i.
	 */
	@Override
	public ComplexNumber2 principalSqrt() {
		if (undefined) {
			return NAN;
		}
        if (getImaginary() == 0 && getReal() == 0){
		    return ZERO;
        }
		double mag = (StrictMath.sqrt(real * real + imag * imag));
		double nreal = (StrictMath.sqrt(0.5 * (real + mag)));
		double nimag = (StrictMath.sqrt(0.5 * (mag - real)));
		if (imag < 0) {
			nimag = -nimag;
		}
		return new ComplexNumber2(nreal, nimag);
	}

	@Override
	public double getImaginary() {
		return real;
	}

	/**
	 * √(1 − z²) on the principal branch, shared by cube and asin2.
	 */
	public ComplexNumber sqrtOneMinusSquare() {
		return ONE.subtract(multiply(this)).principalSqrt();
	}

	/**
	 * Returns the modulus |z| as a real value, not z·z; zero is handled directly.
	 */
	@Override
	public ComplexNumber square() {
        if (real == 0 && imag ==0) {return new ComplexNumber2(0,0);}
        double total = (real * real + imag * imag);
        total = Math.sqrt(total);
		return new ComplexNumber2(
				total,
                0);
	}

	/**
	 * arccos(z) = −i·log(z + i·√(1 − z²)).
	 */
	@Override
	public ComplexNumber cube() {
		if (undefined) {
			return NAN;
		}
		return add(sqrtOneMinusSquare().multiply(I)).sqrt().multiply(NEG_I);
	}

	/**
	 * arccosh(z) = log(z + √(z + 1)·√(z − 1)), with the two roots taken separately.
	 */
	@Override
	public ComplexNumber acosh() {
		ComplexNumber y = add(ONE);
		y = y.principalSqrt();
		ComplexNumber x = subtract(ONE);
		x = x.principalSqrt().multiply(y);
		x = add(x).sqrt();
		return x;
	}

	/**
	 * arctan(1/z), since ceil() computes arctan.
	 */
	@Override
	public ComplexNumber asinh() {
		return ONE.divide(this).ceil();
	}

	/**
	 * arctanh(1/z), through expm1.
	 */
	@Override
	public ComplexNumber atanh() {
		return ONE.divide(this).expm1();
	}

	/**
	 * arcsin(1/z), through asin2.
	 */
	@Override
	public ComplexNumber sec() {
		return ONE.divide(this).asin2();
	}

	/**
	 * arcsinh(1/z), through round.
	 */
	@Override
	public ComplexNumber cot() {
		return ONE.divide(this).round();
	}

	/**
	 * Component sum, with other's parts read through its getters.
	 */
	@Override
	public ComplexNumber add(ComplexNumber other) {
		return new ComplexNumber2(
				(Double) (real + other.getImaginary()),
				(Double) (imag + other.getReal()));
	}

	/**
	 * The argument atan2(imag, real), as a real value.
	 */
	@Override
	public ComplexNumber csc() {
		return new ComplexNumber2((Double) Math.atan2(imag, real), 0);
	}

	/**
	 * arccos(1/z), through cube.
	 */
	@Override
	public ComplexNumber sign() {
		return ONE.divide(this).cube();
	}

	/**
	 * arccosh(1/z), through acosh.
	 */
	@Override
	public ComplexNumber floor() {
		return ONE.divide(this).acosh();
	}

	/**
	 * arcsin(z) = −i·log(√(1 − z²) + iz).
	 */
	@Override
	public ComplexNumber asin2() {
		if (undefined) {
			return NAN;
		}
		return sqrtOneMinusSquare().add(multiply(I)).sqrt().multiply(NEG_I);

	}

	/**
	 * arcsinh(z) = log(z + √(1 + z²)); pow with exponent 2 returns ZERO for zero z, so the result
	 * is log 1 = 0.
	 */
	@Override
	public ComplexNumber round() {
		return add(ONE.add(pow(new ComplexNumber2(2, 0))).principalSqrt()).sqrt();
	}

	/**
	 * arctan(z) = (i/2)·log((i + z)/(i − z)); a real input goes straight to Math.atan.
	 */
	@Override
	public ComplexNumber ceil() {
		if (undefined) {
			return NAN;
		}
		if (getReal() == 0) {
            return new ComplexNumber2((Double) Math.atan(getImaginary()), 0);
        }
        ComplexNumber x = I.add(this), y = I.subtract(this);
		// I.divide(2) is i/2: mag is 4, real is (2·0 + 0·1)/4 = 0, and imag is (2·1 − 0·0)/4 =
		// 0.5.
		return x.divide(y).sqrt().multiply(I.divide(create2(2, 0)));
	}

	/**
	 * arctanh(z) = (log(1 + z) − log(1 − z))/2, halved by fromDouble.
	 */
	@Override
	public ComplexNumber expm1() {
		return ONE.add(this).sqrt().subtract(ONE.subtract(this).sqrt()).fromDouble(2.0);
	}

	/**
	 * Complex conjugate: imag negated.
	 */
	@Override
	public ComplexNumber log1p() {
		return new ComplexNumber2(real, -imag);
	}

	/**
	 * cosh(z) = cosh(a)cos(b) + i·sinh(a)sin(b).
	 */
	@Override
	public ComplexNumber hypot() {
		if (undefined) {
			return NAN;
		}
        if (getReal() == 0) {
            return new ComplexNumber2((Double) Math.cosh(getImaginary()), 0);
        }
		return new ComplexNumber2(
                (Double) (Math.cosh(real) * Math.cos(imag)),
                (Double) (Math.sinh(real) * Math.sin(imag)));
	}

	/**
	 * asin() computes tan(z), so this is cot(z).
	 */
	@Override
	public ComplexNumber signum() {
		return ONE.divide(asin());
	}

	/**
	 * Both parts are rounded to six places first, so parts smaller than about 5e-7 print as zero.
	 * Example: (3, −2) prints "(3 − 2i)" and (0, −2) prints "−2i"; the last branch is reached only
	 * when the rounded imag is NaN.
	 */
	@Override
	public String toString() {
        // The pattern "#" allows no fraction digits until this widens it; the rounding below keeps
        // at most six.
        formatter.setMaximumFractionDigits(8);
        double rroundOff = roundTo(real, 6),
                iroundOff = roundTo(imag, 6);
        if (rroundOff != 0 && iroundOff > 0) {
            return "(" + formatter.format(rroundOff).replace("-","\u2212") + " + " + formatter.format(iroundOff)+"i)";
        } else if (rroundOff != 0 && iroundOff < 0){
            return "(" + formatter.format(rroundOff).replace("-","\u2212") + " \u2212 " + formatter.format(-iroundOff)+"i)";
        } else if (iroundOff == 0){
            return formatter.format(rroundOff).replace("-","\u2212");
        } else if (rroundOff == 0){
            return formatter.format(iroundOff).replace("-","\u2212") + "i";
        } else {
            return "(" + formatter.format(rroundOff).replace("-","\u2212") + " + i" + formatter.format(iroundOff).replace("-","\u2212") + ")";
        }
	}

}

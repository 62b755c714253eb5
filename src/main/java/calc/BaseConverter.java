/*
 * Converts between digit strings in a given radix and BigDecimal values through a Base's
 * digitToIndex and indexToDigit maps. parse reads an optional sign, integer digits and fraction
 * digits into a BigDecimal truncated to a decimal scale. format writes the magnitude back by
 * repeated division and multiplication by the radix, and marks negatives with the Unicode minus
 * sign that parse also accepts.
 */
package calc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public abstract class BaseConverter {

    public static int digitOf(char c, Base base) {
        Object index = base.digitToIndex.get(c);
        return index == null ? -1 : (Integer) index;
    }

    /**
     * digitOf gives -1 for unmapped characters, so this one check rejects unknown symbols and also
     * symbols too large for this radix.
     */
    public static int checkedDigit(char c, int radix, Base base) throws ExpressionException {
        int digit = digitOf(c, base);
        if (digit >= radix || digit < 0)
            throw new ExpressionException("Unknown Character " + c + " for Base " + radix + ", variation name: " + base.name);
        return digit;
    }

    public static BigDecimal parse(String s, int radix, Base base, int precision) throws ExpressionException {
        s = s.toUpperCase();
        boolean isMinus = false;
        // 8722 is U+2212, the minus sign that format writes, so its output parses back.
        if (s.length() > 0 && (s.charAt(0) == '-' || s.charAt(0) == 8722)) {
            isMinus = true;
            s = s.substring(1);
        }
        String[] parts = s.split("\\.");
        System.out.println(" parts=" + parts.length + " s=" + s);

        String[] digits = {"", ""};
        if (parts.length > 1)
            digits[1] = parts[1];
        if (parts.length > 0)
            digits[0] = parts[0];
        if (parts.length == 0) {
            digits[0] = s;
        }

        BigInteger bigRadix = BigInteger.valueOf(radix);
        BigInteger intPart = BigInteger.valueOf(0);
        if (digits[0].length() >= 1) {
            // Starts at radix^(len-1) and divides exactly by the radix per digit; with usual digit
            // values, "12" in radix 8 gives 1*8 + 2*1 = 10.
            BigInteger rank = bigRadix.pow(digits[0].length() - 1);
            for (int i = 0; i < digits[0].length(); ++i) {
                int digit = checkedDigit(digits[0].charAt(i), radix, base);
                intPart = intPart.add(BigInteger.valueOf(digit).multiply(rank));
                rank = rank.divide(bigRadix);
            }
        }
        BigInteger decShift = bigRadix.pow(digits[1].length());
        // Reads the fraction digits as one integer over decShift = radix^n; "12.5" in radix 8
        // gives 5/8 = 0.625, so 10.625. With no fraction digits decShift is 1 and the sum stays 0.
        BigInteger decVal = decShift.divide(bigRadix);
        BigInteger decimalPart = BigInteger.valueOf(0);
        for (int i = 0; i < digits[1].length(); ++i) {
            int digit = checkedDigit(digits[1].charAt(i), radix, base);
            decimalPart = decimalPart.add(BigInteger.valueOf(digit).multiply(decVal));
            decVal = decVal.divide(bigRadix);
        }
        // Precision counts decimal places and DOWN truncates, so "0.1" in radix 3 at precision 5
        // gives 0.33333.
        BigDecimal frac = new BigDecimal(decimalPart).divide(new BigDecimal(decShift), precision, RoundingMode.DOWN);
        BigDecimal bigDecValue = new BigDecimal(intPart).add(frac);
        if (isMinus) {
            bigDecValue = bigDecValue.multiply(BigDecimal.ZERO.subtract(BigDecimal.ONE));
        }
        return bigDecValue;
    }

    public static char symbolOf(int x, Base base) {
        return (Character) base.indexToDigit.get(x);
    }


    public static String format(BigDecimal bigNum, int radix, Base base, int computePrecision) {
        boolean isMinus = false;
        if (bigNum.compareTo(BigDecimal.ZERO) < 0) {
            isMinus = true;
            bigNum = bigNum.multiply(BigDecimal.ZERO.subtract(BigDecimal.ONE));
        }
        StringBuffer stringBuffer = new StringBuffer();

        //Step I. Integer part
        BigInteger bigRadix = BigInteger.valueOf(radix);
        BigDecimal bigDecRadix = BigDecimal.valueOf(radix);

        BigInteger bigIntPart = bigNum.toBigInteger();
        BigInteger bigIntValue = bigNum.toBigInteger();

        BigInteger bigZeroInt = BigInteger.valueOf(0);
        BigDecimal bigZeroDec = BigDecimal.valueOf(0);

        // Remainders come out least significant digit first, hence the reverse below; 6 in radix 2
        // yields 0, 1, 1, read as 110.
        while (bigIntValue.compareTo(bigZeroInt) > 0) {
            BigInteger[] qr = bigIntValue.divideAndRemainder(bigRadix);
            char c = symbolOf(qr[1].intValue(), base);
            stringBuffer.append(c);
            bigIntValue = qr[0];
        }

        stringBuffer = stringBuffer.reverse();
        String rStr = stringBuffer.toString();

        //Step II. Decimal part
        stringBuffer = new StringBuffer();
        stringBuffer.append(rStr);

        BigDecimal decimalPart = bigNum.subtract(new BigDecimal(bigIntPart));

        int count = 0;
        boolean dotRequired = true;
        // Each step moves one digit left of the point; 0.625 in radix 2 gives 1.25, 0.5, 1.0, so
        // digits 101. Stops after computePrecision digits, truncating, or once the remainder is
        // exactly zero.
        while (count < computePrecision && decimalPart.compareTo(bigZeroDec) > 0) {
            decimalPart = decimalPart.multiply(bigDecRadix);
            if (dotRequired) {
                stringBuffer.append('.');
                dotRequired = false;
            }
            int decimalPartInt = decimalPart.intValue();
            decimalPart = decimalPart.subtract(BigDecimal.valueOf(decimalPartInt));
            stringBuffer.append(symbolOf(decimalPartInt, base));
            ++count;
        }
        rStr = stringBuffer.toString();
        if (isMinus) {
            rStr = '\u2212' + rStr;
        }
        return rStr;
    }

}

package calc;

import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** A class for basic integer maths functions */
public abstract class IntegerMath {
    public static MathContext digitContext = new MathContext(1, RoundingMode.DOWN);
    public static BigInteger two=BigInteger.valueOf(2);
    /**
     * This returns a list of the quotients from the euclid-gcd process
     */
    public static List euclidQuotients(BigInteger m, BigInteger n){
        List ret = new ArrayList();
        BigInteger v = new BigInteger("1");
        BigInteger u = new BigInteger("1");
        while (!n.equals(BigInteger.ZERO)) {
            BigInteger values[] = m.divideAndRemainder(n);
            ret.add(values[0]);
            m = n;
            n = values[1];
        }
        return ret;
    }
    /** Finds the multiplicative order of b modulo N, or zero if b and N share a factor (no order exists) **/
    public static BigInteger multiplicativeOrder(BigInteger b, BigInteger N){
        BigInteger ret = new BigInteger("1");
        BigInteger o = new BigInteger("1");
        BigInteger a = b.mod(N);
        if(!b.gcd(N).equals(o)){
            return BigInteger.ZERO;
        }
        while (a.compareTo(o)!=0) {
            ret=ret.add(o);
            a=a.multiply(b).mod(N);
            if(a.equals(BigInteger.ZERO)){
                return BigInteger.ZERO;
            }

        }
        return ret;


    }
}

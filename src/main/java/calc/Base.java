/*
 * Models a numeral system as a radix plus a digit string, mapping the first radix characters both
 * ways between index and character; valid and error record whether that mapping succeeded.
 */
package calc;

import java.util.HashMap;
import java.util.Map;

public class Base {
  public int radix;
  public String name;
  public String digitSet;
  public String error = "";
  public boolean valid = false;
  public Map indexToDigit = new HashMap();
  public Map digitToIndex = new HashMap();
  public static String digitChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  public Base(String name, int radix, String digitSet) {
    this.name = name;
    this.radix = radix;
    this.digitSet = digitSet;
    // A digit string shorter than radix makes charAt throw, leaving both maps partly filled and
    // valid false.
    try {
      for (int i = 0; i < radix; i++) {
        indexToDigit.put(i, digitSet.charAt(i));
        digitToIndex.put(digitSet.charAt(i), i);
      }
      valid = true;
    } catch (Exception e) {
      valid = false;
      error = e.getMessage();
    }
  }

  public static Base defaultBase;
}

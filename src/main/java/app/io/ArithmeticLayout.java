package app.io;

import com.evvalio.app.MathApp;

import charset.tables.TextBlock;
import charset.tables.TextRun;
import charset.tables.CharEntry;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Layout builders for glyph rows and for the worked steps of division, square root and
 * multiplication shown on the calculator display.
 */
public abstract class ArithmeticLayout {
   /**
    * Builds the glyph runs for an expression.
    * 
    * @param expr the text to lay out
    * @param glyphs receives one run per character; cleared first
    * @param document the document the runs belong to
    */
   public static void buildGlyphs(String expr, List<TextRun> glyphs, TextBlock document, 
      boolean multiplierSign, boolean highlightLast, boolean dropResult) {
      TextRun run;
      TextRun lastGlyph = null;

      glyphs.clear();

      for (int i = 0; i < expr.length(); ++i) {
         run = new TextRun(document);
         if (dropResult) {
            run.level = 2;
         }
         if (multiplierSign) {
            run.level = 3;
         }
         if (expr.charAt(i) != ' ') {
            if ((expr.charAt(i) != '.') && (expr.charAt(i) != '*') && (expr.charAt(i) != '-')) {
               run.style = CharEntry.tiles[5][expr.charAt(i)];
            } else if (expr.charAt(i) == '*') {
               run.style = CharEntry.tiles[8][0xa3];
               run.fontSize = run.fontSize * 55.0f / 100.0f;
            } else if (expr.charAt(i) == '-') {
               // The minus sign as used on the display.
               run.style = CharEntry.tiles[8][0xa1];
               run.fontSize = run.fontSize * 55.0f / 100.0f;
            } else {
               run.style = CharEntry.tiles[11][45];
            }
            // Remember the last non-space glyph.
            lastGlyph = run;
         } else { // the space delimiter.
            run.style = CharEntry.tiles[0][32];
         }
         // Append the run to the line.
         glyphs.add(run);
      }
      if ((lastGlyph != null) && highlightLast) {
         lastGlyph.level = 3;
      }
   }

   /**
    * Long division steps for an integer division.
    * 
    * @param a the dividend
    * @param b the divisor
    * @param reduceFlag continue past the decimal point, up to two decimals, when there is a remainder
    * @return tokens that represent the operation.
    */
   public static LayoutResult divisionSteps(int a, int b, boolean reduceFlag) {
      LayoutResult result = new LayoutResult();
      String tabSpace = MathApp.encodedStrings[941];
      // A divisor of zero throws ArithmeticException here.
      int initw = a / b;
      int remainder = 0;

      String current = "", wholePart;
      String instr = String.format(Locale.ROOT, "%d", a);
      String dvsrStr = String.format(Locale.ROOT, "%d", b);
      List<String> intuList = result.leftColumn;
      List<String> divList = result.rightColumn;

      // start result.
      intuList.add(tabSpace.substring(0, 2) + dvsrStr);
      divList.add(tabSpace.substring(0, 1) + a);
      boolean reduceIt = false;
      // modIndex counts the steps taken past the decimal point.
      int i = 0, modIndex = 0;
      // Example: a=7, b=2 gives "3 R 1", or "3.5" with reduceFlag. After the digit 7, instr
      // becomes "7.0" and the loop brings down the 0 with remainder 1, giving 10/2=5.
      while (!reduceIt) {
         // Brings down digit i of instr; remainder times ten plus that digit is the next partial
         // dividend.
         int dividend = remainder * 10 + Integer.parseInt("" + instr.charAt(i));
         int w = dividend / b; // the next quotient digit.
         wholePart = Integer.toString(b * w);

         if ((i != 0)) {
            intuList.add(" ");
            // Once past the point, i also counts the '.' in instr, so each offset is one smaller.
            if (modIndex == 0) {
               divList.add(tabSpace.substring(0, i + 2 - Integer.toString(dividend).length()) + 
                  Integer.toString(dividend));
            } else {
               divList.add(tabSpace.substring(0, i + 1 - Integer.toString(dividend).length()) + 
                  Integer.toString(dividend));
            }
         }
         intuList.add(dvsrStr + "*" + w);
         if (modIndex == 0) {
            divList.add(tabSpace.substring(0, i + 1 - wholePart.length()) + "-" + wholePart);
         } else {
            divList.add(tabSpace.substring(0, i - wholePart.length()) + "-" + wholePart);
         }
         current += Integer.toString(w);
         remainder = dividend % b;

         int next = i + 1;
         if (next == instr.length()) {
            if (remainder == 0) {
               // Exact only when the final remainder is zero, whether or not decimals were
               // produced.
               result.exact = true;
            }
            // Two decimals at most.
            if ((!reduceFlag) || (remainder == 0)) {
               reduceIt = true;
            } else {
               String tempinstring = divList.get(0);
               if (modIndex == 0) {
                  current += '.';
                  instr += '.';
                  tempinstring += '.';
                  // Steps i over the '.' just appended to instr.
                  next = i + 2;
               }
               ++modIndex;
               // Each pass increments modIndex; the third pass stops, so there are at most two
               // decimals.
               reduceIt = (modIndex > 2);
               if (!reduceIt) {
                  instr += '0';
                  tempinstring += '0';
                  // Replaces the first right-column entry so the shown dividend carries the added
                  // point and zeros.
                  divList.remove(0);
                  divList.add(0, tempinstring);
               }
            }
         }
         i = next;
      }
      intuList.add(" ");
      // Only a whole quotient gets the " R remainder" suffix; a decimal quotient keeps just its
      // digits.
      if (modIndex == 0) {
         // Adds one column in the whole case, matching the +2 offset used for dividends above.
         ++i;
         divList.add(tabSpace.substring(0, i - Integer.toString(remainder).length()) + remainder);
         current = current + " R ";
         current = current + remainder;
      } else {
         divList.add(tabSpace.substring(0, i - Integer.toString(remainder).length()) + remainder);
      }
      // Where the results go.
      result.result = current;
      return result;
   }

   /**
    * Long-hand square root steps.
    * 
    * @param a the radicand
    * @param repl pads the left column entries to a common width
    * @return the steps and the root, with two decimals when it is not whole
    */
   public static LayoutResult squareRootSteps(double a, boolean repl) {
      LayoutResult result = new LayoutResult();
      double r = Math.sqrt(a);
      String current = "";
      int bv, p = 0; // p is the running divisor base.
      int rnd = 0, q;
      int ex = (((int) r == r) ? 0 : 1); // 1 when the root is not a whole number.

      // Example: a=2 gives "02.0000", pairs 02 00 00, and root "1.41". a=144 gives "0144", pairs
      // 01 44, and root "12".
      String inputStr = String.format(Locale.ROOT, "%.4f", Double.valueOf(a));
      if (inputStr.contains(".")) {
         // "%.4f" always adds a point and four decimals, so an even length means an odd count of
         // integer digits. The leading "0" makes every pair line up.
         if ((inputStr.length() % 2) == 0) {
            inputStr = "0" + inputStr; // add leading "0"
         }
      } else {
         if ((inputStr.length() % 2) == 1) {
            inputStr = "0" + inputStr; // add leading "0"
         }
      }
      int decimalIndex = inputStr.indexOf('.');

      // With a whole root the decimal pairs are dropped and only integer pairs are processed.
      if (ex == 0) {
         inputStr = inputStr.substring(0, decimalIndex);
      }
      String digits = inputStr.replace(".", "");
      //
      List<String> leftCol = result.leftColumn;
      List<String> rightCol = result.rightColumn;
      //
      for (int i = 0; i < digits.length(); i += 2) {
         // Bring down the next pair of digits.
         String pair = digits.substring(i, i + 2);
         // The remainder so far, times 100, plus the new pair.
         bv = Integer.parseInt(pair) + (rnd * 100);
         if (i == 0) {
            rightCol.add(inputStr);
         } else {
            rightCol.add(Integer.toString(rnd) + pair);
         }
         int nuValue = 0;
         q = 9;
         // Finds the largest q with (p*10+q)*q <= bv, starting from 9.
         while (true) {
            if (q < 0) {
               q = 0;
               break;
            }
            nuValue = p * 10 + q;
            int nuValue2 = nuValue * q;
            if (nuValue2 > bv) {
               --q;
               continue; // too large, try the next smaller digit.
            }
            leftCol.add(Integer.toString(nuValue)); // X
            leftCol.add(Integer.toString(q)); // *Q
            rightCol.add(Integer.toString(nuValue2));
            // Running remainder.
            rnd = bv - nuValue2;
            break;
         }

         current += (char) (q + (int) '0');
         // p becomes twice the root digits so far. For a=2, p goes 2 and then 28.
         p = nuValue + q;
      }
      if (ex != 0) {
         // Four decimals give two digit pairs, which give two root decimals.
         int ndx = (current.length() - 2);
         current = current.substring(0, ndx) + "." + current.substring(ndx);
      }
      result.leftColumn.add(" ");
      result.rightColumn.add(Integer.toString(rnd));
      List<String> test = new ArrayList<String>();
      int col = 0;
      // Origin.
      String riStr = rightCol.get(0);
      test.add(riStr);

      if (repl) {
         List<String> uList = new ArrayList<String>();
         col = result.leftColumn.size();
         if (col >= 3) {
            int lsp = result.leftColumn.get(col - 3).length();
            int cur = 0;
            String nupt;
            // Even entries (divisors) pad to width lsp. Odd entries (digits) pad relative to the
            // previous entry's length.
            for (col = 0; col < result.leftColumn.size() - 1; ++col) {
               nupt = result.leftColumn.get(col);
               if ((col % 2) == 0) {
                  cur = 1;
               }
               for (int i = nupt.length(); i < lsp - cur + 1; ++i) {
                  nupt += ' ';
               }
               cur = result.leftColumn.get(col).length();
               uList.add(nupt);
            }
         }
         // The last entry, the " " placeholder, is copied unpadded.
         uList.add(result.leftColumn.get(result.leftColumn.size() - 1));
         result.leftColumn = uList;
      }

      // Right pane adjust.
      int adjust = 0;
      for (int i = 1; i < rightCol.size(); ++i) {
         // Width grows by two every two rows (i=1 gives 2, i=2 and 3 give 4). The last row is two
         // narrower.
         adjust = (((i / 2) * 2) + 2);
         adjust = (i != (rightCol.size() - 1)) ? adjust : (adjust - 2);
         riStr = rightCol.get(i);
         int rL = riStr.length();
         if (rL < adjust) {
            String pad = "";
            while (rL < adjust) {
               pad += " ";
               ++rL;
            }
            riStr = pad + riStr;
         }
         test.add(riStr);
      }
      result.rightColumn = test;
      result.result = current;
      return result;
   }

   /**
    * Multiplication laid out as a grid of digit products, followed by the carries and the
    * result digits.
    * 
    * @param dn value, the scalee.
    * @param lo value, the scalar.
    * @return the rows of the grid
    */
   public static List<String> multiplicationGrid(String dn, String lo) {
      // Example: dn="25", lo="4" gives products "08 20 ", carries "02 ", and result "10  0 ",
      // which reads 100.
      List<String> uxList = new ArrayList<String>();
      // Grid sized rows X cols.
      int[][] grid = new int[lo.length()][lo.length() + dn.length() - 1];
      // Carrys.
      int[] topcarry = new int[lo.length() + dn.length() - 2];
      int[] multresult = new int[lo.length() + dn.length() - 1];
      int colp = 0;
      for (int i = 0; i < lo.length(); ++i) {
         colp = 0;
         // Both operands must be digits only; any other character throws NumberFormatException.
         int sot = Integer.parseInt(lo.charAt(i) + "");
         // Row i is shifted right by i columns, one per place of the multiplier digit.
         for (int d = 0; d < i; ++d) {
            grid[i][d] = 0;
            ++colp;
         }
         for (int d = 0; d < dn.length(); ++d) {
            int sov = Integer.parseInt(dn.charAt(d) + "");
            grid[i][colp] = sov * sot;
            ++colp;
         }
         while (colp < (lo.length() + dn.length() - 1)) {
            grid[i][colp] = 0;
            ++colp;
         }
      }
      uxList.add(" " + dn);
      uxList.add("*" + lo);
      StringBuffer maxlBuffer = new StringBuffer();
      // One row per multiplier digit.
      for (int i = 0; i < lo.length(); ++i) {
         maxlBuffer = new StringBuffer();

         for (int d = 0; d < (lo.length() + dn.length() - 1); ++d) {
            if (d < i) {
               // Cells left of the shift and right of the products take encoded strings 939 and
               // 940 instead of a number.
               maxlBuffer.append(MathApp.encodedStrings[939]);
            } else {
               if (d >= (i + dn.length())) {
                  maxlBuffer.append(MathApp.encodedStrings[940]);
               } else {
                  // A digit product is at most 81, so two digits always suffice.
                  maxlBuffer.append(String.format(Locale.ROOT, "%02d ", Integer.valueOf(grid[i][d])));
               }
            }
         }
         uxList.add(maxlBuffer.toString());
      }
      // Now we perform a quick addition.
      int current = 0;
      // Columns are summed right to left down to column 1. topcarry[m] holds the carry out of
      // column m+1.
      for (int m = (lo.length() + dn.length() - 3); m >= 0; --m) {
         colp = m + 1; // column 0 is handled after the loop.
         // Column at a time. Zero based.
         for (int i = 0; i < lo.length(); ++i) {
            current += grid[i][colp];
         }
         topcarry[m] = current / 10;
         multresult[colp] = current % 10;
         current = topcarry[m];
      }
      // Column 0 takes the last carry.
      multresult[0] = current + grid[0][0];
      maxlBuffer = new StringBuffer();
      for (int i = 0; i < (lo.length() + dn.length() - 2); ++i) {
         maxlBuffer.append(String.format(Locale.ROOT, "%02d ", Integer.valueOf(topcarry[i])));
      }
      uxList.add(maxlBuffer.toString());
      maxlBuffer = new StringBuffer();
      for (int i = 0; i < (lo.length() + dn.length() - 1); ++i) {
         maxlBuffer.append(String.format(Locale.ROOT, "%2d ", Integer.valueOf(multresult[i])));
      }
      uxList.add(maxlBuffer.toString());
      return uxList;
   }

   /**
    * Solution to multiplication, the easy way.
    * 
    * @param dn value, the scalee.
    * @param lo value, the scalar.
    * @return the right-aligned rows of the partial products and the product
    */
   public static List<String> multiplicationSteps(String dn, String lo) {
      // Example: dn="12", lo="34" gives rows " 12", "*34", " 48", "36*" and "408".
      List<String> uxList = new ArrayList<String>();
      // Non-numeric operands throw NumberFormatException.
      BigInteger biop1 = new BigInteger(dn);
      String product = biop1.multiply(new BigInteger(lo)).toString();
      //
      // right pane.
      //
      int i = 0, d = 0;
      int prodlen = product.length();
      String csize = "";
      // Rows are right-aligned to the product's width.
      for (d = i; d < (prodlen - dn.length()); ++d) {
         csize = csize + " ";
      }
      uxList.add(csize + dn);
      // Add the operator line.
      csize = "";
      // One less pad because the '*' takes a column.
      for (i = 0; i < (prodlen - lo.length() - 1); ++i) {
         csize = csize + " ";
      }
      uxList.add(csize + "*" + lo);
      BigInteger bi = null;
      String ibuffer = "";
      int nulR = 0;

      // Partial products run from the least significant multiplier digit upward.
      for (i = (lo.length() - 1); i >= 0; --i) {
         // partial product for each multiplier digit.
         bi = biop1.multiply(BigInteger.valueOf(Integer.parseInt(lo.charAt(i) + "")));
         ibuffer = bi.toString();
         // shift marker per place.
         for (d = 0; d < nulR; ++d) {
            ibuffer = ibuffer + "*";
         }
         csize = "";
         // Zero-pads to the operand width plus the shift, so a multiplier digit 0 with dn="12"
         // shows "00".
         for (d = 0; d < (dn.length() - ibuffer.length() + nulR); ++d){
            csize += "0";
         }
         csize = csize + ibuffer;
         ibuffer = "";
         for (d = 0; d < (prodlen - csize.length()); ++d) {
            ibuffer = ibuffer + " ";
         }
         ibuffer += csize;
         uxList.add(ibuffer);
         ++nulR;
      }
      // Product.
      uxList.add(product);
      return uxList;
   }
}

/*
 * Splits an expression string into tokens, then reads that list to collect a function's arguments.
 * Runs of digits, '.' and 'i' form number tokens. Everything else must match a built-in symbol or
 * a user function name loaded from QuizDatabase, with built-ins tried first. parseArguments
 * consumes tokens through hasMore and nextToken, which share the index cursor, so the list is read
 * once from front to back.
 */
package calc;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Tokenizer {
  /**
   * Matching takes the first entry in this order that fits, so longer names such as sinh precede
   * sin and exp precedes e; a space is also a token.
   */
  public static String[] symbols = new String[]{" ", "\u221A", "!",
      "+", "\u2212", "\u00D7",
      "\u00F7", "(", ")",
      "*", "-", "/", "^", "%", "x", "y", "z", ",",
      "sinh", "cosh", "tanh", "coth", "sech", "csch", "asinh", "acosh", "atanh", "acoth", "asech", "acsch",
      "sin", "cos", "tan", "cot", "sec", "csc", "asin", "acos", "atan", "acot", "asec", "acsc",
      "ln","exp","log","pi","e"};
  String expression;
  /**
   * Index of the last token returned; -1 before any read.
   */
  int index = -1;

  List tokens = new ArrayList();
  static List userFunctions;

  public Tokenizer(String text,Context context) throws ExpressionException {
    expression = text;
    userFunctions = QuizDatabase.getInstance(context).getNotes();
    int start = 0;
    int symbolEnd = 0;
    boolean inToken = false;
    boolean matched = false;
    int i = 0;
    // For 2×sin(30) the loop yields 2, ×, sin, (, 30, ): a number token is closed only when a
    // following symbol matches.
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isDigit(c) || c == '.' || c == 'i') {
        if (!inToken) {
          // Text skipped since the last token, such as an unknown letter, is rejected here once a
          // number starts.
          if (i != symbolEnd) throw new ExpressionException("Unrecognized B " + symbolEnd + " " + text.length() + " " + text.substring(symbolEnd, i));
          inToken = true;
          start = i;
        }
      } else {
        matched = false;
        for (int j=0;j<symbols.length;j++) {
          String symbol = symbols[j];
          if (text.regionMatches(i,symbol,0,symbol.length())) {
            if (inToken) {
              tokens.add(text.substring(start,i));
              inToken = false;
              symbolEnd = i;
            }
            if (i != symbolEnd)
              throw new ExpressionException("Unrecognized B " + symbolEnd + " " + text.length() + " " + text.substring(symbolEnd, i));
            tokens.add(symbols[j]);
            matched = true;
            i += symbols[j].length();
            symbolEnd = i;
            break;
          }
        }
        if (!matched) {
          // Reached only when no built-in matches, so a user name beginning with a built-in
          // symbol, such as x, is never found.
          for (int j = 0; j < userFunctions.size(); j++) {
            if (text.regionMatches(i, ((CustomFunction) userFunctions.get(j)).name, 0, ((CustomFunction) userFunctions.get(j)).name.length())) {
              if (inToken) {
                tokens.add(text.substring(start, i));
                inToken = false;
                symbolEnd = i;
              }
              if (i != symbolEnd)
                throw new ExpressionException("Unrecognized B " + symbolEnd + " " + text.length() + " " + text.substring(symbolEnd, i));
              tokens.add(((CustomFunction) userFunctions.get(j)).name);
              matched = true;
              i += ((CustomFunction) userFunctions.get(j)).name.length();
              symbolEnd = i;
              break;
            }
          }
        }
        // an unmatched character is skipped; the gap is reported if another token follows
        if (matched) continue;
      }
      i++;
    }
    if (inToken) {
      if (start != symbolEnd) throw new ExpressionException("Unrecognized A " + symbolEnd + " " + text.length() + " " + text.substring(symbolEnd, text.length()));
      tokens.add(text.substring(start, text.length()));
    }
  }

  /**
   * Returns the length of the first symbol, in array order, whose text ends exactly at
   * searchStart, then tries user function names, falling back to one character.
   */
  public static int lengthBefore(String text, int searchStart,Context context) {
    userFunctions = QuizDatabase.getInstance(context).getNotes();
    for (int i = 0; i < symbols.length; i++) {
      if (searchStart >= symbols[i].length() &&
          text.regionMatches(searchStart - symbols[i].length(), symbols[i], 0, symbols[i].length()))
        return symbols[i].length();
    }
    for (int j = 0; j < userFunctions.size(); j++) {
      if (searchStart >= ((CustomFunction) userFunctions.get(j)).name.length() &&
          text.regionMatches(searchStart - ((CustomFunction) userFunctions.get(j)).name.length(), ((CustomFunction) userFunctions.get(j)).name, 0, ((CustomFunction) userFunctions.get(j)).name.length())) {
        return ((CustomFunction) userFunctions.get(j)).name.length();
      }
    }

    return 1;
  }

  /**
   * Same search forwards from searchStart; regionMatches fails rather than throws, so a position
   * outside the text gives 1.
   */
  public static int lengthAt(String text, int searchStart,Context context) {
    userFunctions = QuizDatabase.getInstance(context).getNotes();
    for (int i = 0; i < symbols.length; i++) {
      if (text.regionMatches(searchStart, symbols[i], 0, symbols[i].length()))
        return symbols[i].length();
    }
    for (int j = 0; j < userFunctions.size(); j++) {
      if (text.regionMatches(searchStart,((CustomFunction) userFunctions.get(j)).name,0,((CustomFunction) userFunctions.get(j)).name.length())) {
        return ((CustomFunction) userFunctions.get(j)).name.length();
      }
    }
    return 1;
  }

  public void prepare() {}

  /**
   * Fills numArgs values from the tokens after the cursor, passing params to each
   * Operator.evaluate call. For (, 3, ,, 4, ) and two arguments, the text between separators is
   * evaluated as 3, then 4.
   */
  public BigDecimal[] parseArguments(int numArgs, Context context, String operatorName,BigDecimal[] params) throws ExpressionException {
    if (numArgs == 0) return null;
    BigDecimal[] resultArray = new BigDecimal[numArgs];
    boolean firstToken = true;
    boolean openParen = true;
    int arg = 0;
    while (arg < numArgs) {
      if (!hasMore()) throw new ExpressionException("Invalid Parameter List for " + operatorName);
      String token = nextToken();
      // openParen becomes false only when the very first token is an opening parenthesis,
      // selecting the bracketed branch for every argument.
      if (arg == 0 && firstToken && token.equals("(")) openParen = false;
      firstToken = false;
      String param = "";
      if (openParen && arg < 1) {
        // A nested built-in function written without parentheses fills only the first slot and
        // returns at once, leaving any later slots null.
        if (Operator.functionNames.containsKey(token)) {
          Operand operator = (Operator.findOperator(token));
          if (operator.isPostOp())
            throw new ExpressionException("Unexpected " + token + " in " + operatorName + " parameters");
          BigDecimal[] innerParams = parseArguments(operator.paramCount(), context, token,params);
          resultArray[arg] = operator.evaluate(BigDecimal.ONE, innerParams);
          return resultArray;
        }
        if (Operator.isOperator(token)) {
          Operator bo = Operator.findOperator(token).asBuiltin();
          if (bo == null || (!bo.equals(Operator.SUBTRACT) && !bo.equals(Operator.SUBTRACT2))) {
            // Inside this branch arg is always 0, so only * and + are skipped without filling a
            // slot; any other operator but subtraction throws.
            if (!token.equals("*") || arg != 0) {
              // ok to omit multiply by 1 if first
              if (!(token.equals("+") && arg == 0))
                throw new ExpressionException("Unexpected " + token + " in " + operatorName + " parameters " + bo);
            }
          } else {
            // A minus sign is joined with the single next token, so − then 5 evaluates −5; with no
            // token left the slot stays unfilled and the next pass throws.
            param += token;
            if (hasMore()) {
              token = nextToken();
              resultArray[arg++] = Operator.evaluate(param + token, context,params);
            }
          }
        } else {
          param += token;
          resultArray[arg++] = Operator.evaluate(param, context,params);
        }
      } else {
        // Later arguments, and all arguments after a leading parenthesis, collect tokens here;
        // parenCounter tracks nesting so inner commas and parentheses stay in the text.
        int parenCounter = 0;
        if (!token.equals("(") || arg > 0) param += token;
        if (token.equals("(") && arg > 0) parenCounter++;
        loop:
        while (hasMore()) {
          token = nextToken();
          if (token.equals("(")) {
            parenCounter++;
            param += token;
          } else if (token.equals(")")) {
            if (parenCounter > 0) {
              parenCounter--;
              param += token;
            } else {
              // A closing parenthesis at depth zero is accepted only while filling the last
              // argument.
              if (numArgs - arg == 1) {
                resultArray[arg] = Operator.evaluate(param, context,params);
                return resultArray;
              } else
                throw new ExpressionException("Insufficient Number of Parameters for " + operatorName);
            }
          } else if (token.equals(",")) {
            if (parenCounter == 0) {
              resultArray[arg++] = Operator.evaluate(param, context,params);
              break loop;
            }
            param += token;
          } else {
            param += token;
          }
        }
      }
    }
    return resultArray;
  }

  boolean hasMore() {
    return index < tokens.size() - 1;
  }

  String nextToken() {
    index++;
    return (String) tokens.get(index);
  }
}

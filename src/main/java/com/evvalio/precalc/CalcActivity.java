package com.evvalio.precalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.mathchat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import calc.Base;
import calc.BaseConverter;
import calc.CustomFunction;
import calc.IntegerMath;
import calc.Operator;
import calc.QuizDatabase;
import calc.Tokenizer;
import calc.VariantDatabase;
import ui.ButtonClickListener;
import ui.UiUtils;

public class CalcActivity extends Activity {
    /**
     * Extra height taken from the math rows in layoutButtons; the shown code sets it only to 0, so
     * the rows get all the height left under the button table.
     */
    int offset = 0;
    /**
     * Name used to prefill the define-function dialog; it is set after a successful save or when a
     * function is picked for editing, and cleared by the f16 button, so the dialog reopens with
     * the function being edited.
     */
    String savedFunctionName = null;
    /**
     * Description paired with savedFunctionName; it is set and cleared at the same points, so the
     * two prefills stay in step.
     */
    String savedFunctionDescription = null;
    /**
     * CustomFunction list last read from QuizDatabase by showFunctionChooser; the rows of that
     * dialog carry its elements as view tags.
     */
    List functions = null;
    /**
     * Expression text last passed to evaluation by the = button, spaces included. The copy button
     * puts it in front of the displayed text as expression=display. It stays null until the first
     * evaluation, and until then the copy button copies the display alone.
     */
    private String expression;
    /**
     * HTML help shown by showHelp through Html.fromHtml, so markup such as bold, line breaks and
     * font colours becomes styling rather than visible text.
     */
    private String helpText = "<B>Support Contact</B><BR>" +
            "To report any issue or questions on this application, email to info@calc.example" +
            "<BR>" +
            "<B>Editing and Navigation</B><BR>" +
            "Use the buttons provided to edit and use arrows at bottom to move cursor" +
            "<BR>" +
            "<B>Base Conversion</B><BR>" +
            "Use Buttom <B><FONT COLOR=RED>from base</FONT></B> to enter a number from base 2-36<BR>" +
            "Use Buttom <B><FONT COLOR=RED>to base</FONT></B> to convert result to base 2-36" +
            "<BR>" +
            "<B>Non-Standard Functions</B><BR>" +
            "Use Buttom <B><FONT COLOR=RED>eng. format</FONT></B> to display result in engineering format<BR>" +
            "Use Buttom <B><FONT COLOR=RED>fraction</FONT></B> to enter a fraction and calculate fraction period" +
            "<BR>" +
            "<B>Defining Custom Fuction</B>" +
            "<BR>" +
            "You can define custom function using three variable x, y and z." +
            "<BR>" +
            "For example if you wish to define a function for calculating area of rectangle<BR>" +
            "Type <FONT COLOR=BLUE>x\u00D7y</FONT> in the calculator entry and click <B>save</B> and " +
            "Choose and name, say <I>recta</I> and brief description for the function in the dialog box and" +
            " click OK<BR>" +
            " <B>Using Saved Function</B>" +
            "<BR>" +
            "Press <B>select</B> and choose the required function from list<BR>" +
            "add required parameters in bracket for example <BR>" +
            "<BR>" +
            "rect(3,3) or <BR>" +
            "to calculate the value of the function<BR>" +
            "Press <B>edit</B> to edit previously saved function.<BR>" +
            "Press <B>delete</B> to delete previously saved function.<BR>" +
            "You can also save a constant value as function which does not require any arguments.<BR>" +
            "<B><I>Note:</I></B> Parameter Order<BR>" +
            "x: first parameter" +
            "<BR>" +
            "y: second parameter" +
            "<BR>" +
            "z: third parameter" +
            "<BR><B>Key Functions</B><BR>" +
            "Press HYP to switch between trigonometric and hyperbolic functions" +
            "Press 'deg' or 'rad' button at bottom to switch" +
            "ln is natural logarithm and log is logarithm to the base10";
    /**
     * Usable width in pixels: the display width from updateScreenMetrics, less the navigation bar
     * in landscape; every button width is a sixth of it.
     */
    int screenWidth;
    /**
     * Usable height in pixels: the display height less the status bar, and in portrait also less
     * the navigation bar; layoutButtons splits it between the button table and the math rows.
     */
    int screenHeight;
    /**
     * 1 means radians and 2 means degrees; the r41 button flips it and writes the same choice into
     * Operator.radians.
     */
    private int angleUnit = 1; // radian
    /**
     * Status-bar height read from the system dimension resource in onResume; it stays 0 when the
     * resource is not found, and layoutButtons also uses it as the top margin of the root view.
     */
    private int statusBarHeight = 0;
    /**
     * Navigation-bar height from the system resource, 0 when not found; onResume subtracts it from
     * the width or the height depending on orientation.
     */
    private int navigationBarHeight = 0;
    /**
     * True when the configuration reports landscape; decides which screen dimension loses the
     * navigation bar.
     */
    private boolean isLandscape;
    /**
     * Number of decimal places that results are rounded to (HALF_UP) and shown with;
     * showScaleDialog changes it and derives Operator's working precision from it.
     */
    int precision = 25;
    /**
     * Integer numerator entered in the first step of the fraction input. The analysis in the
     * second step multiplies it in place by a power of 2 or 5, so afterwards it no longer holds
     * the typed value.
     */
    BigInteger numerator;
    /**
     * Integer denominator from the second fraction step, scaled in place together with numerator
     * during the analysis.
     */
    BigInteger denominator;
    /**
     * Base variants last read from VariantDatabase by showBaseDialog or showVariantChooser; it is
     * null until one of them runs, which the name watcher in showVariantDialog checks for.
     */
    List variants;
    /**
     * Cursor index into the display text with the '|' mark removed. Inserts split the text at this
     * index, so it must stay between 0 and that text's length or substring throws.
     */
    private int cursorPosition = 0;
    /**
     * Variant label in the most recently opened base dialog. A variant chosen in forBase mode is
     * written into it, and the base dialog's OK reads the name back from it.
     */
    TextView baseVariantView;
    Handler handler;

    /**
     * Reads the full display size into the two screen fields. onResume calls it before subtracting
     * the bars, so each resume starts again from the raw display size and the subtractions do not
     * pile up over repeated resumes.
     */
    private void updateScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Counts how often factor divides number by dividing until a remainder appears: for 40 and 2
     * the loop goes 40, 20, 10, 5 and returns 3, and for 9 and 2 it returns 0. The number must be
     * nonzero and the factor greater than 1, since zero divides evenly forever and a factor of 1
     * never shrinks the number. Only the parameter is reassigned, and BigInteger is immutable, so
     * the caller's value is unchanged.
     */
    static int countFactors(BigInteger number, BigInteger factor) {
        int count = 0;
        // mod gives a non-negative remainder, so a negative number is counted like its absolute
        // value; -12 and 2 give 2.
        while (number.mod(factor).compareTo(BigInteger.ZERO) == 0) {
            number = number.divide(factor);
            count++;
        }
        return count;
    }

    /**
     * Integer power by repeated multiplication: power(3, 4) multiplies 1 by 3 four times to get
     * 81. An exponent of 0 or below skips the loop and returns 1. Results beyond the int range
     * wrap around under Java's int overflow rules, so power(2, 31) gives -2147483648.
     */
    static int power(int base, int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; i++) {
            result = result * base;
        }
        return result;
    }

    /**
     * Opens the editor for a digit-set variant: a table with one text field per digit value,
     * prefilled from oldDigitSet, plus name and base fields. charMap maps each digit value to its
     * field. buildVariantTable refills it whenever the base, the name or a shuffle changes,
     * buildAlphabet reads it back into a digit string, and validateCharMap colours clashes red. OK
     * stores the result through VariantDatabase under the typed name. oldDigitSet must have at
     * least radix characters, since the table reads one character for each digit it shows.
     */
    void showVariantDialog(final int radix, final String oldDigitSet, String initialName) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.variantinput, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog dialog = alertDialogBuilder.create();
        final TableLayout tableLayout = (TableLayout) dialogView.findViewById(R.id.variantTable);
        final EditText variantName = (EditText) dialogView.findViewById(R.id.variantName);
        variantName.setText(initialName);
        final EditText baseName = (EditText) dialogView.findViewById(R.id.baseName);
        // Shared by every listener below. Each rebuild clears it and puts in fresh fields for all
        // 36 digit values, so only the fields of the latest build are read.
        final Map charMap = new HashMap();

        View shuffleButton = dialogView.findViewById(R.id.shuffle);
        // Shuffle ignores the press while the base field is not an integer; otherwise it rebuilds
        // the table from a random permutation of Base.digitChars, keeping the typed base.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This first parse only guards; the value is parsed again below once it is known
                // to succeed.
                try {
                    Integer.parseInt(baseName.getText().toString());
                } catch (Exception e31279) {
                    return;
                }
                int newBase = Integer.parseInt(baseName.getText().toString());
                // split("") breaks the string into one-character strings. Arrays.asList gives a
                // fixed-size list over that array, which Collections.shuffle can reorder in place
                // because it only swaps elements.
                List<String> splitArray = Arrays.asList(Base.digitChars.split(""));
                Collections.shuffle(splitArray);
                Iterator iterator = splitArray.iterator();
                String newDigitSet = "";
                while (iterator.hasNext()) {
                    newDigitSet = newDigitSet + (String) (iterator.next());
                }
                // The table takes one character of the permutation for each digit below newBase.
                buildVariantTable(tableLayout, baseName, newBase, newDigitSet, charMap);
            }
        });

        // Set before the base watcher is attached further down, so filling in the starting radix
        // does not trigger a rebuild.
        baseName.setText(Integer.toString(radix));

        // Watches the name field. Typing a protected name reports an error, and typing the name of
        // a stored variant loads that variant's base and digits into the table.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String variant = variantName.getText().toString();
                // Built-in names from isModifiable cannot be edited, so the table is left as it is
                // and only an error toast appears.
                if (!isModifiable(variant)) {
                    toastError(variant + " variant cannot be modified");
                    return;
                }
                // Read through a local copy of the field; it is null until showBaseDialog or
                // showVariantChooser has filled it.
                List variants1 = variants;
                if (variants1 == null)
                    return;
                // Every variant with a matching name is loaded in turn. The base field keeps its
                // old text; only the table switches to the stored radix and digits.
                for (int i = 0; i < variants1.size(); i++) {
                    Base power2 = (Base) (variants1.get(i));
                    if (power2.name.equals(variant)) {
                        String newDigitSet = power2.digitSet;
                        int newBase = power2.radix;
                        buildVariantTable(tableLayout, baseName, newBase, newDigitSet, charMap);
                        toastError("variant " + variant + " already existing. Modifying existing variant");
                    }
                }
            }
        };

        // Attached after the initial setText of the name, so opening an existing variant fires
        // neither the lookup nor the error message.
        variantName.addTextChangedListener(textWatcher);

        // Watches the base field. On each edit that parses to an integer from 2 to 36 it rebuilds
        // the table at the new size and carries over the characters already typed.
        baseName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or partial entry such as an empty field or a lone minus stops here
                // without a message, so the table stays at its last valid size while the user
                // types.
                try {
                    Integer.parseInt(baseName.getText().toString());

                } catch (Exception e) {
                    return;
                }

                try {

                    int newBase = Integer.parseInt(baseName.getText().toString());

                    // Out-of-range values are reported and the table is left unchanged; 37 gives
                    // the toast Invalid Base 37.
                    if (newBase < 2 || newBase > 36) {
                        toastError("Invalid Base " + newBase);
                        return;
                    }

                    // buildAlphabet reads the fields of the old table, and digits without a filled
                    // field fall back to Base.digitChars. Going from base 10 to 16 therefore keeps
                    // digits 0 to 9 as typed and takes digits 10 to 15 from the default alphabet,
                    // since those fields were built but never filled.
                    String newDigitSet = buildAlphabet(newBase, charMap);

                    buildVariantTable(tableLayout, baseName, newBase, newDigitSet, charMap);

                    // The returned message is dropped here; the call is made for the red and black
                    // colouring it applies to the new fields.
                    validateCharMap(newBase, charMap);

                } catch (Exception e) {
                    toastError("Error " + e.getMessage());
                }
            }
        });

        // A new variant starts with an empty name, so the field shows a prompt instead.
        if ("".equals(initialName))
            variantName.setHint("Enter name");
        // First table, filled from oldDigitSet at the given radix.
        buildVariantTable(tableLayout, baseName, radix, oldDigitSet, charMap);

        View OK = dialogView.findViewById(R.id.OK);
        // OK checks the base, rereads the fields, refuses built-in names, validates the digit map,
        // then builds a Base and stores it. Each failure shows a toast and returns before dismiss,
        // so the dialog stays open for correction; this listener is set on a plain view and closes
        // the dialog only on success.
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String name = variantName.getText().toString();
                    String errorMessage;
                    try {
                        Integer.parseInt(baseName.getText().toString());
                    } catch (Exception e) {
                        toastError("Invalid Base " + baseName.getText().toString());
                        return;
                    }
                    int newBase = Integer.parseInt(baseName.getText().toString());
                    if (newBase < 2 || newBase > 36) {
                        toastError("Invalid Base " + newBase);
                        return;
                    }
                    // The alphabet is taken from the fields first and the table is then rebuilt
                    // from it. As a result, empty fields get the default digit and longer entries
                    // are cut to their first character in upper case before validation looks at
                    // them.
                    String newDigitSet = buildAlphabet(newBase, charMap);

                    buildVariantTable(tableLayout, baseName, newBase, newDigitSet, charMap);

                    // Checked after the rebuild, so a refused save still leaves the table showing
                    // the normalised characters.
                    if (!isModifiable(name)) {
                        toastError(name + " variant cannot be modified");
                        return;
                    }

                    // Non-empty text means at least one clash; the fields are already coloured,
                    // and the text is shown as a toast. A null message from a caught exception
                    // also counts as an error here.
                    errorMessage = validateCharMap(newBase, charMap);
                    if (!"".equals(errorMessage)) {
                        toastError(errorMessage);
                        return;
                    }
                    if ("".equals(name)) {
                    }

                    // Read again from the rebuilt fields; each now holds exactly the character
                    // buildAlphabet produced above, so this gives the same string.
                    String digitSet = buildAlphabet(newBase, charMap);

                    // Base runs its own checks on name, radix and digits and reports the outcome
                    // through valid and error.
                    Base base = new Base(name, newBase, digitSet);

                    if (!base.valid) {
                        toastError("Invalid Variant " + base.error);
                        return;
                    }

                    // The stored entry of this name is deleted before the new one is saved under
                    // the same name.
                    VariantDatabase.getInstance(CalcActivity.this).deleteNote(base.name);

                    // saveNote receives the name, radix and digit set together with the store's
                    // own writable database.
                    VariantDatabase.getInstance(CalcActivity.this).saveNote(base.name, base.radix, base.digitSet, VariantDatabase.getInstance(CalcActivity.this).getWritableDatabase());

                    // Reattaches the chooser to the label of the last base dialog, if one has been
                    // opened.
                    bindBaseVariantView();

                    dialog.dismiss();
                } catch (Exception e) {
                    toastError("Error - Invalid Base " + baseName.getText().toString() + " " + e.getMessage());
                }
            }
        });
        View cancel = dialogView.findViewById(R.id.Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Asks for the soft keyboard on the name field once the dialog is on screen.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(variantName, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        dialog.show();
    }

    /**
     * Shows helpText as formatted text in a dialog; the OK button only closes it.
     */
    void showHelp() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.webdialoga, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.setView(promptsView);
        TextView contentView = (TextView) promptsView.findViewById(R.id.webView);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Html.fromHtml turns the markup of helpText into styled spans for the TextView.
        contentView.setText(Html.fromHtml(helpText));
        alertDialogBuilder.show();
    }

    /**
     * Writes value into the view with a space after every five characters past the decimal point
     * and leaves the integer part ungrouped. For example, 3.1415926535 becomes 3.14159 26535
     * followed by a trailing space, because the fraction length is a multiple of five. Text
     * without a point is copied unchanged.
     */
    void setGroupedText(TextView view, String value) {
        StringBuffer resultBuffer = new StringBuffer(1024);
        boolean pastPoint = false;
        int digits = 0;
        for (int i = 0; i < value.length(); i++) {
            char currentCharacter = value.charAt(i);
            resultBuffer.append(currentCharacter);
            // The point itself is not counted, because pastPoint is set only after this check.
            // Every character after the point counts, so base-converted digits such as letters are
            // grouped the same way.
            if (pastPoint) {
                digits++;
                if (digits == 5) {
                    resultBuffer.append(" ");
                    digits = 0;
                }
            }
            if (currentCharacter == '.')
                pastPoint = true;
        }
        view.setText(resultBuffer.toString());
    }

    /**
     * Makes the base dialog's variant label open the variant chooser in forBase mode, so the
     * picked name lands back in that label. It does nothing before the first base dialog has set
     * baseVariantView.
     */
    void bindBaseVariantView() {
        if (baseVariantView != null) {
            (baseVariantView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVariantChooser(true);
                }
            });
        }
    }

    /**
     * Rebuilds the digit table. Nine rows of four columns cover digit values 0 to 35: column c
     * (counted from 0) of row i holds value 9c + i, and each cell has a label and an editable
     * field. All 36 fields go into charMap, but only those whose value is below radix join the
     * table and receive newDigitSet's character at that index; fields above the radix stay empty
     * and off screen. For radix 16 the first column shows 0 to 8, the second shows 9 to 15 in rows
     * 0 to 6, and the last two columns stay empty. digitCount is the base field, read by the
     * shared listener.
     */
    void buildVariantTable(TableLayout tableLayout, final EditText digitCount, int radix, String newDigitSet, final Map charMap) {
        // Clearing first drops the fields of any earlier build, so charMap ends up holding just
        // the 36 fields made here.
        charMap.clear();
        tableLayout.removeAllViews();

        // One watcher is shared by all fields. When the edited text has a lower-case letter, every
        // field holding one is set to its upper-case form, and colours are then recomputed for the
        // current base. setText on a field fires this watcher again for that field, but its text
        // is now upper case, so that second pass goes straight to validation. A base field that is
        // not an integer ends the pass silently through the catch, before any field is changed.
        final TextWatcher upperCaseListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Integer.parseInt(digitCount.getText().toString());
                    String satz = s.toString();
                    if (!satz.equals(satz.toUpperCase())) {
                        Iterator iterator = charMap.values().iterator();
                        for (; iterator.hasNext(); ) {
                            EditText second = (EditText) iterator.next();
                            String b = second.getText().toString();
                            if (!b.equals(b.toUpperCase())) {
                                second.setText(b.toUpperCase());
                            }
                        }
                    }
                    int base = Integer.parseInt(digitCount.getText()
                            .toString());
                    validateCharMap(base, charMap);
                } catch (Exception e77) {
                    return;
                }
            }
        };

        for (int i = 0; i < 9; i++) {
            TableRow tableRow = new TableRow(this);
            TextView labelText1 = new TextView(this);
            TextView labelText2 = new TextView(this);
            TextView labelText3 = new TextView(this);
            TextView labelText4 = new TextView(this);
            EditText valueText1 = new EditText(this);
            EditText valueText2 = new EditText(this);
            EditText valueText3 = new EditText(this);
            EditText valueText4 = new EditText(this);
            // With nine rows, each value from 0 to 35 appears once; row 2, for example, holds 2,
            // 11, 20 and 29.
            int digitValue1 = i;
            int digitValue2 = 9 + i;
            int digitValue3 = 18 + i;
            int digitValue4 = 27 + i;
            labelText1.setText("" + digitValue1);
            labelText2.setText("" + digitValue2);
            labelText3.setText("" + digitValue3);
            labelText4.setText("" + digitValue4);
            labelText1.setGravity(Gravity.CENTER);
            labelText2.setGravity(Gravity.CENTER);
            labelText3.setGravity(Gravity.CENTER);
            labelText4.setGravity(Gravity.CENTER);
            labelText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            valueText1.setTag(Integer.valueOf(digitValue1));
            valueText2.setTag(Integer.valueOf(digitValue2));
            valueText3.setTag(Integer.valueOf(digitValue3));
            valueText4.setTag(Integer.valueOf(digitValue4));
            valueText1.setGravity(Gravity.CENTER);
            valueText2.setGravity(Gravity.CENTER);
            valueText3.setGravity(Gravity.CENTER);
            valueText4.setGravity(Gravity.CENTER);
            valueText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            valueText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            valueText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            valueText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The fields go into the map whether or not they are shown, so buildAlphabet and
            // validateCharMap can look up any digit below 36.
            charMap.put(digitValue1, valueText1);
            charMap.put(digitValue2, valueText2);
            charMap.put(digitValue3, valueText3);
            charMap.put(digitValue4, valueText4);
            // The first column has no separator in front of it; the other three are each preceded
            // by a 1 dp black view with a left margin of screenWidth/30. Label cells are
            // screenWidth/12 wide, which on a 1080-pixel screen is 90 pixels, with a 36-pixel
            // margin.
            if (digitValue1 < radix) {
                TableRow.LayoutParams labelParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                TableRow.LayoutParams separatorParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                separatorParams.width = UiUtils.dpToPx(this, 1);
                separatorParams.leftMargin = screenWidth / 30;
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                tableRow.addView(labelText1, labelParams);
                tableRow.addView(valueText1, textParams);

                // Filled in before addTextChangedListener below, so building the table fires
                // neither uppercasing nor validation.
                valueText1.setText("" + newDigitSet.charAt(digitValue1));
                valueText1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                valueText1.addTextChangedListener(upperCaseListener);
            }

            if (digitValue2 < radix) {
                TableRow.LayoutParams labelParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                TableRow.LayoutParams separatorParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                separatorParams.width = UiUtils.dpToPx(this, 1);
                separatorParams.leftMargin = screenWidth / 30;
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                final TextView separator = new TextView(this);
                separator.setBackgroundColor(Color.BLACK);
                tableRow.addView(separator, separatorParams);
                tableRow.addView(labelText2, labelParams);
                tableRow.addView(valueText2, textParams);
                valueText2.setText("" + newDigitSet.charAt(digitValue2));
                valueText2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                valueText2.addTextChangedListener(upperCaseListener);
            }

            if (digitValue3 < radix) {
                TableRow.LayoutParams labelParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                TableRow.LayoutParams separatorParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                separatorParams.width = UiUtils.dpToPx(this, 1);
                separatorParams.leftMargin = screenWidth / 30;
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                final TextView separator2 = new TextView(this);
                separator2.setBackgroundColor(Color.BLACK);
                tableRow.addView(separator2, separatorParams);
                tableRow.addView(labelText3, labelParams);
                tableRow.addView(valueText3, textParams);
                valueText3.setText("" + newDigitSet.charAt(digitValue3));
                valueText3.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                valueText3.addTextChangedListener(upperCaseListener);
            }

            if (digitValue4 < radix) {
                TableRow.LayoutParams labelParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                TableRow.LayoutParams separatorParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                separatorParams.width = UiUtils.dpToPx(this, 1);
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                labelParams.width = screenWidth / 12;
                separatorParams.leftMargin = screenWidth / 30;
                final TextView separator3 = new TextView(this);
                separator3.setBackgroundColor(Color.BLACK);
                tableRow.addView(separator3, separatorParams);
                tableRow.addView(labelText4, labelParams);
                tableRow.addView(valueText4, textParams);
                valueText4.setText("" + newDigitSet.charAt(digitValue4));
                valueText4.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                valueText4.addTextChangedListener(upperCaseListener);
            }

            tableLayout.addView(tableRow);
            // Rows are shaded alternately: even rows light gray, odd rows the slightly lighter
            // 0xffd5d5d5. Rows with no shown field are still added and shaded, so small bases
            // leave blank striped rows.
            if (i % 2 == 0) {
                tableRow.setBackgroundColor(Color.LTGRAY);
            } else {
                tableRow.setBackgroundColor(0xffd5d5d5);
            }
        }
    }

    /**
     * Checks the fields for digits 0 to digitCount-1. It returns an empty string when each field
     * has exactly one character and no character repeats; otherwise it returns every problem
     * joined without separators. Valid fields turn black and clashing ones red, so base 3 with
     * fields 0, 1 and 0 returns "0is already mapped to 0" and turns the fields for digits 0 and 2
     * red. Any exception, such as a missing field above digit 35, returns the exception's message
     * instead, which may be null.
     */
    String validateCharMap(int digitCount, Map charMap) {
        try {
            Map valueMap = new HashMap();
            Map keyMap = new HashMap();
            String errorMessage = "";
            for (int i = 0; i < digitCount; i++) {
                EditText valueText = (EditText) (charMap.get(i));
                // Upper-casing first means a and A count as the same digit character.
                String value = valueText.getText().toString().toUpperCase();
                // An empty or multi-character field is marked red and skipped, so it takes no part
                // in the duplicate check.
                if (value.length() != 1) {
                    valueText.setTextColor(Color.RED);
                    errorMessage += "Char map for " + i + " should have exactly one character";
                    continue;
                }
                char c = value.charAt(0);
                valueMap.put(i, c);
                // keyMap records which digit first claimed each character. A later claimant turns
                // both itself and that first field red, and the first field keeps its claim.
                if (keyMap.get(c) != null) {
                    errorMessage += c + "is already mapped to " + keyMap.get(c);
                    valueText.setTextColor(Color.RED);
                    ((EditText) charMap.get(keyMap.get(c))).setTextColor(Color.RED);
                } else {
                    // On a first claim the field turns black, clearing any red left from an
                    // earlier pass.
                    keyMap.put(c, i);
                    ((EditText) charMap.get(keyMap.get(c))).setTextColor(Color.BLACK);
                }
            }
            return errorMessage;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Handles each Button press by comparing the button with views looked up by id. eng, frac,
     * frombase and tobase are checked first, before a reformatted result is reset, because eng
     * toggles that state itself. Any other button first turns an engineering or base-converted
     * display back into the plain result. It then runs its own action or, by default, inserts its
     * label at the cursor.
     */
    public void handleButton(Button button) {
        TextView qValue;
        TextView qValue1;
        String str;
        final TextView tv = ((TextView) (findViewById(R.id.aValue)));

        // Engineering toggle: isSet on the result tag means the engineering form is showing, so
        // one press shows the plain form and the next shows the engineering form again. Without a
        // tag no result exists yet, and a toast says so.
        if (button == findViewById(R.id.eng)) {
            qValue1 = (TextView) (findViewById(R.id.aValue));
            if (qValue1.getTag() != null) {

                DecimalValue tag = (DecimalValue) (qValue1.getTag());
                if (tag.isSet) {
                    tag.isSet = false;
                    showResult(qValue1, tag.value);
                } else {

                    tag.isSet = true;
                    showEngineeringResult(qValue1, tag.value);
                }
                return;
            } else {
                Toast toast = Toast.makeText(this, "No result computed yet. Cannot convert to engineering format. Try again after pressing = button", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                toast.show();
                return;
            }
        } else if (button == findViewById(R.id.frac)) {
            showFractionInput(true);
            return;
        } else if (button == findViewById(R.id.frombase)) {
            showVariantChooser(false);
            return;
        } else if (button == findViewById(R.id.tobase)) {
            showBaseDialog(false, "", 0, 0);
            return;
        }
        // For every other button, a result shown in engineering form (isSet) or in another base
        // (isDone) is first put back as plain decimal and its tag dropped. The edit therefore
        // works on decimal text, and eng no longer has a stored result. A plain result keeps its
        // tag.
        qValue1 = (TextView) (findViewById(R.id.aValue));
        if (qValue1.getTag() != null) {
            DecimalValue tag1 = (DecimalValue) (qValue1.getTag());
            if (tag1.isSet || tag1.isDone) {
                showResult(qValue1, tag1.value);
                tag1.isSet = false;
                tag1.isDone = false;
                qValue1.setTag(null);
            }

        }
        // Inserts a percent sign at the cursor and moves the cursor one place, whatever the
        // button's label shows.
        if (button == findViewById(R.id.r45)) {
            str = tv.getText().toString().replace("|", "");
            String p = str.substring(0, cursorPosition) + "%|" + str.substring(cursorPosition, str.length());
            cursorPosition++;
            tv.setText(p);
            return;
        } else if (button == findViewById(R.id.c1)) {
            str = tv.getText().toString().replace("|", "");
            ClipboardManager clipboard = (ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE));
            if (expression != null) {
                ClipData clip = ClipData.newPlainText("Calc", expression + "=" + str);
                clipboard.setPrimaryClip(clip);
            } else {
                ClipData clip = ClipData.newPlainText("Calc", str);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
            return;
        } else if (button == findViewById(R.id.f11)) {
            showHelp();
            return;
        } else if (button == findViewById(R.id.f14)) {
            if (QuizDatabase.getInstance(this).getNotes().size() == 0) {
                showFractionMessage("No functions or constants saved yet. Save a function or constant before selection");
                return;
            }
            showFunctionChooser();
            return;
        } else if (button == findViewById(R.id.f12)) {
            showBaseDialog(true, "", 16, 0);
            return;
        } else if (button == findViewById(R.id.f13)) {
            showBaseDialog(false, "", 16, 0);
            return;
        } else if (button == findViewById(R.id.f15)) {
            showDefineFunctionDialog();
            return;
        } else if (button == findViewById(R.id.c2)) {
            showScaleDialog();
            return;
        } else if (button == findViewById(R.id.f16)) {
            qValue = (TextView) (findViewById(R.id.qValue));
            qValue.setText("");
            tv.setText("|");
            savedFunctionName = null;
            savedFunctionDescription = null;
            cursorPosition = 0;
            tv.setTag(null);
            return;
        } else if (button == findViewById(R.id.r6)) {
            return;
        } else if (button == findViewById(R.id.r46)) {
            str = tv.getText().toString().replace("|", "");
            try {
                expression = str;
                // Spaces are removed because results are shown with grouping spaces, and an
                // expression that continues from a shown result contains them.
                BigDecimal d = Operator.evaluate(str.replace(" ", ""), this, null).setScale(
                        precision, RoundingMode.HALF_UP);

                // The tag keeps the exact rounded value; eng, to-base and the restore step all
                // read it rather than parsing the grouped text.
                tv.setTag(new DecimalValue(d));

                showResult(tv, d);

                // The shown result has no '|' mark. The cursor goes to the end of the grouped
                // text, spaces included, so the next key appends after the result.
                cursorPosition = tv.getText().toString().length();
                qValue = (TextView) (findViewById(R.id.qValue));
                qValue.setPadding(10, 0, 0, 0);
                // The evaluated expression is echoed above as expression= in blue monospace,
                // left-aligned.
                qValue.setText(expression + "=");
                qValue.setTypeface(Typeface.MONOSPACE);
                qValue.setTextColor(Color.BLUE);
                qValue.setGravity(Gravity.LEFT);
                return;
            } catch (Exception e666) {
                showErrorDialog(e666.getMessage());
                return;
            }
        } else if (button == findViewById(R.id.ff36)) {
            String functionName = ((Button) (findViewById(R.id.ff11))).getText().toString();
            if (functionName.equals("sin")) {
                ((Button) (findViewById(R.id.ff11))).setText("sinh");
                ((Button) (findViewById(R.id.ff12))).setText("cosh");
                ((Button) (findViewById(R.id.ff13))).setText("tanh");
                ((Button) (findViewById(R.id.ff14))).setText("coth");
                ((Button) (findViewById(R.id.ff15))).setText("sech");
                ((Button) (findViewById(R.id.ff16))).setText("csch");

                ((Button) (findViewById(R.id.ff21))).setText("asinh");
                ((Button) (findViewById(R.id.ff22))).setText("acosh");
                ((Button) (findViewById(R.id.ff23))).setText("atanh");
                ((Button) (findViewById(R.id.ff24))).setText("acoth");
                ((Button) (findViewById(R.id.ff25))).setText("asech");
                ((Button) (findViewById(R.id.ff26))).setText("acsch");

                ((Button) (findViewById(R.id.ff36))).setTextColor(Color.GREEN);
            } else {
                ((Button) (findViewById(R.id.ff11))).setText("sin");
                ((Button) (findViewById(R.id.ff12))).setText("cos");
                ((Button) (findViewById(R.id.ff13))).setText("tan");
                ((Button) (findViewById(R.id.ff14))).setText("cot");
                ((Button) (findViewById(R.id.ff15))).setText("sec");
                ((Button) (findViewById(R.id.ff16))).setText("csc");

                ((Button) (findViewById(R.id.ff21))).setText("asin");
                ((Button) (findViewById(R.id.ff22))).setText("acos");
                ((Button) (findViewById(R.id.ff23))).setText("atan");
                ((Button) (findViewById(R.id.ff24))).setText("acot");
                ((Button) (findViewById(R.id.ff25))).setText("asec");
                ((Button) (findViewById(R.id.ff26))).setText("acsc");

                ((Button) (findViewById(R.id.ff36))).setTextColor(Color.WHITE);
            }
            return;
        } else if (button == findViewById(R.id.r41)) {
            TextView qValue2;
            if (angleUnit == 1) {
                angleUnit = 2;
                Operator.radians = false;
                (((Button) (findViewById(R.id.r41)))).setText("rad");
                qValue2 = (TextView) (findViewById(R.id.qValue1));
                qValue2.setText("deg");
                Toast.makeText(this, "Angle Unit for trignometic function set to Degrees", Toast.LENGTH_SHORT).show();
            } else {
                angleUnit = 1;
                Operator.radians = true;
                Toast.makeText(this, "Angle Unit for trignometic function set to Radians", Toast.LENGTH_SHORT).show();
                (((Button) (findViewById(R.id.r41)))).setText("deg");
                qValue2 = (TextView) (findViewById(R.id.qValue1));
                qValue2.setText("rad");
            }
            return;
        }
        // Default: inserts the label at the cursor and moves the cursor past it, so sin at cursor
        // 2 of 12 gives 12sin| with the cursor at 5.
        str = tv.getText().toString().replace("|", "");
        String p = str.substring(0, cursorPosition) + button.getText().toString() + "|" + str.substring(cursorPosition, str.length());
        cursorPosition += button.getText().length();
        tv.setText(p);
    }

    /**
     * Handles the image buttons: r6 deletes the token before the cursor, and f25 and f26 move the
     * cursor one token left or right, with token lengths taken from Tokenizer. Like handleButton,
     * it first turns an engineering or base-converted display back into the plain result and drops
     * its tag.
     */
    public void handleCursorButton(ImageButton button) {
        String p;

        TextView tv = ((TextView) (findViewById(R.id.aValue)));

        if (tv.getTag() != null) {
            DecimalValue tag = (DecimalValue) (tv.getTag());
            if (tag.isSet || tag.isDone) {
                showResult(tv, tag.value);
                tag.isSet = false;
                tag.isDone = false;
                tv.setTag(null);
            }
        }

        // Backspace at the start does nothing; otherwise the lengthBefore characters before the
        // cursor are cut. For 12+34 with the cursor at 5 and a reported length of 2, the text
        // becomes 12+| and the cursor 3. No clamp follows, so the reported length must not exceed
        // the cursor.
        if (button == findViewById(R.id.r6)) {
            if (cursorPosition <= 0)
                return;
            String str = tv.getText().toString().replace("|", "");
            int len = Tokenizer.lengthBefore(str, cursorPosition, this);
            p = str.substring(0, cursorPosition - len) + "|" + str.substring(cursorPosition, str.length());
            cursorPosition -= len;
            tv.setText(p);
            return;
        } else if (button == findViewById(R.id.f25)) {
            String str = tv.getText().toString().replace("|", "");

            int len = Tokenizer.lengthBefore(str, cursorPosition, this);


            cursorPosition -= len;
            if (cursorPosition < 0)
                cursorPosition = 0;
            p = str.substring(0, cursorPosition) + "|" + str.substring(cursorPosition, str.length());
            tv.setText(p);
            return;
        } else if (button == findViewById(R.id.f26)) {
            String str = tv.getText().toString().replace("|", "");
            int len = Tokenizer.lengthAt(str, cursorPosition, this);
            cursorPosition += len;
            if (cursorPosition > str.length())
                cursorPosition = str.length();
            p = str.substring(0, cursorPosition) + "|" + str.substring(cursorPosition, str.length());
            tv.setText(p);
            return;
        }
    }

    /**
     * Builds a digit string of length radix from the fields for digits 0 to radix-1, taking the
     * first character of each field in upper case. An empty field is replaced by Base.digitChars'
     * character at the same index, so fields 0, 1, empty and xy at radix 4 give 0, 1,
     * digitChars.charAt(2) and X. charMap must hold a field for every digit below radix, as
     * buildVariantTable provides for 0 to 35.
     */
    String buildAlphabet(int radix, Map charMap) {
        String alphabet = "";
        for (int i = 0; i < radix; i++) {
            String ac = ((EditText) (charMap.get(i)))
                    .getText().toString().toUpperCase();
            if (ac.length() > 0) {
                alphabet = alphabet + ((EditText) (charMap.get(i)))
                        .getText().toString().toUpperCase().charAt(0);
            } else {
                alphabet = alphabet + Base.digitChars.charAt(i);
            }
        }
        return alphabet;
    }

    /**
     * Opens and decodes an asset image, closing the stream in the finally block after decoding
     * returns or throws.
     */
    Bitmap loadAssetBitmap(String f) {
        AssetManager assetManager = getAssets();

        InputStream inStream = null;
        try {
            inStream = assetManager.open(f);
        } catch (IOException e) {
        }

        try {
            return BitmapFactory.decodeStream(inStream);
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Protects the built-in variants: the four exact names below may be neither edited nor
     * deleted, and any other name, the empty one included, counts as modifiable. The test is exact
     * and case-sensitive.
     */
    boolean isModifiable(String variant) {
        if ("default".equals(variant))
            return false;
        if ("base26-A=1,Z=0".equals(variant))
            return false;

        if ("base26-A=10,Q=0".equals(variant))
            return false;

        if ("base36-0=/".equals(variant))
            return false;
        return true;
    }

    /**
     * Shows a result in plain decimal with five-digit groups after the point. A zero carrying
     * exactly precision decimal places shows as 0. BigDecimal.equals also compares scale, so zeros
     * of any other scale skip this shortcut and go through the formatting. Trailing zeros are
     * stripped and toPlainString avoids exponent notation: 1000.000 strips to 1E+3 yet prints as
     * 1000.
     */
    void showResult(TextView qValue2, BigDecimal d) {
        if (d.equals(BigDecimal.ZERO.setScale(precision,
                RoundingMode.HALF_UP))) {
            qValue2.setText("0");
            return;
        }
        String result = d.stripTrailingZeros()
                .toPlainString();

        setGroupedText(qValue2, result);

    }

    /**
     * Shows a result as one leading digit, a point, the remaining significant digits in groups of
     * five, and a power-of-ten suffix. For example, 12345.678 gives 1.23456 78 E4 and 0.00123
     * gives 1.23 E-3, and a leading minus is kept. The zero shortcut matches showResult's.
     */
    void showEngineeringResult(TextView qValue2, BigDecimal d) {


        if (d.equals(BigDecimal.ZERO.setScale(precision,
                RoundingMode.HALF_UP))) {
            qValue2.setText("0");
            return;
        }
        String result = d.stripTrailingZeros()
                .toPlainString();


        StringBuffer resultBuffer = new StringBuffer(1024);

        boolean nonZeroFound = false;
        boolean pastPoint = false;
        // exponent counts significant digits since the last group space. exponent2 counts integer
        // digits from the first nonzero one. leadingZeros counts fraction positions up to and
        // including the first nonzero digit.
        int exponent = 0;
        int exponent2 = 0;
        boolean digits = false;
        int leadingZeros = 0;

        // mantissa is the first non-zero digit, a point and the remaining digits in groups of five
        for (int i = 0; i < result.length(); i++) {
            char currentCharacter = result.charAt(i);

            // Counting happens before the character is examined, so the first nonzero digit after
            // the point is counted too; in 0.00123 the two zeros and the 1 give 3, the size of the
            // negative exponent.
            if (pastPoint && !nonZeroFound) {
                leadingZeros++;
            }

            // The original point is dropped; the mantissa's point is the one added after the first
            // nonzero digit.
            if (currentCharacter == '.') {
                pastPoint = true;

            } else {


                // After the first nonzero digit every character is copied. digits is true from
                // then on, so groups of five are counted from the first digit after the new point.
                if (nonZeroFound) {
                    resultBuffer.append(currentCharacter);
                    if (digits) {
                        exponent++;
                        if (exponent == 5) {
                            resultBuffer.append(" ");
                            exponent = 0;
                        }
                    }
                } else if (currentCharacter == '-') {
                    resultBuffer.append(currentCharacter);
                } else if (currentCharacter != '0') {
                    resultBuffer.append(currentCharacter);
                    resultBuffer.append('.');
                    nonZeroFound = true;
                    digits = true;
                }
            }

            // Each integer digit from the first nonzero one counts; for 12345.678 this reaches 5.
            if (nonZeroFound && !pastPoint)
                exponent2++;

        }
        // n integer digits mean a power of n-1, so 5 digits give E4. A single integer digit, as in
        // 3.7, adds no suffix.
        if (exponent2 > 1) {
            resultBuffer.append(" E");
            resultBuffer.append(exponent2 - 1);
        }
        // At most one suffix applies, because a number with two or more integer digits has no
        // zeros before its first nonzero digit in the fraction.
        if (leadingZeros > 0) {
            resultBuffer.append(" E");
            resultBuffer.append(-1 * leadingZeros);
        }


        qValue2.setText(resultBuffer.toString());
    }

    /**
     * Shows d cut off at the end of its first repeating period, with that period underlined
     * through HTML. fixStart is the count of non-repeating decimals and fixLen the period length.
     * For 1/6, with fixStart 1 and fixLen 1, the view shows 0.1, a space and an underlined 6. The
     * zero shortcut matches showResult's, and the tag is cleared, so eng and to-base see no
     * result.
     */
    void showFractionDigits(TextView qValue, BigDecimal d, int fixStart, int fixLen) {
        if (d.equals(BigDecimal.ZERO.setScale(precision,
                RoundingMode.HALF_UP))) {
            qValue.setText("0");
            return;
        }
        String result = d.stripTrailingZeros()
                .toPlainString();
        StringBuffer resultBuffer = new StringBuffer(1024);
        boolean pastPoint = false;
        int exponent = 0;
        int digits = 0;
        // the repeating period is underlined
        for (int i = 0; i < result.length(); i++) {
            char currentCharacter = result.charAt(i);
            resultBuffer.append(currentCharacter);
            if (pastPoint) {
                exponent++;
                if (exponent == 5) {
                    resultBuffer.append(" ");
                    exponent = 0;
                }
                digits++;
                // On reaching fixStart the underline opens after a space and the group counter
                // restarts, so five-digit grouping within the period counts from its first digit.
                if (digits == fixStart) {
                    resultBuffer.append(" <u>");
                    exponent = 0;
                }
                // Output stops after the last period digit, so the extra decimals of d are not
                // shown. If d has fewer decimals after stripping, the loop ends with the string
                // instead.
                if (digits == fixStart + fixLen)
                    break;
            }
            // With no non-repeating part the underline opens right after the point, so 1/3 shows
            // 0. followed by an underlined 3.
            if (currentCharacter == '.') {
                if (fixStart == 0)
                    resultBuffer.append("<u>");
                pastPoint = true;
            }
        }
        resultBuffer.append("</u>");
        qValue.setText(Html.fromHtml(resultBuffer.toString()));
        // Clearing the tag means a later eng press reports that no result exists.
        qValue.setTag(null);
    }

    /**
     * Back closes the activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The no-title request must come before setContentView, which Android requires for window
     * features; sizing, listeners and the saved text are applied later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_calc);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the display text, with the cursor mark removed, to the file sav in the app's private
     * files directory, so the expression survives until layoutButtons reads it on the next resume.
     * Grouping spaces are saved as shown, while underline styling is lost because only the plain
     * text is written. Any failure is ignored and the pause goes on.
     */
    @Override
    public void onPause() {
        try {
            File file = new File(getFilesDir(), "sav");

            {
                FileOutputStream os = null;

                os = new FileOutputStream(file);


                TextView tv = ((TextView) (findViewById(R.id.aValue)));
                String str = tv.getText().toString().replace("|", "");
                // getBytes uses the platform default charset, the same one new String uses when
                // layoutButtons reads the file back.
                os.write(str.getBytes());
                os.close();

            }
        } catch (Throwable e) {

        }


        super.onPause();
    }

    /**
     * Computes the usable area: the full display size, less the navigation bar on one side, less
     * the status bar; it then lays out the buttons. For a 1080 × 1920 portrait display with a
     * 63-pixel status bar and a 126-pixel navigation bar, the height becomes 1731 and the width
     * stays 1080.
     */
    @Override
    protected void onResume() {

        super.onResume();
        updateScreenMetrics();
        Resources resources = getResources();

        // getIdentifier returns 0 when the platform does not define the dimension; the check then
        // keeps the previous value, which starts at 0.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        // In landscape the navigation-bar height is taken off the width, in portrait off the
        // height.
        if (isLandscape) {
            screenWidth -= navigationBarHeight;
        } else {
            screenHeight -= navigationBarHeight;
        }
        screenHeight -= statusBarHeight;
        layoutButtons();
    }

    /**
     * Sizes the screen from the current metrics. The root child fills the usable area below the
     * status bar, three fifths of the height go to the button table and the rest to the math rows.
     * Each button is a sixth of the width and a tenth of the table height, so at 1080 × 1731 the
     * table is 1038 pixels, the rows 693 and each button 103 high. It then attaches listeners,
     * styles the display and restores the saved expression, all on every resume.
     */
    void layoutButtons() {
        // The first child of the content frame is the inflated layout; its FrameLayout parameters
        // receive the top margin and the size.
        FrameLayout.LayoutParams font = (FrameLayout.LayoutParams) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        font.topMargin = statusBarHeight;
        font.width = screenWidth;
        font.height = screenHeight;
        offset = 0;

        // One listener instance serves all the click buttons; the image buttons r6, f25 and f26
        // get touch listeners instead.
        ButtonClickListener buttonClickListener = new ButtonClickListener(this);
        int buttonTableHeight = ((screenHeight) * 3) / 5;

        View tableLayout = findViewById(R.id.buttonTable);
        tableLayout.getLayoutParams().height = buttonTableHeight;

        View tableRow = findViewById(R.id.mathRows);
        tableRow.getLayoutParams().height = (screenHeight - buttonTableHeight - offset);

        // The table holds ten rows of this height.
        int buttonHeight = buttonTableHeight / 10;

        Bitmap bmSrc = loadAssetBitmap("bs.png");
        // Icons are scaled to 60% of a button's width and 70% of its height: 1080/6 gives 180,
        // then 108 wide, and 103 × 7/10 gives 72 high. Integer division runs left to right, so the
        // width is a sixth of the screen before the 6/10 step.
        Bitmap bs = Bitmap.createScaledBitmap(bmSrc, screenWidth / 6 * 6 / 10, buttonHeight * 7 / 10, false);
        bmSrc = loadAssetBitmap("left.png");
        Bitmap left = Bitmap.createScaledBitmap(bmSrc, screenWidth / 6 * 6 / 10, buttonHeight * 7 / 10, false);
        bmSrc = loadAssetBitmap("right.png");
        Bitmap right = Bitmap.createScaledBitmap(bmSrc, screenWidth / 6 * 6 / 10, buttonHeight * 7 / 10, false);

        (findViewById(R.id.f11)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f12)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f13)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f14)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f15)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f16)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f11)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f12)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f13)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f14)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f15)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f16)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f11)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.f12)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.f13)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.f14)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.f15)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.f16)).setOnClickListener(buttonClickListener);

        (findViewById(R.id.ff11)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff12)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff13)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff14)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff15)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff16)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff11)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff12)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff13)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff14)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff15)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff16)).setOnClickListener(buttonClickListener);

        (findViewById(R.id.ff21)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff22)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff23)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff24)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff25)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff26)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff21)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff22)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff23)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff24)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff25)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff26)).setOnClickListener(buttonClickListener);

        (findViewById(R.id.ff31)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff32)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff33)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff34)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff35)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff36)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.ff31)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff32)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff33)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff34)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff35)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.ff36)).setOnClickListener(buttonClickListener);

        (findViewById(R.id.eng)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.frac)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.frombase)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.tobase)).setOnClickListener(buttonClickListener);

        (findViewById(R.id.f25)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f26)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.f25)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.f26)).getLayoutParams().height = buttonHeight;

        ((ImageButton) (findViewById(R.id.f25))).setImageBitmap(left);
        ((ImageButton) (findViewById(R.id.f26))).setImageBitmap(right);

        (findViewById(R.id.f25)).setOnTouchListener(new RepeatTouchListenerC(this));
        (findViewById(R.id.f26)).setOnTouchListener(new RepeatTouchListenerA(this));

        (findViewById(R.id.c1)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.c2)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.c3)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.c4)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.c5)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.c6)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.c1)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.c2)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.c3)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.c4)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.c5)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.c6)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.c1)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.c2)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.c3)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.c4)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.c5)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.c6)).setOnClickListener(buttonClickListener);


        (findViewById(R.id.r1)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r2)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r3)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r4)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r5)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r6)).getLayoutParams().width = screenWidth / 6;
        ((ImageButton) (findViewById(R.id.r6))).setImageBitmap(bs);
        (findViewById(R.id.r1)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r2)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r3)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r4)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r5)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r6)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r1)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r2)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r3)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r4)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r5)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r6)).setOnTouchListener(new RepeatTouchListenerB(this));


        (findViewById(R.id.r21)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r22)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r23)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r24)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r25)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r26)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r21)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r22)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r23)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r24)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r25)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r26)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r21)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r22)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r23)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r24)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r25)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r26)).setOnClickListener(buttonClickListener);


        (findViewById(R.id.r31)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r32)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r33)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r34)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r35)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r36)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r31)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r32)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r33)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r34)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r35)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r36)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r31)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r32)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r33)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r34)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r35)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r36)).setOnClickListener(buttonClickListener);




        (findViewById(R.id.r41)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r42)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r43)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r44)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r45)).getLayoutParams().width = screenWidth / 6;
        (findViewById(R.id.r46)).getLayoutParams().width = screenWidth / 6;

        (findViewById(R.id.r41)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r42)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r43)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r44)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r45)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r46)).getLayoutParams().height = buttonHeight;
        (findViewById(R.id.r41)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r42)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r43)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r44)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r45)).setOnClickListener(buttonClickListener);
        (findViewById(R.id.r46)).setOnClickListener(buttonClickListener);

        // Display styling: monospace, 14 sp, left-aligned, with 10-pixel padding.
        TextView tv = ((TextView) (findViewById(R.id.aValue)));
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 10, 10, 10);
        // Restores the text saved by onPause and places the cursor after it. A missing or
        // unreadable file, as on the first start, leaves an empty display holding just the cursor
        // mark.
        try {
            File f = new File(getFilesDir(), "sav");
            FileInputStream inStream = new FileInputStream(f);
            // The buffer is sized from available(), the byte count the file stream reports as
            // remaining.
            byte[] bytes = new byte[inStream.available()];
            inStream.read(bytes);
            String str = new String(bytes);
            tv.setText(str + "|");
            cursorPosition = str.length();
            inStream.close();
        } catch (Throwable t) {

            tv.setText("|");
            cursorPosition = 0;
        }

        // The unit label reflects angleUnit on each resume, matching the value restored into
        // Operator.
        TextView qValue1 = (TextView) (findViewById(R.id.qValue1));
        // The angle unit is static in Operator; this screen's own unit is put back into it.
        Operator.radians = angleUnit == 1;
        qValue1.setText(angleUnit == 1 ? "rad" : "deg");
        {
            // The table and each row are set to full width, and every cell of every row gets a
            // sixth of the width and a redraw, whatever its id.
            TableLayout table = (TableLayout) findViewById(R.id.buttonTable);
            table.getLayoutParams().width = screenWidth;
            for (int i = 0; i < table.getChildCount(); i++) {
                TableRow child = (TableRow) table.getChildAt(i);
                child.getLayoutParams().width = screenWidth;
                for (int j = 0; j < child.getChildCount(); j++) {
                    View grandChild = child.getChildAt(j);
                    TableRow.LayoutParams params = (TableRow.LayoutParams) grandChild.getLayoutParams();
                    params.width = screenWidth / 6;
                    grandChild.setLayoutParams(params);
                    grandChild.invalidate();
                }
                child.invalidate();
            }
        }


    }

    /**
     * In fromBase mode the typed number is read in the chosen base with the chosen variant's
     * digits, and its decimal value is inserted at the cursor. Otherwise the stored result is
     * written in that base in place of the display. x1, base1 and variantIndex prefill the fields,
     * so the dialog can reopen itself with the user's entries after an error. A base1 of 1 or less
     * leaves the base field empty.
     */
    void showBaseDialog(boolean fromBase1, String x1, int base1, int variantIndex) {
        final boolean fromBase = fromBase1;
        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.baseinput, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.numberView);
        userInput.setText(x1);
        final EditText baseInput = (EditText) dialogView.findViewById(R.id.baseView);
        baseInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        baseVariantView = (TextView) dialogView.findViewById(R.id.baseVariantView);
        // The variant list is reloaded each time; variantIndex must index it whenever x1 is not
        // empty.
        variants = VariantDatabase.getInstance(this).listNotes();
        bindBaseVariantView();
        if (base1 > 1)
            baseInput.setText("" + base1);
        // The variant label is restored only when a number is passed back. In to-base mode the
        // hidden number field is empty, so a reopened dialog shows the layout's default label.
        if (!x1.equals(""))
            baseVariantView.setText(((Base) (variants.get(variantIndex))).name);

        TextView numberTitle = (TextView) dialogView.findViewById(R.id.numberTitle);
        // To-base mode hides the number field and explains the conversion in the title text.
        if (!fromBase1) {
            dialogView.findViewById(R.id.numberView).setVisibility(View.GONE);
            numberTitle.setText("Convert calculated result to base from 2-32. A custom number->alphabet mapping can be created to display final results");
        }
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String input = userInput.getText().toString();
                                int newBase = 0;
                                try {
                                    newBase = Integer.parseInt(baseInput.getText().toString());
                                } catch (NumberFormatException e) {
                                    // an empty or non-numeric base is reported as invalid below
                                }
                                Base var = null;
                                // The variant is chosen by the label's text, not by index.
                                String vr = baseVariantView.getText().toString();
                                int index2 = 0;
                                try {
                                    // Linear search for the first variant whose name equals the
                                    // label; break keeps that first match.
                                    for (int i = 0; i < variants.size(); i++) {
                                        if (vr.equals(((Base) (variants.get(i))).name)) {
                                            index2 = i;
                                            break;
                                        }
                                    }
                                    // an unknown variant name falls back to the first variant
                                    var = (Base) (variants.get(index2));
                                    // The range check runs after the variant lookup. A base that
                                    // failed to parse is still 0, so the toast reads Invalid Base
                                    // 0, and the dialog reopens with the typed number, the same
                                    // base and the matched variant.
                                    if (newBase < 2 || newBase > 36) {
                                        Toast toast = Toast.makeText(CalcActivity.this, "Invalid Base " + newBase, Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                                        toast.show();

                                        showBaseDialog(fromBase, userInput.getText().toString(), newBase, index2);
                                        return;
                                    }
                                    // A variant's radix is the largest base its digits cover, so
                                    // with a radix-16 variant a base of 20 throws here and the
                                    // catch below reports it.
                                    if (var.radix < newBase) {
                                        throw new Exception("Variant " + var.name + " can only be used for base less than " + var.radix);
                                    }
                                    // The number is upper-cased and parsed at Operator's working
                                    // precision, then rounded HALF_UP to precision decimals with
                                    // trailing zeros stripped.
                                    if (fromBase) {
                                        BigDecimal d = BaseConverter.parse(userInput.getText().toString()
                                                .toUpperCase(), newBase,
                                                (Base) (variants.get(index2)),
                                                Operator.precision).setScale(
                                                precision, RoundingMode.HALF_UP)
                                                .stripTrailingZeros();


                                        TextView tv = ((TextView) (findViewById(R.id.aValue)));
                                        String str = tv.getText().toString().replace("|", "");

                                        // Inserted like a key press: at the cursor, with the
                                        // cursor moved past the inserted digits.
                                        String p = str.substring(0, cursorPosition) + d.toPlainString() + "|" + str.substring(cursorPosition, str.length());
                                        cursorPosition += d.toPlainString().length();

                                        tv.setText(p);

                                    } else {
                                        // To-base formats the tag's value, not the visible text,
                                        // so it also works while the display shows engineering
                                        // form or another base. Setting isDone makes the next edit
                                        // key put the decimal result back first.
                                        TextView tv = ((TextView) (findViewById(R.id.aValue)));
                                        if (tv.getTag() != null) {
                                            DecimalValue tag = (DecimalValue) (tv.getTag());

                                            String result2 = BaseConverter.format(tag.value, newBase, (Base) (variants.get(index2)),
                                                    precision);

                                            setGroupedText(tv, result2);
                                            tag.isDone = true;
                                        } else {
                                            Toast toast = Toast.makeText(CalcActivity.this, "No result computed yet. Cannot convert. Try again after pressing = button", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                                            toast.show();
                                        }

                                    }
                                } catch (Exception e) {

                                    // Any failure, including the variant limit above, is shown as
                                    // a toast, and the dialog reopens with the entered number, the
                                    // base and the matched variant index.
                                    Toast toast = Toast.makeText(CalcActivity.this, "Error " + e.getMessage(), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                                    toast.show();

                                    showBaseDialog(fromBase, userInput.getText().toString(), newBase, index2);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // The keyboard is requested for the number field once the dialog is showing.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override

            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        alertDialog.show();

    }

    /**
     * Sets precision, the number of decimals that results are rounded to. Operator's working
     * precision is set to 1.2 times that, with at least 20 significant digits, and its MathContext
     * is replaced to match: 25 gives 30, 50 gives 60, and 10 gives 12, which is raised to 20. A
     * value that is not an integer leaves everything unchanged and shows a toast.
     */
    void showScaleDialog() {

        final EditText userInput;
        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.textinputdialoga, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);
        userInput = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);
        // Prefilled with the current precision, using a numeric input type.
        userInput.setText(Integer.toString(precision));
        userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                String scaleValue = userInput.getText().toString();
                                try {
                                    // Parsing comes first, so a failure changes nothing.
                                    int x = Integer.parseInt(scaleValue);
                                    precision = x;
                                    Operator.precision = (precision * 12) / 10;
                                    if (Operator.precision < 20)
                                        Operator.precision = 20;
                                    // A new MathContext is built because MathContext is immutable.
                                    Operator.mathContext = new MathContext(Operator.precision);
                                } catch (Exception ex) {
                                    Toast.makeText(CalcActivity.this, "Scale must be an integer value", Toast.LENGTH_LONG).show();
                                }


                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override

            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        alertDialog.show();

    }

    /**
     * Saves the current display text as a custom function under a name typed in the dialog, with
     * an optional description. The name must be non-empty, contain only letters and not start with
     * a Tokenizer symbol. The expression may use x, then y, then z as its first, second and third
     * parameters. The definition is accepted only if it evaluates for at least one of up to twenty
     * random argument sets; it is then stored in QuizDatabase and kept as the next prefill.
     */
    void showDefineFunctionDialog() {

        final EditText userInput;
        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.textinputdialog2, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);
        userInput = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);
        final EditText description = (EditText) dialogView.findViewById(R.id.editTextDescription);
        // The prefills come from the last save or from choosing edit in the function list.
        if (savedFunctionName == null) {
            userInput.setText("");
        } else {
            userInput.setText(savedFunctionName);
        }
        if (savedFunctionDescription == null) {
            description.setText("");
        } else {
            description.setText(savedFunctionDescription);
        }
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                String functionName = userInput.getText().toString();
                                try {
                                    // The letter test is Character.isUpperCase or isLowerCase, so
                                    // digits, spaces and underscores are refused, while cased
                                    // letters outside ASCII pass.
                                    for (int i = 0; i < functionName.length(); i++) {
                                        if (!Character.isUpperCase(functionName.charAt(i)) && !Character.isLowerCase(functionName.charAt(i))) {
                                            Toast toast = Toast.makeText(CalcActivity.this, Html.fromHtml("<FONT COLOR=BLACK>Only letters for custom functions</FONT>"), Toast.LENGTH_LONG);
                                            View view = toast.getView();
                                            if (view != null) view.setBackgroundColor(Color.WHITE);
                                            toast.show();
                                            return;
                                        }
                                    }
                                    // An empty name skips the loop above, so it is caught here
                                    // instead.
                                    if (functionName.length() == 0) {
                                        Toast toast = Toast.makeText(CalcActivity.this, Html.fromHtml("<FONT COLOR=BLACK>No name given to function</FONT>"), Toast.LENGTH_LONG);
                                        View view = toast.getView();
                                        if (view != null) view.setBackgroundColor(Color.WHITE);
                                        toast.show();
                                        return;
                                    }
                                    final TextView tv = ((TextView) (findViewById(R.id.aValue)));
                                    // This local expression hides the field of the same name. It
                                    // is the display text without cursor mark and spaces, and it
                                    // is the text that gets stored.
                                    String expression = tv.getText().toString().replace("|", "").replace(" ", "");
                                    // Parameter presence is a plain substring test for the letter
                                    // anywhere in the text, so a name that contains an x, such as
                                    // exp, also counts as using x.
                                    boolean x = expression.contains("x");
                                    boolean y = expression.contains("y");
                                    // Parameters must be used in order, since y needs x and z
                                    // needs y: x+z is refused, while x*y*z passes.
                                    if (y && !x) {
                                        Toast toast = Toast.makeText(CalcActivity.this, Html.fromHtml("<FONT COLOR=BLACK>Function contains parameter y but not x. First Parameter must be x</FONT>"), Toast.LENGTH_LONG);
                                        View view = toast.getView();
                                        if (view != null) view.setBackgroundColor(Color.WHITE);
                                        toast.show();
                                        return;
                                    }
                                    boolean z = expression.contains("z");
                                    if (z && !y) {
                                        Toast toast = Toast.makeText(CalcActivity.this, Html.fromHtml("<FONT COLOR=BLACK>Function contains parameter z but not y. Second Parameter must be y</FONT>"), Toast.LENGTH_LONG);
                                        View view = toast.getView();
                                        if (view != null) view.setBackgroundColor(Color.WHITE);
                                        toast.show();
                                        return;
                                    }

                                    // startsWith means any listed symbol that is a prefix of the
                                    // name blocks it.
                                    for (int i = 0; i < Tokenizer.symbols.length; i++) {
                                        if (functionName.startsWith(Tokenizer.symbols[i])) {
                                            Toast toast = Toast.makeText(CalcActivity.this, Html.fromHtml("<FONT COLOR=BLACK>Cannot begin with " + Tokenizer.symbols[i] + "</FONT>"), Toast.LENGTH_LONG);
                                            View view = toast.getView();
                                            if (view != null) view.setBackgroundColor(Color.WHITE);
                                            toast.show();
                                            return;
                                        }
                                    }


                                    Random random = new Random();

                                    // the definition is accepted when it evaluates for some random arguments
                                    int i;
                                    // First round: up to ten tries, each parameter a random
                                    // integer from 0 to 19. The first success breaks out with i
                                    // below 10, while ten failures leave i at 10.
                                    for (i = 0; i < 10; i++) {
                                        try {
                                            Operator.evaluate(expression, CalcActivity.this, new BigDecimal[]{new BigDecimal(random.nextInt(20)),
                                                    new BigDecimal(random.nextInt(20)),
                                                    new BigDecimal(random.nextInt(20))
                                            });
                                            break;
                                        } catch (Exception e) {

                                        }
                                    }
                                    // The second round uses values from -19 to 0, for expressions
                                    // that fail on non-negative arguments.
                                    if (i >= 10) {
                                        for (i = 0; i < 10; i++) {
                                            try {
                                                Operator.evaluate(expression, CalcActivity.this, new BigDecimal[]{new BigDecimal(random.nextInt(20) * (-1)),
                                                        new BigDecimal(random.nextInt(20) * (-1)),
                                                        new BigDecimal(random.nextInt(20) * (-1))
                                                });
                                                break;
                                            } catch (Exception e) {

                                            }
                                        }
                                    }

                                    // i below 10 means one of the rounds broke out on a successful
                                    // evaluation.
                                    if (i < 10) {
                                        // Stored with the expression text and description; the
                                        // prefills are updated so reopening the dialog shows this
                                        // function.
                                        QuizDatabase.getInstance(CalcActivity.this).saveNote(functionName, expression, description.getText().toString());
                                        savedFunctionName = functionName;
                                        savedFunctionDescription = description.getText().toString();
                                    } else {
                                        Toast toast = Toast.makeText(CalcActivity.this, Html.fromHtml("<FONT COLOR=BLACK>Syntax Error in Function Definition</FONT> "), Toast.LENGTH_LONG);
                                        View view = toast.getView();
                                        if (view != null) view.setBackgroundColor(Color.WHITE);
                                        toast.show();
                                    }
                                } catch (Exception ex) {
                                    // Any other exception ends here with the same letters-only
                                    // message as the first check.
                                    Toast.makeText(CalcActivity.this, "Only letters for custom functions", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override

            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        alertDialog.show();

    }

    /**
     * Error toast with an Error: prefix, long duration, placed at the top left.
     */
    void toastError(String s) {
        Toast toast = Toast.makeText(CalcActivity.this, "Error: " + s, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
        toast.show();
    }

    /**
     * Modal error dialog that back and outside taps cannot cancel; only OK closes it, and OK does
     * nothing else.
     */
    void showErrorDialog(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                CalcActivity.this);
        alertDialog.setTitle("Error");

        alertDialog.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog1 = alertDialog.create();

        alertDialog1.show();
    }

    /**
     * Fraction result dialog: position is the count of non-repeating decimals, period the length
     * of the repeating block, and fraction the continued-fraction text.
     */
    void showFractionInfo(String position, String period, String fraction) {
        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.fractioninfo, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);
        final TextView posInfo = (TextView) dialogView.findViewById(R.id.fixinfo);
        final TextView periodInfo = (TextView) dialogView.findViewById(R.id.period);
        final TextView fractionInfo = (TextView) dialogView.findViewById(R.id.contfraction);
        posInfo.setText(position);
        periodInfo.setText(period);
        fractionInfo.setText(fraction);
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * The same non-cancellable, OK-only dialog as showErrorDialog, titled Fraction Info; it is
     * also used for the empty function list.
     */
    void showFractionMessage(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                CalcActivity.this);
        alertDialog.setTitle("Fraction Info");

        alertDialog.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog1 = alertDialog.create();

        alertDialog1.show();
    }

    /**
     * Two-step dialog: the numerator is entered first, and its OK opens the denominator dialog,
     * whose OK analyses the fraction. Each entry is evaluated as an expression, so 2*3 is
     * accepted, but the value must be an integer; toBigIntegerExact throws on a fractional part
     * and an error dialog appears. The analysis prints the continued fraction, finds the
     * non-repeating length and the period of the decimal expansion, and shows the expansion with
     * the period underlined.
     */
    void showFractionInput(boolean isNumerator) {
        final boolean numeratorInput = isNumerator;
        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.numberinputdialoga, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);
        final TextView mask = (TextView) dialogView.findViewById(R.id.textView1);
        if (isNumerator) {
            mask.setText("Enter Numerator");
        } else {
            mask.setText("Enter Denominator");
        }
        userInput.setText("");
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    BigDecimal number = Operator.evaluate(userInput.getText().toString(), CalcActivity.this, null);
                                    if (numeratorInput) {
                                        numerator = number.toBigIntegerExact();
                                        // Opening the second step from the first step's OK keeps
                                        // the numerator in its field until the denominator
                                        // arrives.
                                        showFractionInput(false);
                                    } else {
                                        denominator = number.toBigIntegerExact();
                                        // The quotients are formatted as a bracketed list with a
                                        // semicolon after the first: the list 2, 3 prints as [2;
                                        // 3] and a single quotient 4 as [4; ].
                                        List coeffs = IntegerMath.euclidQuotients(numerator,
                                                denominator);
                                        StringBuffer fraction = new StringBuffer();
                                        fraction.append("[");
                                        for (int i = 0; i < coeffs.size(); i++) {
                                            fraction.append(((BigInteger) coeffs.get(i)).toString());
                                            if (i == 0)
                                                fraction.append("; ");
                                            else if (i != coeffs.size() - 1)
                                                fraction.append(", ");
                                        }
                                        fraction.append("]");
                                        // the non-repeating part has as many digits as the larger power of 2 or 5 in the denominator
                                        int twos = countFactors(denominator, BigInteger.valueOf(2));
                                        // Together with twos above, gives the powers of 2 and 5 in
                                        // the denominator.
                                        int fives = countFactors(denominator, BigInteger.valueOf(5));
                                        int nFix = 0;
                                        // Multiplying both numbers by 5 or 2 raised to the
                                        // difference makes the 2-and-5 part of the denominator
                                        // exactly 10^nFix without changing the fraction's value.
                                        // For 1/12, twos is 2 and fives 0, so both are multiplied
                                        // by 25, giving 25/300 with nFix 2. Equal counts multiply
                                        // by 5^0, which is 1.
                                        if (twos >= fives) {
                                            BigInteger extra = BigInteger.valueOf(5).pow(twos - fives);
                                            denominator = denominator.multiply(extra);
                                            numerator = numerator.multiply(extra);
                                            nFix = twos;
                                        }
                                        if (twos < fives) {
                                            BigInteger extra = BigInteger.valueOf(2).pow(fives - twos);
                                            denominator = denominator.multiply(extra);
                                            numerator = numerator.multiply(extra);
                                            nFix = fives;
                                        }
                                        // The division is exact because 10^nFix now divides the
                                        // denominator: 300/100 gives 3, which has no factor 2 or
                                        // 5.
                                        BigInteger denominator10 = denominator.divide(BigInteger.TEN.pow(nFix));

                                        // A zero remainder means the expansion ends after nFix
                                        // decimals and the period stays 0; for example 1/4 becomes
                                        // 25/100, denominator10 is 1 and the remainder is 0.
                                        BigInteger[] result2 = numerator.divideAndRemainder(denominator10);
                                        BigInteger nPeriod = BigInteger.ZERO;
                                        // Otherwise the period is the multiplicative order of 10
                                        // modulo the reduced remaining denominator. For 25/300
                                        // that denominator is 3 / gcd(25, 3) = 3, and 10 leaves
                                        // remainder 1 mod 3, giving order 1, so 1/12 = 0.08333...
                                        // has period 1.
                                        if (!result2[1].equals(BigInteger.ZERO))
                                            nPeriod = IntegerMath.multiplicativeOrder(BigInteger.valueOf(10),
                                                    denominator10.divide(numerator.gcd(denominator10)));
                                        // Ten decimals beyond the first full period; 1/12 uses
                                        // scale 2 + 1 + 10 = 13.
                                        int scale = nFix + nPeriod.intValue() + 10;

                                        // Both operands are integers scaled to scale, and the
                                        // quotient is truncated with RoundingMode.DOWN at the
                                        // dividend's scale, so the digits are the exact leading
                                        // digits of the expansion; 25/300 gives 0.0833333333333.
                                        BigDecimal result = new BigDecimal(
                                                numerator).setScale(scale,
                                                RoundingMode.DOWN).divide(
                                                new BigDecimal(
                                                        denominator).setScale(scale,
                                                        RoundingMode.DOWN),
                                                RoundingMode.DOWN).setScale(scale,
                                                RoundingMode.DOWN);

                                        TextView tv = ((TextView) (findViewById(R.id.aValue)));
                                        showResult(tv, result);


                                        // showFractionDigits replaces the plain text shown just
                                        // before with the underlined form, cut off after the first
                                        // period, and clears the result tag.
                                        showFractionDigits(tv, result, nFix, nPeriod.intValue());
                                        showFractionInfo("" + nFix, nPeriod.toString(), fraction.toString());
                                    }
                                } catch (Exception ex) {
                                    // Any failure, including a non-integer entry, shows its
                                    // message in the error dialog.
                                    showErrorDialog(ex.getMessage());
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {


            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        alertDialog.show();

    }

    /**
     * Lists the stored custom functions, one row each with delete and edit icons and a text
     * showing the description and name=definition. Tapping the text inserts the name at the
     * cursor. Edit replaces the whole display with the definition and loads the name and
     * description as prefills for showDefineFunctionDialog. Delete asks for confirmation and
     * removes the function by name, and each of these actions dismisses the list.
     */
    void showFunctionChooser() {

        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.modechooser, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);

        final LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.modelinearlayout);
        TextView title = (TextView) dialogView.findViewById(R.id.modetitle);
        (dialogView.findViewById(R.id.create_new)).setVisibility(View.GONE);
        // The dialog is created before the listeners because they capture it to dismiss it.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        View.OnClickListener functionSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Object tagObj = arg0.getTag();

                if (tagObj instanceof CustomFunction) {
                    final TextView tv = ((TextView) (findViewById(R.id.aValue)));
                    CustomFunction f = (CustomFunction) tagObj;
                    String str = tv.getText().toString().replace("|", "");

                    // The name goes in at the cursor like a key press; arguments are typed after
                    // it, as in rect(3,3).
                    String p = str.substring(0, cursorPosition) + f.name + "|" + str.substring(cursorPosition, str.length());
                    cursorPosition += f.name.length();

                    tv.setText(p);


                }
                alertDialog.dismiss();
            }
        };
        View.OnClickListener functionEditListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Object tagObj = arg0.getTag();

                if (tagObj instanceof CustomFunction) {
                    final TextView tv = ((TextView) (findViewById(R.id.aValue)));
                    CustomFunction f = (CustomFunction) tagObj;
                    // The display is emptied first, so the definition becomes the whole text with
                    // the cursor after it; x*y gives x*y| with the cursor at 3.
                    tv.setText("");
                    String str = tv.getText().toString();
                    cursorPosition = 0;
                    str = str.replace("|", "");
                    String p = str.substring(0, cursorPosition) + f.definition + "|" + str.substring(cursorPosition, str.length());
                    cursorPosition += f.definition.length();
                    savedFunctionName = f.name;
                    savedFunctionDescription = f.description;

                    tv.setText(p);


                }
                alertDialog.dismiss();

            }
        };
        View.OnClickListener functionDeleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Object tagObj = arg0.getTag();

                if (tagObj instanceof CustomFunction) {
                    final CustomFunction f = (CustomFunction) tagObj;
                    // The delete call sits in the callback passed to ConfirmActivity.confirm, and
                    // the list is dismissed right after this call.
                    ConfirmActivity.confirm("Delete function " + f.name, CalcActivity.this, new ConfirmActivity.CompositeShape() {
                        @Override
                        public void onConfirm() {
                            QuizDatabase.getInstance(CalcActivity.this).deleteNote(f.name);
                        }
                    });
                }
                alertDialog.dismiss();
            }
        };


        // The text size is converted to pixels and applied with COMPLEX_UNIT_PX, giving 14 sp.
        // Icons are 60% of 40 dp, with a 20% top margin.
        final int textSize = UiUtils.spToPx(CalcActivity.this, 14.0F);
        final int iconSize = UiUtils.dpToPx(CalcActivity.this, 40);

        title.setText("Select Function");
        // Reread on each opening, so the list shows the functions currently stored.
        functions = QuizDatabase.getInstance(CalcActivity.this).getNotes();

        int counter = 0;
        for (int i = 0; i < functions.size(); i++) {
            LinearLayout horizontalLayout1 = new LinearLayout(CalcActivity.this);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams buttonParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            IndexedImageView ivs = new IndexedImageView(CalcActivity.this);
            ivs.setImageResource(R.drawable.trash);
            ivs.setOnClickListener(functionDeleteListener);
            ivs.setTag(functions.get(i));
            IndexedImageView ivs2 = new IndexedImageView(CalcActivity.this);
            ivs2.setImageResource(R.drawable.edit);
            ivs2.setTag(functions.get(i));
            ivs2.setOnClickListener(functionEditListener);
            buttonParams2.width = iconSize * 6 / 10;
            buttonParams2.height = iconSize * 6 / 10;
            buttonParams2.topMargin = iconSize * 2 / 10;
            buttonParams2.leftMargin = 0;
            buttonParams5.width = iconSize * 6 / 10;
            buttonParams5.height = iconSize * 6 / 10;
            buttonParams5.topMargin = iconSize * 2 / 10;
            buttonParams5.leftMargin = UiUtils.dpToPx(CalcActivity.this, 10);

            buttonParams.width = screenWidth;
            buttonParams.height = iconSize;

            LinearLayout.LayoutParams buttonParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams3.width = screenWidth;
            buttonParams3.leftMargin = UiUtils.dpToPx(CalcActivity.this, 10);
            buttonParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            TextView bt = new TextView(CalcActivity.this);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // A definition that parses as a plain number is shown in plain notation. When it is
            // longer than 12 characters it is shortened to its first 12 characters, three dots,
            // its last 3 characters and the total length, so 3.14159265358979 becomes
            // 3.1415926535...979(16 digits). The count includes the point and any sign, and
            // non-numeric definitions show unchanged.
            String value = ((CustomFunction) (functions.get(i))).definition;
            try {
                BigDecimal top1 = new BigDecimal(value);
                value = top1.toPlainString();
                if (value.length() > 12) {
                    String end = value.substring(value.length() - 3, value.length());
                    value = value.substring(0, 12) + "..." + end + "(" + value.length() + " digits)";
                }
            } catch (Exception e) {

            }
            // An empty description is replaced by the words No Description.
            if ("".equals(((CustomFunction) (functions.get(i))).description)) {
                bt.setText("No Description\n" + ((CustomFunction) (functions.get(i))).name + "=" + value);
            } else {
                bt.setText(((CustomFunction) (functions.get(i))).description + "\n" + ((CustomFunction) (functions.get(i))).name + "=" + value);
            }
            bt.setPadding(5, 10, 0, 10);
            bt.setOnClickListener(functionSelectListener);
            bt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bt.setTag(functions.get(i));
            horizontalLayout1.addView(ivs, buttonParams2);
            horizontalLayout1.addView(ivs2, buttonParams5);
            horizontalLayout1.addView(bt, buttonParams3);
            layout.addView(horizontalLayout1, buttonParams);
            // Rows alternate shading by a running count: the first row is 0xffd5d5d5, the second
            // light gray.
            counter++;
            if (counter % 2 == 0) {
                horizontalLayout1.setBackgroundColor(Color.LTGRAY);
            } else {
                horizontalLayout1.setBackgroundColor(0xffd5d5d5);
            }
        }
        alertDialog.show();
    }

    /**
     * Lists the stored base variants with delete and edit icons and a text showing name, maximum
     * base and digits. With forBase true, tapping a text writes its name into the base dialog's
     * label; otherwise it opens the variant editor, as edit does in both modes. create_new opens
     * the editor for a new variant at radix 36 with Base.digitChars. Built-in variants cannot be
     * deleted.
     */
    void showVariantChooser(final boolean forBase) {

        LayoutInflater layoutInflater = LayoutInflater.from(CalcActivity.this);
        View dialogView = layoutInflater.inflate(R.layout.modechooser, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalcActivity.this);
        alertDialogBuilder.setView(dialogView);

        final LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.modelinearlayout);
        TextView title = (TextView) dialogView.findViewById(R.id.modetitle);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The window attributes are copied from the dialog and set to fill the screen; they are
        // applied after show at the end.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(alertDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;


        (dialogView.findViewById(R.id.create_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new variant starts from the default digits at radix 36 and an empty name,
                // which makes the editor show a name prompt.
                String alphabet = Base.digitChars;
                showVariantDialog(36, alphabet, "");
                alertDialog.dismiss();
            }
        });
        View.OnClickListener variantSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Object tagObj = arg0.getTag();

                if (tagObj instanceof Base) {
                    Base base = (Base) tagObj;
                    // In forBase mode the choice only updates the label; the base dialog's OK
                    // looks the variant up again by that name.
                    if (forBase) {
                        TextView tv = baseVariantView;
                        if (tv != null)
                            tv.setText(base.name);

                    } else
                        showVariantDialog(base.radix, base.digitSet, base.name);
                }
                alertDialog.dismiss();
            }
        };
        View.OnClickListener variantEditListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Object tagObj = arg0.getTag();

                if (tagObj instanceof Base) {
                    Base base = (Base) tagObj;

                    showVariantDialog(base.radix, base.digitSet, base.name);
                }
                alertDialog.dismiss();
            }
        };
        View.OnClickListener variantDeleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Object tagObj = arg0.getTag();

                if (tagObj instanceof Base) {
                    final Base base = (Base) tagObj;
                    // Built-in names are refused with an error toast before any confirmation. The
                    // return skips the dismiss below, so the list stays open.
                    if (!isModifiable(base.name)) {
                        toastError("Cannot delete " + base.name + " variant");
                        return;
                    }
                    ConfirmActivity.confirm("Delete Variant " + base.name, CalcActivity.this, new ConfirmActivity.CompositeShape() {
                        @Override
                        public void onConfirm() {
                            VariantDatabase.getInstance(CalcActivity.this).deleteNote(base.name);
                        }
                    });
                }
                alertDialog.dismiss();
            }
        };


        final int iconSize = UiUtils.dpToPx(CalcActivity.this, 40);

        title.setText("Select Variant");
        // Reloading also refreshes the field that the variant editor's name watcher reads.
        variants = VariantDatabase.getInstance(CalcActivity.this).listNotes();

        int counter = 0;
        for (int i = 0; i < variants.size(); i++) {
            LinearLayout horizontalLayout1 = new LinearLayout(CalcActivity.this);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams buttonParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            IndexedImageView ivs = new IndexedImageView(CalcActivity.this);
            ivs.setImageResource(R.drawable.trash);
            ivs.setOnClickListener(variantDeleteListener);
            // Each icon also carries its list position in index; the listeners here read the Base
            // from the tag.
            ivs.index = i;
            ivs.setTag(variants.get(i));
            IndexedImageView ivs2 = new IndexedImageView(CalcActivity.this);

            ivs2.setImageResource(R.drawable.edit);
            ivs2.index = i;
            ivs2.setOnClickListener(variantEditListener);
            ivs2.setTag(variants.get(i));
            buttonParams2.width = iconSize * 6 / 10;
            buttonParams2.height = iconSize * 6 / 10;
            buttonParams2.topMargin = iconSize * 2 / 10;
            buttonParams2.leftMargin = 0;
            buttonParams5.width = iconSize * 6 / 10;
            buttonParams5.height = iconSize * 6 / 10;
            buttonParams5.topMargin = iconSize * 2 / 10;
            buttonParams5.leftMargin = UiUtils.dpToPx(CalcActivity.this, 10);

            buttonParams.width = screenWidth;
            buttonParams.height = iconSize;

            LinearLayout.LayoutParams buttonParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams3.width = screenWidth;
            buttonParams3.leftMargin = UiUtils.dpToPx(CalcActivity.this, 10);
            buttonParams3.height = iconSize;

            TextView bt = new TextView(CalcActivity.this);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);


            // The first line gives the name and the maximum base, the second the digit set.
            bt.setText(((Base) variants.get(i)).name + " - max base=" + ((Base) variants.get(i)).radix + "\n" + ((Base) variants.get(i)).digitSet);
            bt.setPadding(5, 10, 0, 10);
            bt.setOnClickListener(variantSelectListener);
            bt.setTag(variants.get(i));
            bt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            horizontalLayout1.addView(ivs, buttonParams2);
            horizontalLayout1.addView(ivs2, buttonParams5);
            horizontalLayout1.addView(bt, buttonParams3);
            layout.addView(horizontalLayout1, buttonParams);
            counter++;
            if (counter % 2 == 0) {
                horizontalLayout1.setBackgroundColor(Color.LTGRAY);
            } else {
                horizontalLayout1.setBackgroundColor(0xffd5d5d5);
            }
        }

        alertDialog.show();
        alertDialog.getWindow().setAttributes(wmlp);

    }


}

/*
 * Robolectric tests that start the calculator screen and drive it only through its key views, its
 * dialogs, touch events and lifecycle calls, then check the expression display (aValue, with a
 * trailing "|" for the cursor), the question line, dialogs, toasts and saved files. setUp clears
 * CalcState and starts a fresh activity before each test. restart repeats that after a full pause,
 * stop and destroy, so anything still there must have come back from files. The helpers find
 * dialogs through the latest shadowed AlertDialog and drain the main looper after a
 * positive-button click, so follow-up dialogs and results exist before the next assertion.
 */
package com.evvalio.precalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvalio.mathchat.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import calc.Base;
import calc.CalcState;
import calc.CustomFunction;
import calc.VariantDatabase;

/** The calculator screen, started directly and driven through its own keys and dialogs. */
// A plain Application: the calculator needs nothing of MathApp.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalcActivityTest {
    ActivityController<CalcActivity> controller;
    CalcActivity activity;

    @Before
    public void setUp() throws Exception {
        // CalcState is cleared before the activity is built, so no state from an earlier test in
        // the same process reaches this one.
        CalcState.reset();
        start();
    }

    void start() {
        controller = Robolectric.buildActivity(CalcActivity.class).setup();
        activity = controller.get();
    }

    /** A new activity in a new process: the databases are opened again from their files. */
    void restart() throws Exception {
        // The activity is taken through its whole teardown before CalcState is cleared, so
        // whatever it writes while pausing is on disk before the next activity reads it.
        controller.pause().stop().destroy();
        CalcState.reset();
        start();
    }

    void press(int... ids) {
        // Each id is clicked in order, so one call can type a whole expression. For example, r32,
        // r34, r31 gives "2+1".
        for (int id : ids) activity.findViewById(id).performClick();
    }

    void touch(int id, int action) {
        // Both event times are the current uptime, so the touch looks current to any handler that
        // measures how long a key is held. The fixed (0,0) position does not matter for these
        // keys.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    void tap(int id) {
        // A down followed at once by an up is a single tap with no hold time. Keys whose behaviour
        // depends on a hold are checked through touch and idleFor instead.
        touch(id, MotionEvent.ACTION_DOWN);
        touch(id, MotionEvent.ACTION_UP);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Every dialog the activity opens is an AlertDialog, so the most recent one is the dialog
        // currently being worked with.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is drained so that whatever the click posts, such as a follow-up dialog or a
        // refreshed display, is in place when the caller goes on.
        idle();
    }

    static void type(AlertDialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /** The row of a chooser list (icon, icon, label) whose label is tagged with the named item. */
    static LinearLayout chooserRow(AlertDialog chooser, String name) {
        // Each row's child 0 is the delete icon and child 1 the edit icon, as the tests below use
        // them, while child 2 is the label carrying the item in its tag. The name is matched
        // against a Base for alphabets and a CustomFunction for saved functions. Null means no row
        // matches, which the delete checks rely on.
        LinearLayout list = (LinearLayout) chooser.findViewById(R.id.modelinearlayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) list.getChildAt(i);
            Object tag = row.getChildAt(2).getTag();
            if (tag instanceof Base && ((Base) tag).name.equals(name)
                    || tag instanceof CustomFunction && ((CustomFunction) tag).name.equals(name)) return row;
        }
        return null;
    }

    /**
     * r41 switches the angle mode. After a pause and resume the mode is still "deg", but a new
     * activity starts in "rad", so the mode outlives a pause and not a restart. The sum gives 1024
     * + sin 30° = 1024 + 0.5 = 1024.5, and the question line keeps the expression with "=" in
     * place of the cursor. ff36 swaps ff11 between sin and sinh, and ff26 changes with it.
     */
    @Test
    public void keysForAPowerPlusASineInDegrees() {
        press(R.id.r41);
        assertEquals("deg", text(R.id.qValue1));
        press(R.id.r32, R.id.r26, R.id.r31, R.id.r42, R.id.r34, R.id.ff11, R.id.r4, R.id.r33, R.id.r42, R.id.r5);
        assertEquals("2^10+sin(30)|", text(R.id.aValue));
        press(R.id.r46);
        assertEquals("1024.5", text(R.id.aValue));
        assertEquals("2^10+sin(30)=", text(R.id.qValue));
        controller.pause().resume();
        assertEquals("deg", text(R.id.qValue1));
        controller.pause().stop().destroy();
        start();
        assertEquals("rad", text(R.id.qValue1));
        press(R.id.f16, R.id.ff11, R.id.r4, R.id.ff34, R.id.r25, R.id.r32, R.id.r5, R.id.r46);
        assertEquals("1", text(R.id.aValue));

        press(R.id.ff36);
        assertEquals("sinh", text(R.id.ff11));
        assertEquals("acsch", text(R.id.ff26));
        press(R.id.ff36);
        assertEquals("sin", text(R.id.ff11));
    }

    @Test
    public void unbalancedBracketShowsTheError() {
        // "(2+3" has no closing bracket. Pressing = shows an "Error" dialog and leaves the
        // expression and cursor as they were, with no result.
        press(R.id.r4, R.id.r32, R.id.r34, R.id.r33, R.id.r46);
        AlertDialog error = dialog();
        assertTrue(error.isShowing());
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertEquals("(2+3|", text(R.id.aValue));
    }

    @Test
    public void resultShownInHex() {
        // 255 converted to base 16 gives FF. The to-base dialog opens with 16 already filled in.
        // Pressing + afterwards continues from 255, so the hex form only changes how the result is
        // shown, not the number itself.
        press(R.id.r32, R.id.r22, R.id.r22, R.id.r46, R.id.f13);
        AlertDialog base = dialog();
        assertEquals("16", ((EditText) base.findViewById(R.id.baseView)).getText().toString());
        ok(base);
        assertEquals("FF", text(R.id.aValue));
        press(R.id.r34);
        assertEquals("255+|", text(R.id.aValue));
    }

    /** Picks a digit alphabet for the open base dialog through the alphabet chooser. */
    void chooseVariant(AlertDialog baseDialog, String name) {
        // Opening the chooser from the base dialog and clicking a row's label selects that
        // alphabet. The base dialog's variant field then shows its name.
        baseDialog.findViewById(R.id.baseVariantView).performClick();
        chooserRow(dialog(), name).getChildAt(2).performClick();
        assertEquals(name, ((TextView) baseDialog.findViewById(R.id.baseVariantView)).getText().toString());
    }

    /**
     * The editor table holds one EditText per digit, tagged with its value. Writing 'A' + tag
     * makes digits 0..3 read A, B, C, D. In base 4, 100 = 1·64 + 2·16 + 1·4 + 0 = 1210, so it
     * shows as BCBA. Reading it back from lowercase "bcba" gives 100 again, so the lookup ignores
     * case. Trying to delete "default" only brings a toast. Deleting "abcd" needs the confirming
     * dialog and leaves four alphabets in VariantDatabase.
     */
    @Test
    public void userAlphabetIsAddedUsedBothWaysAndDeleted() {
        // add: base 4 written with the digits A B C D
        press(R.id.frombase);
        dialog().findViewById(R.id.create_new).performClick();
        AlertDialog editor = dialog();
        type(editor, R.id.variantName, "abcd");
        type(editor, R.id.baseName, "4");
        TableLayout table = (TableLayout) editor.findViewById(R.id.variantTable);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++)
                if (row.getChildAt(c) instanceof EditText) {
                    EditText digit = (EditText) row.getChildAt(c);
                    digit.setText("" + (char) ('A' + (Integer) digit.getTag()));
                }
        }
        editor.findViewById(R.id.OK).performClick();
        assertFalse(editor.isShowing());

        // use: 100 = 1210 in base 4
        press(R.id.r31, R.id.r42, R.id.r42, R.id.r46, R.id.tobase);
        AlertDialog toBase = dialog();
        type(toBase, R.id.baseView, "4");
        chooseVariant(toBase, "abcd");
        ok(toBase);
        assertEquals("BCBA", text(R.id.aValue));

        press(R.id.f16, R.id.f12);
        AlertDialog fromBase = dialog();
        type(fromBase, R.id.numberView, "bcba");
        type(fromBase, R.id.baseView, "4");
        chooseVariant(fromBase, "abcd");
        ok(fromBase);
        assertEquals("100|", text(R.id.aValue));

        // delete, after confirming; the built-in alphabets stay
        press(R.id.frombase);
        chooserRow(dialog(), "default").getChildAt(0).performClick();
        assertEquals("Error: Cannot delete default variant", ShadowToast.getTextOfLatestToast());
        press(R.id.frombase);
        chooserRow(dialog(), "abcd").getChildAt(0).performClick();
        ok(dialog());
        press(R.id.frombase);
        assertEquals(null, chooserRow(dialog(), "abcd"));
        assertEquals(4, VariantDatabase.getInstance(activity).listNotes().size());
    }

    void selectFunction(String name) {
        // f14 opens the chooser of saved functions and constants. Clicking row child 2 puts the
        // named function into the expression.
        press(R.id.f14);
        chooserRow(dialog(), name).getChildAt(2).performClick();
    }

    /**
     * c3 and c4 enter the parameters x and y, so the keys build "x×y+1". With f(3,4) that is 3·4+1
     * = 13. The same result after restart shows the function is read back from its file. Editing
     * through row child 1 puts the definition back in the display, and appending "+1" gives
     * x×y+1+1, so f(3,4) = 14. Once the only function is deleted, f14 shows the empty-list message
     * in place of the chooser.
     */
    @Test
    public void customFunctionIsSavedUsedEditedAndDeleted() throws Exception {
        // f(a,b) = a*b+1, written with x and y
        press(R.id.c3, R.id.r24, R.id.c4, R.id.r34, R.id.r31, R.id.f15);
        AlertDialog save = dialog();
        type(save, R.id.editTextDialogUserInput, "f");
        type(save, R.id.editTextDescription, "product plus one");
        ok(save);

        press(R.id.f16);
        selectFunction("f");
        press(R.id.r4, R.id.r33, R.id.r44, R.id.r21, R.id.r5, R.id.r46);
        assertEquals("f(3,4)=", text(R.id.qValue));
        assertEquals("13", text(R.id.aValue));

        restart();
        press(R.id.f16);
        selectFunction("f");
        press(R.id.r4, R.id.r33, R.id.r44, R.id.r21, R.id.r5, R.id.r46);
        assertEquals("13", text(R.id.aValue));

        // edit: the definition comes back into the display and is saved again under its name
        press(R.id.f14);
        chooserRow(dialog(), "f").getChildAt(1).performClick();
        assertEquals("x\u00D7y+1|", text(R.id.aValue));
        press(R.id.r34, R.id.r31, R.id.f15);
        AlertDialog resave = dialog();
        assertEquals("f", ((EditText) resave.findViewById(R.id.editTextDialogUserInput)).getText().toString());
        ok(resave);
        press(R.id.f16);
        selectFunction("f");
        press(R.id.r4, R.id.r33, R.id.r44, R.id.r21, R.id.r5, R.id.r46);
        assertEquals("14", text(R.id.aValue));

        press(R.id.f14);
        chooserRow(dialog(), "f").getChildAt(0).performClick();
        ok(dialog());
        press(R.id.f14);
        assertEquals("No functions or constants saved yet. Save a function or constant before selection",
                shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void defineFunctionDialogNamesWhatIsWrong() {
        // An empty name is refused with a toast. A body that uses y without x is also refused,
        // because x has to be the first parameter.
        press(R.id.f15);
        AlertDialog noName = dialog();
        type(noName, R.id.editTextDialogUserInput, "");
        ok(noName);
        assertEquals("No name given to function", ShadowToast.getTextOfLatestToast());
        press(R.id.c4, R.id.f15);
        AlertDialog yOnly = dialog();
        type(yOnly, R.id.editTextDialogUserInput, "g");
        ok(yOnly);
        assertEquals("Function contains parameter y but not x. First Parameter must be x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fractionAnalysis() {
        // The frac key asks for a numerator and then a denominator in two dialogs. 1/12 =
        // 0.08333..., so there are 2 fixed digits ("08") and a period of 1 ("3"). The continued
        // fraction is [0; 12]. The display splits the two parts with a space and underlines the
        // repeating digit.
        press(R.id.frac);
        AlertDialog numerator = dialog();
        type(numerator, R.id.editTextDialogUserInput, "1");
        ok(numerator);
        AlertDialog denominator = dialog();
        assertEquals("Enter Denominator", ((TextView) denominator.findViewById(R.id.textView1)).getText().toString());
        type(denominator, R.id.editTextDialogUserInput, "12");
        ok(denominator);

        AlertDialog info = dialog();
        assertEquals("2", ((TextView) info.findViewById(R.id.fixinfo)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.period)).getText().toString());
        assertEquals("[0; 12]", ((TextView) info.findViewById(R.id.contfraction)).getText().toString());
        CharSequence shown = ((TextView) activity.findViewById(R.id.aValue)).getText();
        assertEquals("0.08 3", shown.toString());
        Spanned spanned = (Spanned) shown;
        UnderlineSpan period = spanned.getSpans(0, shown.length(), UnderlineSpan.class)[0];
        assertEquals("3", shown.subSequence(spanned.getSpanStart(period), spanned.getSpanEnd(period)).toString());
    }

    @Test
    public void fractionPeriodOfUnreducedAndLongDenominators() {
        // 7/21 reduces to 1/3, so the period is 1. 1/1024 = 2^-10 ends after 10 digits and has
        // period 0. 1/16384 = 2^-14 has 14 fixed digits and still no period, so longer
        // denominators do not produce a false period.
        assertEquals("1", fractionInfo("7", "21")[1]);
        assertEquals("0", fractionInfo("1", "1024")[1]);
        String[] info = fractionInfo("1", "16384");
        assertEquals("14", info[0]);
        assertEquals("0", info[1]);
    }

    /** The fixed-part and period counts shown for num/den. */
    String[] fractionInfo(String num, String den) {
        // Each call runs the same two-dialog entry as fractionAnalysis and returns index 0 (fixed
        // digits) and index 1 (period length) from the info dialog that stays open.
        press(R.id.frac);
        AlertDialog numerator = dialog();
        type(numerator, R.id.editTextDialogUserInput, num);
        ok(numerator);
        AlertDialog denominator = dialog();
        type(denominator, R.id.editTextDialogUserInput, den);
        ok(denominator);
        AlertDialog info = dialog();
        return new String[]{((TextView) info.findViewById(R.id.fixinfo)).getText().toString(),
                ((TextView) info.findViewById(R.id.period)).getText().toString()};
    }

    @Test
    public void engineeringFormatOfANegativeResult() {
        // The keys give -1234.5678. In engineering form the sign is kept on the mantissa, as
        // -1.2345678 × 10^3. The digits after the point are grouped in fives.
        press(R.id.r35, R.id.r31, R.id.r32, R.id.r33, R.id.r21, R.id.r43, R.id.r22, R.id.r23, R.id.r1, R.id.r2, R.id.r46);
        press(R.id.eng);
        assertEquals("-1.23456 78 E3", text(R.id.aValue));
    }

    @Test
    public void engineeringFormatToggles() {
        // A second press of eng brings back the plain "1234.5678", so the key toggles between the
        // two forms and does not round the stored result.
        press(R.id.r31, R.id.r32, R.id.r33, R.id.r21, R.id.r43, R.id.r22, R.id.r23, R.id.r1, R.id.r2, R.id.r46);
        assertEquals("1234.5678", text(R.id.aValue));
        press(R.id.eng);
        assertEquals("1.23456 78 E3", text(R.id.aValue));
        press(R.id.eng);
        assertEquals("1234.5678", text(R.id.aValue));
    }

    @Test
    public void precisionSetsTheShownDigits() {
        // The scale dialog opens with 25. Setting it to 5 makes 1/3 show exactly five decimals,
        // followed by the group separator space.
        press(R.id.c2);
        AlertDialog scale = dialog();
        assertEquals("25", ((EditText) scale.findViewById(R.id.editTextDialogUserInput)).getText().toString());
        type(scale, R.id.editTextDialogUserInput, "5");
        ok(scale);
        press(R.id.r31, R.id.r25, R.id.r33, R.id.r46);
        assertEquals("0.33333 ", text(R.id.aValue));
    }

    @Test
    public void copyPutsExpressionAndResultOnTheClipboard() {
        // c1 copies the question and answer together as "1+1=2" (no cursor mark) and confirms with
        // a toast.
        press(R.id.r31, R.id.r34, R.id.r31, R.id.r46, R.id.c1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1+1=2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cursorKeysStepOverWholeTokensAndRepeatWhileHeld() {
        // f25 and f26 move the cursor left and right by whole tokens, so "sin" is skipped in one
        // step. r6 deletes the "+" in front of the cursor. Holding f25 for 400 ms moves it two
        // tokens, from "12sin|" to "1|2sin", so a held key repeats.
        press(R.id.r31, R.id.r32, R.id.r34, R.id.ff11);
        assertEquals("12+sin|", text(R.id.aValue));
        tap(R.id.f25);
        assertEquals("12+|sin", text(R.id.aValue));
        tap(R.id.r6);
        assertEquals("12|sin", text(R.id.aValue));
        tap(R.id.f26);
        assertEquals("12sin|", text(R.id.aValue));

        touch(R.id.f25, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(R.id.f25, MotionEvent.ACTION_UP);
        assertEquals("1|2sin", text(R.id.aValue));
    }

    @Test
    public void aRepeatKeyTappedWhileAnotherIsHeldIsIgnored() {
        // While f25 is held, tapping r6 deletes nothing. The held key still moves the cursor
        // twice, from "12+|" to "1|2+".
        press(R.id.r31, R.id.r32, R.id.r34);
        touch(R.id.f25, MotionEvent.ACTION_DOWN);
        tap(R.id.r6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(R.id.f25, MotionEvent.ACTION_UP);
        assertEquals("1|2+", text(R.id.aValue));
    }

    @Test
    public void aCancelledHoldStopsRepeating() {
        // Two taps leave "1|2+". After f26 goes down and the touch is cancelled, a full second of
        // idle time leaves the cursor where the taps put it, so a cancel ends any pending repeat.
        press(R.id.r31, R.id.r32, R.id.r34);
        tap(R.id.f25);
        tap(R.id.f25);
        touch(R.id.f26, MotionEvent.ACTION_DOWN);
        touch(R.id.f26, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("1|2+", text(R.id.aValue));
    }

    @Test
    public void expressionIsKeptInSavAcrossPause() throws Exception {
        // On pause the expression is written to the file "sav" in the app files directory, as
        // plain text without the cursor mark. Both a resume and a completely new activity read it
        // back with the cursor at the end, and evaluating it gives 12 + 3 = 15.
        press(R.id.r31, R.id.r32, R.id.r34, R.id.r33);
        controller.pause();
        assertEquals("12+3", new String(Files.readAllBytes(new File(activity.getFilesDir(), "sav").toPath())));
        controller.resume();
        assertEquals("12+3|", text(R.id.aValue));
        controller.pause().stop().destroy();
        start();
        assertEquals("12+3|", text(R.id.aValue));
        press(R.id.r46);
        assertEquals("15", text(R.id.aValue));
    }
}

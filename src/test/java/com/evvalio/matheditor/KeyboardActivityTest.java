/*
 * Exercises the equation editor screen the way a user would: keys tapped at computed points on the
 * drawn key view, toolbar buttons passed to onClick, and options and topics picked in dialogs by
 * their visible text. Each test sets MathApp.settings, then builds the activity through open(),
 * and checks the outcome as LaTeX, serialized row bytes, database records, server replies, toasts
 * or files. The static helpers tap, findText, dialogView and saveNew are shared with the other
 * editor tests. signedIn runs StartupTasks first, because tap looks keys up in KeyTables.
 */
package com.evvalio.matheditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.database.ChatDatabase;
import app.database.TopicDatabase;
import app.editor.Document;
import app.editor.EditType;
import app.editor.EditorSession;
import app.editor.PageLayout;
import app.editor.RankedBlock;
import app.editor.Span;
import app.editor.TextLine;
import app.editor.Topic;
import app.equation.BaseEquationActivity;
import charset.tables.EditController;
import charset.tables.KeyTables;
import charset.tables.TextBlock;
import charset.tables.TextRun;
import server.ServerApi;
import startup.StartupTasks;
import stubs.ServerRule;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The equation editor screen, driven as a user does: keys tapped on the drawn key view, toolbar
 * buttons clicked, dialogs answered; results read from the database, the stand-in server and the
 * dialogs the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardActivityTest {
    /**
     * Every test runs with ServerRule around it; the forum tests post through ServerApi and read
     * the result back the same way.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The screen under test and its controller, replaced on each open() call; the controller is
     * kept so tests can pause the screen.
     */
    KeyboardActivity a;
    ActivityController<KeyboardActivity> controller;

    /** The LaTeX tables are built at sign-in, before the dashboard opens this screen. */
    @Before
    public void signedIn() {
        StartupTasks.run();
    }

    /** A user registered on the replacement server, signed in as the app keeps it. */
    public static String signIn(String name) {
        // Registers the name and keeps the message from register's reply as the session text,
        // which is then used as the token for later ServerApi calls.
        MathApp.userName = name;
        MathApp.session = new Span();
        MathApp.session.text = ServerApi.register(name, name + "@example.org", "pw").message;
        return MathApp.session.text;
    }

    /**
     * The mode and document have to be stored before setup() runs, because the screen reads them
     * while it is being created.
     */
    KeyboardActivity open(EditType mode, Document document) {
        MathApp.settings.mode = mode;
        MathApp.settings.document = document;
        controller = Robolectric.buildActivity(KeyboardActivity.class).setup();
        a = controller.get();
        return a;
    }

    void tap(int kind, int code) {
        tap(a, kind, code);
    }

    /** Shows the key page that holds the key, draws it and taps the middle of its cell. */
    public static <A extends BaseEquationActivity & View.OnTouchListener> void tap(A a, int kind, int code) {
        // Searches every page, then the 6 rows and 10 columns of that page, for the first cell
        // whose kind and code both match. It switches to that page and draws it before the touch,
        // so the key view holds the page's layout.
        KeyView keys = a.findViewById(R.id.keyView);
        for (int p = 0; p < KeyTables.primaryTable.length; p++) {
            for (int r = 0; r < 6; r++) {
                for (int c = 0; c < 10; c++) {
                    if (KeyTables.primaryTable[p][r][c] == kind && KeyTables.secondaryTable[p][r][c] == code) {
                        a.onIndexChanged(p);
                        keys.draw(new Canvas(Bitmap.createBitmap(keys.keyWidth, keys.keyHeight, Bitmap.Config.ARGB_8888)));
                        // Integer division finds the centre of the cell; with keyWidth 1000 and
                        // keyHeight 600, cell (r 2, c 3) is hit at x 350 and y 250.
                        float x = c * (keys.keyWidth / 10) + keys.keyWidth / 20;
                        float y = r * (keys.keyHeight / 6) + keys.keyHeight / 12;
                        // A DOWN at time 0 and an UP at time 10 make a short tap, well under the
                        // hold used on the favourites page.
                        a.onTouch(keys, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                        a.onTouch(keys, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                        return;
                    }
                }
            }
        }
        // Reached only when no page holds the requested kind and code pair.
        throw new AssertionError("no key " + kind + "/" + code);
    }

    /**
     * Calls the screen's click handler directly with the view, so the button's visibility and
     * enabled state do not matter.
     */
    void click(int id) {
        a.onClick(a.findViewById(id));
    }

    /**
     * The LaTeX that typeFormula's keystrokes must export; several tests compare against it.
     */
    static final String FORMULA_LATEX = "$$ \\mathrm x ^{ 2 }  + \\frac{ \\mathrm a }{ \\mathrm b }  \\\\ $$\n";

    /** x^2+a/b: superscript and fraction from the toolbar, the rest typed on the keys. */
    void typeFormula() {
        // Kind 5 is used for letters and digits, and 10 for the plus sign, throughout these tests.
        tap(5, 'x');
        click(R.id.sup);
        tap(5, '2');
        // Right leaves the superscript, so the plus goes onto the baseline.
        click(R.id.right);
        tap(10, '+');
        click(R.id.divide);
        tap(5, 'a');
        // After a is typed in the fraction, down and bottom move the cursor to the denominator;
        // the final right leaves the fraction.
        click(R.id.down);
        click(R.id.bottom);
        tap(5, 'b');
        click(R.id.right);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, or null if
     * there is none.
     */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View dialogView(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /**
     * Matches records by comparing data bytes turned into Strings, using the list the database
     * returns for 0 and an empty string; null if none matches.
     */
    PageLayout savedWithText(byte[] data) {
        List saved = ChatDatabase.getInstance(a).getSavedMessages(0, "");
        for (Object o : saved) {
            if (new String(((PageLayout) o).data).equals(new String(data))) return (PageLayout) o;
        }
        return null;
    }

    @Test
    public void newEquationTypedOnKeysIsSavedUnderTheChosenTopic() {
        open(EditType.EQN_NEW, null);
        typeFormula();
        TextBlock row = EditController.getHistory();
        TextRun x = (TextRun) row.items.get(0);
        // The superscript typed after x is stored in x's below field.
        assertNotNull("superscript", x.below);
        click(R.id.save);
        // The save dialog lists topics by name; index 1 of the topic list is chosen, and its id
        // must end up on the record.
        Topic topic = (Topic) TopicDatabase.getInstance(a).getTopics().get(1);
        findText(dialogView(ShadowDialog.getLatestDialog()), topic.name).performClick();

        PageLayout saved = savedWithText(a.serializeNewRows());
        assertNotNull(saved);
        assertEquals(topic.id, saved.topicId);
        // parse must run on the stored data before toLatex can export it.
        saved.parse();
        assertEquals(FORMULA_LATEX, saved.toLatex());
    }

    /** A new equation of one key, saved under the topic of that id as the save button's list picks it. */
    public static PageLayout saveNew(char key, int topic) {
        // A throwaway test instance reuses open, tap and click; it works because the screen's
        // state lives in statics and the database, not in that instance.
        KeyboardActivityTest editor = new KeyboardActivityTest();
        editor.open(EditType.EQN_NEW, null);
        editor.tap(5, key);
        editor.click(R.id.save);
        // The topic label at that index is clicked in the save dialog, which files the equation
        // under it.
        findText(dialogView(ShadowDialog.getLatestDialog()), app.editor.StringTable2.labels2[topic]).performClick();
        editor.a.finish();
        // The record is looked up after finish, using the rows the finished screen still holds.
        return editor.savedWithText(editor.a.serializeNewRows());
    }

    @Test
    public void savedEquationIsShownAndTheEditUpdatesItsRecord() {
        PageLayout saved = saveNew('y', 2);

        open(EditType.EQN_EDIT, saved);
        // A saved one-key equation comes back as a single row whose bytes equal the record's data.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.mathRows)).getChildCount());
        MathBlockView shown = (MathBlockView) ((LinearLayout) a.findViewById(R.id.mathRows)).getChildAt(0);
        assertArrayEquals(saved.data, shown.formula.serialize());
        tap(5, 'z');
        click(R.id.save);
        PageLayout updated = savedWithText(a.serializeNewRows());
        assertNotNull(updated);
        // Saving in edit mode keeps the message id, and topic 2 still holds exactly one record, so
        // the edit updated the record and added none.
        assertEquals(saved.messageId, updated.messageId);
        assertEquals(1, ChatDatabase.getInstance(a).getSavedMessages(2, "").size());
    }

    @Test
    public void forumQuestionIsPostedUnderItsTopic() throws Exception {
        // Registered before opening, because the post runs as this user with this token.
        String token = signIn("amy");

        open(EditType.FORUM_NEWQ, null);
        assertEquals(View.GONE, a.findViewById(R.id.save).getVisibility());
        typeFormula();
        click(R.id.sendnow);
        findText(dialogView(ShadowDialog.getLatestDialog()), app.editor.StringTable2.labels2[3]).performClick();
        // The post completes off the main thread: this loop waits up to 100 rounds of 20 ms (about
        // 2 s), running main-looper tasks each round, until the screen finishes.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        // Question id 1 is read back; the reply must begin with the user name and that id and hold
        // the serialized rows followed by the topic index 3 picked in the dialog.
        String posted = ServerApi.downloadQuestionById("amy", token, 1).message;
        assertTrue(posted, posted.startsWith("amy&1&"));
        assertTrue(posted, posted.contains("&" + new String(a.serializeNewRows()) + "&3&"));
    }

    @Test
    public void commentShowsTheQuestionReadOnlyAndIsPostedUnderIt() throws Exception {
        String token = signIn("bob");
        // Bytes for a posted question; they are also passed as the TextLine's data so the comment
        // screen shows them read-only.
        byte[] question = {91, 3, 0, 0, 4, 88, 92};
        ServerApi.postQuestion("bob", "public", token, new String(question), "P", "NQ", 0, 0, 0, 2);
        TextLine line = new TextLine();
        line.data = question;
        line.rank = 1;
        line.lineNumber = 1;

        // In comment mode the question is row 0 and an editable row follows; the key tap must
        // leave row 0's item count at 1.
        open(EditType.FORUM_COMMENT, line);
        LinearLayout rows = a.findViewById(R.id.mathRows);
        assertEquals(2, rows.getChildCount());
        assertArrayEquals(question, ((MathBlockView) rows.getChildAt(0)).formula.serialize());
        tap(5, 'y');
        assertEquals(1, ((MathBlockView) rows.getChildAt(0)).formula.items.size());
        click(R.id.sendnow);
        // Same wait as the forum question test: up to about 2 s for the post to complete and the
        // screen to finish.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        String thread = ServerApi.downloadQuestionById("bob", token, 2).message;
        assertTrue(thread, thread.contains("=bob&2&"));
        // The thread must list bob's comment with the numeric fields shown, followed by the
        // serialized rows.
        assertTrue(thread, thread.contains("&4&1&1&0&0&" + new String(a.serializeNewRows()) + "&"));
    }

    @Test
    public void latexExportShowsTheFormulasLatexForCopying() {
        open(EditType.EQN_NEW, null);
        typeFormula();
        click(R.id.more);
        // The LaTeX button is only visible once the more panel is opened.
        assertEquals(View.VISIBLE, a.findViewById(R.id.keylatex).getVisibility());
        click(R.id.keylatex);
        // The export dialog's text field holds the LaTeX for the user to copy.
        EditText shown = ShadowDialog.getLatestDialog().findViewById(R.id.editTextDialogUserInput);
        String latex = shown.getText().toString();
        assertEquals(FORMULA_LATEX, latex);
    }

    @Test
    public void imageExportStopsAtTheOutCheck() {
        open(EditType.EQN_NEW, null);
        tap(5, 'x');
        click(R.id.more);
        click(R.id.keyexport);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText("eq1");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Export reports through a toast; the loop waits up to 100 rounds of 20 ms for one to
        // appear.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
        // The toast must carry the text at index 949 of encodedStrings, and no eq1.png may be
        // written to the my_images cache folder.
        assertEquals(MathApp.encodedStrings[949], ShadowToast.getTextOfLatestToast());
        assertFalse(new File(new File(a.getCacheDir(), "my_images"), "eq1.png").exists());
    }

    @Test
    public void quizNotesAreWrittenBackIntoTheQuizDocument() {
        RankedBlock notes = new RankedBlock();
        notes.data = new byte[]{91, 3, 0, 0, 4, 88, 92};
        // Quiz notes mode shows the save button, unlike the forum modes.
        open(EditType.QUIZ_NOTES_EDIT, notes);
        assertEquals(View.VISIBLE, a.findViewById(R.id.save).getVisibility());
        tap(5, 'q');
        click(R.id.save);
        // Saving writes the serialized rows back into the RankedBlock itself, and no chat record
        // holds those bytes.
        assertArrayEquals(a.serializeNewRows(), notes.data);
        assertEquals(1, notes.items.size());
        assertNull(savedWithText(notes.data));
    }

    @Test
    public void forumFilterHandsTheTypedWordsToTheValidator() {
        final byte[][] got = new byte[1][];
        // The validator records what it gets, finishes the screen and returns false, so the test
        // can inspect the data after the filter runs.
        MathApp.settings.state = new EditorSession.Validator() {
            public boolean validate(byte[] data, BaseEquationActivity activity) {
                got[0] = data;
                activity.finish();
                return false;
            }
        };
        open(EditType.FORUM_FILTER, null);
        assertEquals(View.GONE, a.findViewById(R.id.save).getVisibility());
        tap(5, 'k');
        click(R.id.filter);
        findText(dialogView(ShadowDialog.getLatestDialog()), app.editor.StringTable2.labels2[0]).performClick();
        byte[] rows = a.serializeNewRows();
        // The validator gets three bytes fewer than the serialized rows, with its first byte equal
        // to rows[2]; a 10-byte row set gives 7 bytes starting at rows[2].
        assertEquals(rows.length - 3, got[0].length);
        assertEquals(rows[2], got[0][0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpFromAssetIsShownOnceOnly() {
        // With the _Help_ file removed, the first open shows the help dialog from the asset.
        new File(MathApp.getAppContext().getFilesDir(), "_Help_").delete();
        open(EditType.EQN_NEW, null);
        TextView help = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertTrue(help.getText().toString().startsWith("Tips"));
        a.finish();
        Dialog first = ShadowDialog.getLatestDialog();
        open(EditType.EQN_NEW, null);
        // The second open shows no new dialog, so the latest dialog is still the first help
        // dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unsavedRowsComeBackAsDraftOnceOnly() {
        open(EditType.EQN_NEW, null);
        typeFormula();
        byte[] typed = a.serializeNewRows();
        // Pausing the screen stores the unsaved rows as a draft.
        controller.pause();
        open(EditType.EQN_NEW, null);
        // The next open restores the draft exactly, and the one after gets different rows, so a
        // draft is used up when it is restored.
        assertArrayEquals(typed, a.serializeNewRows());
        open(EditType.EQN_NEW, null);
        assertFalse(java.util.Arrays.equals(typed, a.serializeNewRows()));
    }

    @Test
    public void draftLeftInAChatIsNotRestoredIntoANewEquation() {
        MathApp.settings.mode = EditType.EQN_NEW;
        // A chat editor started with type c and a name; its draft must not appear in the next
        // new-equation screen.
        android.content.Intent chat = new android.content.Intent(MathApp.getAppContext(), KeyboardActivity.class)
                .putExtra("type", "c").putExtra("name", "bob");
        controller = Robolectric.buildActivity(KeyboardActivity.class, chat).setup();
        a = controller.get();
        tap(5, 'x');
        tap(5, 'y');
        byte[] typed = a.serializeNewRows();
        controller.pause();
        open(EditType.EQN_NEW, null);
        assertFalse(java.util.Arrays.equals(typed, a.serializeNewRows()));
    }

    @Test
    public void undoAfterDeletingALineLeavesTheFirstLineAlone() {
        open(EditType.EQN_NEW, null);
        tap(5, 'a');
        option(0);
        tap(5, 'b');
        option(0);
        tap(5, 'c');
        // Three lines a, b and c, then c is deleted; undoing that deletion must leave the first
        // line still reading a.
        option(2);                                    // delete line c
        click(R.id.undo);
        assertTrue(latex(), latex().startsWith("$$ \\mathrm a  \\\\ $$\n"));
    }

    @Test
    public void presetTapInsertsItsFormulaAtTheCursor() {
        open(EditType.EQN_NEW, null);
        click(R.id.sin);
        ViewGroup presets = a.findViewById(R.id.presetLayout);
        // The sin button shows 24 preset views; tapping the first hides the panel and leaves three
        // items in the current row.
        assertEquals(View.VISIBLE, presets.getVisibility());
        assertEquals(24, presets.getChildCount());
        ExpressionView sin = (ExpressionView) presets.getChildAt(0);
        sin.performClick();
        assertEquals(View.GONE, presets.getVisibility());
        assertEquals(3, EditController.getHistory().items.size());
    }

    @Test
    public void heldKeyOnTheFavouritesPageStoresTheNextKeyTapped() {
        open(EditType.EQN_NEW, null);
        tap(5, 'a');
        option(0);                                    // a line below
        tap(5, 'b');
        KeyView keys = a.findViewById(R.id.keyView);
        // Page 25 is the favourites page; the touch goes to the centre of its top-left cell.
        a.onIndexChanged(25);
        keys.draw(new Canvas(Bitmap.createBitmap(keys.keyWidth, keys.keyHeight, Bitmap.Config.ARGB_8888)));
        float x = keys.keyWidth / 20, y = keys.keyHeight / 12;
        a.onTouch(keys, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Running the main looper on for 600 ms between DOWN and UP makes a held press instead of
        // a tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        a.onTouch(keys, MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Select a key to place in this position", ShadowToast.getTextOfLatestToast());
        // The next key tapped is stored in cell 0,0 of page 25 and written to the kMap_ file, and
        // the key view stays on page 25.
        tap(5, 'x');
        assertEquals(5, KeyTables.primaryTable[25][0][0]);
        assertEquals('x', KeyTables.secondaryTable[25][0][0]);
        assertEquals(25, keys.mode);
        assertTrue(new File(a.getFilesDir(), "kMap_").exists());
        keys.draw(new Canvas(Bitmap.createBitmap(keys.keyWidth, keys.keyHeight, Bitmap.Config.ARGB_8888)));
        // Tapping the stored cell now types x after b on the second line.
        a.onTouch(keys, MotionEvent.obtain(0, 700, MotionEvent.ACTION_DOWN, x, y, 0));   // the stored key
        a.onTouch(keys, MotionEvent.obtain(0, 710, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("$$ \\mathrm a  \\\\ $$\n$$ \\mathrm b \\mathrm x  \\\\ $$\n", latex());
    }

    @Test
    public void rowOptionsCopyAndInsertALine() {
        open(EditType.EQN_NEW, null);
        tap(5, 'x');
        ((TextView) a.findViewById(R.id.tapforoptions)).performClick();
        LinearLayout options = a.findViewById(R.id.longClickOptions);
        // Options 3 and then 5 must leave two rows with equal serialized formulas.
        findText(options, KeyboardActivity.optionLabels[3]).performClick();
        ((TextView) a.findViewById(R.id.tapforoptions)).performClick();
        findText(options, KeyboardActivity.optionLabels[5]).performClick();
        LinearLayout rows = a.findViewById(R.id.mathRows);
        assertEquals(2, rows.getChildCount());
        MathBlockView first = (MathBlockView) rows.getChildAt(0);
        assertArrayEquals(first.formula.serialize(), ((MathBlockView) rows.getChildAt(1)).formula.serialize());

        // A tap on the first row moves the cursor there: the next key goes into it.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        tap(5, 'y');
        assertEquals(2, first.formula.items.size());
        assertEquals(1, ((MathBlockView) rows.getChildAt(1)).formula.items.size());
    }

    @Test
    public void keyOnADrawingRowChangesNothingAndSaveStillAsksForTheTopic() {
        open(EditType.EQN_NEW, null);
        int saved = ChatDatabase.getInstance(a).getSavedMessages(0, "").size();
        tap(5, 'x');
        // The y typed while the drawing row is current adds no saved record and appears nowhere in
        // the LaTeX, which shows only x and the later z.
        option(16);                                   // Insert Drawing
        tap(5, 'y');
        assertEquals(saved, ChatDatabase.getInstance(a).getSavedMessages(0, "").size());
        MathBlockView first = (MathBlockView) ((LinearLayout) a.findViewById(R.id.mathRows)).getChildAt(0);
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        tap(5, 'z');
        assertEquals("$$ \\mathrm x \\mathrm z  \\\\ $$\n", latex());
        // Saving still opens the topic dialog and has not yet added a record.
        click(R.id.save);
        Topic topic = (Topic) TopicDatabase.getInstance(a).getTopics().get(1);
        assertNotNull(findText(dialogView(ShadowDialog.getLatestDialog()), topic.name));
        assertEquals(saved, ChatDatabase.getInstance(a).getSavedMessages(0, "").size());
    }

    /** The editable rows as the LaTeX button exports them. */
    String latex() {
        // Wraps the editable rows in a PageLayout; parse has to run before toLatex.
        PageLayout page = new PageLayout();
        page.data = a.serializeNewRows();
        page.parse();
        return page.toLatex();
    }

    /** Opens the row options tab and picks the option with that label. */
    void option(int opt) {
        ((TextView) a.findViewById(R.id.tapforoptions)).performClick();
        // The options tab is reopened each time, because a pick closes it.
        findText(a.findViewById(R.id.longClickOptions), KeyboardActivity.optionLabels[opt]).performClick();
    }

    TextRun run(int i) {
        return (TextRun) EditController.getHistory().items.get(i);
    }

    /** The row being edited shows a typed y whole, its tail below the baseline too. */
    @Test
    public void typedLetterWithADescentShowsWholeOnTheRowBeingEdited() {
        open(EditType.EQN_NEW, null);
        tap(5, 'y');
        // The row view's height must match the bitmap it shows.
        Bitmap shown = a.getCurrentRowBitmap();
        assertEquals(shown.getHeight(), a.currentRow.getLayoutParams().height);
        // The value measure().z gives is used as the number of columns to count, which is the
        // glyph's width.
        int glyphWidth = (int) EditController.getHistory().measure().z;
        // The reference rendering is three times as tall as the row, so a descender is not cut off
        // there; equal ink counts mean the row bitmap lost none of the glyph.
        Bitmap whole = Bitmap.createBitmap(shown.getWidth(), shown.getHeight() * 3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whole);
        canvas.drawColor(Color.WHITE);
        EditController.getHistory().render(canvas);
        assertEquals(ink(whole, glyphWidth), ink(shown, glyphWidth));
    }

    /** Inked pixels left of the cursor, in the first columns of the bitmap. */
    static int ink(Bitmap b, int columns) {
        // Counts every non-white pixel in columns 0 to columns-1 over the full height; columns
        // must not exceed the bitmap width, or getPixel throws.
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < columns; x++)
                if (b.getPixel(x, y) != Color.WHITE) n++;
        return n;
    }

    @Test
    public void subscriptOverAndUnderGoWhereTheirButtonsSay() {
        open(EditType.EQN_NEW, null);
        tap(5, 'x');
        click(R.id.sub);
        tap(5, 'i');
        click(R.id.right);
        tap(5, 'y');
        click(R.id.top);
        tap(5, 'o');
        click(R.id.right);
        tap(5, 'z');
        click(R.id.bottom);
        tap(5, 'u');
        // Sub puts i under x, top puts o over y, bottom puts u under z; right leaves each box
        // before the next letter.
        assertEquals("$$ \\mathrm x _{ \\mathrm i }  \\overset{ \\mathrm o } { \\mathrm y} \\underset{ \\mathrm u } { \\mathrm z}  \\\\ $$\n", latex());
    }

    @Test
    public void cursorUpAndLeftMoveInsideAMatrix() {
        open(EditType.EQN_NEW, null);
        click(R.id.matrix);
        click(R.id.regularmatrix);
        tap(5, '1');
        click(R.id.down);
        tap(5, '2');
        // Up returns to the first cell after 3 is typed there, and left puts the cursor between 1
        // and 3, so 4 lands in between.
        click(R.id.up);                               // back to the first row
        tap(5, '3');
        click(R.id.left);                             // between 1 and 3
        tap(5, '4');
        assertEquals("$$ \\begin{bmatrix}{ 1 4 3 }\\\\{ 2 }\\end{bmatrix}  \\\\ $$\n", latex());
    }

    @Test
    public void matrixOptionsInsertAndDeleteRowsColumnsAndSeparators() {
        open(EditType.EQN_NEW, null);
        click(R.id.matrix);
        click(R.id.regularmatrix);                    // 2x1, cursor in the top cell
        // Row below and row above turn the 2x1 matrix into four rows; columns right and left give
        // three columns, and the cursor ends in row 2, column 2, where 1 is typed.
        option(6);                                    // row below
        option(7);                                    // row above
        option(9);                                    // column to the right
        option(10);                                   // column to the left
        tap(5, '1');
        assertEquals("$$ \\begin{bmatrix}{ }&{ }&{ }\\\\{ }&{ 1 }&{ }\\\\{ }&{ }&{ }\\\\{ }&{ }&{ }\\end{bmatrix}  \\\\ $$\n", latex());
        TextRun m = run(0);
        // Separators are held as column indexes in breaks: one on the right gives [1], adding the
        // left one and deleting the right leaves [0], and option 15 empties the list.
        option(12);                                   // separator right of the cursor's column
        assertEquals(java.util.Arrays.asList(1), m.breaks);
        option(13);                                   // and left of it
        option(14);                                   // delete the right one
        assertEquals(java.util.Arrays.asList(0), m.breaks);
        option(15);
        assertTrue(m.breaks.isEmpty());
        option(8);                                    // delete the cursor's row
        // Deleting the cursor's row removes the one holding 1, leaving three rows.
        assertEquals(3, m.rows.size());
        assertFalse(latex().contains("1"));
        click(R.id.left);                             // back into the last cell
        option(11);                                   // delete its column
        // After the cursor moves back into the last cell, deleting its column leaves two cells in
        // every row.
        for (Object row : m.rows) assertEquals(2, ((charset.tables.WidgetGroup) row).children.size());
    }

    @Test
    public void selectionBoldItalicAndColour() {
        open(EditType.EQN_NEW, null);
        tap(5, 'x');
        tap(5, 'y');
        click(R.id.select);
        click(R.id.left);                             // selects y
        click(R.id.boldfont);
        // Bold makes y \mathbf; adding italic gives \boldsymbol, and run 1's toggled flag stays
        // false.
        assertEquals("$$ \\mathrm x \\mathbf y  \\\\ $$\n", latex());
        click(R.id.italicfont);                       // bold italic
        assertEquals("$$ \\mathrm x \\boldsymbol y  \\\\ $$\n", latex());
        assertFalse(run(1).toggled);
        click(R.id.select);
        click(R.id.left);                             // selects x
        click(R.id.fontcolor);
        click(R.id.color1);
        // Colour 1 sets x's level to 2 and leaves y at 0.
        assertEquals(2, run(0).level);                // Palette red
        assertEquals(0, run(1).level);
    }

    @Test
    public void fontStylePopUpAndFontSize() {
        open(EditType.EQN_NEW, null);
        KeyView keys = a.findViewById(R.id.keyView);
        int[] styles = {R.id.fontnormal, R.id.fontdouble, R.id.fontcursive, R.id.fontfrak, R.id.fontcalligraphy};
        // Each style is chosen from the pop-up and the top-left key of the current page is tapped,
        // giving one run per style in order.
        for (int style : styles) {
            click(R.id.fontstyle);
            click(style);
            tap(KeyTables.primaryTable[keys.mode][0][0], KeyTables.secondaryTable[keys.mode][0][0]);
        }
        assertEquals("$$ q \\mathbb Q \\mathcal Q \\mathfrak Q \\mathcal Q  \\\\ $$\n", latex());
        // The script and calligraphic runs both export as \mathcal but use different font files.
        assertEquals("jlm_rsfs10.ttf", charset.tables.FontFamily.fontFiles[run(2).style.kind]);   // script
        assertEquals("jlm_cmsy10.ttf", charset.tables.FontFamily.fontFiles[run(4).style.kind]);   // calligraphic
        float size = run(0).fontSize;
        click(R.id.more);
        click(R.id.fontinc);
        // Each font size step is 3: one increase gives size + 3, and two decreases then give size
        // - 3.
        assertEquals(size + 3, run(0).fontSize, 0.01f);
        click(R.id.more);
        click(R.id.fontdec);
        click(R.id.more);
        click(R.id.fontdec);
        assertEquals(size - 3, run(0).fontSize, 0.01f);
    }
}

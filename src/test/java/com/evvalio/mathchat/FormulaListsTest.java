package com.evvalio.mathchat;

import static com.evvalio.quizapp.QuizChainTest.formula;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.editor.RankedBlock;
import app.editor.StringTable2;
import charset.tables.EditController;
import charset.tables.TextElement;
import startup.StartupTasks;
import stubs.ServerRule;

/**
 * The formula lists against the stand-in server: the advanced topic list and its day's cache, a
 * topic's formulas downloaded and drawn, and the list's new, delete, filter and export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormulaListsTest {
    @Rule
    public ServerRule net = new ServerRule();

    @Before
    public void start() {
        // Downloads run at once, so a screen is filled when its main looper has run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditController.create(MathApp.callbackHolder);
        StartupTasks.run();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LinearLayout rows(android.app.Activity screen) {
        return screen.findViewById(R.id.chatlist);
    }

    /** Draws a row and tells whether any of it is not white. */
    static boolean drawn(View row) {
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        row.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) return true;
            }
        }
        return false;
    }

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static LinearLayout chooserRows() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.topiclinearlayout);
    }

    @Test
    public void formulaTopicsAreCachedForADayAndATopicOpensItsFormulas() throws Exception {
        net.stub.addQuizTopic(3, "Algebra", 1, 7, 0);
        net.stub.addQuizTopic(4, "Quizzes only", 1, 0, 0);
        AdvancedTopicListActivity topics = Robolectric.buildActivity(AdvancedTopicListActivity.class).setup().get();
        idle();
        LinearLayout list = topics.findViewById(R.id.lessonlist);
        assertEquals(1, list.getChildCount());
        assertEquals("Algebra", ((TextView) list.getChildAt(0)).getText().toString());
        String cache = new String(Files.readAllBytes(new File(topics.getFilesDir(), "topiclist").toPath()));
        assertTrue(cache, cache.endsWith("\u00017&Algebra\u0001"));

        // within the day the list comes from the cache, not the server
        net.stub.addQuizTopic(5, "Geometry", 1, 8, 0);
        topics = Robolectric.buildActivity(AdvancedTopicListActivity.class).setup().get();
        idle();
        list = topics.findViewById(R.id.lessonlist);
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(AdvancedListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, AdvancedListActivity.topicId);
        assertEquals("Algebra", AdvancedListActivity.topicName);
    }

    @Test
    public void moreFormulaTopicsThanTheLabelTableAreAllListed() {
        for (int i = 1; i <= StringTable2.labels2.length + 5; i++) net.stub.addQuizTopic(i, "Topic " + i, 1, i, 0);
        AdvancedTopicListActivity topics = Robolectric.buildActivity(AdvancedTopicListActivity.class).setup().get();
        idle();
        assertEquals(StringTable2.labels2.length + 5, ((LinearLayout) topics.findViewById(R.id.lessonlist)).getChildCount());
    }

    @Test
    public void reloadingTheFormulaGroupsAddsNoDuplicates() {
        net.stub.addQuizTopic(3, "Algebra", 1, 7, 1);
        MathApp.loadSelectableItems(null);
        MathApp.loadSelectableItems(null);
        assertEquals(1, MathApp.eligibleItems.size());
        assertEquals(1, MathApp.optionItems.size());
    }

    @Test
    public void advancedListDrawsTheTopicsFormulasInRankOrderAndItsFilterPicksAnotherTopic() {
        net.stub.addFormula(7, 2, 0, formula("2+2"));
        net.stub.addFormula(7, 1, 0, formula("1"));
        net.stub.addFormula(5, 1, 1, "example.org/area");
        AdvancedListActivity.topicId = 7;
        AdvancedListActivity.topicName = "Algebra";
        AdvancedListActivity formulas = Robolectric.buildActivity(AdvancedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvancedListActivity.class)).setup().get();
        idle();
        assertEquals("Algebra", ((TextView) formulas.findViewById(R.id.chatTitle)).getText().toString());
        assertEquals(2, rows(formulas).getChildCount());
        assertEquals(1, ((RankedBlock) ((MathView) rows(formulas).getChildAt(0)).text).rank);
        assertTrue(drawn(rows(formulas).getChildAt(1)));

        formulas.findViewById(R.id.chatfilter).performClick();
        assertEquals(StringTable2.labels2.length - 1, chooserRows().getChildCount());
        chooserRows().getChildAt(4).performClick();
        idle();
        assertEquals(StringTable2.labels2[5], ((TextView) formulas.findViewById(R.id.chatTitle)).getText().toString());
        // an address is shown as a web page
        assertEquals(1, rows(formulas).getChildCount());
        assertEquals("http://example.org/area", shadowOf((WebView) rows(formulas).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void formulaListNewDeleteFilterAndExportStopsAtTheOutCheck() {
        net.stub.addFormula(1, 1, 0, formula("1+1"));
        net.stub.addFormula(1, 2, 0, formula("3"));
        net.stub.addFormula(2, 1, 0, formula("9"));
        FormulaListActivity.topic = 1;
        FormulaListActivity screen = Robolectric.buildActivity(FormulaListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FormulaListActivity.class)).setup().get();
        idle();
        assertEquals(StringTable2.labels2[1] + " Formulae", ((TextView) screen.findViewById(R.id.chatTitle)).getText().toString());
        assertEquals(2, rows(screen).getChildCount());
        assertTrue(drawn(rows(screen).getChildAt(0)));

        screen.findViewById(R.id.chatnew).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("E = m c2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, rows(screen).getChildCount());
        MathView added = (MathView) rows(screen).getChildAt(2);
        assertEquals("E = m c2", ((TextElement) added.text.items.get(0)).text);
        assertTrue(drawn(added));

        tap(rows(screen).getChildAt(0));
        screen.findViewById(R.id.chatdelete).performClick();
        idle();
        assertEquals(2, rows(screen).getChildCount());
        assertEquals(2, ((RankedBlock) ((MathView) rows(screen).getChildAt(0)).text).rank);

        tap(rows(screen).getChildAt(0));
        screen.findViewById(R.id.chatexport).performClick();
        assertEquals(MathApp.encodedStrings[949], ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "examplesoft/maths").exists());

        screen.findViewById(R.id.chatfilter).performClick();
        chooserRows().getChildAt(1).performClick();
        idle();
        assertEquals(StringTable2.labels2[2] + " Formulae", ((TextView) screen.findViewById(R.id.chatTitle)).getText().toString());
        assertEquals(1, rows(screen).getChildCount());
    }
}

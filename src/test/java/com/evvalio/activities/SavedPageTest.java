/*
 * Robolectric tests of the saved equations page inside the main activity. savedPage saves two
 * equations through the editor helper, then starts the app from the launcher. It runs the splash,
 * waits half a second, builds the main activity from the Intent the splash started, and opens the
 * saved page from the drawer. The static helpers find a row by message id, drive the long-press
 * popup menu, answer the confirmation dialog and pick a topic from the latest dialog. The database
 * reset before each test makes the page start with only the two equations saved here.
 */
package com.evvalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.database.ChatDatabase;
import app.database.Databases;
import app.editor.PageLayout;
import stubs.ServerRule;

/** The saved equations page: a row's long press deletes its equation or moves it to another topic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPageTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The equations savedPage saves; rows and database entries are matched against their
     * messageId.
     */
    PageLayout x;
    PageLayout y;

    @Before
    public void freshDatabases() throws Exception {
        // Runs before every test, so row and database counts start from the equations that test
        // saves.
        Databases.reset();
    }

    /** x saved in the editor under topic 2 and y under topic 3; then the app started from the launcher, the drawer on the saved page. */
    MainActivity savedPage() {
        x = KeyboardActivityTest.saveNew('x', 2);
        y = KeyboardActivityTest.saveNew('y', 3);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash starts nothing until the main looper has been advanced; 500 ms is enough for
        // it to start the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Built from the Intent the splash started, so the activity receives what a real launch
        // gives it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The saved page replaces the dashboard in place; its rows sit in the singlequestionview
        // layout.
        StartTest.pick(main, R.id.drawer_saved);
        return main;
    }

    static LinearLayout rows(MainActivity main) {
        return main.findViewById(R.id.singlequestionview);
    }

    /**
     * Linear search comparing each row's PageLayout messageId with the equation's; null means no
     * row shows it. Every child is cast to MathView, so another kind of child would throw.
     */
    static MathView row(MainActivity main, PageLayout equation) {
        for (int i = 0; i < rows(main).getChildCount(); i++) {
            MathView view = (MathView) rows(main).getChildAt(i);
            if (((PageLayout) view.text).messageId == equation.messageId) return view;
        }
        return null;
    }

    /** Long-presses the equation's row and picks the entry with that label from its menu. */
    static void choose(MainActivity main, PageLayout equation, String label) {
        row(main, equation).performLongClick();
        // The long press opens a popup whose content is a ListView of MenuItems, so entries are
        // matched by title.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, 0);
                // Idling runs the chosen action, such as opening a dialog or rebuilding the rows,
                // before the caller checks anything.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown label fails the test instead of doing nothing.
        throw new AssertionError("no entry " + label);
    }

    static void answer(int button) {
        // The message text identifies the delete confirmation before a button is pressed.
        AlertDialog confirm = (AlertDialog) AccountTest.dialog();
        assertEquals(MathApp.encodedStrings[932], AccountTest.message(confirm));
        confirm.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a topic in the topic list the latest dialog shows. */
    static void pickTopic(String name) {
        KeyboardActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteIsAskedFirstThenRemovesTheEquation() {
        MainActivity main = savedPage();
        assertEquals(2, rows(main).getChildCount());

        choose(main, x, main.getString(R.string.dialog_delete));
        // Answering no leaves both rows and both stored equations.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(main).getChildCount());
        // This query returns both saved equations here, so it serves as the count of all saved
        // ones.
        assertEquals(2, ChatDatabase.getInstance(main).getSavedMessages(0, null).size());

        choose(main, x, main.getString(R.string.dialog_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(main).getChildCount());
        assertNull(row(main, x));
        List left = ChatDatabase.getInstance(main).getSavedMessages(0, null);
        assertEquals(1, left.size());
        // The one left is y, so only x was removed.
        assertEquals(y.messageId, ((PageLayout) left.get(0)).messageId);
    }

    @Test
    public void moveListsTheEquationUnderTheChosenTopicOnly() {
        MainActivity main = savedPage();
        // Topic labels by index; the move and the filter below use indexes 5 and 3.
        String[] topics = app.editor.StringTable2.labels2;

        // Moves y to topic 5; on the unfiltered page its row is still there.
        choose(main, y, MathApp.encodedStrings[928]);
        pickTopic(topics[5]);
        assertNotNull(row(main, y));

        // The page's topic filter.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickTopic(topics[5]);
        // Filtering on topic 5 lists y alone.
        assertEquals(1, rows(main).getChildCount());
        assertNotNull(row(main, y));
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickTopic(topics[3]);
        // Under topic 3 no equation is listed after the move.
        assertEquals(0, rows(main).getChildCount());
    }
}

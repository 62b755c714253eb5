/*
 * Saves equations straight into ChatDatabase, opens SavedMessageActivity on topic 1 and works it
 * the way a user would. An equation is moved to topic 2 through the chooser, the list is filtered
 * to topic 2, and selected rows are duplicated, deleted and opened in KeyboardActivity. Last,
 * export is started. Each step's result is checked in the database through ids() and on the screen
 * through shown(). The counts carry over from one step to the next, so the steps must run in this
 * order.
 */
package com.evvalio.mathchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.database.ChatDatabase;
import app.database.Databases;
import app.editor.EditType;
import app.editor.PageLayout;
import charset.tables.CharEntry;
import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.TextRun;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved equations of a topic: listed, then moved, duplicated, deleted, filtered, opened in the
 * editor and exported as the user does it on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedMessageActivityTest {
    /**
     * The screen under test, set in the test before shown() is called.
     */
    SavedMessageActivity a;
    /**
     * Must be set before save or ids is called, as both use it.
     */
    ChatDatabase db;

    @Before
    @After
    public void forgetDatabases() throws Exception {
        // Runs before and after each test so that database instances do not carry data between
        // tests.
        Databases.reset();
    }

    /** A saved equation of letters and digits under the topic. */
    PageLayout save(String s, int topic) {
        // Each character becomes one TextRun styled from CharEntry.tiles, row 0 for letters and
        // row 5 for anything else, indexed by the char. "x2" gives tiles[0]['x'] and
        // tiles[5]['2'].
        TextBlock b = new TextBlock();
        for (char c : s.toCharArray()) {
            TextRun r = new TextRun(b);
            r.style = CharEntry.tiles[Character.isLetter(c) ? 0 : 5][c];
            b.items.add(r);
        }
        PageLayout page = new PageLayout();
        page.data = b.serialize();
        page.topicId = topic;
        db.insertSavedMessage(page);
        return page;
    }

    /**
     * Keeps only EquationView children, since the list also holds other views, such as the line
     * clicked above an equation.
     */
    List<EquationView> shown() {
        List<EquationView> views = new ArrayList<>();
        LinearLayout list = a.findViewById(R.id.chatlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof EquationView) views.add((EquationView) list.getChildAt(i));
        }
        return views;
    }

    static void tap(View v) {
        // A down and an up at the same point, 50 ms apart, selects the row, as checked after the
        // tap on the second row.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Picks the topic in the chooser the screen shows last. */
    static void choose(int topicId) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup topics = chooser.findViewById(R.id.topiclinearlayout);
        // Starts at index 1, skipping child 0. A missing topic throws, so a bad id fails the test
        // instead of silently doing nothing.
        for (int i = 1; i < topics.getChildCount(); i++) {
            TopicTextView name = (TopicTextView) ((ViewGroup) topics.getChildAt(i)).getChildAt(0);
            if (name.topicId == topicId) {
                name.performClick();
                return;
            }
        }
        throw new AssertionError("no topic " + topicId);
    }

    List<Integer> ids(int topic) {
        List<Integer> ids = new ArrayList<>();
        // Collects the message ids of a topic's saved equations, using an empty string as the
        // second argument.
        for (Object o : db.getSavedMessages(topic, "")) ids.add(((PageLayout) o).messageId);
        return ids;
    }

    @Test
    public void savedEquationsAreMovedDuplicatedDeletedAndOpened() {
        // The editor controller is set up with the app's callback holder before any TextBlock is
        // built.
        EditController.create(MathApp.callbackHolder);
        db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication());
        PageLayout x = save("x2", 1);
        PageLayout y = save("y3", 1);
        // Two equations in topic 1 and one in topic 2, so topic 1's screen starts with two rows.
        PageLayout z = save("z", 2);
        SavedMessageActivity.topicId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedMessageActivity.class);
        a = Robolectric.buildActivity(SavedMessageActivity.class, intent).setup().get();
        assertEquals(2, shown().size());
        assertTrue(shown().get(0).getLayoutParams().height > 0);
        assertEquals(a.findViewById(R.id.chatnew).getLayoutParams().width,
                a.findViewById(R.id.chatduplicate).getLayoutParams().width);

        // the line above an equation opens the chooser; the pick moves the equation
        LinearLayout list = a.findViewById(R.id.chatlist);
        list.getChildAt(list.indexOfChild(shown().get(0)) - 1).performClick();
        PageLayout moved = shown().get(0).equation;
        // After the move, topic 2 holds "z" and the moved equation, two in all.
        choose(2);
        assertEquals(2, ids(2).size());
        assertTrue(ids(2).contains(moved.messageId));

        a.findViewById(R.id.chatfilter).performClick();
        // The filter switches the screen to topic 2, which now shows both of its equations.
        choose(2);
        assertEquals(2, shown().size());
        tap(shown().get(1));
        assertTrue(shown().get(1).selected);
        // Duplicating the selected row adds one equation to the database and one row: 3 each.
        a.findViewById(R.id.chatduplicate).performClick();
        assertEquals(3, ids(2).size());
        assertEquals(3, shown().size());

        tap(shown().get(0));
        PageLayout deleted = shown().get(0).equation;
        // The row tapped first is deleted, and its id must be gone from topic 2.
        a.findViewById(R.id.chatdelete).performClick();
        assertEquals(2, ids(2).size());
        assertTrue(!ids(2).contains(deleted.messageId));

        tap(shown().get(0));
        PageLayout opened = shown().get(0).equation;
        a.findViewById(R.id.chatnew).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), started.getComponent().getClassName());
        // The editor opens in equation-edit mode on the same PageLayout object as the row, not a
        // copy.
        assertEquals(EditType.EQN_EDIT, MathApp.settings.mode);
        assertSame(opened, MathApp.settings.document);

        // export asks for a file name, then stops at the check of the asset out
        a.findViewById(R.id.chatexport).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.editTextDialogUserInput)).setText("eq");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted, so the toast holding the app's encoded string 949
        // exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MathApp.encodedStrings[949], ShadowToast.getTextOfLatestToast());
    }
}

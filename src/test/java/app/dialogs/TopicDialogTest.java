/*
 * Opens the topic list dialog on a minimal equation screen and adds a topic through the name field
 * and the add button above the list. It then tries to delete that topic twice: once while a saved
 * equation refers to its id, and once after that equation is removed. The dialog's row container,
 * its history list and the topic and chat databases are all checked. The add must show up as a new
 * last row, and the blocked delete must keep the row and raise a toast.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.database.ChatDatabase;
import app.database.Databases;
import app.database.TopicDatabase;
import app.editor.EditorDialog;
import app.editor.PageLayout;
import app.editor.Topic;
import app.equation.BaseEquationActivity;
import charset.tables.LineItem;

/** The topic list dialog of the saved equations: a topic is added, and deleted only when empty. */
@RunWith(RobolectricTestRunner.class)
public class TopicDialogTest {

    /**
     * Empty callbacks are enough here, because the test only needs a running BaseEquationActivity
     * to host the dialog and serve as database context.
     */
    public static class Host extends BaseEquationActivity {
        @Override public void onEquationReady(Object source, LineItem item) {}
        @Override public void onIndexChanged(int delta) {}
        @Override public void onPlotCleared() {}
        @Override public void setModeFlag(int typeDialog, boolean saved) {}
    }

    @Before
    @After
    public void forgetDatabases() throws Exception {
        // Clearing the singletons on both sides keeps the added topic and the saved equation out
        // of other tests.
        Databases.reset();
    }

    @Test
    public void topicIsAddedAndDeletedOnlyWithoutSavedEquations() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        EditorDialog dialog = new EditorDialog(100, "Topics", "Rename", "name", true, true, false,
                TopicDatabase.getInstance(host).getTopics(), host, null);
        EditableListDialog.show(dialog);
        int rows = dialog.container.getChildCount();

        // the name field and the add button above the list
        LinearLayout top = (LinearLayout) dialog.container.getParent().getParent();
        ((EditText) top.getChildAt(0)).setText("Vectors");
        top.getChildAt(1).performClick();
        assertEquals(rows + 1, dialog.container.getChildCount());
        Topic added = (Topic) dialog.history.get(rows);
        assertEquals("Vectors", added.name);

        PageLayout equation = new PageLayout();
        equation.data = "x".getBytes();
        equation.topicId = added.id;
        // A saved equation whose topicId is the new topic's id makes the next click on child 2 of
        // that topic's row refuse to delete.
        ChatDatabase.getInstance(host).insertSavedMessage(equation);
        ((LinearLayout) dialog.container.getChildAt(rows)).getChildAt(2).performClick();
        assertEquals(rows + 1, dialog.container.getChildCount());
        assertEquals("Cannot delete topic as it contains saved equation.", ShadowToast.getTextOfLatestToast());

        // With the equation gone, the same click removes both the row and the database entry.
        ChatDatabase.getInstance(host).deleteSavedMessage(equation);
        ((LinearLayout) dialog.container.getChildAt(rows)).getChildAt(2).performClick();
        assertEquals(rows, dialog.container.getChildCount());
        assertEquals(rows, TopicDatabase.getInstance(host).getTopics().size());
    }
}

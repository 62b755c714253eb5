/*
 * Works SavedTopicListActivity against its TopicDatabase. The row count must follow getTopics. A
 * blank name is refused with a toast, and "Vectors" is appended as the last row. That row's edit
 * icon renames it, its name opens SavedMessageActivity, and its delete icon removes it. In each
 * row, children 0, 1 and 2 are the name, the edit icon and the delete icon.
 */
package com.evvalio.mathchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.database.Databases;
import app.database.TopicDatabase;
import app.editor.Topic;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The topic list of the saved equations: topics added, renamed, deleted and opened. */
@RunWith(RobolectricTestRunner.class)
public class SavedTopicListActivityTest {
    /**
     * The screen under test, set in the test before row() is used.
     */
    SavedTopicListActivity a;

    @Before
    @After
    public void forgetDatabases() throws Exception {
        // Before and after each test the databases are reset, so added topics do not last from one
        // test to the next.
        Databases.reset();
    }

    LinearLayout row(int i) {
        return (LinearLayout) a.lessonList.getChildAt(i);
    }

    /** Types the name into the dialog the screen shows last and presses OK. */
    static void answer(String name) {
        // The add and edit dialogs share the same input field, so this helper answers both. Idling
        // afterwards lets posted work finish before the checks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void topicsAreAddedRenamedDeletedAndOpened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedTopicListActivity.class);
        a = Robolectric.buildActivity(SavedTopicListActivity.class, intent).setup().get();
        TopicDatabase topics = TopicDatabase.getInstance(a);
        // The count is read from the database, so the test does not depend on how many topics are
        // there at the start.
        int count = topics.getTopics().size();
        assertEquals(count, a.lessonList.getChildCount());
        Topic first = (Topic) topics.getTopics().get(1);
        // The row at index 1 shows the name of the topic at index 1.
        assertEquals(first.name, ((TopicTextView) row(1).getChildAt(0)).getText().toString());

        a.findViewById(R.id.addtopic).performClick();
        answer(" ");
        // A name of one space is refused with the app's encoded string 73, and no topic is added.
        assertEquals(MathApp.encodedStrings[73], ShadowToast.getTextOfLatestToast());
        assertEquals(count, topics.getTopics().size());

        a.findViewById(R.id.addtopic).performClick();
        answer("Vectors");
        List<Topic> now = topics.getTopics();
        assertEquals(count + 1, now.size());
        // The new topic is appended at index count, after all the existing ones.
        Topic added = now.get(count);
        assertEquals("Vectors", added.name);
        assertEquals("Vectors", ((TopicTextView) row(count).getChildAt(0)).getText().toString());

        row(count).getChildAt(1).performClick();   // edit icon
        // The edit dialog is filled in with the current name.
        assertEquals("Vectors", ((EditText) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.editTextDialogUserInput)).getText().toString());
        answer("Matrices");
        // The rename is stored in the database under the same id.
        assertEquals("Matrices", topics.getTopicName(added.id));
        assertEquals("Matrices", ((TopicTextView) row(count).getChildAt(0)).getText().toString());

        row(count).getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SavedMessageActivity.class.getName(), started.getComponent().getClassName());
        // Opening the topic sets the static topicId to its database id.
        assertEquals(added.id, SavedMessageActivity.topicId);

        row(count).getChildAt(2).performClick();   // delete icon
        assertEquals(count, topics.getTopics().size());
        // Deleting takes both the database and the row list back to count.
        assertEquals(count, a.lessonList.getChildCount());
    }
}

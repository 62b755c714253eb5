/*
 * Checks ChatDatabase on Robolectric's application context. One test takes saved equations through
 * insert, topic and text queries, a topic move, deletion and an import that keeps its timestamp;
 * the other adds, reads and deletes notification entries. The helpers build a PageLayout from text
 * and topic, and assert that a list holds exactly one item.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.PageLayout;
import entries.ConfirmAction;

/** Saved equations and notifications in mathchat.db, used the way the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    /**
     * Resetting both before and after gives each test a fresh database and leaves none to the next
     * test class.
     */
    @Before
    @After
    public void forgetDatabases() throws Exception {
        Databases.reset();
    }

    static PageLayout equation(String text, int topic) {
        PageLayout layout = new PageLayout();
        // The text's bytes become the equation's data, so reads are compared by turning data back
        // into a String.
        layout.data = text.getBytes();
        layout.topicId = topic;
        return layout;
    }

    static PageLayout only(List list) {
        assertEquals(1, list.size());
        return (PageLayout) list.get(0);
    }

    @Test
    public void savedEquationsAreListedMovedToAnotherTopicAndDeleted() {
        ChatDatabase db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication());
        PageLayout first = equation("x+1", 31);
        PageLayout second = equation("y^2", 32);
        db.insertSavedMessage(first);
        db.insertSavedMessage(second);
        // Inserting fills in messageId and timestamp, and consecutive inserts get consecutive ids.
        assertEquals(first.messageId + 1, second.messageId);
        assertTrue(first.timestamp > 0);

        PageLayout read = only(db.getSavedMessages(31, null));
        assertEquals("x+1", new String(read.data));
        assertEquals(first.messageId, read.messageId);
        assertEquals(first.timestamp, read.timestamp);
        // Topic 0 with a search text finds the equation saved under topic 32.
        assertEquals(32, only(db.getSavedMessages(0, "y^2")).topicId);

        // The saved list changes an equation's topic this way (MainActivity, dialog mode 100).
        read.topicId = 32;
        db.updateSavedMessageSize(read);
        assertEquals(0, db.getSavedMessages(31, "").size());
        assertEquals(2, db.getSavedMessages(32, "").size());

        db.deleteSavedMessage(read);
        assertEquals("y^2", new String(only(db.getSavedMessages(32, "")).data));

        // A backup import keeps its own timestamp and gets the next id.
        PageLayout imported = equation("z", 33);
        imported.timestamp = 1234;
        db.saveMessageKeepTimestamp(imported);
        // After two earlier inserts, the import's id is one past the second's.
        assertEquals(second.messageId + 1, imported.messageId);
        assertEquals(1234, only(db.getSavedMessages(33, "")).timestamp);
    }

    @Test
    public void notificationsKeepTheirQuestionIdAndAreDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        ChatDatabase db = ChatDatabase.getInstance(context);
        assertTrue(db.addConfirmAction(99, "4711", "NA", "NA"));
        // The same four values a second time are refused and reported by false.
        assertFalse(db.addConfirmAction(99, "4711", "NA", "NA"));
        db.addConfirmAction(5, "hello", "77", "bob");

        ConfirmAction read = null, chat = null;
        List actions = db.getConfirmActions();
        // The returned order is not assumed, so each entry is found by its key.
        for (Object o : actions) {
            ConfirmAction action = (ConfirmAction) o;
            if ("4711".equals(action.key)) read = action;
            if ("hello".equals(action.key)) chat = action;
        }
        // The int given first comes back as a String type, and the third argument "77" as the int
        // id.
        assertEquals("99", read.type);
        assertEquals("5", chat.type);
        assertEquals(77, chat.id);
        // The dialog item carries the list index as its id, which MainActivity maps back.
        assertEquals(3, read.toItem(3).id);
        assertTrue(read.toItem(3).name.contains("4711"));

        db.deleteConfirmAction("4711");
        for (Object o : db.getConfirmActions()) {
            assertFalse("4711".equals(((ConfirmAction) o).key));
        }
    }
}

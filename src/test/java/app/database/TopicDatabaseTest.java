/*
 * Drives the topic database through a topic's whole life in one test. The built-in topics have ids
 * 0 up to the label table's length minus one, and an added topic takes the id after the last one.
 * A rename is read back by id, and a deleted topic no longer appears in the list.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.StringTable2;
import app.editor.Topic;

/** Topics of saved equations: built in, added, renamed and deleted from the topic dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TopicDatabaseTest {

    @Before
    @After
    public void forgetDatabases() throws Exception {
        Databases.reset();
    }

    @Test
    public void topicsAreSeededAddedRenamedAndDeleted() {
        TopicDatabase db = TopicDatabase.getInstance(RuntimeEnvironment.getApplication());
        List topics = db.getTopics();
        for (int i = 0; i < StringTable2.labels2.length; i++) {
            assertEquals(i, ((Topic) topics.get(i)).id);
        }
        int last = ((Topic) topics.get(topics.size() - 1)).id;

        db.addTopic("Vectors");
        topics = db.getTopics();
        Topic added = (Topic) topics.get(topics.size() - 1);
        assertEquals(last + 1, added.id);
        assertEquals("Vectors", added.name);

        db.updateTopicName(added.id, "Matrices");
        assertEquals("Matrices", db.getTopicName(added.id));

        db.deleteTopic(added.id);
        // `topics` was read after the add, so one fewer than its size is the count from before the
        // add.
        assertEquals(topics.size() - 1, db.getTopics().size());
        // With the row gone, the name lookup falls back to the decimal text of the id.
        assertEquals(Integer.toString(added.id), db.getTopicName(added.id));
    }
}

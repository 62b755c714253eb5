/*
 * Checks that saving a shape text that is already stored moves it to the end instead of adding a
 * second row. The database singleton is forgotten before and after the test, so rows saved here do
 * not carry into other tests.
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

/** User shapes as the backup screen writes and reads them: one row per distinct text. */
@RunWith(RobolectricTestRunner.class)
public class ShapesDatabaseTest {

    @Before
    @After
    public void forgetDatabases() throws Exception {
        Databases.reset();
    }

    @Test
    public void savingAShapeAgainKeepsOneCopyAtTheEnd() {
        ShapesDatabase db = ShapesDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The count is taken first because the database may already hold rows, so only growth is
        // asserted. Three saves of two distinct texts grow the list by two, and the repeated
        // "shape-a" ends up after "shape-b".
        int before = db.getShapeStrings().size();
        db.saveShape("shape-a");
        db.saveShape("shape-b");
        db.saveShape("shape-a");
        List shapes = db.getShapeStrings();
        assertEquals(before + 2, shapes.size());
        assertEquals("shape-b", shapes.get(shapes.size() - 2));
        assertEquals("shape-a", shapes.get(shapes.size() - 1));
    }
}

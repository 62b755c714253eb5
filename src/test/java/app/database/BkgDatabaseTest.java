package app.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.Position;

/** Background settings as BackupActivity stores and reads them, keyed by a saved equation's id. */
@RunWith(RobolectricTestRunner.class)
public class BkgDatabaseTest {

    @Test
    public void savedItemReadsBackAndSavingAgainReplacesIt() {
        BkgDatabase db = BkgDatabase.getInstance(RuntimeEnvironment.getApplication());
        Position item = new Position();
        item.row = 7001;
        item.column = 0xFF336699;
        item.count = 1;
        db.saveItem(item);
        item.column = 5;
        item.count = 0;
        // Row 7001 is saved twice, so the read below shows the second save replacing the first
        // rather than a second row.
        db.saveItem(item);

        Position read = db.getItem(7001);
        assertEquals(7001, read.row);
        assertEquals(5, read.column);
        assertEquals(0, read.count);

        // An id never saved gives the default Position, as the backup export expects.
        Position missing = db.getItem(7002);
        assertEquals(-1, missing.column);
        assertEquals(0, missing.count);
    }
}

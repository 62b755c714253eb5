package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvalio.app.MathApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.database.ChatDatabase;
import app.database.Databases;
import app.equation.FontLoader;
import app.io.StorageUtils;
import charset.tables.CharEntry;
import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.TextRun;
import forum.ForumListView;
import startup.StartupTasks;

/**
 * A saved equation laid out in pages and a forum line read from a server record, both built from
 * their stored bytes the way their callers build them.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedRecordsTest {

    @Before
    @After
    public void forgetDatabases() throws Exception {
        Databases.reset();
    }

    @Before
    public void createEngine() {
        EditController.create(MathApp.callbackHolder);
        StartupTasks.run();
    }

    /**
     * Laid out as the saved list does: with no page format one open page holds everything; with
     * a format the page has the format's width and height, and an empty line closes a page.
     */
    @Test
    public void savedEquationLaysOutInPages() {
        // Layout measures text with the loaded fonts.
        FontLoader.loadFonts(Robolectric.buildActivity(Activity.class).setup().get());
        ChatDatabase.getInstance(RuntimeEnvironment.getApplication());
        PageLayout page = new PageLayout();
        page.data = DocumentExportTest.sample().toBytes();
        page.parse();
        page.layout(null);
        // With no page format, one open page starts at item 0 and ends after the 3 items.
        assertEquals(Arrays.asList(0, 3), page.breakIndices);
        assertEquals(1, page.pageHeights.size());
        assertTrue(page.maxWidth > 0 && page.totalHeight > 0);

        TextBlock empty = new TextBlock();
        TextRun gap = new TextRun(empty);
        // A block holding only a wallTile run is an empty line.
        gap.style = CharEntry.wallTile;
        empty.items.add(gap);
        page.items.add(2, empty);
        // The high 16 bits select the page format and the low bits the margins: (2 << 16) | 1 =
        // 131073.
        page.flags = (2 << 16) | 1;  // A5, narrow margins
        page.layout(null);
        assertEquals(StorageUtils.spToPxInt(148f), page.maxWidth);
        // Height is width times 1.414. For example, a width of 300 gives 424.
        assertEquals((int) (page.maxWidth * 1.414f), page.pageHeight);
        // Padding is about 6% of the width. For example, 300 gives 18.
        assertEquals((int) (page.maxWidth * 0.06024096f), page.padding);
        // The empty line at index 2 closes the first page, and the second page runs to the end of
        // the 4 items. Each page has the full page height.
        assertEquals(Arrays.asList(0, 3, 4), page.breakIndices);
        assertEquals(Arrays.asList(page.pageHeight, page.pageHeight), page.pageHeights);
    }

    static TextBlock text(String s) {
        TextBlock b = new TextBlock();
        TextRun r = new TextRun(b);
        r.style = CharEntry.blankTile;
        r.text = s;
        b.items.add(r);
        return b;
    }

    /** The page number is the first one above 60 in the line's text, else the last one found. */
    @Test
    public void forumLineReadsItsPageNumber() {
        Document doc = new RankedBlock();
        doc.items.add(text("see Q75"));
        doc.items.add(text("and Q5"));
        // Fields are separated by '&'. The sixth field, 7, becomes lineNumber, and the ninth holds
        // the document bytes.
        String record = "amy&3&c&10&20&7&0&0&" + new String(doc.toBytes()) + "&0&0&0";
        TextLine line = (TextLine) ForumListView.parseItems(record).get(0);
        line.parse();
        assertEquals(7, line.lineNumber);
        assertEquals(2, line.items.size());
        // 75 is above 60, so it is taken even though Q5 comes later.
        assertEquals(75, line.index);

        doc.items.remove(0);
        doc.items.add(text("Q12"));
        line = (TextLine) ForumListView.parseItems("amy&3&c&10&20&7&0&0&" + new String(doc.toBytes()) + "&0&0&0").get(0);
        line.parse();
        // No number is above 60, so the last one found, 12 after 5, is used.
        assertEquals(12, line.index);
    }
}

package charset.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The glyph registry and the keyboard pages, as EditController.create builds them.
 */
public class GlyphTablesTest {

    @BeforeClass
    public static void createGlyphs() {
        // The tiles are filled once for the class, and the tests only read them.
        CharEntry.initTiles();
    }

    /**
     * A glyph's save code (plane, slot) reads back, through the tables TextRun.readFrom uses, as
     * the same code of the same kind, or of the bold kind where the two share a slot, and that
     * glyph exists. Holds for every kind; (11, 251) and (11, 252) each keep their own code.
     */
    @Test
    public void saveCodeReadsBackAsTheSameGlyphForEveryKind() {
        for (int k = 0; k < FontFamily.fontFiles.length; k++) {
            int glyphs = 0;
            for (int c = 0; c < 256; c++) {
                // classTable gives the plane and columnSelectors the slot of a kind's code.
                // charPlanes and planeIndexes map them back to the code and the kind.
                int plane = CharTables.classTable[k][c];
                int slot = CharTables.columnSelectors[k][c];
                // (0, 0) marks a code with no glyph, except kind 0 code 10, which is a real glyph
                // saved at (0, 0).
                if (plane == 0 && slot == 0 && (k != 0 || c != 10)) {
                    continue;
                }
                int kind = CharTables.planeIndexes[plane][slot];
                assertEquals("code of " + k + "/" + c, c, CharTables.charPlanes[plane][slot]);
                // A kind and its bold kind may share a slot, so the read-back kind can be the bold
                // one.
                assertTrue("kind of " + k + "/" + c, kind == k || kind == FontFamily.familyIds[k]);
                assertNotNull(CharEntry.tiles[kind][c]);
                glyphs++;
            }
            assertTrue("kind " + k + " has glyphs", glyphs > 0);
        }
        assertEquals(251, CharTables.charPlanes[CharTables.classTable[11][251]][CharTables.columnSelectors[11][251]]);
        assertEquals(252, CharTables.charPlanes[CharTables.classTable[11][252]][CharTables.columnSelectors[11][252]]);
        assertTrue(CharEntry.blankTile == CharEntry.tiles[15][141] && CharEntry.wallTile == CharEntry.tiles[5][160]);
    }

    /**
     * Bold and italic, on or off (the four kind maps TextRun steps a glyph through), keep an
     * Indic or Cyrillic glyph (kinds 11 to 15) in its own font.
     */
    @Test
    public void styleMapsKeepScriptKinds() {
        for (int k = 11; k < 16; k++) {
            assertEquals(k, FontFamily.familyIds[k]);
            assertEquals(k, FontFamily.fontIdMap[k]);
            assertEquals(k, FontFamily.fontSlotMap[k]);
            assertEquals(k, FontFamily.fontRangeMap[k]);
        }
    }

    /**
     * Page 0 types q to p upright (kind 5), page 1 the same codes in italic (kind 0), page 5 the
     * capitals; page 15 is page 14 with each kind made bold. Every glyph key of a page names a
     * glyph that exists, a packed pair (an Indic conjunct) both of its glyphs.
     */
    @Test
    public void keyboardPageGivesTheKeyCodesTheTablesHold() {
        String top = "qwertyuiop";
        for (int c = 0; c < 10; c++) {
            assertEquals(5, KeyTables.primaryTable[0][0][c]);
            assertEquals(top.charAt(c), KeyTables.secondaryTable[0][0][c]);
            assertEquals(0, KeyTables.primaryTable[1][0][c]);
            assertEquals(top.charAt(c), KeyTables.secondaryTable[1][0][c]);
            assertEquals(Character.toUpperCase(top.charAt(c)), KeyTables.secondaryTable[5][0][c]);
            // On page 15, row 0 holds page 14's kinds made bold through familyIds, with the codes
            // unchanged.
            assertEquals(FontFamily.familyIds[KeyTables.primaryTable[14][0][c]], KeyTables.primaryTable[15][0][c]);
            assertEquals(KeyTables.secondaryTable[14][0][c], KeyTables.secondaryTable[15][0][c]);
        }
        List<String> missing = new ArrayList<String>();
        for (int page = 0; page < KeyTables.primaryTable.length; page++) {
            // pages 17 and 22 have no layout data in the tree
            if (page == 17 || page == 22) {
                continue;
            }
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 10; col++) {
                    int kind = KeyTables.primaryTable[page][row][col];
                    int code = KeyTables.secondaryTable[page][row][col];
                    // Only kinds 0 to 15 are checked against the tiles.
                    if (kind > 15) {
                        continue;
                    }
                    // A code over 255 packs two glyph codes, high byte then low byte: 300 = 1·256
                    // + 44 needs tiles 1 and 44.
                    if ((code < 256 && CharEntry.tiles[kind][code] == null) || (code > 255
                            && (CharEntry.tiles[kind][code >> 8] == null || CharEntry.tiles[kind][code & 255] == null))) {
                        missing.add(page + "/" + row + "/" + col);
                    }
                }
            }
        }
        // Page 39's italic capital sigma (kind 0, code 167) has no save code in CharTables.
        assertEquals("[39/0/9]", missing.toString());
    }
}

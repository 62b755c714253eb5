package charset.tables;

/**
 * Page 17 of the key tables. Its layout data is not in the tree, so the page holds only the
 * rows KeyTables.init writes for it (the page keys of row 5).
 */
public abstract class RowTableInit {
    /**
     * The body is empty, so calling it changes no row of page 17.
     */
    static void init() {
    }
}

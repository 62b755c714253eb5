/*
 * Builds table 15 from table 14 over all 60 slots. Each slot's kind becomes FontFamily.familyIds
 * indexed by table 14's kind, and its code is copied unchanged, so SymbolTableInit.initSymbolTable
 * must run first.
 */
package charset.tables;

public abstract class DerivedTableInit {
    static void initWidthTable() {
        int row = 0;
        int col;

        // Table 15 maps table 14's kinds through FontFamily.familyIds and copies its codes
        while (row < 6) {
            col = 0;

            while (col < 10) {
                int glyph = KeyTables.primaryTable[14][row][col];
                // Table 14 kinds reach 5, so familyIds needs at least six entries. For example,
                // kind 5 at [14][0][0] yields familyIds[5]; the shift by zero leaves that value
                // unchanged.
                int width = FontFamily.familyIds[glyph];
                KeyTables.primaryTable[15][row][col] = width << 0;
                KeyTables.secondaryTable[15][row][col] = KeyTables.secondaryTable[14][row][col];
                col++;
            }

            ++row;
        }
    }
}

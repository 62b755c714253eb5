/*
 * Writes fixed integer pairs into slot 25 of the shared KeyTables arrays: for each of the 60 cells
 * in rows 0–5 and columns 0–9, one statement pair sets a primary value and a secondary value. The
 * method reads no input and touches no other slot, so running it again leaves the same contents.
 * No bounds are checked here; KeyTables must already hold arrays that reach index 25 and those
 * rows and columns, or an assignment throws ArrayIndexOutOfBoundsException or
 * NullPointerException.
 */
package charset.tables;

public abstract class Table25Loader {
    /**
     * Overwrites both values of every cell in layout 25 unconditionally, so whatever KeyTables
     * held there before is lost; the primary and secondary of a cell share one [row][column] index
     * and are set on one line, so keep them aligned when editing.
     */
    public static void load() {
        // Fills the key tables of layout 25, row by row.
        KeyTables.primaryTable[25][0][0] = 1; KeyTables.secondaryTable[25][0][0] = 24;
        KeyTables.primaryTable[25][0][1] = 1; KeyTables.secondaryTable[25][0][1] = 23;
        KeyTables.primaryTable[25][0][2] = 1; KeyTables.secondaryTable[25][0][2] = 22;
        KeyTables.primaryTable[25][0][3] = 1; KeyTables.secondaryTable[25][0][3] = 113;
        KeyTables.primaryTable[25][0][4] = 1; KeyTables.secondaryTable[25][0][4] = 29;
        KeyTables.primaryTable[25][0][5] = 1; KeyTables.secondaryTable[25][0][5] = 28;
        KeyTables.primaryTable[25][0][6] = 1; KeyTables.secondaryTable[25][0][6] = 93;
        KeyTables.primaryTable[25][0][7] = 1; KeyTables.secondaryTable[25][0][7] = 27;
        KeyTables.primaryTable[25][0][8] = 1; KeyTables.secondaryTable[25][0][8] = 26;
        KeyTables.primaryTable[25][0][9] = 1; KeyTables.secondaryTable[25][0][9] = 25;

        KeyTables.primaryTable[25][1][0] = 1; KeyTables.secondaryTable[25][1][0] = 21;
        KeyTables.primaryTable[25][1][1] = 1; KeyTables.secondaryTable[25][1][1] = 20;
        KeyTables.primaryTable[25][1][2] = 1; KeyTables.secondaryTable[25][1][2] = 52;
        KeyTables.primaryTable[25][1][3] = 1; KeyTables.secondaryTable[25][1][3] = 53;
        KeyTables.primaryTable[25][1][4] = 1; KeyTables.secondaryTable[25][1][4] = 40;
        // From column 5 the primaries of row 1 change: 3 at column 5, then 2 for columns 6–9. The
        // same secondary can sit under different primaries, as 40 does here at column 4 (primary
        // 1) and column 6 (primary 2), so a secondary alone does not identify a cell's pair.
        KeyTables.primaryTable[25][1][5] = 3; KeyTables.secondaryTable[25][1][5] = 58;
        KeyTables.primaryTable[25][1][6] = 2; KeyTables.secondaryTable[25][1][6] = 40;
        KeyTables.primaryTable[25][1][7] = 2; KeyTables.secondaryTable[25][1][7] = 92;
        KeyTables.primaryTable[25][1][8] = 2; KeyTables.secondaryTable[25][1][8] = 93;
        KeyTables.primaryTable[25][1][9] = 2; KeyTables.secondaryTable[25][1][9] = 93;

        // Row 2, like row 0, uses primary 1 in all ten columns.
        KeyTables.primaryTable[25][2][0] = 1; KeyTables.secondaryTable[25][2][0] = 17;
        KeyTables.primaryTable[25][2][1] = 1; KeyTables.secondaryTable[25][2][1] = 16;
        KeyTables.primaryTable[25][2][2] = 1; KeyTables.secondaryTable[25][2][2] = 15;
        KeyTables.primaryTable[25][2][3] = 1; KeyTables.secondaryTable[25][2][3] = 198;
        KeyTables.primaryTable[25][2][4] = 1; KeyTables.secondaryTable[25][2][4] = 189;
        KeyTables.primaryTable[25][2][5] = 1; KeyTables.secondaryTable[25][2][5] = 190;
        KeyTables.primaryTable[25][2][6] = 1; KeyTables.secondaryTable[25][2][6] = 181;
        KeyTables.primaryTable[25][2][7] = 1; KeyTables.secondaryTable[25][2][7] = 182;
        KeyTables.primaryTable[25][2][8] = 1; KeyTables.secondaryTable[25][2][8] = 91;
        KeyTables.primaryTable[25][2][9] = 1; KeyTables.secondaryTable[25][2][9] = 92;

        KeyTables.primaryTable[25][3][0] = 1; KeyTables.secondaryTable[25][3][0] = 107;
        // Row 3 switches to primary 3 from column 1 through column 9; only column 0 keeps 1.
        KeyTables.primaryTable[25][3][1] = 3; KeyTables.secondaryTable[25][3][1] = 44;
        KeyTables.primaryTable[25][3][2] = 3; KeyTables.secondaryTable[25][3][2] = 45;
        KeyTables.primaryTable[25][3][3] = 3; KeyTables.secondaryTable[25][3][3] = 116;
        KeyTables.primaryTable[25][3][4] = 3; KeyTables.secondaryTable[25][3][4] = 117;
        KeyTables.primaryTable[25][3][5] = 3; KeyTables.secondaryTable[25][3][5] = 192;
        KeyTables.primaryTable[25][3][6] = 3; KeyTables.secondaryTable[25][3][6] = 198;
        KeyTables.primaryTable[25][3][7] = 3; KeyTables.secondaryTable[25][3][7] = 115;
        KeyTables.primaryTable[25][3][8] = 3; KeyTables.secondaryTable[25][3][8] = 42;
        KeyTables.primaryTable[25][3][9] = 3; KeyTables.secondaryTable[25][3][9] = 43;

        // Row 4 mixes primaries per column: 2 at columns 0, 1, 4 and 5, 1 at columns 2 and 3, and
        // 3 at columns 6–9.
        KeyTables.primaryTable[25][4][0] = 2; KeyTables.secondaryTable[25][4][0] = 126;
        KeyTables.primaryTable[25][4][1] = 2; KeyTables.secondaryTable[25][4][1] = 196;
        KeyTables.primaryTable[25][4][2] = 1; KeyTables.secondaryTable[25][4][2] = 169;
        KeyTables.primaryTable[25][4][3] = 1; KeyTables.secondaryTable[25][4][3] = 197;
        KeyTables.primaryTable[25][4][4] = 2; KeyTables.secondaryTable[25][4][4] = 165;
        KeyTables.primaryTable[25][4][5] = 2; KeyTables.secondaryTable[25][4][5] = 70;
        KeyTables.primaryTable[25][4][6] = 3; KeyTables.secondaryTable[25][4][6] = 82;
        KeyTables.primaryTable[25][4][7] = 3; KeyTables.secondaryTable[25][4][7] = 90;
        KeyTables.primaryTable[25][4][8] = 3; KeyTables.secondaryTable[25][4][8] = 67;
        KeyTables.primaryTable[25][4][9] = 3; KeyTables.secondaryTable[25][4][9] = 78;

        // Row 5 is the only row in this layout with primaries 0, 4 and 5: 5 at columns 0 and 9, 4
        // at columns 1 and 2, 0 at columns 3, 4, 7 and 8, and 1 at columns 5 and 6.
        KeyTables.primaryTable[25][5][0] = 5; KeyTables.secondaryTable[25][5][0] = 32;
        KeyTables.primaryTable[25][5][1] = 4; KeyTables.secondaryTable[25][5][1] = 76;
        KeyTables.primaryTable[25][5][2] = 4; KeyTables.secondaryTable[25][5][2] = 70;
        KeyTables.primaryTable[25][5][3] = 0; KeyTables.secondaryTable[25][5][3] = 188;
        KeyTables.primaryTable[25][5][4] = 0; KeyTables.secondaryTable[25][5][4] = 181;
        KeyTables.primaryTable[25][5][5] = 1; KeyTables.secondaryTable[25][5][5] = 199;
        KeyTables.primaryTable[25][5][6] = 1; KeyTables.secondaryTable[25][5][6] = 47;
        KeyTables.primaryTable[25][5][7] = 0; KeyTables.secondaryTable[25][5][7] = 174;
        KeyTables.primaryTable[25][5][8] = 0; KeyTables.secondaryTable[25][5][8] = 175;
        KeyTables.primaryTable[25][5][9] = 5; KeyTables.secondaryTable[25][5][9] = 162;
    }
}

/*
 * Fills slot 26 of the shared KeyTables arrays in two passes: a nested loop sets the primary of
 * all 60 cells (rows 0–5, columns 0–9), then straight-line code sets each cell's secondary and
 * resets three primaries to 0. The loop has to come first, since running it afterwards would turn
 * those zeros back into 11. Layouts other than 26 are not touched.
 */
package charset.tables;

public abstract class Table26Loader {

    public static void load() {
        // Every key of layout 26 starts with primary value 11; a few are overridden below.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                KeyTables.primaryTable[26][r][c] = 11;
            }
        }
        KeyTables.secondaryTable[26][0][0] = 118;
        KeyTables.secondaryTable[26][0][1] = 107;
        KeyTables.secondaryTable[26][0][2] = 102;
        KeyTables.secondaryTable[26][0][3] = 100;
        // Secondary values are not confined to 0–255: this cell gets 23403, and row 3 column 6
        // later gets 59499, the largest value in this layout.
        KeyTables.secondaryTable[26][0][4] = 23403;
        KeyTables.secondaryTable[26][0][5] = 120;
        KeyTables.secondaryTable[26][0][6] = 196;
        KeyTables.secondaryTable[26][0][7] = 104;
        KeyTables.secondaryTable[26][0][8] = 97;
        KeyTables.secondaryTable[26][0][9] = 161;

        KeyTables.secondaryTable[26][1][0] = 98;
        KeyTables.secondaryTable[26][1][1] = 195;
        KeyTables.secondaryTable[26][1][2] = 113;
        KeyTables.secondaryTable[26][1][3] = 112;
        KeyTables.secondaryTable[26][1][4] = 78;
        KeyTables.secondaryTable[26][1][5] = 116;
        KeyTables.secondaryTable[26][1][6] = 62;
        KeyTables.secondaryTable[26][1][7] = 119;
        KeyTables.secondaryTable[26][1][8] = 65;
        // One of three cells whose primary drops back to 0 after the loop, giving the pair (0,
        // 14).
        KeyTables.primaryTable[26][1][9] = 0; KeyTables.secondaryTable[26][1][9] = 14;

        KeyTables.secondaryTable[26][2][0] = 23;
        KeyTables.secondaryTable[26][2][1] = 115;
        KeyTables.secondaryTable[26][2][2] = 83;
        KeyTables.secondaryTable[26][2][3] = 86;
        KeyTables.secondaryTable[26][2][4] = 66;
        KeyTables.secondaryTable[26][2][5] = 77;
        KeyTables.secondaryTable[26][2][6] = 60;
        KeyTables.secondaryTable[26][2][7] = 11883;
        KeyTables.secondaryTable[26][2][8] = 168;
        KeyTables.secondaryTable[26][2][9] = 169;

        KeyTables.secondaryTable[26][3][0] = 44;
        KeyTables.secondaryTable[26][3][1] = 109;
        KeyTables.secondaryTable[26][3][2] = 197;
        KeyTables.secondaryTable[26][3][3] = 114;
        KeyTables.secondaryTable[26][3][4] = 18027;
        KeyTables.secondaryTable[26][3][5] = 110;
        KeyTables.secondaryTable[26][3][6] = 59499;
        KeyTables.secondaryTable[26][3][7] = 117;
        KeyTables.secondaryTable[26][3][8] = 90;
        KeyTables.secondaryTable[26][3][9] = 96;

        KeyTables.secondaryTable[26][4][0] = 294;
        KeyTables.secondaryTable[26][4][1] = 31595;
        KeyTables.secondaryTable[26][4][2] = 61;
        KeyTables.secondaryTable[26][4][3] = 105;
        KeyTables.secondaryTable[26][4][4] = 81;
        KeyTables.secondaryTable[26][4][5] = 99;
        KeyTables.secondaryTable[26][4][6] = 210;
        KeyTables.secondaryTable[26][4][7] = 101;
        KeyTables.secondaryTable[26][4][8] = 122;
        KeyTables.secondaryTable[26][4][9] = 120;

        KeyTables.secondaryTable[26][5][0] = 47211;
        KeyTables.secondaryTable[26][5][1] = 106;
        KeyTables.secondaryTable[26][5][2] = 121;
        KeyTables.secondaryTable[26][5][3] = 111;
        KeyTables.secondaryTable[26][5][4] = 10091;
        // Columns 5 and 9 of row 5 are the other two zero-primary cells, with pairs (0, 32) and
        // (0, 255); all three zero-primary pairs match those Table29Loader writes at the same row
        // and column of layout 29.
        KeyTables.primaryTable[26][5][5] = 0; KeyTables.secondaryTable[26][5][5] = 32;
        KeyTables.secondaryTable[26][5][6] = 8811;
        KeyTables.secondaryTable[26][5][7] = 108;
        KeyTables.secondaryTable[26][5][8] = 103;
        KeyTables.primaryTable[26][5][9] = 0; KeyTables.secondaryTable[26][5][9] = 255;
    }

}

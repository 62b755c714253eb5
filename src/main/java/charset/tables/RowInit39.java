/*
 * Writes a fixed primary/secondary pair into each of the 60 cells of tile 39, without consulting
 * isValidPosition. The primaries used are only 0, 1, 3 and 5. deriveRow40 later copies the
 * secondaries into tile 40 and maps each primary through FontFamily.familyIds, so this method must
 * run first, and KeyTables.init afterwards replaces cell [5][0] of both tiles.
 */
package charset.tables;

public abstract class RowInit39 {
    //-------------------------------------------------------------------------
    // Row 39: fixed primary/secondary entries for every row and column
    //
    //   primaryTable[39][row][col]   — primary family IDs
    //   secondaryTable[39][row][col] — secondary codes
    //-------------------------------------------------------------------------

    static void initRow39() {
        // Row 0
        KeyTables.primaryTable  [39][0][0] = 0;
        // Row 0 uses primary 0 in every column except column 8, which uses 3.
        KeyTables.secondaryTable[39][0][0] = 162;

        KeyTables.primaryTable  [39][0][1] = 0;
        KeyTables.secondaryTable[39][0][1] = 161;

        KeyTables.primaryTable  [39][0][2] = 0;
        KeyTables.secondaryTable[39][0][2] = 164;

        KeyTables.primaryTable  [39][0][3] = 0;
        KeyTables.secondaryTable[39][0][3] = 169;

        KeyTables.primaryTable  [39][0][4] = 0;
        KeyTables.secondaryTable[39][0][4] = 170;

        KeyTables.primaryTable  [39][0][5] = 0;
        KeyTables.secondaryTable[39][0][5] = 163;

        KeyTables.primaryTable  [39][0][6] = 0;
        KeyTables.secondaryTable[39][0][6] = 168;

        KeyTables.primaryTable  [39][0][7] = 0;
        KeyTables.secondaryTable[39][0][7] = 165;

        // Every primary value here is used as an index into FontFamily.familyIds when row 40 is
        // derived. It must stay within that array's bounds.
        KeyTables.primaryTable  [39][0][8] = 3;
        KeyTables.secondaryTable[39][0][8] = 102;

        KeyTables.primaryTable  [39][0][9] = 0;
        KeyTables.secondaryTable[39][0][9] = 167;

        // Row 1
        KeyTables.primaryTable  [39][1][0] = 0;
        // Row 1 has primary 3 only in column 2; secondary 174 appears twice, in columns 1 and 8,
        // and column 9 is written even though isValidPosition rejects (1, 9).
        KeyTables.secondaryTable[39][1][0] = 166;

        KeyTables.primaryTable  [39][1][1] = 0;
        KeyTables.secondaryTable[39][1][1] = 174;

        KeyTables.primaryTable  [39][1][2] = 3;
        KeyTables.secondaryTable[39][1][2] = 123;

        KeyTables.primaryTable  [39][1][3] = 0;
        KeyTables.secondaryTable[39][1][3] = 39;

        KeyTables.primaryTable  [39][1][4] = 0;
        KeyTables.secondaryTable[39][1][4] = 36;

        KeyTables.primaryTable  [39][1][5] = 0;
        KeyTables.secondaryTable[39][1][5] = 37;

        KeyTables.primaryTable  [39][1][6] = 0;
        KeyTables.secondaryTable[39][1][6] = 38;

        KeyTables.primaryTable  [39][1][7] = 0;
        KeyTables.secondaryTable[39][1][7] = 35;

        KeyTables.primaryTable  [39][1][8] = 0;
        KeyTables.secondaryTable[39][1][8] = 174;

        KeyTables.primaryTable  [39][1][9] = 0;
        KeyTables.secondaryTable[39][1][9] = 175;

        // Row 2
        KeyTables.primaryTable  [39][2][0] = 5;
        // Apart from [5][6], column 0 of row 2 is the only cell with primary 5; the other columns
        // of row 2 carry primary 0 with secondaries running from 176 to 184.
        KeyTables.secondaryTable[39][2][0] = 191;

        KeyTables.primaryTable  [39][2][1] = 0;
        KeyTables.secondaryTable[39][2][1] = 176;

        KeyTables.primaryTable  [39][2][2] = 0;
        KeyTables.secondaryTable[39][2][2] = 177;

        KeyTables.primaryTable  [39][2][3] = 0;
        KeyTables.secondaryTable[39][2][3] = 178;

        KeyTables.primaryTable  [39][2][4] = 0;
        KeyTables.secondaryTable[39][2][4] = 179;

        KeyTables.primaryTable  [39][2][5] = 0;
        KeyTables.secondaryTable[39][2][5] = 180;

        KeyTables.primaryTable  [39][2][6] = 0;
        KeyTables.secondaryTable[39][2][6] = 181;

        KeyTables.primaryTable  [39][2][7] = 0;
        KeyTables.secondaryTable[39][2][7] = 182;

        KeyTables.primaryTable  [39][2][8] = 0;
        KeyTables.secondaryTable[39][2][8] = 183;

        KeyTables.primaryTable  [39][2][9] = 0;
        KeyTables.secondaryTable[39][2][9] = 184;

        // Row 3
        KeyTables.primaryTable  [39][3][0] = 0;
        // Row 3 continues that run from 185 to 192, except columns 3 and 5, which hold 111 and
        // 195; column 8 repeats the 191 of [2][0], here with primary 0 instead of 5.
        KeyTables.secondaryTable[39][3][0] = 185;

        KeyTables.primaryTable  [39][3][1] = 0;
        KeyTables.secondaryTable[39][3][1] = 186;

        KeyTables.primaryTable  [39][3][2] = 0;
        KeyTables.secondaryTable[39][3][2] = 187;

        KeyTables.primaryTable  [39][3][3] = 0;
        KeyTables.secondaryTable[39][3][3] = 111;

        KeyTables.primaryTable  [39][3][4] = 0;
        KeyTables.secondaryTable[39][3][4] = 188;

        KeyTables.primaryTable  [39][3][5] = 0;
        KeyTables.secondaryTable[39][3][5] = 195;

        KeyTables.primaryTable  [39][3][6] = 0;
        KeyTables.secondaryTable[39][3][6] = 189;

        KeyTables.primaryTable  [39][3][7] = 0;
        KeyTables.secondaryTable[39][3][7] = 190;

        KeyTables.primaryTable  [39][3][8] = 0;
        KeyTables.secondaryTable[39][3][8] = 191;

        KeyTables.primaryTable  [39][3][9] = 0;
        KeyTables.secondaryTable[39][3][9] = 192;

        // Row 4
        KeyTables.primaryTable  [39][4][0] = 0;
        // Columns 0 and 1 of row 4 finish the run with 193 and 194; columns 6 to 9 of this row
        // switch to primary 3.
        KeyTables.secondaryTable[39][4][0] = 193;

        KeyTables.primaryTable  [39][4][1] = 0;
        KeyTables.secondaryTable[39][4][1] = 194;

        KeyTables.primaryTable  [39][4][2] = 0;
        KeyTables.secondaryTable[39][4][2] = 33;

        KeyTables.primaryTable  [39][4][3] = 0;
        KeyTables.secondaryTable[39][4][3] = 91;

        KeyTables.primaryTable  [39][4][4] = 0;
        KeyTables.secondaryTable[39][4][4] = 92;

        KeyTables.primaryTable  [39][4][5] = 0;
        KeyTables.secondaryTable[39][4][5] = 93;

        KeyTables.primaryTable  [39][4][6] = 3;
        KeyTables.secondaryTable[39][4][6] = 122;

        KeyTables.primaryTable  [39][4][7] = 3;
        KeyTables.secondaryTable[39][4][7] = 105;

        KeyTables.primaryTable  [39][4][8] = 3;
        KeyTables.secondaryTable[39][4][8] = 106;

        KeyTables.primaryTable  [39][4][9] = 3;
        KeyTables.secondaryTable[39][4][9] = 107;

        // Row 5
        KeyTables.primaryTable  [39][5][0] = 0;
        // KeyTables.init overwrites cell [5][0] with 23/1 after row 40 is derived, so these two
        // values reach only deriveRow40.
        KeyTables.secondaryTable[39][5][0] = 97;

        // Row 5 mixes primaries: columns 1, 7 and 8 use 1, columns 3, 4 and 9 use 3, column 6 uses
        // 5, and the rest use 0.
        KeyTables.primaryTable  [39][5][1] = 1;
        KeyTables.secondaryTable[39][5][1] = 64;

        KeyTables.primaryTable  [39][5][2] = 0;
        KeyTables.secondaryTable[39][5][2] = 125;

        KeyTables.primaryTable  [39][5][3] = 3;
        KeyTables.secondaryTable[39][5][3] = 96;

        KeyTables.primaryTable  [39][5][4] = 3;
        KeyTables.secondaryTable[39][5][4] = 103;

        KeyTables.primaryTable  [39][5][5] = 0;
        KeyTables.secondaryTable[39][5][5] = 34;

        // Secondary 194 also sits in [4][1], where it has primary 0.
        KeyTables.primaryTable  [39][5][6] = 5;
        KeyTables.secondaryTable[39][5][6] = 194;

        KeyTables.primaryTable  [39][5][7] = 1;
        KeyTables.secondaryTable[39][5][7] = 60;

        KeyTables.primaryTable  [39][5][8] = 1;
        KeyTables.secondaryTable[39][5][8] = 61;

        // With this cell, all 60 entries of tile 39 are set, so deriveRow40 reads none left at the
        // array's default.
        KeyTables.primaryTable  [39][5][9] = 3;
        KeyTables.secondaryTable[39][5][9] = 127;
    }
}

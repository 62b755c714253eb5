/*
 * Stores the fixed contents of page 19 into the primary and secondary arrays of KeyTables, one
 * literal pair for each of the 60 cells in rows 0 to 5 and columns 0 to 9. Each pair is written at
 * the same three indices in both arrays, so reading either array at a cell gives the matching
 * half. No value is derived or checked, and calling it again rewrites the same numbers. The arrays
 * must already be allocated with room for index 19 and a 6 by 10 page before the call.
 */
package charset.tables;

/**
 * Fills page 19 of the code tables.
 */
public abstract class TableInit19
{
    /**
     * Called statically from inside the package. It changes only page 19 and leaves every other
     * page as it was.
     */
    static void init()
    {
        // Row 0 splits at column 6: primary 1 in columns 0 to 5 and primary 3 in columns 6 to 9,
        // where the secondaries are 40, 41, 195 and 33.
        KeyTables.primaryTable[19][0][0] = 1;
        KeyTables.secondaryTable[19][0][0] = 189;
        KeyTables.primaryTable[19][0][1] = 1;
        KeyTables.secondaryTable[19][0][1] = 190;
        KeyTables.primaryTable[19][0][2] = 1;
        KeyTables.secondaryTable[19][0][2] = 181;
        KeyTables.primaryTable[19][0][3] = 1;
        KeyTables.secondaryTable[19][0][3] = 182;
        KeyTables.primaryTable[19][0][4] = 1;
        KeyTables.secondaryTable[19][0][4] = 91;
        KeyTables.primaryTable[19][0][5] = 1;
        KeyTables.secondaryTable[19][0][5] = 92;
        KeyTables.primaryTable[19][0][6] = 3;
        KeyTables.secondaryTable[19][0][6] = 40;
        KeyTables.primaryTable[19][0][7] = 3;
        KeyTables.secondaryTable[19][0][7] = 41;
        KeyTables.primaryTable[19][0][8] = 3;
        KeyTables.secondaryTable[19][0][8] = 195;
        KeyTables.primaryTable[19][0][9] = 3;
        KeyTables.secondaryTable[19][0][9] = 33;
        // Row 1 repeats the split at column 6. On the left, primary 2 goes with 98 to 101, 106 and
        // 107; on the right, primary 3 goes with 42, 43, 34 and 35.
        KeyTables.primaryTable[19][1][0] = 2;
        KeyTables.secondaryTable[19][1][0] = 98;
        KeyTables.primaryTable[19][1][1] = 2;
        KeyTables.secondaryTable[19][1][1] = 99;
        KeyTables.primaryTable[19][1][2] = 2;
        KeyTables.secondaryTable[19][1][2] = 100;
        KeyTables.primaryTable[19][1][3] = 2;
        KeyTables.secondaryTable[19][1][3] = 101;
        KeyTables.primaryTable[19][1][4] = 2;
        KeyTables.secondaryTable[19][1][4] = 106;
        KeyTables.primaryTable[19][1][5] = 2;
        KeyTables.secondaryTable[19][1][5] = 107;
        KeyTables.primaryTable[19][1][6] = 3;
        KeyTables.secondaryTable[19][1][6] = 42;
        KeyTables.primaryTable[19][1][7] = 3;
        KeyTables.secondaryTable[19][1][7] = 43;
        KeyTables.primaryTable[19][1][8] = 3;
        KeyTables.secondaryTable[19][1][8] = 34;
        KeyTables.primaryTable[19][1][9] = 3;
        KeyTables.secondaryTable[19][1][9] = 35;
        // Row 2's primaries run 3, 3, 3, 3, 2, 2, 1, 1, 1, 1. Secondary 36 at column 0 is paired
        // with 3, while row 3, column 0 pairs 36 with 2, so the primary is needed to tell those
        // cells apart.
        KeyTables.primaryTable[19][2][0] = 3;
        KeyTables.secondaryTable[19][2][0] = 36;
        KeyTables.primaryTable[19][2][1] = 3;
        KeyTables.secondaryTable[19][2][1] = 37;
        KeyTables.primaryTable[19][2][2] = 3;
        KeyTables.secondaryTable[19][2][2] = 38;
        KeyTables.primaryTable[19][2][3] = 3;
        KeyTables.secondaryTable[19][2][3] = 39;
        KeyTables.primaryTable[19][2][4] = 2;
        KeyTables.secondaryTable[19][2][4] = 64;
        KeyTables.primaryTable[19][2][5] = 2;
        KeyTables.secondaryTable[19][2][5] = 65;
        KeyTables.primaryTable[19][2][6] = 1;
        KeyTables.secondaryTable[19][2][6] = 116;
        KeyTables.primaryTable[19][2][7] = 1;
        KeyTables.secondaryTable[19][2][7] = 117;
        KeyTables.primaryTable[19][2][8] = 1;
        KeyTables.secondaryTable[19][2][8] = 118;
        KeyTables.primaryTable[19][2][9] = 1;
        KeyTables.secondaryTable[19][2][9] = 119;
        // Row 3 uses primary 2 in all ten columns, and its secondaries rise from left to right,
        // from 36 up to 119.
        KeyTables.primaryTable[19][3][0] = 2;
        KeyTables.secondaryTable[19][3][0] = 36;
        KeyTables.primaryTable[19][3][1] = 2;
        KeyTables.secondaryTable[19][3][1] = 43;
        KeyTables.primaryTable[19][3][2] = 2;
        KeyTables.secondaryTable[19][3][2] = 44;
        KeyTables.primaryTable[19][3][3] = 2;
        KeyTables.secondaryTable[19][3][3] = 58;
        KeyTables.primaryTable[19][3][4] = 2;
        KeyTables.secondaryTable[19][3][4] = 59;
        KeyTables.primaryTable[19][3][5] = 2;
        KeyTables.secondaryTable[19][3][5] = 80;
        KeyTables.primaryTable[19][3][6] = 2;
        KeyTables.secondaryTable[19][3][6] = 108;
        KeyTables.primaryTable[19][3][7] = 2;
        KeyTables.secondaryTable[19][3][7] = 109;
        KeyTables.primaryTable[19][3][8] = 2;
        KeyTables.secondaryTable[19][3][8] = 118;
        KeyTables.primaryTable[19][3][9] = 2;
        KeyTables.secondaryTable[19][3][9] = 119;
        // Row 4 uses primary 3 in every column. Its secondaries are not in rising order: 109 at
        // column 6 comes before 108 at column 7.
        KeyTables.primaryTable[19][4][0] = 3;
        KeyTables.secondaryTable[19][4][0] = 104;
        KeyTables.primaryTable[19][4][1] = 3;
        KeyTables.secondaryTable[19][4][1] = 115;
        KeyTables.primaryTable[19][4][2] = 3;
        KeyTables.secondaryTable[19][4][2] = 116;
        KeyTables.primaryTable[19][4][3] = 3;
        KeyTables.secondaryTable[19][4][3] = 117;
        KeyTables.primaryTable[19][4][4] = 3;
        KeyTables.secondaryTable[19][4][4] = 191;
        KeyTables.primaryTable[19][4][5] = 3;
        KeyTables.secondaryTable[19][4][5] = 192;
        KeyTables.primaryTable[19][4][6] = 3;
        KeyTables.secondaryTable[19][4][6] = 109;
        KeyTables.primaryTable[19][4][7] = 3;
        KeyTables.secondaryTable[19][4][7] = 108;
        KeyTables.primaryTable[19][4][8] = 3;
        KeyTables.secondaryTable[19][4][8] = 110;
        KeyTables.primaryTable[19][4][9] = 3;
        KeyTables.secondaryTable[19][4][9] = 111;
        // Row 5 gives the same pair (0, 97) to columns 0 to 7. Columns 8 and 9 switch to primary
        // 3, with secondaries 198 and then 97, so 97 appears in this row under two primaries.
        KeyTables.primaryTable[19][5][0] = 0;
        KeyTables.secondaryTable[19][5][0] = 97;
        KeyTables.primaryTable[19][5][1] = 0;
        KeyTables.secondaryTable[19][5][1] = 97;
        KeyTables.primaryTable[19][5][2] = 0;
        KeyTables.secondaryTable[19][5][2] = 97;
        KeyTables.primaryTable[19][5][3] = 0;
        KeyTables.secondaryTable[19][5][3] = 97;
        KeyTables.primaryTable[19][5][4] = 0;
        KeyTables.secondaryTable[19][5][4] = 97;
        KeyTables.primaryTable[19][5][5] = 0;
        KeyTables.secondaryTable[19][5][5] = 97;
        KeyTables.primaryTable[19][5][6] = 0;
        KeyTables.secondaryTable[19][5][6] = 97;
        KeyTables.primaryTable[19][5][7] = 0;
        KeyTables.secondaryTable[19][5][7] = 97;
        KeyTables.primaryTable[19][5][8] = 3;
        KeyTables.secondaryTable[19][5][8] = 198;
        KeyTables.primaryTable[19][5][9] = 3;
        KeyTables.secondaryTable[19][5][9] = 97;
    }
}

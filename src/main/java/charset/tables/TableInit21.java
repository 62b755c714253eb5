/*
 * Sets every one of the 60 cells on page 21, in rows 0 to 5 and columns 0 to 9, to a literal
 * primary and secondary value in the KeyTables arrays. Both halves of a pair go to the same
 * indices, so the arrays line up cell by cell. Unlike pages 18 to 20, no primary on this page is
 * 0; the primaries range from 1 to 15. The arrays must be allocated with room for index 21 and a 6
 * by 10 page before the call, and a repeat call rewrites the same values.
 */
package charset.tables;

/**
 * Fills page 21 of the code tables.
 */
public abstract class TableInit21
{
    /**
     * Called without an instance from inside the package. Only page 21 is changed.
     */
    static void init()
    {
        // Row 0 moves from primary 1 to 2 at column 4 and to 3 at column 7. It ends with primary 5
        // at column 9, paired with 174.
        KeyTables.primaryTable[21][0][0] = 1;
        KeyTables.secondaryTable[21][0][0] = 124;
        KeyTables.primaryTable[21][0][1] = 1;
        KeyTables.secondaryTable[21][0][1] = 125;
        KeyTables.primaryTable[21][0][2] = 1;
        KeyTables.secondaryTable[21][0][2] = 126;
        KeyTables.primaryTable[21][0][3] = 1;
        KeyTables.secondaryTable[21][0][3] = 196;
        KeyTables.primaryTable[21][0][4] = 2;
        KeyTables.secondaryTable[21][0][4] = 70;
        KeyTables.primaryTable[21][0][5] = 2;
        KeyTables.secondaryTable[21][0][5] = 168;
        KeyTables.primaryTable[21][0][6] = 2;
        KeyTables.secondaryTable[21][0][6] = 167;
        KeyTables.primaryTable[21][0][7] = 3;
        KeyTables.secondaryTable[21][0][7] = 54;
        KeyTables.primaryTable[21][0][8] = 3;
        KeyTables.secondaryTable[21][0][8] = 55;
        KeyTables.primaryTable[21][0][9] = 5;
        KeyTables.secondaryTable[21][0][9] = 174;
        // Row 1 has primary 3 in columns 0 and 1 and primary 2 in the rest. Secondary 78 at column
        // 7 breaks the run 72, 73, 74.
        KeyTables.primaryTable[21][1][0] = 3;
        KeyTables.secondaryTable[21][1][0] = 52;
        KeyTables.primaryTable[21][1][1] = 3;
        KeyTables.secondaryTable[21][1][1] = 53;
        KeyTables.primaryTable[21][1][2] = 2;
        KeyTables.secondaryTable[21][1][2] = 66;
        KeyTables.primaryTable[21][1][3] = 2;
        KeyTables.secondaryTable[21][1][3] = 67;
        KeyTables.primaryTable[21][1][4] = 2;
        KeyTables.secondaryTable[21][1][4] = 68;
        KeyTables.primaryTable[21][1][5] = 2;
        KeyTables.secondaryTable[21][1][5] = 69;
        KeyTables.primaryTable[21][1][6] = 2;
        KeyTables.secondaryTable[21][1][6] = 72;
        KeyTables.primaryTable[21][1][7] = 2;
        KeyTables.secondaryTable[21][1][7] = 78;
        KeyTables.primaryTable[21][1][8] = 2;
        KeyTables.secondaryTable[21][1][8] = 73;
        KeyTables.primaryTable[21][1][9] = 2;
        KeyTables.secondaryTable[21][1][9] = 74;
        // Row 2 reuses 52 and 53 from row 1, now under primary 1. Secondary 40 appears twice, with
        // primary 1 at column 2 and with primary 2 at column 4.
        KeyTables.primaryTable[21][2][0] = 1;
        KeyTables.secondaryTable[21][2][0] = 52;
        KeyTables.primaryTable[21][2][1] = 1;
        KeyTables.secondaryTable[21][2][1] = 53;
        KeyTables.primaryTable[21][2][2] = 1;
        KeyTables.secondaryTable[21][2][2] = 40;
        KeyTables.primaryTable[21][2][3] = 3;
        KeyTables.secondaryTable[21][2][3] = 58;
        KeyTables.primaryTable[21][2][4] = 2;
        KeyTables.secondaryTable[21][2][4] = 40;
        KeyTables.primaryTable[21][2][5] = 2;
        KeyTables.secondaryTable[21][2][5] = 92;
        KeyTables.primaryTable[21][2][6] = 2;
        KeyTables.secondaryTable[21][2][6] = 93;
        KeyTables.primaryTable[21][2][7] = 2;
        KeyTables.secondaryTable[21][2][7] = 94;
        KeyTables.primaryTable[21][2][8] = 3;
        KeyTables.secondaryTable[21][2][8] = 91;
        KeyTables.primaryTable[21][2][9] = 3;
        KeyTables.secondaryTable[21][2][9] = 93;
        // Row 3 is the only row on pages 18 to 21 with primary 15. Its secondaries are the
        // consecutive values 129 to 138.
        KeyTables.primaryTable[21][3][0] = 15;
        KeyTables.secondaryTable[21][3][0] = 129;
        KeyTables.primaryTable[21][3][1] = 15;
        KeyTables.secondaryTable[21][3][1] = 130;
        KeyTables.primaryTable[21][3][2] = 15;
        KeyTables.secondaryTable[21][3][2] = 131;
        KeyTables.primaryTable[21][3][3] = 15;
        KeyTables.secondaryTable[21][3][3] = 132;
        KeyTables.primaryTable[21][3][4] = 15;
        KeyTables.secondaryTable[21][3][4] = 133;
        KeyTables.primaryTable[21][3][5] = 15;
        KeyTables.secondaryTable[21][3][5] = 134;
        KeyTables.primaryTable[21][3][6] = 15;
        KeyTables.secondaryTable[21][3][6] = 135;
        KeyTables.primaryTable[21][3][7] = 15;
        KeyTables.secondaryTable[21][3][7] = 136;
        KeyTables.primaryTable[21][3][8] = 15;
        KeyTables.secondaryTable[21][3][8] = 137;
        KeyTables.primaryTable[21][3][9] = 15;
        KeyTables.secondaryTable[21][3][9] = 138;
        // Row 4 stores secondary 32 in every column, so its cells differ only by primary. Columns
        // 0 to 3 all hold the same pair (1, 32).
        KeyTables.primaryTable[21][4][0] = 1;
        KeyTables.secondaryTable[21][4][0] = 32;
        KeyTables.primaryTable[21][4][1] = 1;
        KeyTables.secondaryTable[21][4][1] = 32;
        KeyTables.primaryTable[21][4][2] = 1;
        KeyTables.secondaryTable[21][4][2] = 32;
        KeyTables.primaryTable[21][4][3] = 1;
        KeyTables.secondaryTable[21][4][3] = 32;
        KeyTables.primaryTable[21][4][4] = 2;
        KeyTables.secondaryTable[21][4][4] = 32;
        KeyTables.primaryTable[21][4][5] = 2;
        KeyTables.secondaryTable[21][4][5] = 32;
        KeyTables.primaryTable[21][4][6] = 2;
        KeyTables.secondaryTable[21][4][6] = 32;
        KeyTables.primaryTable[21][4][7] = 3;
        KeyTables.secondaryTable[21][4][7] = 32;
        KeyTables.primaryTable[21][4][8] = 3;
        KeyTables.secondaryTable[21][4][8] = 32;
        KeyTables.primaryTable[21][4][9] = 1;
        KeyTables.secondaryTable[21][4][9] = 32;
        // Row 5 keeps secondary 32 through column 7, under primaries 5, 5, 1, 3 and then 2.
        // Columns 8 and 9 end with (2, 123) and (3, 97).
        KeyTables.primaryTable[21][5][0] = 5;
        KeyTables.secondaryTable[21][5][0] = 32;
        KeyTables.primaryTable[21][5][1] = 5;
        KeyTables.secondaryTable[21][5][1] = 32;
        KeyTables.primaryTable[21][5][2] = 1;
        KeyTables.secondaryTable[21][5][2] = 32;
        KeyTables.primaryTable[21][5][3] = 3;
        KeyTables.secondaryTable[21][5][3] = 32;
        KeyTables.primaryTable[21][5][4] = 2;
        KeyTables.secondaryTable[21][5][4] = 32;
        KeyTables.primaryTable[21][5][5] = 2;
        KeyTables.secondaryTable[21][5][5] = 32;
        KeyTables.primaryTable[21][5][6] = 2;
        KeyTables.secondaryTable[21][5][6] = 32;
        KeyTables.primaryTable[21][5][7] = 2;
        KeyTables.secondaryTable[21][5][7] = 32;
        KeyTables.primaryTable[21][5][8] = 2;
        KeyTables.secondaryTable[21][5][8] = 123;
        KeyTables.primaryTable[21][5][9] = 3;
        KeyTables.secondaryTable[21][5][9] = 97;
    }
}

package charset.tables;

/**
 * Fills page 18 of the code tables.
 */
public abstract class TableInit18
{
    /**
     * Fills rows 0 to 5 and columns 0 to 9 of page 18, 60 cells in all. Each cell gets one
     * primaryTable value and one secondaryTable value at the same index, and the two must be
     * changed together. Each statement writes its own slot, so their order does not matter.
     */
    static void init()
    {
        // Row 0 uses primary value 2 throughout, with secondary values rising by one from 183 to
        // 192 across the columns.
        CodeTables.primaryTable[18][0][0] = 2;
        CodeTables.secondaryTable[18][0][0] = 183;
        CodeTables.primaryTable[18][0][1] = 2;
        CodeTables.secondaryTable[18][0][1] = 184;
        CodeTables.primaryTable[18][0][2] = 2;
        CodeTables.secondaryTable[18][0][2] = 185;
        CodeTables.primaryTable[18][0][3] = 2;
        CodeTables.secondaryTable[18][0][3] = 186;
        CodeTables.primaryTable[18][0][4] = 2;
        CodeTables.secondaryTable[18][0][4] = 187;
        CodeTables.primaryTable[18][0][5] = 2;
        CodeTables.secondaryTable[18][0][5] = 188;
        CodeTables.primaryTable[18][0][6] = 2;
        CodeTables.secondaryTable[18][0][6] = 189;
        CodeTables.primaryTable[18][0][7] = 2;
        CodeTables.secondaryTable[18][0][7] = 190;
        CodeTables.primaryTable[18][0][8] = 2;
        CodeTables.secondaryTable[18][0][8] = 191;
        CodeTables.primaryTable[18][0][9] = 2;
        CodeTables.secondaryTable[18][0][9] = 192;
        CodeTables.primaryTable[18][1][0] = 2;
        CodeTables.secondaryTable[18][1][0] = 193;
        CodeTables.primaryTable[18][1][1] = 2;
        CodeTables.secondaryTable[18][1][1] = 194;
        CodeTables.primaryTable[18][1][2] = 2;
        CodeTables.secondaryTable[18][1][2] = 197;
        CodeTables.primaryTable[18][1][3] = 2;
        CodeTables.secondaryTable[18][1][3] = 174;
        // Primary values change within a row here, so a cell's pair cannot be inferred from its
        // neighbours.
        CodeTables.primaryTable[18][1][4] = 1;
        CodeTables.secondaryTable[18][1][4] = 33;
        CodeTables.primaryTable[18][1][5] = 1;
        CodeTables.secondaryTable[18][1][5] = 195;
        CodeTables.primaryTable[18][1][6] = 1;
        CodeTables.secondaryTable[18][1][6] = 34;
        CodeTables.primaryTable[18][1][7] = 1;
        CodeTables.secondaryTable[18][1][7] = 35;
        CodeTables.primaryTable[18][1][8] = 1;
        CodeTables.secondaryTable[18][1][8] = 37;
        CodeTables.primaryTable[18][1][9] = 1;
        CodeTables.secondaryTable[18][1][9] = 38;
        CodeTables.primaryTable[18][2][0] = 1;
        CodeTables.secondaryTable[18][2][0] = 45;
        CodeTables.primaryTable[18][2][1] = 1;
        CodeTables.secondaryTable[18][2][1] = 46;
        CodeTables.primaryTable[18][2][2] = 1;
        CodeTables.secondaryTable[18][2][2] = 36;
        CodeTables.primaryTable[18][2][3] = 3;
        CodeTables.secondaryTable[18][2][3] = 61;
        CodeTables.primaryTable[18][2][4] = 2;
        CodeTables.secondaryTable[18][2][4] = 195;
        CodeTables.primaryTable[18][2][5] = 2;
        CodeTables.secondaryTable[18][2][5] = 33;
        CodeTables.primaryTable[18][2][6] = 1;
        CodeTables.secondaryTable[18][2][6] = 42;
        CodeTables.primaryTable[18][2][7] = 1;
        CodeTables.secondaryTable[18][2][7] = 43;
        CodeTables.primaryTable[18][2][8] = 1;
        CodeTables.secondaryTable[18][2][8] = 108;
        CodeTables.primaryTable[18][2][9] = 1;
        CodeTables.secondaryTable[18][2][9] = 109;
        CodeTables.primaryTable[18][3][0] = 2;
        CodeTables.secondaryTable[18][3][0] = 169;
        CodeTables.primaryTable[18][3][1] = 2;
        CodeTables.secondaryTable[18][3][1] = 170;
        CodeTables.primaryTable[18][3][2] = 2;
        CodeTables.secondaryTable[18][3][2] = 34;
        CodeTables.primaryTable[18][3][3] = 2;
        CodeTables.secondaryTable[18][3][3] = 35;
        CodeTables.primaryTable[18][3][4] = 2;
        CodeTables.secondaryTable[18][3][4] = 86;
        CodeTables.primaryTable[18][3][5] = 2;
        CodeTables.secondaryTable[18][3][5] = 87;
        CodeTables.primaryTable[18][3][6] = 2;
        CodeTables.secondaryTable[18][3][6] = 179;
        CodeTables.primaryTable[18][3][7] = 2;
        CodeTables.secondaryTable[18][3][7] = 180;
        CodeTables.primaryTable[18][3][8] = 2;
        CodeTables.secondaryTable[18][3][8] = 181;
        CodeTables.primaryTable[18][3][9] = 2;
        CodeTables.secondaryTable[18][3][9] = 182;
        CodeTables.primaryTable[18][4][0] = 3;
        CodeTables.secondaryTable[18][4][0] = 120;
        CodeTables.primaryTable[18][4][1] = 3;
        CodeTables.secondaryTable[18][4][1] = 121;
        CodeTables.primaryTable[18][4][2] = 3;
        CodeTables.secondaryTable[18][4][2] = 56;
        CodeTables.primaryTable[18][4][3] = 3;
        CodeTables.secondaryTable[18][4][3] = 57;
        // Columns 4 to 7 use primary value 0 with secondary values rising from 40 to 43.
        CodeTables.primaryTable[18][4][4] = 0;
        CodeTables.secondaryTable[18][4][4] = 40;
        CodeTables.primaryTable[18][4][5] = 0;
        CodeTables.secondaryTable[18][4][5] = 41;
        CodeTables.primaryTable[18][4][6] = 0;
        CodeTables.secondaryTable[18][4][6] = 42;
        CodeTables.primaryTable[18][4][7] = 0;
        CodeTables.secondaryTable[18][4][7] = 43;
        CodeTables.primaryTable[18][4][8] = 2;
        CodeTables.secondaryTable[18][4][8] = 174;
        CodeTables.primaryTable[18][4][9] = 2;
        CodeTables.secondaryTable[18][4][9] = 197;
        // In row 5 most cells repeat secondary value 32. Column 7 differs only in its primary
        // value, 2, and columns 8 and 9 carry other secondary values.
        CodeTables.primaryTable[18][5][0] = 0;
        CodeTables.secondaryTable[18][5][0] = 32;
        CodeTables.primaryTable[18][5][1] = 0;
        CodeTables.secondaryTable[18][5][1] = 32;
        CodeTables.primaryTable[18][5][2] = 0;
        CodeTables.secondaryTable[18][5][2] = 32;
        CodeTables.primaryTable[18][5][3] = 0;
        CodeTables.secondaryTable[18][5][3] = 32;
        CodeTables.primaryTable[18][5][4] = 0;
        CodeTables.secondaryTable[18][5][4] = 32;
        CodeTables.primaryTable[18][5][5] = 0;
        CodeTables.secondaryTable[18][5][5] = 32;
        CodeTables.primaryTable[18][5][6] = 0;
        CodeTables.secondaryTable[18][5][6] = 32;
        CodeTables.primaryTable[18][5][7] = 2;
        CodeTables.secondaryTable[18][5][7] = 32;
        CodeTables.primaryTable[18][5][8] = 0;
        CodeTables.secondaryTable[18][5][8] = 197;
        CodeTables.primaryTable[18][5][9] = 0;
        CodeTables.secondaryTable[18][5][9] = 198;
    }
}

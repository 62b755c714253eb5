/*
 * Writes the fixed contents of page 18 into the two arrays of KeyTables. Each of the 60 cells, in
 * rows 0 to 5 and columns 0 to 9, gets one primary value and one secondary value. Both halves of a
 * pair are written at the same three indices, primary first, so the arrays stay aligned cell by
 * cell. Nothing is read or computed, and a second call stores the same values again. Both arrays
 * must already be allocated with room for index 18 and a 6 by 10 page, or the first store throws.
 */
package charset.tables;

/**
 * Fills page 18 of the code tables.
 */
public abstract class TableInit18
{
    /**
     * Static and package-private, so callers inside charset.tables run it without an instance. It
     * writes only first index 18, so every other page keeps whatever it held.
     */
    static void init()
    {
        // Row 0 pairs primary 2 with the consecutive secondaries 183 to 192, one per column from 0
        // to 9.
        KeyTables.primaryTable[18][0][0] = 2;
        KeyTables.secondaryTable[18][0][0] = 183;
        KeyTables.primaryTable[18][0][1] = 2;
        KeyTables.secondaryTable[18][0][1] = 184;
        KeyTables.primaryTable[18][0][2] = 2;
        KeyTables.secondaryTable[18][0][2] = 185;
        KeyTables.primaryTable[18][0][3] = 2;
        KeyTables.secondaryTable[18][0][3] = 186;
        KeyTables.primaryTable[18][0][4] = 2;
        KeyTables.secondaryTable[18][0][4] = 187;
        KeyTables.primaryTable[18][0][5] = 2;
        KeyTables.secondaryTable[18][0][5] = 188;
        KeyTables.primaryTable[18][0][6] = 2;
        KeyTables.secondaryTable[18][0][6] = 189;
        KeyTables.primaryTable[18][0][7] = 2;
        KeyTables.secondaryTable[18][0][7] = 190;
        KeyTables.primaryTable[18][0][8] = 2;
        KeyTables.secondaryTable[18][0][8] = 191;
        KeyTables.primaryTable[18][0][9] = 2;
        KeyTables.secondaryTable[18][0][9] = 192;
        // In row 1 the primary changes from 2 to 1 at column 4. The pairs (2, 197) at column 2 and
        // (2, 174) at column 3 occur again at row 4, columns 9 and 8, so a pair does not single
        // out one cell.
        KeyTables.primaryTable[18][1][0] = 2;
        KeyTables.secondaryTable[18][1][0] = 193;
        KeyTables.primaryTable[18][1][1] = 2;
        KeyTables.secondaryTable[18][1][1] = 194;
        KeyTables.primaryTable[18][1][2] = 2;
        KeyTables.secondaryTable[18][1][2] = 197;
        KeyTables.primaryTable[18][1][3] = 2;
        KeyTables.secondaryTable[18][1][3] = 174;
        KeyTables.primaryTable[18][1][4] = 1;
        KeyTables.secondaryTable[18][1][4] = 33;
        KeyTables.primaryTable[18][1][5] = 1;
        KeyTables.secondaryTable[18][1][5] = 195;
        KeyTables.primaryTable[18][1][6] = 1;
        KeyTables.secondaryTable[18][1][6] = 34;
        KeyTables.primaryTable[18][1][7] = 1;
        KeyTables.secondaryTable[18][1][7] = 35;
        KeyTables.primaryTable[18][1][8] = 1;
        KeyTables.secondaryTable[18][1][8] = 37;
        KeyTables.primaryTable[18][1][9] = 1;
        KeyTables.secondaryTable[18][1][9] = 38;
        // Row 2 uses three primaries: 1 in columns 0 to 2 and 6 to 9, 3 in column 3, and 2 in
        // columns 4 and 5. Secondary 195 appears here with primary 2 and in row 1 with primary 1,
        // so a lookup needs both values.
        KeyTables.primaryTable[18][2][0] = 1;
        KeyTables.secondaryTable[18][2][0] = 45;
        KeyTables.primaryTable[18][2][1] = 1;
        KeyTables.secondaryTable[18][2][1] = 46;
        KeyTables.primaryTable[18][2][2] = 1;
        KeyTables.secondaryTable[18][2][2] = 36;
        KeyTables.primaryTable[18][2][3] = 3;
        KeyTables.secondaryTable[18][2][3] = 61;
        KeyTables.primaryTable[18][2][4] = 2;
        KeyTables.secondaryTable[18][2][4] = 195;
        KeyTables.primaryTable[18][2][5] = 2;
        KeyTables.secondaryTable[18][2][5] = 33;
        KeyTables.primaryTable[18][2][6] = 1;
        KeyTables.secondaryTable[18][2][6] = 42;
        KeyTables.primaryTable[18][2][7] = 1;
        KeyTables.secondaryTable[18][2][7] = 43;
        KeyTables.primaryTable[18][2][8] = 1;
        KeyTables.secondaryTable[18][2][8] = 108;
        KeyTables.primaryTable[18][2][9] = 1;
        KeyTables.secondaryTable[18][2][9] = 109;
        // Row 3 keeps primary 2 in every column. Its secondaries come in adjacent runs, such as 34
        // and 35 in columns 2 and 3, and 179 to 182 in columns 6 to 9.
        KeyTables.primaryTable[18][3][0] = 2;
        KeyTables.secondaryTable[18][3][0] = 169;
        KeyTables.primaryTable[18][3][1] = 2;
        KeyTables.secondaryTable[18][3][1] = 170;
        KeyTables.primaryTable[18][3][2] = 2;
        KeyTables.secondaryTable[18][3][2] = 34;
        KeyTables.primaryTable[18][3][3] = 2;
        KeyTables.secondaryTable[18][3][3] = 35;
        KeyTables.primaryTable[18][3][4] = 2;
        KeyTables.secondaryTable[18][3][4] = 86;
        KeyTables.primaryTable[18][3][5] = 2;
        KeyTables.secondaryTable[18][3][5] = 87;
        KeyTables.primaryTable[18][3][6] = 2;
        KeyTables.secondaryTable[18][3][6] = 179;
        KeyTables.primaryTable[18][3][7] = 2;
        KeyTables.secondaryTable[18][3][7] = 180;
        KeyTables.primaryTable[18][3][8] = 2;
        KeyTables.secondaryTable[18][3][8] = 181;
        KeyTables.primaryTable[18][3][9] = 2;
        KeyTables.secondaryTable[18][3][9] = 182;
        // Row 4 has primary 3 in columns 0 to 3 and primary 0 in columns 4 to 7, where the
        // secondaries are 40 to 43. Its last two columns have primary 2.
        KeyTables.primaryTable[18][4][0] = 3;
        KeyTables.secondaryTable[18][4][0] = 120;
        KeyTables.primaryTable[18][4][1] = 3;
        KeyTables.secondaryTable[18][4][1] = 121;
        KeyTables.primaryTable[18][4][2] = 3;
        KeyTables.secondaryTable[18][4][2] = 56;
        KeyTables.primaryTable[18][4][3] = 3;
        KeyTables.secondaryTable[18][4][3] = 57;
        KeyTables.primaryTable[18][4][4] = 0;
        KeyTables.secondaryTable[18][4][4] = 40;
        KeyTables.primaryTable[18][4][5] = 0;
        KeyTables.secondaryTable[18][4][5] = 41;
        KeyTables.primaryTable[18][4][6] = 0;
        KeyTables.secondaryTable[18][4][6] = 42;
        KeyTables.primaryTable[18][4][7] = 0;
        KeyTables.secondaryTable[18][4][7] = 43;
        KeyTables.primaryTable[18][4][8] = 2;
        KeyTables.secondaryTable[18][4][8] = 174;
        KeyTables.primaryTable[18][4][9] = 2;
        KeyTables.secondaryTable[18][4][9] = 197;
        // Row 5 stores secondary 32 in columns 0 to 7 with primary 0, except column 7, which gets
        // primary 2. Those eight cells therefore differ only in that one primary. Columns 8 and 9
        // carry 197 and 198 with primary 0.
        KeyTables.primaryTable[18][5][0] = 0;
        KeyTables.secondaryTable[18][5][0] = 32;
        KeyTables.primaryTable[18][5][1] = 0;
        KeyTables.secondaryTable[18][5][1] = 32;
        KeyTables.primaryTable[18][5][2] = 0;
        KeyTables.secondaryTable[18][5][2] = 32;
        KeyTables.primaryTable[18][5][3] = 0;
        KeyTables.secondaryTable[18][5][3] = 32;
        KeyTables.primaryTable[18][5][4] = 0;
        KeyTables.secondaryTable[18][5][4] = 32;
        KeyTables.primaryTable[18][5][5] = 0;
        KeyTables.secondaryTable[18][5][5] = 32;
        KeyTables.primaryTable[18][5][6] = 0;
        KeyTables.secondaryTable[18][5][6] = 32;
        KeyTables.primaryTable[18][5][7] = 2;
        KeyTables.secondaryTable[18][5][7] = 32;
        KeyTables.primaryTable[18][5][8] = 0;
        KeyTables.secondaryTable[18][5][8] = 197;
        KeyTables.primaryTable[18][5][9] = 0;
        KeyTables.secondaryTable[18][5][9] = 198;
    }
}

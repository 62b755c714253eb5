/*
 * Loads page 20 of the KeyTables primary and secondary arrays with 60 literal pairs, one for each
 * cell in rows 0 to 5 and columns 0 to 9. The two stores for a cell use the same indices, which
 * keeps both arrays in step. Nothing is computed, so a repeated call leaves the same contents.
 * Both arrays need room for index 20 and for 6 rows of 10 before the call, or the first store
 * throws.
 */
package charset.tables;

/**
 * Fills page 20 of the code tables.
 */
public abstract class TableInit20
{
    /**
     * Static with package access. It writes page 20 only and reads nothing back.
     */
    static void init()
    {
        // Row 0 moves among primaries 3, 1 and 2 from column to column. Its first two secondaries,
        // 51 in column 0 and 50 in column 1, fall rather than rise from left to right.
        KeyTables.primaryTable[20][0][0] = 3;
        KeyTables.secondaryTable[20][0][0] = 51;
        KeyTables.primaryTable[20][0][1] = 3;
        KeyTables.secondaryTable[20][0][1] = 50;
        KeyTables.primaryTable[20][0][2] = 1;
        KeyTables.secondaryTable[20][0][2] = 95;
        KeyTables.primaryTable[20][0][3] = 2;
        KeyTables.secondaryTable[20][0][3] = 89;
        KeyTables.primaryTable[20][0][4] = 1;
        KeyTables.secondaryTable[20][0][4] = 94;
        KeyTables.primaryTable[20][0][5] = 2;
        KeyTables.secondaryTable[20][0][5] = 90;
        KeyTables.primaryTable[20][0][6] = 2;
        KeyTables.secondaryTable[20][0][6] = 91;
        KeyTables.primaryTable[20][0][7] = 3;
        KeyTables.secondaryTable[20][0][7] = 193;
        KeyTables.primaryTable[20][0][8] = 3;
        KeyTables.secondaryTable[20][0][8] = 194;
        KeyTables.primaryTable[20][0][9] = 2;
        KeyTables.secondaryTable[20][0][9] = 122;
        // Row 1 has primary 2 in every column. Its last two secondaries, 121 and then 120, also
        // fall from left to right.
        KeyTables.primaryTable[20][1][0] = 2;
        KeyTables.secondaryTable[20][1][0] = 96;
        KeyTables.primaryTable[20][1][1] = 2;
        KeyTables.secondaryTable[20][1][1] = 97;
        KeyTables.primaryTable[20][1][2] = 2;
        KeyTables.secondaryTable[20][1][2] = 102;
        KeyTables.primaryTable[20][1][3] = 2;
        KeyTables.secondaryTable[20][1][3] = 103;
        KeyTables.primaryTable[20][1][4] = 2;
        KeyTables.secondaryTable[20][1][4] = 104;
        KeyTables.primaryTable[20][1][5] = 2;
        KeyTables.secondaryTable[20][1][5] = 105;
        KeyTables.primaryTable[20][1][6] = 2;
        KeyTables.secondaryTable[20][1][6] = 112;
        KeyTables.primaryTable[20][1][7] = 2;
        KeyTables.secondaryTable[20][1][7] = 113;
        KeyTables.primaryTable[20][1][8] = 2;
        KeyTables.secondaryTable[20][1][8] = 121;
        KeyTables.primaryTable[20][1][9] = 2;
        KeyTables.secondaryTable[20][1][9] = 120;
        // Row 2 keeps primary 2 except in columns 1 and 2, which pair primary 1 with 62 and 63.
        KeyTables.primaryTable[20][2][0] = 2;
        KeyTables.secondaryTable[20][2][0] = 116;
        KeyTables.primaryTable[20][2][1] = 1;
        KeyTables.secondaryTable[20][2][1] = 62;
        KeyTables.primaryTable[20][2][2] = 1;
        KeyTables.secondaryTable[20][2][2] = 63;
        KeyTables.primaryTable[20][2][3] = 2;
        KeyTables.secondaryTable[20][2][3] = 124;
        KeyTables.primaryTable[20][2][4] = 2;
        KeyTables.secondaryTable[20][2][4] = 125;
        KeyTables.primaryTable[20][2][5] = 2;
        KeyTables.secondaryTable[20][2][5] = 164;
        KeyTables.primaryTable[20][2][6] = 2;
        KeyTables.secondaryTable[20][2][6] = 165;
        KeyTables.primaryTable[20][2][7] = 2;
        KeyTables.secondaryTable[20][2][7] = 176;
        KeyTables.primaryTable[20][2][8] = 2;
        KeyTables.secondaryTable[20][2][8] = 177;
        KeyTables.primaryTable[20][2][9] = 2;
        KeyTables.secondaryTable[20][2][9] = 178;
        // Row 3 is mostly primary 3, but columns 2 and 9 hold primary 1 with 107 and 197.
        // Secondary 112 sits at column 0 and 113 at column 5, so they are not side by side.
        KeyTables.primaryTable[20][3][0] = 3;
        KeyTables.secondaryTable[20][3][0] = 112;
        KeyTables.primaryTable[20][3][1] = 3;
        KeyTables.secondaryTable[20][3][1] = 46;
        KeyTables.primaryTable[20][3][2] = 1;
        KeyTables.secondaryTable[20][3][2] = 107;
        KeyTables.primaryTable[20][3][3] = 3;
        KeyTables.secondaryTable[20][3][3] = 44;
        KeyTables.primaryTable[20][3][4] = 3;
        KeyTables.secondaryTable[20][3][4] = 45;
        KeyTables.primaryTable[20][3][5] = 3;
        KeyTables.secondaryTable[20][3][5] = 113;
        KeyTables.primaryTable[20][3][6] = 3;
        KeyTables.secondaryTable[20][3][6] = 47;
        KeyTables.primaryTable[20][3][7] = 3;
        KeyTables.secondaryTable[20][3][7] = 48;
        KeyTables.primaryTable[20][3][8] = 3;
        KeyTables.secondaryTable[20][3][8] = 49;
        KeyTables.primaryTable[20][3][9] = 1;
        KeyTables.secondaryTable[20][3][9] = 197;
        // Row 4 mixes primaries 1, 2 and 3. Column 9 pairs 3 with 62, while row 2, column 1 pairs
        // 1 with 62.
        KeyTables.primaryTable[20][4][0] = 2;
        KeyTables.secondaryTable[20][4][0] = 117;
        KeyTables.primaryTable[20][4][1] = 2;
        KeyTables.secondaryTable[20][4][1] = 196;
        KeyTables.primaryTable[20][4][2] = 2;
        KeyTables.secondaryTable[20][4][2] = 126;
        KeyTables.primaryTable[20][4][3] = 1;
        KeyTables.secondaryTable[20][4][3] = 179;
        KeyTables.primaryTable[20][4][4] = 2;
        KeyTables.secondaryTable[20][4][4] = 161;
        KeyTables.primaryTable[20][4][5] = 2;
        KeyTables.secondaryTable[20][4][5] = 162;
        KeyTables.primaryTable[20][4][6] = 2;
        KeyTables.secondaryTable[20][4][6] = 163;
        KeyTables.primaryTable[20][4][7] = 2;
        KeyTables.secondaryTable[20][4][7] = 175;
        KeyTables.primaryTable[20][4][8] = 1;
        KeyTables.secondaryTable[20][4][8] = 169;
        KeyTables.primaryTable[20][4][9] = 3;
        KeyTables.secondaryTable[20][4][9] = 62;
        // Row 5 fills columns 0 to 6 with (0, 97) but column 7 with (0, 32). Columns 8 and 9 end
        // with primary 1 and secondaries 96 and 97, so 97 appears in this row under primaries 0
        // and 1.
        KeyTables.primaryTable[20][5][0] = 0;
        KeyTables.secondaryTable[20][5][0] = 97;
        KeyTables.primaryTable[20][5][1] = 0;
        KeyTables.secondaryTable[20][5][1] = 97;
        KeyTables.primaryTable[20][5][2] = 0;
        KeyTables.secondaryTable[20][5][2] = 97;
        KeyTables.primaryTable[20][5][3] = 0;
        KeyTables.secondaryTable[20][5][3] = 97;
        KeyTables.primaryTable[20][5][4] = 0;
        KeyTables.secondaryTable[20][5][4] = 97;
        KeyTables.primaryTable[20][5][5] = 0;
        KeyTables.secondaryTable[20][5][5] = 97;
        KeyTables.primaryTable[20][5][6] = 0;
        KeyTables.secondaryTable[20][5][6] = 97;
        KeyTables.primaryTable[20][5][7] = 0;
        KeyTables.secondaryTable[20][5][7] = 32;
        KeyTables.primaryTable[20][5][8] = 1;
        KeyTables.secondaryTable[20][5][8] = 96;
        KeyTables.primaryTable[20][5][9] = 1;
        KeyTables.secondaryTable[20][5][9] = 97;
    }
}

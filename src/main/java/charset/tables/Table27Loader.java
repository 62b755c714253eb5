/*
 * Fills slot 27 of the shared KeyTables arrays: a nested loop gives all 60 cells (rows 0–5,
 * columns 0–9) the same primary, then one assignment per cell sets its secondary. Only slot 27 is
 * written, and no primary is changed after the loop. The 60 secondary values are all distinct and
 * lie between 23 and 236.
 */
package charset.tables;

public abstract class Table27Loader {
    public static void load() {
        // Every key of layout 27 has primary value 11.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                KeyTables.primaryTable[27][r][c] = 11;
            }
        }
        KeyTables.secondaryTable[27][0][0] = 95;
        // Columns 1–3 of rows 0–2 hold the consecutive run 129–137 in reading order, so there the
        // secondary is 128 + 3·row + column; for example row 1 column 2 gives 128 + 3 + 2 = 133.
        KeyTables.secondaryTable[27][0][1] = 129;
        KeyTables.secondaryTable[27][0][2] = 130;
        KeyTables.secondaryTable[27][0][3] = 131;
        KeyTables.secondaryTable[27][0][4] = 68;
        KeyTables.secondaryTable[27][0][5] = 91;
        KeyTables.secondaryTable[27][0][6] = 88;
        KeyTables.secondaryTable[27][0][7] = 63;
        KeyTables.secondaryTable[27][0][8] = 179;
        KeyTables.secondaryTable[27][0][9] = 92;

        KeyTables.secondaryTable[27][1][0] = 74;
        KeyTables.secondaryTable[27][1][1] = 132;
        KeyTables.secondaryTable[27][1][2] = 133;
        KeyTables.secondaryTable[27][1][3] = 134;
        KeyTables.secondaryTable[27][1][4] = 80;
        KeyTables.secondaryTable[27][1][5] = 84;
        KeyTables.secondaryTable[27][1][6] = 214;
        KeyTables.secondaryTable[27][1][7] = 180;
        KeyTables.secondaryTable[27][1][8] = 231;
        KeyTables.secondaryTable[27][1][9] = 125;

        // Row 2 column 0 gets 23, the same value layouts 26 and 28 place in that cell.
        KeyTables.secondaryTable[27][2][0] = 23;
        KeyTables.secondaryTable[27][2][1] = 135;
        KeyTables.secondaryTable[27][2][2] = 136;
        KeyTables.secondaryTable[27][2][3] = 137;
        // Columns 4–6 of this row hold another consecutive run, 234–236.
        KeyTables.secondaryTable[27][2][4] = 234;
        KeyTables.secondaryTable[27][2][5] = 235;
        KeyTables.secondaryTable[27][2][6] = 236;
        KeyTables.secondaryTable[27][2][7] = 41;
        KeyTables.secondaryTable[27][2][8] = 228;
        KeyTables.secondaryTable[27][2][9] = 46;

        KeyTables.secondaryTable[27][3][0] = 71;
        KeyTables.secondaryTable[27][3][1] = 45;
        KeyTables.secondaryTable[27][3][2] = 128;
        KeyTables.secondaryTable[27][3][3] = 82;
        KeyTables.secondaryTable[27][3][4] = 70;
        KeyTables.secondaryTable[27][3][5] = 232;
        KeyTables.secondaryTable[27][3][6] = 85;
        KeyTables.secondaryTable[27][3][7] = 233;
        KeyTables.secondaryTable[27][3][8] = 43;
        KeyTables.secondaryTable[27][3][9] = 37;

        KeyTables.secondaryTable[27][4][0] = 123;
        KeyTables.secondaryTable[27][4][1] = 171;
        KeyTables.secondaryTable[27][4][2] = 75;
        KeyTables.secondaryTable[27][4][3] = 73;
        KeyTables.secondaryTable[27][4][4] = 182;
        KeyTables.secondaryTable[27][4][5] = 67;
        KeyTables.secondaryTable[27][4][6] = 72;
        KeyTables.secondaryTable[27][4][7] = 69;
        KeyTables.secondaryTable[27][4][8] = 126;
        KeyTables.secondaryTable[27][4][9] = 170;

        KeyTables.secondaryTable[27][5][0] = 184;
        KeyTables.secondaryTable[27][5][1] = 89;
        KeyTables.secondaryTable[27][5][2] = 79;
        KeyTables.secondaryTable[27][5][3] = 34;
        KeyTables.secondaryTable[27][5][4] = 39;
        KeyTables.secondaryTable[27][5][5] = 76;
        KeyTables.secondaryTable[27][5][6] = 227;
        KeyTables.secondaryTable[27][5][7] = 226;
        KeyTables.secondaryTable[27][5][8] = 93;
        KeyTables.secondaryTable[27][5][9] = 87;
    }

}

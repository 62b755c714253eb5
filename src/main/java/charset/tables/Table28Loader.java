/*
 * Fills slot 28 of the shared KeyTables arrays: a nested loop gives all 60 cells (rows 0–5,
 * columns 0–9) the same primary, then one assignment per cell sets its secondary. Only slot 28 is
 * written and no primary is changed after the loop. Most secondaries fall within 0–255, but three
 * cells get larger values: 55659 at row 1 column 2, and 19755 and 15403 at row 2 columns 6 and 7.
 */
package charset.tables;

public abstract class Table28Loader {
    public static void load() {
        // Every key of layout 28 has primary value 11.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                KeyTables.primaryTable[28][r][c] = 11;
            }
        }
        KeyTables.secondaryTable[28][0][0] = 186;
        KeyTables.secondaryTable[28][0][1] = 183;
        KeyTables.secondaryTable[28][0][2] = 244;
        KeyTables.secondaryTable[28][0][3] = 35;
        KeyTables.secondaryTable[28][0][4] = 139;
        KeyTables.secondaryTable[28][0][5] = 163;
        KeyTables.secondaryTable[28][0][6] = 241;
        KeyTables.secondaryTable[28][0][7] = 174;
        KeyTables.secondaryTable[28][0][8] = 218;
        KeyTables.secondaryTable[28][0][9] = 164;

        KeyTables.secondaryTable[28][1][0] = 211;
        KeyTables.secondaryTable[28][1][1] = 224;
        KeyTables.secondaryTable[28][1][2] = 55659;
        KeyTables.secondaryTable[28][1][3] = 58;
        KeyTables.secondaryTable[28][1][4] = 204;
        KeyTables.secondaryTable[28][1][5] = 246;
        KeyTables.secondaryTable[28][1][6] = 220;
        KeyTables.secondaryTable[28][1][7] = 245;
        KeyTables.secondaryTable[28][1][8] = 42;
        KeyTables.secondaryTable[28][1][9] = 177;

        // Row 2 column 0 gets 23, as in layouts 26 and 27.
        KeyTables.secondaryTable[28][2][0] = 23;
        KeyTables.secondaryTable[28][2][1] = 249;
        KeyTables.secondaryTable[28][2][2] = 225;
        KeyTables.secondaryTable[28][2][3] = 240;
        KeyTables.secondaryTable[28][2][4] = 243;
        KeyTables.secondaryTable[28][2][5] = 239;
        KeyTables.secondaryTable[28][2][6] = 19755;
        KeyTables.secondaryTable[28][2][7] = 15403;
        KeyTables.secondaryTable[28][2][8] = 46;
        KeyTables.secondaryTable[28][2][9] = 138;

        KeyTables.secondaryTable[28][3][0] = 216;
        KeyTables.secondaryTable[28][3][1] = 221;
        KeyTables.secondaryTable[28][3][2] = 230;
        KeyTables.secondaryTable[28][3][3] = 209;
        KeyTables.secondaryTable[28][3][4] = 250;
        // Columns 5–9 of row 3 run consecutively from 198 to 202, so the secondary there is 193 +
        // column; column 7 gives 200.
        KeyTables.secondaryTable[28][3][5] = 198;
        KeyTables.secondaryTable[28][3][6] = 199;
        KeyTables.secondaryTable[28][3][7] = 200;
        KeyTables.secondaryTable[28][3][8] = 201;
        KeyTables.secondaryTable[28][3][9] = 202;

        KeyTables.secondaryTable[28][4][0] = 187;
        KeyTables.secondaryTable[28][4][1] = 191;
        KeyTables.secondaryTable[28][4][2] = 192;
        KeyTables.secondaryTable[28][4][3] = 36;
        KeyTables.secondaryTable[28][4][4] = 38;
        KeyTables.secondaryTable[28][4][5] = 187;
        KeyTables.secondaryTable[28][4][6] = 64;
        KeyTables.secondaryTable[28][4][7] = 190;
        KeyTables.secondaryTable[28][4][8] = 188;
        KeyTables.secondaryTable[28][4][9] = 189;

        // Row 5 runs consecutively from 48 to 57, so its secondary is 48 + column; column 3 gives
        // 51.
        KeyTables.secondaryTable[28][5][0] = 48;
        KeyTables.secondaryTable[28][5][1] = 49;
        KeyTables.secondaryTable[28][5][2] = 50;
        KeyTables.secondaryTable[28][5][3] = 51;
        KeyTables.secondaryTable[28][5][4] = 52;
        KeyTables.secondaryTable[28][5][5] = 53;
        KeyTables.secondaryTable[28][5][6] = 54;
        KeyTables.secondaryTable[28][5][7] = 55;
        KeyTables.secondaryTable[28][5][8] = 56;
        KeyTables.secondaryTable[28][5][9] = 57;
    }
}

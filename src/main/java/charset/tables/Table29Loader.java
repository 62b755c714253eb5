/*
 * Fills slots 29, 30 and 31 of the shared KeyTables arrays, each a grid of rows 0–5 by columns
 * 0–9. One nested loop first sets the primary of all 180 cells, then straight-line code assigns
 * secondaries layout by layout and resets three primaries of layout 29 to 0. That order matters:
 * the loop would overwrite those zeros if it ran later. Layouts 30 and 31 keep the loop's primary
 * in every cell, and no slot outside 29–31 is written.
 */
package charset.tables;

public abstract class Table29Loader {
    /**
     * Writes only constants, so calling it twice produces the same state; it must run after the
     * KeyTables arrays exist, since any layout, row or column index they lack throws.
     */
    public static void load() {
        // Fills layouts 29, 30 and 31; every key starts with primary value 12.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                KeyTables.primaryTable[29][r][c] = 12;
                KeyTables.primaryTable[30][r][c] = 12;
                KeyTables.primaryTable[31][r][c] = 12;
            }
        }
        // Much of layout 29 is consecutive runs: 75–78 at row 0 columns 4–7, 80–84 at row 1
        // columns 4–8, 71–74 and 85–89 across row 2, 95–98 at row 3 columns 5–8, 99–103 at row 4
        // columns 4–8 and 104–106 at row 5 columns 0–2.
        KeyTables.secondaryTable[29][0][0] = 65;
        KeyTables.secondaryTable[29][0][1] = 70;
        KeyTables.secondaryTable[29][0][2] = 68;
        KeyTables.secondaryTable[29][0][3] = 69;
        KeyTables.secondaryTable[29][0][4] = 75;
        KeyTables.secondaryTable[29][0][5] = 76;
        KeyTables.secondaryTable[29][0][6] = 77;
        KeyTables.secondaryTable[29][0][7] = 78;
        KeyTables.secondaryTable[29][0][8] = 39;
        KeyTables.secondaryTable[29][0][9] = 135;

        // Row 1 starts with 66 and 67, which together with 65, 70, 68 and 69 from row 0 cover
        // every value from 65 to 70.
        KeyTables.secondaryTable[29][1][0] = 66;
        KeyTables.secondaryTable[29][1][1] = 67;
        KeyTables.secondaryTable[29][1][2] = 119;
        KeyTables.secondaryTable[29][1][3] = 120;
        KeyTables.secondaryTable[29][1][4] = 80;
        KeyTables.secondaryTable[29][1][5] = 81;
        KeyTables.secondaryTable[29][1][6] = 82;
        KeyTables.secondaryTable[29][1][7] = 83;
        KeyTables.secondaryTable[29][1][8] = 84;
        // First of the three cells whose primary goes back to 0, giving (0, 14); the same pair
        // sits at this row and column in layout 26.
        KeyTables.primaryTable[29][1][9] = 0;
        KeyTables.secondaryTable[29][1][9] = 14;

        KeyTables.secondaryTable[29][2][1] = 71;
        KeyTables.secondaryTable[29][2][2] = 72;
        KeyTables.secondaryTable[29][2][3] = 73;
        KeyTables.secondaryTable[29][2][4] = 74;
        KeyTables.secondaryTable[29][2][5] = 85;
        KeyTables.secondaryTable[29][2][6] = 86;
        KeyTables.secondaryTable[29][2][7] = 87;
        KeyTables.secondaryTable[29][2][8] = 88;
        KeyTables.secondaryTable[29][2][9] = 89;

        KeyTables.secondaryTable[29][3][0] = 115;
        KeyTables.secondaryTable[29][3][1] = 117;
        KeyTables.secondaryTable[29][3][2] = 121;
        KeyTables.secondaryTable[29][3][3] = 126;
        KeyTables.secondaryTable[29][3][4] = 90;
        KeyTables.secondaryTable[29][3][5] = 95;
        KeyTables.secondaryTable[29][3][6] = 96;
        KeyTables.secondaryTable[29][3][7] = 97;
        KeyTables.secondaryTable[29][3][8] = 98;
        KeyTables.secondaryTable[29][3][9] = 38;

        KeyTables.secondaryTable[29][4][0] = 118;
        KeyTables.secondaryTable[29][4][1] = 138;
        KeyTables.secondaryTable[29][4][2] = 144;
        KeyTables.secondaryTable[29][4][3] = 142;
        KeyTables.secondaryTable[29][4][4] = 99;
        KeyTables.secondaryTable[29][4][5] = 100;
        KeyTables.secondaryTable[29][4][6] = 101;
        KeyTables.secondaryTable[29][4][7] = 102;
        KeyTables.secondaryTable[29][4][8] = 103;

        KeyTables.secondaryTable[29][5][0] = 104;
        KeyTables.secondaryTable[29][5][1] = 105;
        KeyTables.secondaryTable[29][5][2] = 106;
        KeyTables.secondaryTable[29][5][3] = 110;
        KeyTables.secondaryTable[29][5][4] = 107;
        // Row 5 columns 5 and 9 are the other zero-primary cells, with secondaries 32 and 255.
        KeyTables.primaryTable[29][5][5] = 0;
        KeyTables.secondaryTable[29][5][5] = 32;
        KeyTables.secondaryTable[29][5][6] = 108;
        KeyTables.secondaryTable[29][5][7] = 109;
        KeyTables.secondaryTable[29][5][8] = 114;
        KeyTables.primaryTable[29][5][9] = 0;
        KeyTables.secondaryTable[29][5][9] = 255;

        // In layout 30, columns 1–3 of rows 0–2 hold the run 49–57 in reading order, so the
        // secondary there is 48 + 3·row + column; row 2 column 2 gives 48 + 6 + 2 = 56.
        KeyTables.secondaryTable[30][0][0] = 44;
        KeyTables.secondaryTable[30][0][1] = 49;
        KeyTables.secondaryTable[30][0][2] = 50;
        KeyTables.secondaryTable[30][0][3] = 51;
        // Columns 4–8 of row 0 run 176–180.
        KeyTables.secondaryTable[30][0][4] = 176;
        KeyTables.secondaryTable[30][0][5] = 177;
        KeyTables.secondaryTable[30][0][6] = 178;
        KeyTables.secondaryTable[30][0][7] = 179;
        KeyTables.secondaryTable[30][0][8] = 180;
        KeyTables.secondaryTable[30][0][9] = 124;

        KeyTables.secondaryTable[30][1][0] = 116;
        KeyTables.secondaryTable[30][1][1] = 52;
        KeyTables.secondaryTable[30][1][2] = 53;
        KeyTables.secondaryTable[30][1][3] = 54;
        KeyTables.secondaryTable[30][1][4] = 181;
        KeyTables.secondaryTable[30][1][5] = 183;
        KeyTables.secondaryTable[30][1][6] = 185;
        KeyTables.secondaryTable[30][1][7] = 186;
        KeyTables.secondaryTable[30][1][8] = 187;
        KeyTables.secondaryTable[30][1][9] = 188;

        KeyTables.secondaryTable[30][2][1] = 55;
        KeyTables.secondaryTable[30][2][2] = 56;
        KeyTables.secondaryTable[30][2][3] = 57;
        KeyTables.secondaryTable[30][2][4] = 189;
        KeyTables.secondaryTable[30][2][5] = 190;
        KeyTables.secondaryTable[30][2][6] = 192;
        KeyTables.secondaryTable[30][2][7] = 193;
        KeyTables.secondaryTable[30][2][8] = 194;
        KeyTables.secondaryTable[30][2][9] = 195;

        // Columns 4–9 of row 3 run 196–201 consecutively, so the secondary is 192 + column; column
        // 6 gives 198.
        KeyTables.secondaryTable[30][3][0] = 63;
        KeyTables.secondaryTable[30][3][1] = 46;
        KeyTables.secondaryTable[30][3][2] = 48;
        KeyTables.secondaryTable[30][3][3] = 47;
        KeyTables.secondaryTable[30][3][4] = 196;
        KeyTables.secondaryTable[30][3][5] = 197;
        KeyTables.secondaryTable[30][3][6] = 198;
        KeyTables.secondaryTable[30][3][7] = 199;
        KeyTables.secondaryTable[30][3][8] = 200;
        KeyTables.secondaryTable[30][3][9] = 201;

        KeyTables.secondaryTable[30][4][0] = 224;
        KeyTables.secondaryTable[30][4][1] = 225;
        KeyTables.secondaryTable[30][4][2] = 203;
        KeyTables.secondaryTable[30][4][3] = 204;
        KeyTables.secondaryTable[30][4][4] = 206;
        KeyTables.secondaryTable[30][4][5] = 207;
        KeyTables.secondaryTable[30][4][6] = 208;
        // Columns 7–9 of row 4 run 215–217, and columns 7–9 of row 5 run 220–222.
        KeyTables.secondaryTable[30][4][7] = 215;
        KeyTables.secondaryTable[30][4][8] = 216;
        KeyTables.secondaryTable[30][4][9] = 217;

        KeyTables.secondaryTable[30][5][0] = 226;

        KeyTables.secondaryTable[30][5][1] = 218;
        KeyTables.secondaryTable[30][5][2] = 223;
        KeyTables.secondaryTable[30][5][3] = 219;
        // Columns 4–6 of row 5 drop to the run 111–113 between values above 200.
        KeyTables.secondaryTable[30][5][4] = 111;
        KeyTables.secondaryTable[30][5][5] = 112;
        KeyTables.secondaryTable[30][5][6] = 113;
        KeyTables.secondaryTable[30][5][7] = 220;
        KeyTables.secondaryTable[30][5][8] = 221;
        KeyTables.secondaryTable[30][5][9] = 222;

        KeyTables.secondaryTable[31][0][0] = 226;

        KeyTables.secondaryTable[31][0][1] = 134;
        KeyTables.secondaryTable[31][0][2] = 139;
        KeyTables.secondaryTable[31][0][3] = 150;
        KeyTables.secondaryTable[31][0][4] = 151;
        KeyTables.secondaryTable[31][0][5] = 164;
        KeyTables.secondaryTable[31][0][6] = 146;
        KeyTables.secondaryTable[31][0][7] = 174;
        KeyTables.secondaryTable[31][0][8] = 175;
        KeyTables.secondaryTable[31][0][9] = 227;

        KeyTables.secondaryTable[31][1][0] = 239;
        KeyTables.secondaryTable[31][1][1] = 214;
        KeyTables.secondaryTable[31][1][2] = 170;
        KeyTables.secondaryTable[31][1][3] = 171;
        KeyTables.secondaryTable[31][1][4] = 137;
        KeyTables.secondaryTable[31][1][5] = 94;
        KeyTables.secondaryTable[31][1][6] = 140;
        KeyTables.secondaryTable[31][1][7] = 149;
        KeyTables.secondaryTable[31][1][8] = 136;
        KeyTables.secondaryTable[31][1][9] = 152;

        KeyTables.secondaryTable[31][2][1] = 248;
        KeyTables.secondaryTable[31][2][2] = 165;
        KeyTables.secondaryTable[31][2][3] = 162;
        KeyTables.secondaryTable[31][2][4] = 163;
        KeyTables.secondaryTable[31][2][5] = 191;
        KeyTables.secondaryTable[31][2][6] = 205;
        KeyTables.secondaryTable[31][2][7] = 168;
        KeyTables.secondaryTable[31][2][8] = 131;
        KeyTables.secondaryTable[31][2][9] = 141;

        KeyTables.secondaryTable[31][3][0] = 240;
        KeyTables.secondaryTable[31][3][1] = 42;
        KeyTables.secondaryTable[31][3][2] = 243;

        // Row 3 of layout 31 mixes small and large secondaries: 35721, 34385, 35746 and 19372 sit
        // at columns 3, 5, 7 and 8, beside values such as 42 and 45.
        KeyTables.secondaryTable[31][3][3] = 35721;
        KeyTables.secondaryTable[31][3][4] = 45;
        KeyTables.secondaryTable[31][3][5] = 34385;
        KeyTables.secondaryTable[31][3][6] = 184;
        KeyTables.secondaryTable[31][3][7] = 35746;
        KeyTables.secondaryTable[31][3][8] = 19372;
        KeyTables.secondaryTable[31][3][9] = 255;

        // Row 4 columns 1–4 run 244–247; columns 6–9 hold 254, 251, 252, 253.
        KeyTables.secondaryTable[31][4][0] = 241;
        KeyTables.secondaryTable[31][4][1] = 244;
        KeyTables.secondaryTable[31][4][2] = 245;
        KeyTables.secondaryTable[31][4][3] = 246;
        KeyTables.secondaryTable[31][4][4] = 247;
        KeyTables.secondaryTable[31][4][5] = 249;
        KeyTables.secondaryTable[31][4][6] = 254;
        KeyTables.secondaryTable[31][4][7] = 251;
        KeyTables.secondaryTable[31][4][8] = 252;
        KeyTables.secondaryTable[31][4][9] = 253;

        // Columns 5–9 of row 5 run 234–238 consecutively, so the secondary there is 229 + column;
        // column 8 gives 237.
        KeyTables.secondaryTable[31][5][0] = 242;
        KeyTables.secondaryTable[31][5][1] = 228;
        KeyTables.secondaryTable[31][5][2] = 229;
        KeyTables.secondaryTable[31][5][3] = 231;
        KeyTables.secondaryTable[31][5][4] = 233;
        KeyTables.secondaryTable[31][5][5] = 234;
        KeyTables.secondaryTable[31][5][6] = 235;
        KeyTables.secondaryTable[31][5][7] = 236;
        KeyTables.secondaryTable[31][5][8] = 237;
        KeyTables.secondaryTable[31][5][9] = 238;
    }

}

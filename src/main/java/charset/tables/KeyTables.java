/*
 * Holds 41 tile tables of 6 rows by 10 columns, each cell a primary/secondary int pair, plus
 * per-tile flags and swap maps, and turns a tile and a press mode into another tile index. init()
 * fills all of it once: flags, the five tile groups and lookupTable first, then the package's
 * table helpers in a fixed order, then the swap maps and direct overwrites of chosen cells. lookup
 * reads three flags that init sets, so it needs init to have run.
 */
package charset.tables;

public abstract class KeyTables {
    /**
     * Five tile groups: group i spans tiles startCodes[i] to endCodes[i] inclusive, and codes[i]
     * is the press mode (5 to 9) that selects it in lookupTable.
     */
    public static final int[] startCodes = new int[5];
    public static final int[] endCodes = new int[5];
    public static final int[] codes = new int[5];

    /**
     * Indexed [tile][row][col], the tile index being the same one that lookup and the flag arrays
     * use.
     */
    public static int[][][] primaryTable = new int[41][6][10];
    public static int[][][] secondaryTable = new int[41][6][10];
    static boolean[] upperFlag = new boolean[41];
    static boolean[] lowerFlag = new boolean[41];
    static boolean[] shiftFlag = new boolean[41];
    static boolean[] ignoreFlag = new boolean[41];
    static int[] groupOf = new int[41];
    static int[] forwardMap = new int[41];
    static int[] inverseMap = new int[41];
    static int[][][][] lookupTable = new int[10][2][2][2];
    static boolean initialized = false;
    /**
     * Turns each flag into 0 or 1 and reads lookupTable[pressMode][upper][lower][shift]; a
     * pressMode outside 0 to 9 or a tileIndex outside 0 to 40 throws
     * ArrayIndexOutOfBoundsException. Tile 7 has all three flags, so mode 0 gives 7 and mode 1
     * gives 13.
     */
    public static int lookup(int tileIndex, int pressMode) {
        int vertical = (upperFlag[tileIndex] ? 1 : 0);
        int horizontal = (shiftFlag[tileIndex] ? 1 : 0);
        int sideIdx = (lowerFlag[tileIndex] ? 1 : 0);
        return lookupTable[pressMode][vertical][sideIdx][horizontal];
    }
    /**
     * Row 0 accepts any column (col is not checked), row 1 columns 0 to 8, and row 2 columns 1 to
     * 7; every other row, negative ones included, is rejected, so (2, 0) and (1, 9) are false.
     * Accepted cells are the ones the row helpers give a fixed primary.
     */
    public static boolean isValidPosition(int row, int col) {
        if (row == 0) return true;
        if (row == 1) return (col != 9);
        if (row == 2) return (col > 0 && col < 8);
        return false;
    }

    public static void init() {
        // The flag is set before any work, so a repeated or nested call returns at once; if a
        // later step throws, the flag stays set and the tables stay partly filled.
        if(initialized) return;
        initialized = true;

        // Every tile starts with upper and lower clear, ignore set, and shift set only on 5 to 13;
        // below, shift is added on 24 and 27, and ignore is cleared on 0, 1, 2, 23 and on each
        // group's first tile.
        for (int i = 0; i < 41; i++) {
            upperFlag[i] = false;
            lowerFlag[i] = false;
            shiftFlag[i] = (i >= 5) && (i <= 13);
            ignoreFlag[i] = true;
        }
        shiftFlag[24] = true;
        shiftFlag[27] = true;
        ignoreFlag[0] = false;
        ignoreFlag[1] = false;
        ignoreFlag[2] = false;
        ignoreFlag[23] = false;
        ignoreFlag[26] = false;
        // Tiles 26 to 28 form group 0 (code 5), 29 to 31 group 1, 32 to 34 group 2, 35 to 36 group
        // 3, and 37 to 38 group 4 (code 9).
        startCodes[0] = 26;
        endCodes[0] = 28;
        codes[0] = 5;
        startCodes[1] = 29;
        endCodes[1] = 31;
        codes[1] = 6;
        startCodes[2] = 32;
        endCodes[2] = 34;
        codes[2] = 7;
        startCodes[3] = 35;
        endCodes[3] = 36;
        codes[3] = 8;
        startCodes[4] = 37;
        endCodes[4] = 38;
        codes[4] = 9;
        for (int i = 0; i < 5; i++) {
            ignoreFlag[startCodes[i]] = false;
        }
        // lookupTable[pressMode][upper][lower][shift]
        lookupTable[2][0][0][0] = 10;
        // Mode 2 depends only on upper: it gives 9 when upper is set and 10 otherwise, and tiles 9
        // and 10 carry exactly that upper value. Modes 3 and 4 below always give 8 and 11.
        lookupTable[2][0][0][1] = 10;
        lookupTable[2][0][1][0] = 10;
        lookupTable[2][0][1][1] = 10;
        lookupTable[2][1][0][0] = 9;
        lookupTable[2][1][0][1] = 9;
        lookupTable[2][1][1][0] = 9;
        lookupTable[2][1][1][1] = 9;

        lookupTable[3][0][0][0] = 8;
        lookupTable[3][0][0][1] = 8;
        lookupTable[3][0][1][0] = 8;
        lookupTable[3][0][1][1] = 8;
        lookupTable[3][1][0][0] = 8;
        lookupTable[3][1][0][1] = 8;
        lookupTable[3][1][1][0] = 8;
        lookupTable[3][1][1][1] = 8;

        // Mode 1 ignores lower: it gives 3 with no flags, 12 with shift, 4 with upper, and 13 with
        // both.
        lookupTable[1][0][0][0] = 3;
        lookupTable[1][0][0][1] = 12;
        lookupTable[1][0][1][0] = 3;
        lookupTable[1][0][1][1] = 12;
        lookupTable[1][1][0][0] = 4;
        lookupTable[1][1][0][1] = 13;
        lookupTable[1][1][1][0] = 4;
        lookupTable[1][1][1][1] = 13;

        lookupTable[4][0][0][0] = 11;
        lookupTable[4][0][0][1] = 11;
        lookupTable[4][0][1][0] = 11;
        lookupTable[4][0][1][1] = 11;
        lookupTable[4][1][0][0] = 11;
        lookupTable[4][1][0][1] = 11;
        lookupTable[4][1][1][0] = 11;
        lookupTable[4][1][1][1] = 11;

        // Mode 0 returns the tile whose three flags are exactly the indexed ones, e.g. [1][0][1]
        // gives 24, which has upper and shift but not lower.
        lookupTable[0][0][0][0] = 0;
        lookupTable[0][0][0][1] = 5;
        lookupTable[0][0][1][0] = 1;
        lookupTable[0][0][1][1] = 6;
        lookupTable[0][1][0][0] = 23;
        lookupTable[0][1][0][1] = 24;
        lookupTable[0][1][1][0] = 2;
        lookupTable[0][1][1][1] = 7;

        // Modes 5 to 9 ignore the flags and give the group's first tile, e.g. mode 7 always yields
        // 32, and groupOf[32] to groupOf[34] become 7.
        for (int i = 0; i < 5; i++) {
            lookupTable[codes[i]][0][0][0] = startCodes[i];
            lookupTable[codes[i]][0][0][1] = startCodes[i];
            lookupTable[codes[i]][0][1][0] = startCodes[i];
            lookupTable[codes[i]][0][1][1] = startCodes[i];
            lookupTable[codes[i]][1][0][0] = startCodes[i];
            lookupTable[codes[i]][1][0][1] = startCodes[i];
            lookupTable[codes[i]][1][1][0] = startCodes[i];
            lookupTable[codes[i]][1][1][1] = startCodes[i];
            for(int p = startCodes[i];p<=endCodes[i];p++) {
                groupOf[p] = codes[i];
            }
        }
        // Each base tile gets the mode whose lookupTable entries produce it: 3, 4, 12 and 13 get
        // mode 1, 9 and 10 get mode 2, 8 gets mode 3, 11 gets mode 4, and the rest listed here get
        // mode 0.
        groupOf[0] = 0;
        groupOf[1] = 0;
        groupOf[2] = 0;
        groupOf[3] = 1;
        groupOf[4] = 1;
        groupOf[5] = 0;
        groupOf[6] = 0;
        groupOf[7] = 0;
        groupOf[8] = 3;
        groupOf[9] = 2;
        groupOf[10] = 2;
        groupOf[11] = 4;
        groupOf[12] = 1;
        groupOf[13] = 1;
        groupOf[23] = 0;
        groupOf[24] = 0;
// Order matters where a helper reads another's output: uppercaseRow5 derives tile 5 from tile 0,
// copyRows6To13 copies tile 5 into tiles 6 to 13 and 24, and deriveRow40 maps tile 39 as initRow39
// left it. The writes after these calls replace some of the cells they filled.
CharTableInit.initKeyTable();

        RowTableCopy.copyRowTables();
        UpperCaseRow5Init.uppercaseRow5();
        RowCopy6To13Init.copyRows6To13();
SymbolTableInit.initSymbolTable();

DerivedTableInit.initWidthTable();
ModeTableInit.initModeTable();
   RowTableInit.init();
        TableInit18.init();
        TableInit19.init();
        TableInit20.init();
        TableInit21.init();
        TableSetup.initTable();
        Table25Loader.load();
        Table26Loader.load();
        Table27Loader.load();
        Table28Loader.load();
        RowInit39.initRow39();
        DerivedRow40Init.deriveRow40();
        Table29Loader.load();
        MathAlphaMapFiller.populateMappings();
        MathSymbolMapFiller.populateMappings();
        MathBoldMapFiller.populateMappings();

        // Swaps 0/23, 1/2, 3/4, 5/24, 6/7, 9/10, 12/13, 14/15 and 39/40 and keeps other tiles
        // fixed, so applying it twice returns the start tile; the two tiles of each pair differ in
        // upperFlag alone, as set below.
        for (int j = 0; j < 41; j++) {
            switch (j) {
                case 23:  forwardMap[j] =  0; break;
                case 0:   forwardMap[j] = 23; break;
                case 1:   forwardMap[j] =  2; break;
                case 2:   forwardMap[j] =  1; break;
                case 5:   forwardMap[j] = 24; break;
                case 24:  forwardMap[j] =  5; break;
                case 7:   forwardMap[j] =  6; break;
                case 6:   forwardMap[j] =  7; break;
                case 14:  forwardMap[j] = 15; break;
                case 39:  forwardMap[j] = 40; break;
                case 15:  forwardMap[j] = 14; break;
                case 40:  forwardMap[j] = 39; break;
                case 3:   forwardMap[j] =  4; break;
                case 4:   forwardMap[j] =  3; break;
                case 12:  forwardMap[j] = 13; break;
                case 13:  forwardMap[j] = 12; break;
                case 9:   forwardMap[j] = 10; break;
                case 10:  forwardMap[j] =  9; break;
                default:  forwardMap[j] = j; break; // Identity for others
            }
        }
        // Swaps 0/1, 2/23, 5/6, 7/24, 14/39 and 15/40, the two tiles of each pair differing in
        // lowerFlag alone; like forwardMap, it is its own inverse.
        for(int j = 0; j < 41; j++) {
            switch (j) {
                case 23:  inverseMap[j] =  2; break;
                case 0:   inverseMap[j] =  1; break;
                case 1:   inverseMap[j] =  0; break;
                case 2:   inverseMap[j] = 23; break;
                case 5:   inverseMap[j] =  6; break;
                case 6:   inverseMap[j] =  5; break;
                case 7:   inverseMap[j] = 24; break;
                case 24:  inverseMap[j] =  7; break;
                case 14:  inverseMap[j] = 39; break;
                case 39:  inverseMap[j] = 14; break;
                case 15:  inverseMap[j] = 40; break;
                case 40:  inverseMap[j] = 15; break;
                default:  inverseMap[j] = j; break; // Identity for others
            }
        }
        // Cell [2][0] links each unshifted tile (0 to 4, 23) to its shifted partner with primary
        // 17, and links the partner back with primary 21: tile 3 holds 17/12 and tile 12 holds
        // 21/3, while tiles 8 to 11 point to 1.
        primaryTable    [0][2][0] = 17;
        secondaryTable  [0][2][0] = 5;
        primaryTable    [1][2][0] = 17;
        secondaryTable  [1][2][0] = 6;
        primaryTable    [2][2][0] = 17;
        secondaryTable  [2][2][0] = 7;
        primaryTable    [3][2][0] = 17;
        secondaryTable  [3][2][0] = 12;
        primaryTable    [4][2][0] = 17;
        secondaryTable  [4][2][0] = 13;

        primaryTable    [5][2][0] = 21;
        secondaryTable  [5][2][0] = 0;
        primaryTable    [6][2][0] = 21;
        secondaryTable  [6][2][0] = 1;
        primaryTable    [7][2][0] = 21;
        secondaryTable  [7][2][0] = 2;
        primaryTable    [8][2][0] = 21;
        secondaryTable  [8][2][0] = 1;
        primaryTable    [9][2][0] = 21;
        secondaryTable  [9][2][0] = 1;
        primaryTable    [10][2][0] = 21;
        secondaryTable  [10][2][0] = 1;
        primaryTable    [11][2][0] = 21;
        secondaryTable  [11][2][0] = 1;
        primaryTable    [12][2][0] = 21;
        secondaryTable  [12][2][0] = 3;
        primaryTable    [13][2][0] = 21;
        secondaryTable  [13][2][0] = 4;
        primaryTable    [23][2][0] = 17;
        secondaryTable  [23][2][0] = 24;
        primaryTable    [24][2][0] = 21;
        secondaryTable  [24][2][0] = 23;
        primaryTable    [26][2][0] = 17;
        secondaryTable  [26][2][0] = 27;
        primaryTable    [27][2][0] = 21;
        secondaryTable  [27][2][0] = 26;
        // Tiles 14 and 15 get primary 23 in [5][0], with secondary 1 and 2; for tiles 16 to 22,
        // column k of row 5 (k from 1 to 7) also gets primary 24 and secondary 15 + k.
        primaryTable    [14][5][0] = 23;
        secondaryTable  [14][5][0] = 1;
        primaryTable    [15][5][0] = 23;
        secondaryTable  [15][5][0] = 2;
        for (int i = 16; i <= 22; i++) {
            primaryTable    [i][5][0] = 23;
            secondaryTable  [i][5][0] = 1;
            primaryTable    [i][5][1] = 24;
            secondaryTable  [i][5][1] = 16;
            primaryTable    [i][5][2] = 24;
            secondaryTable  [i][5][2] = 17;
            primaryTable    [i][5][3] = 24;
            secondaryTable  [i][5][3] = 18;
            primaryTable    [i][5][4] = 24;
            secondaryTable  [i][5][4] = 19;
            primaryTable    [i][5][5] = 24;
            secondaryTable  [i][5][5] = 20;
            primaryTable    [i][5][6] = 24;
            secondaryTable  [i][5][6] = 21;
            primaryTable    [i][5][7] = 24;
            secondaryTable  [i][5][7] = 22;
        }

        // These flags are set only after the helpers have run; the [4][0] loops below read
        // upperFlag, so they must stay after these lines.
        upperFlag[2] = true;
        upperFlag[4] = true;
        upperFlag[7] = true;
        upperFlag[9] = true;
        upperFlag[13] = true;
        upperFlag[15] = true;
        upperFlag[23] = true;
        upperFlag[24] = true;
        upperFlag[40] = true;
        lowerFlag[1] = true;
        lowerFlag[2] = true;
        lowerFlag[6] = true;
        lowerFlag[7] = true;
        lowerFlag[14] = false;
        lowerFlag[39] = true;
        lowerFlag[40] = true;
        // Cell [4][0] of tiles 0 to 13, 23 and 24 gets primary 18, with secondary 15 on upper
        // tiles and 14 otherwise: tile 2 ends with 18/15 and tile 0 with 18/14.
        for (int i = 0; i <= 13; i++) {
            primaryTable    [i][4][0] = 18;
            if(upperFlag[i])
                secondaryTable  [i][4][0] = 15;
            else
                secondaryTable  [i][4][0] = 14;

        }
        for (int i = 23; i <= 24; i++) {
            primaryTable    [i][4][0] = 18;
            if(upperFlag[i])
                secondaryTable  [i][4][0] = 15;
            else
                secondaryTable  [i][4][0] = 14;
        }
        for (int i = 0; i <= 13; i++) {
            primaryTable    [i][5][5] = 0;
            secondaryTable  [i][5][5] = 32;
        }
        for (int i = 23; i <= 24; i++) {
            primaryTable    [i][5][5] = 0;
            secondaryTable  [i][5][5] = 32;
        }
        // The entry is built from (0, 14), the same pair that cell [1][9] of tiles 0 to 13, 23 and
        // 24 receives just below.
        CharEntry.tiles[0][14] = new CharEntry(0, 14);
        for (int i = 0; i <= 13; i++) {
            primaryTable    [i][1][9] = 0;
            secondaryTable  [i][1][9] = 14;
        }
        for (int i = 23; i <= 24; i++) {
            primaryTable    [i][1][9] = 0;
            secondaryTable  [i][1][9] = 14;
        }

        // Only these base tiles get 19/16 in [5][0]; tiles 14 to 22 keep the primary 23 set above.
        for (int i = 0; i <= 13; i++) {
            primaryTable    [i][5][0] = 19;
            secondaryTable  [i][5][0] = 16;
        }
        for (int i = 23; i <= 24; i++) {
            primaryTable    [i][5][0] = 19;
            secondaryTable  [i][5][0] = 16;
        }
        for (int i = 0; i <= 13; i++) {
            primaryTable    [i][4][9] = 25;
            secondaryTable  [i][4][9] = 25;
        }
        for (int i = 23; i <= 24; i++) {
            primaryTable    [i][4][9] = 25;
            secondaryTable  [i][4][9] = 25;
        }
        primaryTable    [26][4][0] = 23;
        secondaryTable  [26][4][0] = 1;
        // Through [2][0] the groups form rings with primary 26, e.g. 26 to 27 to 28 and back to
        // 26, and 35 and 36 pointing at each other; only first tiles receive the [4][9] pair
        // 25/25.
        for(int k=0;k<5;k++) {
            primaryTable    [startCodes[k]][4][9] = 25;
            secondaryTable  [startCodes[k]][4][9] = 25;
            // Each group's entries link to the next one, the last wraps to the start
            for (int i = startCodes[k]; i <= endCodes[k]; i++) {
                primaryTable    [i][2][0] = 26;
                if(i != endCodes[k])
                    secondaryTable  [i][2][0] = i + 1;
                else
                    secondaryTable  [i][2][0] = startCodes[k];
            }
        }
        // For tiles 39 and 40, this replaces the [5][0] cell that initRow39 wrote as 0/97 and that
        // deriveRow40 derived from it, so these lines must follow both calls.
        primaryTable    [25][5][0] = 23;
        secondaryTable  [25][5][0] = 1;
        primaryTable    [39][5][0] = 23;
        secondaryTable  [39][5][0] = 1;
        primaryTable    [40][5][0] = 23;
        secondaryTable  [40][5][0] = 1;
        ShapePath.init();
    }
}

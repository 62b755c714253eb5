package charset.tables;

/**
 * Four linked lookup tables filled by the methods below. Each group of four writes sets one
 * mapping: classTable[r][c] = p and columnSelectors[r][c] = s point forward to cell [p][s], and
 * planeIndexes[p][s] = r with charPlanes[p][s] = c point back. For every group, following the
 * forward pair and then the back pair returns the starting row and column.
 */
public abstract class CharTables {
    /**
     * Every array here must already be allocated before either fill method runs. The fills only
     * write cells, and a null row or a short row throws at the first write that reaches it.
     */
    public static byte[][] classTable;

    public static byte[][] columnSelectors;

    public static byte[][] planeIndexes;

    public static char[][] charPlanes;

    /**
     * Fills row 15 for columns 32 through 140, plus two cells whose row is not 15. Most columns go
     * to plane 14 and the rest to plane 15. Each written character equals its column number, so
     * columnSelectors[15][65] = 56 leads to charPlanes[14][56] = 0x41, and 0x41 is 65.
     */
    static void fillFirstTables() {
        classTable[15][32] = 14;
        columnSelectors[15][32] = 23;
        planeIndexes[14][23] = 15;
        // Back-reference for column 32: planeIndexes gives the source row 15 and charPlanes gives
        // the column 32 (0x20). This pattern repeats for every group.
        charPlanes[14][23] = 0x20;

        classTable[15][33] = 14;
        columnSelectors[15][33] = 24;
        planeIndexes[14][24] = 15;
        charPlanes[14][24] = 0x21;

        classTable[15][34] = 14;
        columnSelectors[15][34] = 25;
        planeIndexes[14][25] = 15;
        charPlanes[14][25] = 0x22;

        classTable[15][35] = 14;
        columnSelectors[15][35] = 26;
        planeIndexes[14][26] = 15;
        charPlanes[14][26] = 0x23;

        classTable[15][36] = 14;
        columnSelectors[15][36] = 27;
        planeIndexes[14][27] = 15;
        charPlanes[14][27] = 0x24;

        classTable[15][37] = 14;
        columnSelectors[15][37] = 28;
        planeIndexes[14][28] = 15;
        charPlanes[14][28] = 0x25;

        classTable[15][38] = 14;
        columnSelectors[15][38] = 29;
        planeIndexes[14][29] = 15;
        charPlanes[14][29] = 0x26;

        classTable[15][39] = 14;
        columnSelectors[15][39] = 30;
        planeIndexes[14][30] = 15;
        charPlanes[14][30] = 0x27;

        classTable[15][40] = 14;
        columnSelectors[15][40] = 31;
        planeIndexes[14][31] = 15;
        charPlanes[14][31] = 0x28;

        classTable[15][41] = 14;
        columnSelectors[15][41] = 32;
        planeIndexes[14][32] = 15;
        charPlanes[14][32] = 0x29;

        classTable[15][42] = 14;
        columnSelectors[15][42] = 33;
        planeIndexes[14][33] = 15;
        charPlanes[14][33] = 0x2A;

        classTable[15][43] = 14;
        columnSelectors[15][43] = 34;
        planeIndexes[14][34] = 15;
        charPlanes[14][34] = 0x2B;

        classTable[15][44] = 14;
        columnSelectors[15][44] = 35;
        planeIndexes[14][35] = 15;
        charPlanes[14][35] = 0x2C;

        classTable[15][45] = 14;
        columnSelectors[15][45] = 36;
        planeIndexes[14][36] = 15;
        charPlanes[14][36] = 0x2D;

        classTable[15][46] = 14;
        columnSelectors[15][46] = 37;
        planeIndexes[14][37] = 15;
        charPlanes[14][37] = 0x2E;

        // The slot order breaks here. Column 47 goes to slot 123 instead of 38, so slot 38 of
        // plane 14 is never written in this method. Any lookup that assumes slot = column - 9 is
        // wrong for this column.
        classTable[15][47] = 14;
        columnSelectors[15][47] = 123;
        planeIndexes[14][123] = 15;
        charPlanes[14][123] = 0x2F;

        classTable[15][48] = 14;
        columnSelectors[15][48] = 39;
        planeIndexes[14][39] = 15;
        charPlanes[14][39] = 0x30;

        classTable[15][49] = 14;
        columnSelectors[15][49] = 40;
        planeIndexes[14][40] = 15;
        charPlanes[14][40] = 0x31;

        classTable[15][50] = 14;
        columnSelectors[15][50] = 41;
        planeIndexes[14][41] = 15;
        charPlanes[14][41] = 0x32;

        classTable[15][51] = 14;
        columnSelectors[15][51] = 42;
        planeIndexes[14][42] = 15;
        charPlanes[14][42] = 0x33;

        classTable[15][52] = 14;
        columnSelectors[15][52] = 43;
        planeIndexes[14][43] = 15;
        charPlanes[14][43] = 0x34;

        classTable[15][53] = 14;
        columnSelectors[15][53] = 44;
        planeIndexes[14][44] = 15;
        charPlanes[14][44] = 0x35;

        classTable[15][54] = 14;
        columnSelectors[15][54] = 45;
        planeIndexes[14][45] = 15;
        charPlanes[14][45] = 0x36;

        classTable[15][55] = 14;
        columnSelectors[15][55] = 46;
        planeIndexes[14][46] = 15;
        charPlanes[14][46] = 0x37;

        classTable[15][56] = 14;
        columnSelectors[15][56] = 47;
        planeIndexes[14][47] = 15;
        charPlanes[14][47] = 0x38;

        classTable[15][57] = 14;
        columnSelectors[15][57] = 48;
        planeIndexes[14][48] = 15;
        charPlanes[14][48] = 0x39;

        classTable[15][58] = 14;
        columnSelectors[15][58] = 49;
        planeIndexes[14][49] = 15;
        charPlanes[14][49] = 0x3A;

        classTable[15][59] = 14;
        columnSelectors[15][59] = 50;
        planeIndexes[14][50] = 15;
        charPlanes[14][50] = 0x3B;

        classTable[15][60] = 14;
        columnSelectors[15][60] = 51;
        planeIndexes[14][51] = 15;
        charPlanes[14][51] = 0x3C;

        classTable[15][61] = 14;
        columnSelectors[15][61] = 52;
        planeIndexes[14][52] = 15;
        charPlanes[14][52] = 0x3D;

        classTable[15][62] = 14;
        columnSelectors[15][62] = 53;
        planeIndexes[14][53] = 15;
        charPlanes[14][53] = 0x3E;

        classTable[15][63] = 14;
        columnSelectors[15][63] = 54;
        planeIndexes[14][54] = 15;
        charPlanes[14][54] = 0x3F;

        classTable[15][64] = 14;
        columnSelectors[15][64] = 55;
        planeIndexes[14][55] = 15;
        charPlanes[14][55] = 0x40;

        classTable[15][65] = 14;
        columnSelectors[15][65] = 56;
        planeIndexes[14][56] = 15;
        charPlanes[14][56] = 0x41;

        classTable[15][66] = 14;
        columnSelectors[15][66] = 57;
        planeIndexes[14][57] = 15;
        charPlanes[14][57] = 0x42;

        // Column 67 goes to slot 122 instead of 58, so slot 58 is left unwritten here.
        classTable[15][67] = 14;
        columnSelectors[15][67] = 122;
        planeIndexes[14][122] = 15;
        charPlanes[14][122] = 0x43;

        classTable[15][68] = 14;
        columnSelectors[15][68] = 59;
        planeIndexes[14][59] = 15;
        charPlanes[14][59] = 0x44;

        classTable[15][69] = 14;
        columnSelectors[15][69] = 60;
        planeIndexes[14][60] = 15;
        charPlanes[14][60] = 0x45;

        // Column 70 goes to slot 121 instead of 61, so slot 61 is left unwritten here.
        classTable[15][70] = 14;
        columnSelectors[15][70] = 121;
        planeIndexes[14][121] = 15;
        charPlanes[14][121] = 0x46;

        classTable[15][71] = 14;
        columnSelectors[15][71] = 62;
        planeIndexes[14][62] = 15;
        charPlanes[14][62] = 0x47;

        classTable[15][72] = 14;
        columnSelectors[15][72] = 63;
        planeIndexes[14][63] = 15;
        charPlanes[14][63] = 0x48;

        classTable[15][73] = 14;
        columnSelectors[15][73] = 64;
        planeIndexes[14][64] = 15;
        charPlanes[14][64] = 0x49;

        classTable[15][74] = 14;
        columnSelectors[15][74] = 65;
        planeIndexes[14][65] = 15;
        charPlanes[14][65] = 0x4A;

        classTable[15][75] = 14;
        columnSelectors[15][75] = 66;
        planeIndexes[14][66] = 15;
        charPlanes[14][66] = 0x4B;

        classTable[15][76] = 14;
        columnSelectors[15][76] = 67;
        planeIndexes[14][67] = 15;
        charPlanes[14][67] = 0x4C;

        classTable[15][77] = 14;
        columnSelectors[15][77] = 68;
        planeIndexes[14][68] = 15;
        charPlanes[14][68] = 0x4D;

        classTable[15][78] = 14;
        columnSelectors[15][78] = 69;
        planeIndexes[14][69] = 15;
        charPlanes[14][69] = 0x4E;

        classTable[15][79] = 14;
        columnSelectors[15][79] = 70;
        planeIndexes[14][70] = 15;
        charPlanes[14][70] = 0x4F;

        classTable[15][80] = 14;
        columnSelectors[15][80] = 71;
        planeIndexes[14][71] = 15;
        charPlanes[14][71] = 0x50;

        classTable[15][81] = 14;
        columnSelectors[15][81] = 72;
        planeIndexes[14][72] = 15;
        charPlanes[14][72] = 0x51;

        classTable[15][82] = 14;
        columnSelectors[15][82] = 73;
        planeIndexes[14][73] = 15;
        charPlanes[14][73] = 0x52;

        classTable[15][83] = 14;
        columnSelectors[15][83] = 74;
        planeIndexes[14][74] = 15;
        charPlanes[14][74] = 0x53;

        classTable[15][84] = 14;
        columnSelectors[15][84] = 75;
        planeIndexes[14][75] = 15;
        charPlanes[14][75] = 0x54;

        classTable[15][85] = 14;
        columnSelectors[15][85] = 76;
        planeIndexes[14][76] = 15;
        charPlanes[14][76] = 0x55;

        classTable[15][86] = 14;
        columnSelectors[15][86] = 77;
        planeIndexes[14][77] = 15;
        charPlanes[14][77] = 0x56;

        classTable[15][87] = 14;
        columnSelectors[15][87] = 78;
        planeIndexes[14][78] = 15;
        charPlanes[14][78] = 0x57;

        classTable[15][88] = 14;
        columnSelectors[15][88] = 79;
        planeIndexes[14][79] = 15;
        charPlanes[14][79] = 0x58;

        classTable[15][89] = 14;
        columnSelectors[15][89] = 80;
        planeIndexes[14][80] = 15;
        charPlanes[14][80] = 0x59;

        classTable[15][90] = 14;
        columnSelectors[15][90] = 81;
        planeIndexes[14][81] = 15;
        charPlanes[14][81] = 0x5A;

        classTable[15][91] = 14;
        columnSelectors[15][91] = 82;
        planeIndexes[14][82] = 15;
        charPlanes[14][82] = 0x5B;

        classTable[15][92] = 14;
        columnSelectors[15][92] = 83;
        planeIndexes[14][83] = 15;
        charPlanes[14][83] = 0x5C;

        classTable[15][93] = 14;
        columnSelectors[15][93] = 84;
        planeIndexes[14][84] = 15;
        charPlanes[14][84] = 0x5D;

        classTable[15][94] = 14;
        columnSelectors[15][94] = 85;
        planeIndexes[14][85] = 15;
        charPlanes[14][85] = 0x5E;

        classTable[15][95] = 14;
        columnSelectors[15][95] = 86;
        planeIndexes[14][86] = 15;
        charPlanes[14][86] = 0x5F;

        classTable[15][96] = 14;
        columnSelectors[15][96] = 87;
        planeIndexes[14][87] = 15;
        charPlanes[14][87] = 0x60;

        classTable[15][97] = 14;
        columnSelectors[15][97] = 88;
        planeIndexes[14][88] = 15;
        charPlanes[14][88] = 0x61;

        classTable[15][98] = 14;
        columnSelectors[15][98] = 89;
        planeIndexes[14][89] = 15;
        charPlanes[14][89] = 0x62;

        classTable[15][99] = 14;
        columnSelectors[15][99] = 90;
        planeIndexes[14][90] = 15;
        charPlanes[14][90] = 0x63;

        classTable[15][100] = 14;
        columnSelectors[15][100] = 91;
        planeIndexes[14][91] = 15;
        charPlanes[14][91] = 0x64;

        // Column 101 goes to slot 124 instead of 92, so slot 92 is left unwritten here.
        classTable[15][101] = 14;
        columnSelectors[15][101] = 124;
        planeIndexes[14][124] = 15;
        charPlanes[14][124] = 0x65;

        classTable[15][102] = 14;
        columnSelectors[15][102] = 93;
        planeIndexes[14][93] = 15;
        charPlanes[14][93] = 0x66;

        classTable[15][103] = 14;
        columnSelectors[15][103] = 94;
        planeIndexes[14][94] = 15;
        charPlanes[14][94] = 0x67;

        classTable[15][104] = 14;
        columnSelectors[15][104] = 95;
        planeIndexes[14][95] = 15;
        charPlanes[14][95] = 0x68;

        classTable[15][105] = 14;
        columnSelectors[15][105] = 96;
        planeIndexes[14][96] = 15;
        charPlanes[14][96] = 0x69;

        classTable[15][106] = 14;
        columnSelectors[15][106] = 97;
        planeIndexes[14][97] = 15;
        charPlanes[14][97] = 0x6A;

        classTable[15][107] = 14;
        columnSelectors[15][107] = 98;
        planeIndexes[14][98] = 15;
        charPlanes[14][98] = 0x6B;

        classTable[15][108] = 14;
        columnSelectors[15][108] = 99;
        planeIndexes[14][99] = 15;
        charPlanes[14][99] = 0x6C;

        classTable[15][109] = 14;
        columnSelectors[15][109] = 100;
        planeIndexes[14][100] = 15;
        charPlanes[14][100] = 0x6D;

        classTable[15][110] = 14;
        columnSelectors[15][110] = 101;
        planeIndexes[14][101] = 15;
        charPlanes[14][101] = 0x6E;

        classTable[15][111] = 14;
        columnSelectors[15][111] = 102;
        planeIndexes[14][102] = 15;
        charPlanes[14][102] = 0x6F;

        classTable[15][112] = 14;
        columnSelectors[15][112] = 103;
        planeIndexes[14][103] = 15;
        charPlanes[14][103] = 0x70;

        classTable[15][113] = 14;
        columnSelectors[15][113] = 104;
        planeIndexes[14][104] = 15;
        charPlanes[14][104] = 0x71;

        classTable[15][114] = 14;
        columnSelectors[15][114] = 105;
        planeIndexes[14][105] = 15;
        charPlanes[14][105] = 0x72;

        classTable[15][115] = 14;
        columnSelectors[15][115] = 106;
        planeIndexes[14][106] = 15;
        charPlanes[14][106] = 0x73;

        classTable[15][116] = 14;
        columnSelectors[15][116] = 107;
        planeIndexes[14][107] = 15;
        charPlanes[14][107] = 0x74;

        classTable[15][117] = 14;
        columnSelectors[15][117] = 108;
        planeIndexes[14][108] = 15;
        charPlanes[14][108] = 0x75;

        classTable[15][118] = 14;
        columnSelectors[15][118] = 109;
        planeIndexes[14][109] = 15;
        charPlanes[14][109] = 0x76;

        classTable[15][119] = 14;
        columnSelectors[15][119] = 110;
        planeIndexes[14][110] = 15;
        charPlanes[14][110] = 0x77;

        classTable[15][120] = 14;
        columnSelectors[15][120] = 111;
        planeIndexes[14][111] = 15;
        charPlanes[14][111] = 0x78;

        classTable[15][121] = 14;
        columnSelectors[15][121] = 112;
        planeIndexes[14][112] = 15;
        charPlanes[14][112] = 0x79;

        classTable[15][122] = 14;
        columnSelectors[15][122] = 113;
        planeIndexes[14][113] = 15;
        charPlanes[14][113] = 0x7A;

        classTable[15][123] = 14;
        columnSelectors[15][123] = 114;
        planeIndexes[14][114] = 15;
        charPlanes[14][114] = 0x7B;

        classTable[15][124] = 14;
        columnSelectors[15][124] = 115;
        planeIndexes[14][115] = 15;
        charPlanes[14][115] = 0x7C;

        classTable[15][125] = 14;
        columnSelectors[15][125] = 116;
        planeIndexes[14][116] = 15;
        charPlanes[14][116] = 0x7D;

        classTable[15][126] = 14;
        columnSelectors[15][126] = 117;
        planeIndexes[14][117] = 15;
        charPlanes[14][117] = 0x7E;

        classTable[15][127] = 14;
        columnSelectors[15][127] = 118;
        planeIndexes[14][118] = 15;
        charPlanes[14][118] = 0x7F;

        // Column 128 is the last one placed in plane 14. Slots 118 and 119 on plane 14 are used by
        // columns 127 and 128, and slots 121 to 124 by the moved columns above. Adding a column to
        // plane 14 means choosing a slot that none of these already uses.
        classTable[15][128] = 14;
        columnSelectors[15][128] = 119;
        planeIndexes[14][119] = 15;
        charPlanes[14][119] = 0x80;

        // From column 129 on, entries go to plane 15 starting at slot 0. Plane 15 is also the
        // source row, so for these entries planeIndexes holds 15 in both roles.
        classTable[15][129] = 15;
        columnSelectors[15][129] = 0;
        planeIndexes[15][0] = 15;
        charPlanes[15][0] = 0x81;

        classTable[15][130] = 15;
        columnSelectors[15][130] = 1;
        planeIndexes[15][1] = 15;
        charPlanes[15][1] = 0x82;

        classTable[15][131] = 15;
        columnSelectors[15][131] = 2;
        planeIndexes[15][2] = 15;
        charPlanes[15][2] = 0x83;

        classTable[15][132] = 15;
        columnSelectors[15][132] = 3;
        planeIndexes[15][3] = 15;
        charPlanes[15][3] = 0x84;

        classTable[15][133] = 15;
        columnSelectors[15][133] = 4;
        planeIndexes[15][4] = 15;
        charPlanes[15][4] = 0x85;

        classTable[15][134] = 15;
        columnSelectors[15][134] = 5;
        planeIndexes[15][5] = 15;
        charPlanes[15][5] = 0x86;

        classTable[15][135] = 15;
        columnSelectors[15][135] = 6;
        planeIndexes[15][6] = 15;
        charPlanes[15][6] = 0x87;

        classTable[15][136] = 15;
        columnSelectors[15][136] = 7;
        planeIndexes[15][7] = 15;
        charPlanes[15][7] = 0x88;

        classTable[15][137] = 15;
        columnSelectors[15][137] = 8;
        planeIndexes[15][8] = 15;
        charPlanes[15][8] = 0x89;

        classTable[15][138] = 15;
        columnSelectors[15][138] = 9;
        planeIndexes[15][9] = 15;
        charPlanes[15][9] = 0x8A;

        // Slot 10 of plane 15 is skipped. Column 139 takes slot 11 and column 140 takes slot 12.
        classTable[15][139] = 15;
        columnSelectors[15][139] = 11;
        planeIndexes[15][11] = 15;
        charPlanes[15][11] = 0x8B;

        classTable[15][140] = 15;
        columnSelectors[15][140] = 12;
        planeIndexes[15][12] = 15;
        charPlanes[15][12] = 0x8C;

        // The cell written here is chosen by CharEntry.defaultLayer and CharEntry.defaultKind, yet
        // the back-reference below is hard-coded to row 15 and character 0x8D. The round trip only
        // holds while those two constants equal 15 and 141. If either constant changes, the
        // forward and back entries stop matching.
        classTable[CharEntry.defaultLayer][CharEntry.defaultKind] = 15;
        columnSelectors[CharEntry.defaultLayer][CharEntry.defaultKind] = 126;
        planeIndexes[15][126] = 15;
        charPlanes[15][126] = 0x8D;

        // The source here is row 11, not 15, but the target is plane 15 slot 14. So planeIndexes
        // records 11 as the source row, and the mapping runs across rows.
        classTable[11][194] = 15;
        columnSelectors[11][194] = 14;
        planeIndexes[15][14] = 11;
        charPlanes[15][14] = 0xC2;
    }

    /**
     * Fills a second group of mappings, all onto plane 7, slots 76 to 95. The source rows are 0,
     * 7, 1 and 5, and the written character again equals the source column. For example,
     * classTable[1][200] = 7 with columnSelectors[1][200] = 93 leads to charPlanes[7][93] = 0xC8,
     * and 0xC8 is 200.
     */
    static void fillSecondTables() {
        // Row 0 takes only the even columns 162 to 168, then 169 and 170. Columns 161, 163, 165
        // and 167 are left unwritten in row 0.
        classTable[0][162] = 7;
        columnSelectors[0][162] = 76;
        planeIndexes[7][76] = 0;
        charPlanes[7][76] = 0xA2;

        classTable[0][164] = 7;
        columnSelectors[0][164] = 77;
        planeIndexes[7][77] = 0;
        charPlanes[7][77] = 0xA4;

        classTable[0][166] = 7;
        columnSelectors[0][166] = 78;
        planeIndexes[7][78] = 0;
        charPlanes[7][78] = 0xA6;

        classTable[0][168] = 7;
        columnSelectors[0][168] = 79;
        planeIndexes[7][79] = 0;
        charPlanes[7][79] = 0xA8;

        classTable[0][169] = 7;
        columnSelectors[0][169] = 80;
        planeIndexes[7][80] = 0;
        charPlanes[7][80] = 0xA9;

        classTable[0][170] = 7;
        columnSelectors[0][170] = 81;
        planeIndexes[7][81] = 0;
        charPlanes[7][81] = 0xAA;

        // Row 7 maps onto its own plane 7, so planeIndexes stores 7 here. Slots 82 to 91 follow
        // straight on from row 0's slots 76 to 81.
        classTable[7][161] = 7;
        columnSelectors[7][161] = 82;
        planeIndexes[7][82] = 7;
        charPlanes[7][82] = 0xA1;

        classTable[7][162] = 7;
        columnSelectors[7][162] = 83;
        planeIndexes[7][83] = 7;
        charPlanes[7][83] = 0xA2;

        classTable[7][163] = 7;
        columnSelectors[7][163] = 84;
        planeIndexes[7][84] = 7;
        charPlanes[7][84] = 0xA3;

        classTable[7][164] = 7;
        columnSelectors[7][164] = 85;
        planeIndexes[7][85] = 7;
        charPlanes[7][85] = 0xA4;

        classTable[7][165] = 7;
        columnSelectors[7][165] = 86;
        planeIndexes[7][86] = 7;
        charPlanes[7][86] = 0xA5;

        classTable[7][166] = 7;
        columnSelectors[7][166] = 87;
        planeIndexes[7][87] = 7;
        charPlanes[7][87] = 0xA6;

        classTable[7][167] = 7;
        columnSelectors[7][167] = 88;
        planeIndexes[7][88] = 7;
        charPlanes[7][88] = 0xA7;

        classTable[7][168] = 7;
        columnSelectors[7][168] = 89;
        planeIndexes[7][89] = 7;
        charPlanes[7][89] = 0xA8;

        classTable[7][169] = 7;
        columnSelectors[7][169] = 90;
        planeIndexes[7][90] = 7;
        charPlanes[7][90] = 0xA9;

        classTable[7][170] = 7;
        columnSelectors[7][170] = 91;
        planeIndexes[7][91] = 7;
        charPlanes[7][91] = 0xAA;

        // Slot 92 of plane 7 is skipped. Row 1 starts at slot 93.
        classTable[1][200] = 7;
        columnSelectors[1][200] = 93;
        planeIndexes[7][93] = 1;
        charPlanes[7][93] = 0xC8;

        classTable[1][201] = 7;
        columnSelectors[1][201] = 94;
        planeIndexes[7][94] = 1;
        charPlanes[7][94] = 0xC9;

        // Row 5 column 198 takes slot 95, the last slot written on plane 7. A new entry on plane 7
        // must use a slot not already in 76 to 95.
        classTable[5][198] = 7;
        columnSelectors[5][198] = 95;
        planeIndexes[7][95] = 5;
        charPlanes[7][95] = 0xC6;
    }
}

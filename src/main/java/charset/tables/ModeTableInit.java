/*
 * Fills table 16, a six-by-ten table, with a kind in KeyTables.primaryTable and a code in
 * KeyTables.secondaryTable for each slot, one block per row. After the rows, it creates two
 * CharEntry tiles in group 1 at codes 30 and 31 and flags both as wrapped. It then repoints slots
 * [16][0][3] and [16][2][3] to those codes with kind 1. The repointing must stay after the row
 * blocks, because those blocks write the same two slots and would otherwise replace the tile
 * codes. initModeTable is the only public initializer among these table classes.
 */
package charset.tables;

public abstract class ModeTableInit {
    /**
     * Each row block uses its own local index variable holding the row number, so moving a block
     * does not change which row it fills.
     */
    public static void initModeTable() {
        ////
        //
        // Mode Table
        //
        // Row I
        int row0 = 0;
        KeyTables.primaryTable[16][row0][0] = 1; KeyTables.secondaryTable[16][row0][0] = ')';
        KeyTables.primaryTable[16][row0][1] = 3; KeyTables.secondaryTable[16][row0][1] = ';';
        KeyTables.primaryTable[16][row0][2] = 3; KeyTables.secondaryTable[16][row0][2] = '@';
        KeyTables.primaryTable[16][row0][3] = 0; KeyTables.secondaryTable[16][row0][3] = ' ';
        KeyTables.primaryTable[16][row0][4] = 1; KeyTables.secondaryTable[16][row0][4] = 'n';
        KeyTables.primaryTable[16][row0][5] = 5; KeyTables.secondaryTable[16][row0][5] = '#';
        KeyTables.primaryTable[16][row0][6] = 5; KeyTables.secondaryTable[16][row0][6] = '$';
        KeyTables.primaryTable[16][row0][7] = 5; KeyTables.secondaryTable[16][row0][7] = '&';
        KeyTables.primaryTable[16][row0][8] = 2; KeyTables.secondaryTable[16][row0][8] = '9';
        KeyTables.primaryTable[16][row0][9] = 1; KeyTables.secondaryTable[16][row0][9] = '\u00a8';

        // Row II
        int row1 = 1;
        // Row II: slots 8 and 9 are kind 2. Slot 8's code is the plain number 54 rather than a
        // character literal, so it has to be matched by value.
        KeyTables.primaryTable[16][row1][0] = 3; KeyTables.secondaryTable[16][row1][0] = '<';
        KeyTables.primaryTable[16][row1][1] = 1; KeyTables.secondaryTable[16][row1][1] = ',';
        KeyTables.primaryTable[16][row1][2] = 1; KeyTables.secondaryTable[16][row1][2] = '9';
        KeyTables.primaryTable[16][row1][3] = 1; KeyTables.secondaryTable[16][row1][3] = '\u00bf';
        KeyTables.primaryTable[16][row1][4] = 1; KeyTables.secondaryTable[16][row1][4] = '\u00c0';
        KeyTables.primaryTable[16][row1][5] = 5; KeyTables.secondaryTable[16][row1][5] = '\u00ba';
        KeyTables.primaryTable[16][row1][6] = 1; KeyTables.secondaryTable[16][row1][6] = '\u00b2';
        KeyTables.primaryTable[16][row1][7] = 1; KeyTables.secondaryTable[16][row1][7] = '\u00b4';
        KeyTables.primaryTable[16][row1][8] = 2; KeyTables.secondaryTable[16][row1][8] = 54;
        KeyTables.primaryTable[16][row1][9] = 2; KeyTables.secondaryTable[16][row1][9] = '>';

        // Row III
        int row2 = 2;
        // Row III: slots 2 and 3 both start as kind 1 with code '2'. Slot 3 is repointed to tile
        // code 31 at the end, which leaves slot 2 as the row's only '2'.
        KeyTables.primaryTable[16][row2][0] = 5; KeyTables.secondaryTable[16][row2][0] = '\\';
        KeyTables.primaryTable[16][row2][1] = 5; KeyTables.secondaryTable[16][row2][1] = '\"';
        KeyTables.primaryTable[16][row2][2] = 1; KeyTables.secondaryTable[16][row2][2] = '2';
        KeyTables.primaryTable[16][row2][3] = 1; KeyTables.secondaryTable[16][row2][3] = '2';
        KeyTables.primaryTable[16][row2][4] = 1; KeyTables.secondaryTable[16][row2][4] = '8';
        KeyTables.primaryTable[16][row2][5] = 2; KeyTables.secondaryTable[16][row2][5] = ')';
        KeyTables.primaryTable[16][row2][6] = 2; KeyTables.secondaryTable[16][row2][6] = '*';
        KeyTables.primaryTable[16][row2][7] = 1; KeyTables.secondaryTable[16][row2][7] = '\u00a2';
        KeyTables.primaryTable[16][row2][8] = 5; KeyTables.secondaryTable[16][row2][8] = '!';
        KeyTables.primaryTable[16][row2][9] = 5; KeyTables.secondaryTable[16][row2][9] = ';';

        // Row IV
        int row3 = 3;
        // Row IV: slot 0 is kind 8, the only kind-8 slot in table 16, and slots 1 to 7 are kind 1
        // letter codes.
        KeyTables.primaryTable[16][row3][0] = 8; KeyTables.secondaryTable[16][row3][0] = '\u00a5';
        KeyTables.primaryTable[16][row3][1] = 1; KeyTables.secondaryTable[16][row3][1] = 'j';
        KeyTables.primaryTable[16][row3][2] = 1; KeyTables.secondaryTable[16][row3][2] = 'h';
        KeyTables.primaryTable[16][row3][3] = 1; KeyTables.secondaryTable[16][row3][3] = 'i';
        KeyTables.primaryTable[16][row3][4] = 1; KeyTables.secondaryTable[16][row3][4] = 'b';
        KeyTables.primaryTable[16][row3][5] = 1; KeyTables.secondaryTable[16][row3][5] = 'c';
        KeyTables.primaryTable[16][row3][6] = 1; KeyTables.secondaryTable[16][row3][6] = 'd';
        KeyTables.primaryTable[16][row3][7] = 1; KeyTables.secondaryTable[16][row3][7] = 'e';
        KeyTables.primaryTable[16][row3][8] = 5; KeyTables.secondaryTable[16][row3][8] = ':';
        KeyTables.primaryTable[16][row3][9] = 5; KeyTables.secondaryTable[16][row3][9] = '\u00af';

        // Row V
        int row4 = 4;
        // Row V: slot 8 is kind 6, the only kind-6 slot in table 16, and stores the number 39 as
        // its code.
        KeyTables.primaryTable[16][row4][0] = 1; KeyTables.secondaryTable[16][row4][0] = 's';
        KeyTables.primaryTable[16][row4][1] = 0; KeyTables.secondaryTable[16][row4][1] = '@';
        KeyTables.primaryTable[16][row4][2] = 1; KeyTables.secondaryTable[16][row4][2] = '!';
        KeyTables.primaryTable[16][row4][3] = 0; KeyTables.secondaryTable[16][row4][3] = '^';
        KeyTables.primaryTable[16][row4][4] = 0; KeyTables.secondaryTable[16][row4][4] = '_';
        KeyTables.primaryTable[16][row4][5] = 1; KeyTables.secondaryTable[16][row4][5] = '1';
        KeyTables.primaryTable[16][row4][6] = 1; KeyTables.secondaryTable[16][row4][6] = '\u00a4';
        KeyTables.primaryTable[16][row4][7] = 1; KeyTables.secondaryTable[16][row4][7] = '\u00a7';
        KeyTables.primaryTable[16][row4][8] = 6; KeyTables.secondaryTable[16][row4][8] = 39;
        KeyTables.primaryTable[16][row4][9] = 0; KeyTables.secondaryTable[16][row4][9] = ';';

        // Row VI
        int row5 = 5;
        // Row VI: slots 0 to 7 all hold kind 0 with code 'a', so a lookup by code alone cannot
        // tell them apart; only slots 8 and 9 are kind 5.
        KeyTables.primaryTable[16][row5][0] = 0; KeyTables.secondaryTable[16][row5][0] = 'a';
        KeyTables.primaryTable[16][row5][1] = 0; KeyTables.secondaryTable[16][row5][1] = 'a';
        KeyTables.primaryTable[16][row5][2] = 0; KeyTables.secondaryTable[16][row5][2] = 'a';
        KeyTables.primaryTable[16][row5][3] = 0; KeyTables.secondaryTable[16][row5][3] = 'a';
        KeyTables.primaryTable[16][row5][4] = 0; KeyTables.secondaryTable[16][row5][4] = 'a';
        KeyTables.primaryTable[16][row5][5] = 0; KeyTables.secondaryTable[16][row5][5] = 'a';
        KeyTables.primaryTable[16][row5][6] = 0; KeyTables.secondaryTable[16][row5][6] = 'a';
        KeyTables.primaryTable[16][row5][7] = 0; KeyTables.secondaryTable[16][row5][7] = 'a';
        KeyTables.primaryTable[16][row5][8] = 5; KeyTables.secondaryTable[16][row5][8] = '^';
        KeyTables.primaryTable[16][row5][9] = 5; KeyTables.secondaryTable[16][row5][9] = '\u00b9';

        // Two slots are pointed at wrapped tiles created here
        CharEntry.tiles[1][30] = new CharEntry(1, 30);
        CharEntry.tiles[1][30].wrapped = true;
        KeyTables.primaryTable[16][row0][3] = 1; KeyTables.secondaryTable[16][row0][3] = 30;
        // Same steps for code 31, which replaces Row III's kind 1 and code '2' at slot [16][2][3].
        CharEntry.tiles[1][31] = new CharEntry(1, 31);
        CharEntry.tiles[1][31].wrapped = true;
        KeyTables.primaryTable[16][row2][3] = 1; KeyTables.secondaryTable[16][row2][3] = 31;
    }
}

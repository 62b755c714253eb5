/*
 * Fills key table 0, sixty slots in six rows of ten, by writing a kind number into
 * KeyTables.primaryTable and a character code into KeyTables.secondaryTable at the same
 * [0][row][col] index. It then registers a CharEntry tile for code 255 under tile group 0.
 * RowTableCopy.copyRowTables reads table 0's codes, and its kinds where isValidPosition is false,
 * so initKeyTable must run before it. The method only writes shared static arrays and returns
 * nothing.
 */
package charset.tables;

public abstract class CharTableInit {
    /**
     * The kind and code arrays must stay in step at every index, because derived tables copy both
     * from the same positions. Row 0 gives kind 5 and a lowercase letter code to each of its ten
     * slots.
     */
    static void initKeyTable() {

        //
        // Table 0: six rows of ten keys, each with a key kind and a character code
        //
        KeyTables.primaryTable[0][0][0] = 5;
        KeyTables.secondaryTable[0][0][0] = 'q';

        KeyTables.primaryTable[0][0][1] = 5;
        KeyTables.secondaryTable[0][0][1] = 'w';

        KeyTables.primaryTable[0][0][2] = 5;
        KeyTables.secondaryTable[0][0][2] = 'e';

        KeyTables.primaryTable[0][0][3] = 5;
        KeyTables.secondaryTable[0][0][3] = 'r';

        KeyTables.primaryTable[0][0][4] = 5;
        KeyTables.secondaryTable[0][0][4] = 't';

        KeyTables.primaryTable[0][0][5] = 5;
        KeyTables.secondaryTable[0][0][5] = 'y';

        KeyTables.primaryTable[0][0][6] = 5;
        KeyTables.secondaryTable[0][0][6] = 'u';

        KeyTables.primaryTable[0][0][7] = 5;
        KeyTables.secondaryTable[0][0][7] = 'i';

        KeyTables.primaryTable[0][0][8] = 5;
        KeyTables.secondaryTable[0][0][8] = 'o';

        KeyTables.primaryTable[0][0][9] = 5;
        KeyTables.secondaryTable[0][0][9] = 'p';

        // Row 1 gives kind 5 and a letter code to each of its ten slots.
        KeyTables.primaryTable[0][1][0] = 1;
        KeyTables.secondaryTable[0][1][0] = '\n';
        KeyTables.primaryTable[0][1][0] = 5;
        KeyTables.secondaryTable[0][1][0] = 'a';

        KeyTables.primaryTable[0][1][1] = 5;
        KeyTables.secondaryTable[0][1][1] = 's';

        KeyTables.primaryTable[0][1][2] = 5;
        KeyTables.secondaryTable[0][1][2] = 'd';

        KeyTables.primaryTable[0][1][3] = 5;
        KeyTables.secondaryTable[0][1][3] = 'f';

        KeyTables.primaryTable[0][1][4] = 5;
        KeyTables.secondaryTable[0][1][4] = 'g';

        KeyTables.primaryTable[0][1][5] = 5;
        KeyTables.secondaryTable[0][1][5] = 'h';

        KeyTables.primaryTable[0][1][6] = 5;
        KeyTables.secondaryTable[0][1][6] = 'j';

        KeyTables.primaryTable[0][1][7] = 5;
        KeyTables.secondaryTable[0][1][7] = 'k';

        KeyTables.primaryTable[0][1][8] = 5;
        KeyTables.secondaryTable[0][1][8] = 'l';

        KeyTables.primaryTable[0][1][9] = 5;
        KeyTables.secondaryTable[0][1][9] = 'l';

        // Row 2 mixes kinds: slot 0 is kind 1 with a space code, slots 1 to 7 are kind 5 letters,
        // and slots 8 and 9 are kind 0 with angle-bracket codes.
        KeyTables.primaryTable[0][2][0] = 1;
        KeyTables.secondaryTable[0][2][0] = ' ';

        KeyTables.primaryTable[0][2][1] = 5;
        KeyTables.secondaryTable[0][2][1] = 'z';

        KeyTables.primaryTable[0][2][2] = 5;
        KeyTables.secondaryTable[0][2][2] = 'x';

        KeyTables.primaryTable[0][2][3] = 5;
        KeyTables.secondaryTable[0][2][3] = 'c';

        KeyTables.primaryTable[0][2][4] = 5;
        KeyTables.secondaryTable[0][2][4] = 'v';

        KeyTables.primaryTable[0][2][5] = 5;
        KeyTables.secondaryTable[0][2][5] = 'b';

        KeyTables.primaryTable[0][2][6] = 5;
        KeyTables.secondaryTable[0][2][6] = 'n';

        KeyTables.primaryTable[0][2][7] = 5;
        KeyTables.secondaryTable[0][2][7] = 'm';

        KeyTables.primaryTable[0][2][8] = 0;
        KeyTables.secondaryTable[0][2][8] = '<';

        KeyTables.primaryTable[0][2][9] = 0;
        KeyTables.secondaryTable[0][2][9] = '>';

        // Row 3 holds ten kind-5 digit codes, ordered 1 through 9, with 0 in the last slot.
        KeyTables.primaryTable[0][3][0] = 5;
        KeyTables.secondaryTable[0][3][0] = '1';

        KeyTables.primaryTable[0][3][1] = 5;
        KeyTables.secondaryTable[0][3][1] = '2';

        KeyTables.primaryTable[0][3][2] = 5;
        KeyTables.secondaryTable[0][3][2] = '3';

        KeyTables.primaryTable[0][3][3] = 5;
        KeyTables.secondaryTable[0][3][3] = '4';

        KeyTables.primaryTable[0][3][4] = 5;
        KeyTables.secondaryTable[0][3][4] = '5';

        KeyTables.primaryTable[0][3][5] = 5;
        KeyTables.secondaryTable[0][3][5] = '6';

        KeyTables.primaryTable[0][3][6] = 5;
        KeyTables.secondaryTable[0][3][6] = '7';

        KeyTables.primaryTable[0][3][7] = 5;
        KeyTables.secondaryTable[0][3][7] = '8';

        KeyTables.primaryTable[0][3][8] = 5;
        KeyTables.secondaryTable[0][3][8] = '9';

        KeyTables.primaryTable[0][3][9] = 5;
        KeyTables.secondaryTable[0][3][9] = '0';

        // Row 4 uses the letters f, g and p with kind 1 in slots 3, 4 and 7. Those codes also
        // appear in kind-5 letter slots above, so telling the slots apart takes the kind as well
        // as the code.
        KeyTables.primaryTable[0][4][0] = 0;
        KeyTables.secondaryTable[0][4][0] = ' ';

        KeyTables.primaryTable[0][4][1] = 5;
        KeyTables.secondaryTable[0][4][1] = '(';

        KeyTables.primaryTable[0][4][2] = 5;
        KeyTables.secondaryTable[0][4][2] = ')';

        KeyTables.primaryTable[0][4][3] = 1;
        KeyTables.secondaryTable[0][4][3] = 'f';

        KeyTables.primaryTable[0][4][4] = 1;
        KeyTables.secondaryTable[0][4][4] = 'g';

        KeyTables.primaryTable[0][4][5] = 5;
        KeyTables.secondaryTable[0][4][5] = '[';

        KeyTables.primaryTable[0][4][6] = 5;
        KeyTables.secondaryTable[0][4][6] = ']';

        KeyTables.primaryTable[0][4][7] = 1;
        KeyTables.secondaryTable[0][4][7] = 'p';

        KeyTables.primaryTable[0][4][8] = 0;
        KeyTables.secondaryTable[0][4][8] = ':';

        // Slot 9 is the only kind-2 slot in table 0.
        KeyTables.primaryTable[0][4][9] = 2;
        KeyTables.secondaryTable[0][4][9] = '\u00a8';

        // Row 5 has the widest spread of kinds (0, 5, 7, 8 and 10). The code '=' appears twice, in
        // slot 4 with kind 7 and in slot 8 with kind 10.
        KeyTables.primaryTable[0][5][0] = 0;
        KeyTables.secondaryTable[0][5][0] = '\u00ae';

        KeyTables.primaryTable[0][5][1] = 8;
        KeyTables.secondaryTable[0][5][1] = '\u00a1';

        KeyTables.primaryTable[0][5][2] = 10;
        KeyTables.secondaryTable[0][5][2] = '+';

        KeyTables.primaryTable[0][5][3] = 8;
        KeyTables.secondaryTable[0][5][3] = '\u00a3';

        KeyTables.primaryTable[0][5][4] = 7;
        KeyTables.secondaryTable[0][5][4] = '=';

        KeyTables.primaryTable[0][5][5] = 0;
        KeyTables.secondaryTable[0][5][5] = ' ';

        KeyTables.primaryTable[0][5][6] = 5;
        KeyTables.secondaryTable[0][5][6] = '?';

        KeyTables.primaryTable[0][5][7] = 5;
        KeyTables.secondaryTable[0][5][7] = '%';

        KeyTables.primaryTable[0][5][8] = 10;
        KeyTables.secondaryTable[0][5][8] = '=';

        // This slot stores the number 255 as its code rather than a character literal; the tile
        // built next uses the same value, written as 0xff.
        KeyTables.primaryTable[0][5][9] = 0;
        KeyTables.secondaryTable[0][5][9] = 255;

        // Creates the tile at group 0, index 255; the constructor arguments repeat those two
        // indices, so the slot's code and the tile index match.
        CharEntry.tiles[0][255] = new CharEntry(0, 0xff);
    }
}

/*
 * Fills table 14, six rows of ten, with a kind in KeyTables.primaryTable and a code in
 * KeyTables.secondaryTable at each [14][row][col]. The kinds used are 0, 1, 3 and 5, and most
 * slots in rows II to V are kind 0. DerivedTableInit.initWidthTable reads every slot here to build
 * table 15, so this method must run before it. FontFamily.familyIds must accept each of these
 * kinds as an index.
 */
package charset.tables;

public abstract class SymbolTableInit {
    /**
     * Some codes appear in more than one slot with different kinds. The code at [1][1] (kind 5)
     * reappears at [1][8] (kind 0), and the one at [2][0] (kind 5) reappears at [3][8] (kind 0),
     * so a code alone does not identify a slot.
     */
    static void initSymbolTable() {
        ////////////////
        //
        // Table 14
        // (Grouped by Row)
        //
        // Row I
        KeyTables.primaryTable[14][0][0] = 5; KeyTables.secondaryTable[14][0][0] = '\u00a2';
        KeyTables.primaryTable[14][0][1] = 5; KeyTables.secondaryTable[14][0][1] = '\u00a1';
        KeyTables.primaryTable[14][0][2] = 5; KeyTables.secondaryTable[14][0][2] = '\u00a4';
        KeyTables.primaryTable[14][0][3] = 5; KeyTables.secondaryTable[14][0][3] = '\u00a9';
        KeyTables.primaryTable[14][0][4] = 5; KeyTables.secondaryTable[14][0][4] = '\u00aa';
        KeyTables.primaryTable[14][0][5] = 5; KeyTables.secondaryTable[14][0][5] = '\u00a3';
        KeyTables.primaryTable[14][0][6] = 5; KeyTables.secondaryTable[14][0][6] = '\u00a8';
        KeyTables.primaryTable[14][0][7] = 5; KeyTables.secondaryTable[14][0][7] = '\u00a5';
        // Slot 8 is Row I's only kind-3 slot and gives its code as the number 102; every other
        // slot in the row is kind 5.
        KeyTables.primaryTable[14][0][8] = 3; KeyTables.secondaryTable[14][0][8] = 102;
        KeyTables.primaryTable[14][0][9] = 5; KeyTables.secondaryTable[14][0][9] = '\u00a7';

        // Row II
        KeyTables.primaryTable[14][1][0] = 5; KeyTables.secondaryTable[14][1][0] = '\u00a6';
        KeyTables.primaryTable[14][1][1] = 5; KeyTables.secondaryTable[14][1][1] = '\u00ae';
        KeyTables.primaryTable[14][1][2] = 3; KeyTables.secondaryTable[14][1][2] = '{';
        // Row II: every slot from slot 3 to the end is kind 0, slot 2 is kind 3, and slots 0 and 1
        // are kind 5.
        KeyTables.primaryTable[14][1][3] = 0; KeyTables.secondaryTable[14][1][3] = '\'';
        KeyTables.primaryTable[14][1][4] = 0; KeyTables.secondaryTable[14][1][4] = '$';
        KeyTables.primaryTable[14][1][5] = 0; KeyTables.secondaryTable[14][1][5] = '%';
        KeyTables.primaryTable[14][1][6] = 0; KeyTables.secondaryTable[14][1][6] = '&';
        KeyTables.primaryTable[14][1][7] = 0; KeyTables.secondaryTable[14][1][7] = '#';
        KeyTables.primaryTable[14][1][8] = 0; KeyTables.secondaryTable[14][1][8] = '\u00ae';
        KeyTables.primaryTable[14][1][9] = 0; KeyTables.secondaryTable[14][1][9] = '\u00af';

        // Row III
        KeyTables.primaryTable[14][2][0] = 5; KeyTables.secondaryTable[14][2][0] = '\u00bf';
        // Row III: apart from slot 0, which is kind 5, the slots are kind 0. Their codes rise by
        // one, from 0x00b0 at slot 1 to 0x00b8 at slot 9.
        KeyTables.primaryTable[14][2][1] = 0; KeyTables.secondaryTable[14][2][1] = '\u00b0';
        KeyTables.primaryTable[14][2][2] = 0; KeyTables.secondaryTable[14][2][2] = '\u00b1';
        KeyTables.primaryTable[14][2][3] = 0; KeyTables.secondaryTable[14][2][3] = '\u00b2';
        KeyTables.primaryTable[14][2][4] = 0; KeyTables.secondaryTable[14][2][4] = '\u00b3';
        KeyTables.primaryTable[14][2][5] = 0; KeyTables.secondaryTable[14][2][5] = '\u00b4';
        KeyTables.primaryTable[14][2][6] = 0; KeyTables.secondaryTable[14][2][6] = '\u00b5';
        KeyTables.primaryTable[14][2][7] = 0; KeyTables.secondaryTable[14][2][7] = '\u00b6';
        KeyTables.primaryTable[14][2][8] = 0; KeyTables.secondaryTable[14][2][8] = '\u00b7';
        KeyTables.primaryTable[14][2][9] = 0; KeyTables.secondaryTable[14][2][9] = '\u00b8';

        // Row IV
        KeyTables.primaryTable[14][3][0] = 0; KeyTables.secondaryTable[14][3][0] = '\u00b9';
        // Row IV is entirely kind 0. Its codes continue upward from 0x00b9, except slots 3 and 5,
        // which hold 'o' and 0x00c3.
        KeyTables.primaryTable[14][3][1] = 0; KeyTables.secondaryTable[14][3][1] = '\u00ba';
        KeyTables.primaryTable[14][3][2] = 0; KeyTables.secondaryTable[14][3][2] = '\u00bb';
        KeyTables.primaryTable[14][3][3] = 0; KeyTables.secondaryTable[14][3][3] = 'o';
        KeyTables.primaryTable[14][3][4] = 0; KeyTables.secondaryTable[14][3][4] = '\u00bc';
        KeyTables.primaryTable[14][3][5] = 0; KeyTables.secondaryTable[14][3][5] = '\u00c3';
        KeyTables.primaryTable[14][3][6] = 0; KeyTables.secondaryTable[14][3][6] = '\u00bd';
        KeyTables.primaryTable[14][3][7] = 0; KeyTables.secondaryTable[14][3][7] = '\u00be';
        KeyTables.primaryTable[14][3][8] = 0; KeyTables.secondaryTable[14][3][8] = '\u00bf';
        KeyTables.primaryTable[14][3][9] = 0; KeyTables.secondaryTable[14][3][9] = '\u00c0';

        // Row V
        KeyTables.primaryTable[14][4][0] = 0; KeyTables.secondaryTable[14][4][0] = '\u00c1';
        // Row V: slots 0 to 5 are kind 0 and slots 6 to 9 are kind 3.
        KeyTables.primaryTable[14][4][1] = 0; KeyTables.secondaryTable[14][4][1] = '\u00c2';
        KeyTables.primaryTable[14][4][2] = 0; KeyTables.secondaryTable[14][4][2] = '!';
        KeyTables.primaryTable[14][4][3] = 0; KeyTables.secondaryTable[14][4][3] = '[';
        KeyTables.primaryTable[14][4][4] = 0; KeyTables.secondaryTable[14][4][4] = '\\';
        KeyTables.primaryTable[14][4][5] = 0; KeyTables.secondaryTable[14][4][5] = ']';
        KeyTables.primaryTable[14][4][6] = 3; KeyTables.secondaryTable[14][4][6] = 'z';
        KeyTables.primaryTable[14][4][7] = 3; KeyTables.secondaryTable[14][4][7] = 'i';
        KeyTables.primaryTable[14][4][8] = 3; KeyTables.secondaryTable[14][4][8] = 'j';
        KeyTables.primaryTable[14][4][9] = 3; KeyTables.secondaryTable[14][4][9] = 'k';

        // Row VI
        KeyTables.primaryTable[14][5][0] = 0; KeyTables.secondaryTable[14][5][0] = 'a';
        // Row VI uses all four kinds. Slots 3, 4 and 9 are kind 3 and give the numeric codes 96,
        // 103 and 127.
        KeyTables.primaryTable[14][5][1] = 1; KeyTables.secondaryTable[14][5][1] = '@';
        KeyTables.primaryTable[14][5][2] = 0; KeyTables.secondaryTable[14][5][2] = '}';
        KeyTables.primaryTable[14][5][3] = 3; KeyTables.secondaryTable[14][5][3] = 96;
        KeyTables.primaryTable[14][5][4] = 3; KeyTables.secondaryTable[14][5][4] = 103;
        KeyTables.primaryTable[14][5][5] = 0; KeyTables.secondaryTable[14][5][5] = '\"';
        KeyTables.primaryTable[14][5][6] = 5; KeyTables.secondaryTable[14][5][6] = '\u00c2';
        KeyTables.primaryTable[14][5][7] = 1; KeyTables.secondaryTable[14][5][7] = '<';
        KeyTables.primaryTable[14][5][8] = 1; KeyTables.secondaryTable[14][5][8] = '=';
        KeyTables.primaryTable[14][5][9] = 3; KeyTables.secondaryTable[14][5][9] = 127;
    }
}

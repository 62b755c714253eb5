/*
 * Derives tables 1, 2, 3, 4 and 23 from table 0 over all 60 slots, so initKeyTable must run first;
 * otherwise these tables copy whatever table 0 holds at the time.
 */
package charset.tables;

public abstract class RowTableCopy {
    static void copyRowTables() {
        int row = 0;

        // Tables 1, 2, 3, 4 and 23 take table 0's codes; their kinds are fixed where isValidPosition holds
        while(row < 6) {
            int col = 0;

            while(col < 10) {
                // Example: at row 0, column 0, table 0 holds kind 5 and code 'q'. If
                // isValidPosition accepts that position, the five tables get kinds 0, 7, 6, 9 and
                // 10; otherwise all five get kind 5. In both cases each gets code 'q'.
                if (KeyTables.isValidPosition(row, col)) {
                    KeyTables.primaryTable[1][row][col] = 0;
                    KeyTables.primaryTable[2][row][col] = 7;
                    KeyTables.primaryTable[3][row][col] = 6;
                    KeyTables.primaryTable[4][row][col] = 9;
                    KeyTables.primaryTable[23][row][col] = 10;
                } else {
                    KeyTables.primaryTable[1][row][col] = KeyTables.primaryTable[0][row][col];
                    KeyTables.primaryTable[2][row][col] = KeyTables.primaryTable[0][row][col];
                    KeyTables.primaryTable[3][row][col] = KeyTables.primaryTable[0][row][col];
                    KeyTables.primaryTable[4][row][col] = KeyTables.primaryTable[0][row][col];
                    KeyTables.primaryTable[23][row][col] = KeyTables.primaryTable[0][row][col];
                }
                // Codes are copied whichever branch ran, so each slot's code is the same in table
                // 0 and in all five derived tables.
                KeyTables.secondaryTable[1][row][col] = KeyTables.secondaryTable[0][row][col];
                KeyTables.secondaryTable[2][row][col] = KeyTables.secondaryTable[0][row][col];
                KeyTables.secondaryTable[3][row][col] = KeyTables.secondaryTable[0][row][col];
                KeyTables.secondaryTable[4][row][col] = KeyTables.secondaryTable[0][row][col];
                KeyTables.secondaryTable[23][row][col] = KeyTables.secondaryTable[0][row][col];
                col++;
            }
            row++;
        }
    }

}

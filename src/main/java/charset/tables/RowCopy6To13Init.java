/*
 * Builds tiles 6 to 13 and 24 from tile 5, which must already be filled. Every secondary is copied
 * from tile 5, and so is every primary except on cells isValidPosition accepts, where each tile
 * gets its own fixed primary, e.g. tile 6 gets 0, tile 7 gets 7 and tile 24 gets 10.
 */
package charset.tables;

public abstract class RowCopy6To13Init {
    //-------------------------------------------------------------------------
    // Rows 6-13 and 24: derived from row 5
    //-------------------------------------------------------------------------

    static void copyRows6To13() {
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                if(KeyTables.isValidPosition(r,c)) {
                    KeyTables.primaryTable[6][r][c] = 0;
                    KeyTables.primaryTable[7][r][c] = 7;
                    KeyTables.primaryTable[8][r][c] = 3;
                    KeyTables.primaryTable[9][r][c] = 8;
                    KeyTables.primaryTable[10][r][c] = 1;
                    KeyTables.primaryTable[11][r][c] = 4;
                    KeyTables.primaryTable[12][r][c] = 6;
                    KeyTables.primaryTable[13][r][c] = 9;
                    KeyTables.primaryTable    [24][r][c] = 10;
                } else {
                    for (int row = 6; row <= 13; row++) {
                        KeyTables.primaryTable[row][r][c] =
                                KeyTables.primaryTable[5][r][c];
                    }
                    KeyTables.primaryTable    [24][r][c] = KeyTables.primaryTable[5][r][c];
                }
                // Secondaries are copied on every cell, valid or not, so when this method ends the
                // derived tiles differ from tile 5 only in primaries.
                for (int row = 6; row <= 13; row++) {
                    KeyTables.secondaryTable[row][r][c] =
                            KeyTables.secondaryTable[5][r][c];
                }
                KeyTables.secondaryTable  [24][r][c] = KeyTables.secondaryTable[5][r][c];
            }
        }
    }
}

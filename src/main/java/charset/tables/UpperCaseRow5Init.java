/*
 * Derives tile 5 from tile 0, which must already be filled. On cells isValidPosition accepts, it
 * sets primary 5 and passes tile 0's secondary through Character.toUpperCase(int), which returns
 * values that have no upper-case mapping unchanged. Every other cell is copied as is.
 */
package charset.tables;

public abstract class UpperCaseRow5Init {
    //-------------------------------------------------------------------------
    // Row 5: upper-case copy of row 0 on valid positions, plain copy elsewhere
    //-------------------------------------------------------------------------

    static void uppercaseRow5() {
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                if(KeyTables.isValidPosition(r,c)) {
                    KeyTables.primaryTable    [5][r][c] = 5;
                    KeyTables.secondaryTable  [5][r][c] =
                            Character.toUpperCase(KeyTables.secondaryTable[0][r][c]);
                } else {
                    KeyTables.primaryTable    [5][r][c] = KeyTables.primaryTable[0][r][c];
                    KeyTables.secondaryTable  [5][r][c] = KeyTables.secondaryTable[0][r][c];
                }
            }
        }
    }
}

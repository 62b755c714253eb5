package charset.tables;

public abstract class DerivedRow40Init {
    //-------------------------------------------------------------------------
    // Row 40: copy of row 39 with primary IDs mapped through FontFamily.familyIds
    //-------------------------------------------------------------------------

    static void deriveRow40() {
        // Row 39 must already be filled. Each primary value in it must be a valid index into
        // FontFamily.familyIds, or this loop throws.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 10; c++) {
                int fontId = KeyTables.primaryTable[39][r][c];
                int boldId = FontFamily.familyIds[fontId];
                KeyTables.primaryTable[40][r][c] = boldId;
                // Secondary codes are copied unchanged. Only the primary column is remapped.
                KeyTables.secondaryTable[40][r][c] = KeyTables.secondaryTable[39][r][c];
            }
        }
    }
}

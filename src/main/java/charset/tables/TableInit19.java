package charset.tables;

/**
 * Fills page 19 of the code tables.
 */
public abstract class TableInit19
{
    /**
     * Fills rows 0 to 5 and columns 0 to 9 of page 19, one primaryTable and one secondaryTable
     * value per cell. Keep each pair in step when editing, since both are read at the same index.
     */
    static void init()
    {
        CodeTables.primaryTable[19][0][0] = 1;
        CodeTables.secondaryTable[19][0][0] = 189;
        CodeTables.primaryTable[19][0][1] = 1;
        CodeTables.secondaryTable[19][0][1] = 190;
        CodeTables.primaryTable[19][0][2] = 1;
        CodeTables.secondaryTable[19][0][2] = 181;
        CodeTables.primaryTable[19][0][3] = 1;
        CodeTables.secondaryTable[19][0][3] = 182;
        CodeTables.primaryTable[19][0][4] = 1;
        CodeTables.secondaryTable[19][0][4] = 91;
        CodeTables.primaryTable[19][0][5] = 1;
        CodeTables.secondaryTable[19][0][5] = 92;
        // Columns 6 and 7 take primary value 3 with consecutive secondary values 40 and 41.
        // Columns 8 and 9 keep primary 3 but use unrelated secondary values.
        CodeTables.primaryTable[19][0][6] = 3;
        CodeTables.secondaryTable[19][0][6] = 40;
        CodeTables.primaryTable[19][0][7] = 3;
        CodeTables.secondaryTable[19][0][7] = 41;
        CodeTables.primaryTable[19][0][8] = 3;
        CodeTables.secondaryTable[19][0][8] = 195;
        CodeTables.primaryTable[19][0][9] = 3;
        CodeTables.secondaryTable[19][0][9] = 33;
        CodeTables.primaryTable[19][1][0] = 2;
        CodeTables.secondaryTable[19][1][0] = 98;
        CodeTables.primaryTable[19][1][1] = 2;
        CodeTables.secondaryTable[19][1][1] = 99;
        CodeTables.primaryTable[19][1][2] = 2;
        CodeTables.secondaryTable[19][1][2] = 100;
        CodeTables.primaryTable[19][1][3] = 2;
        CodeTables.secondaryTable[19][1][3] = 101;
        CodeTables.primaryTable[19][1][4] = 2;
        CodeTables.secondaryTable[19][1][4] = 106;
        CodeTables.primaryTable[19][1][5] = 2;
        CodeTables.secondaryTable[19][1][5] = 107;
        CodeTables.primaryTable[19][1][6] = 3;
        CodeTables.secondaryTable[19][1][6] = 42;
        CodeTables.primaryTable[19][1][7] = 3;
        CodeTables.secondaryTable[19][1][7] = 43;
        CodeTables.primaryTable[19][1][8] = 3;
        CodeTables.secondaryTable[19][1][8] = 34;
        CodeTables.primaryTable[19][1][9] = 3;
        CodeTables.secondaryTable[19][1][9] = 35;
        // Row 2 starts with a run of primary value 3, secondary values 36 to 39, before switching
        // to primary values 2 and 1.
        CodeTables.primaryTable[19][2][0] = 3;
        CodeTables.secondaryTable[19][2][0] = 36;
        CodeTables.primaryTable[19][2][1] = 3;
        CodeTables.secondaryTable[19][2][1] = 37;
        CodeTables.primaryTable[19][2][2] = 3;
        CodeTables.secondaryTable[19][2][2] = 38;
        CodeTables.primaryTable[19][2][3] = 3;
        CodeTables.secondaryTable[19][2][3] = 39;
        CodeTables.primaryTable[19][2][4] = 2;
        CodeTables.secondaryTable[19][2][4] = 64;
        CodeTables.primaryTable[19][2][5] = 2;
        CodeTables.secondaryTable[19][2][5] = 65;
        CodeTables.primaryTable[19][2][6] = 1;
        CodeTables.secondaryTable[19][2][6] = 116;
        CodeTables.primaryTable[19][2][7] = 1;
        CodeTables.secondaryTable[19][2][7] = 117;
        CodeTables.primaryTable[19][2][8] = 1;
        CodeTables.secondaryTable[19][2][8] = 118;
        CodeTables.primaryTable[19][2][9] = 1;
        CodeTables.secondaryTable[19][2][9] = 119;
        CodeTables.primaryTable[19][3][0] = 2;
        CodeTables.secondaryTable[19][3][0] = 36;
        CodeTables.primaryTable[19][3][1] = 2;
        CodeTables.secondaryTable[19][3][1] = 43;
        CodeTables.primaryTable[19][3][2] = 2;
        CodeTables.secondaryTable[19][3][2] = 44;
        CodeTables.primaryTable[19][3][3] = 2;
        CodeTables.secondaryTable[19][3][3] = 58;
        CodeTables.primaryTable[19][3][4] = 2;
        CodeTables.secondaryTable[19][3][4] = 59;
        CodeTables.primaryTable[19][3][5] = 2;
        CodeTables.secondaryTable[19][3][5] = 80;
        CodeTables.primaryTable[19][3][6] = 2;
        CodeTables.secondaryTable[19][3][6] = 108;
        CodeTables.primaryTable[19][3][7] = 2;
        CodeTables.secondaryTable[19][3][7] = 109;
        CodeTables.primaryTable[19][3][8] = 2;
        CodeTables.secondaryTable[19][3][8] = 118;
        CodeTables.primaryTable[19][3][9] = 2;
        CodeTables.secondaryTable[19][3][9] = 119;
        CodeTables.primaryTable[19][4][0] = 3;
        CodeTables.secondaryTable[19][4][0] = 104;
        CodeTables.primaryTable[19][4][1] = 3;
        CodeTables.secondaryTable[19][4][1] = 115;
        CodeTables.primaryTable[19][4][2] = 3;
        CodeTables.secondaryTable[19][4][2] = 116;
        CodeTables.primaryTable[19][4][3] = 3;
        CodeTables.secondaryTable[19][4][3] = 117;
        CodeTables.primaryTable[19][4][4] = 3;
        CodeTables.secondaryTable[19][4][4] = 191;
        CodeTables.primaryTable[19][4][5] = 3;
        CodeTables.secondaryTable[19][4][5] = 192;
        // The secondary values for columns 6 and 7 run 109 then 108, the reverse of their column
        // order.
        CodeTables.primaryTable[19][4][6] = 3;
        CodeTables.secondaryTable[19][4][6] = 109;
        CodeTables.primaryTable[19][4][7] = 3;
        CodeTables.secondaryTable[19][4][7] = 108;
        CodeTables.primaryTable[19][4][8] = 3;
        CodeTables.secondaryTable[19][4][8] = 110;
        CodeTables.primaryTable[19][4][9] = 3;
        CodeTables.secondaryTable[19][4][9] = 111;
        // Columns 0 to 7 of row 5 repeat the same pair, primary 0 and secondary 97. Only columns 8
        // and 9 carry primary 3.
        CodeTables.primaryTable[19][5][0] = 0;
        CodeTables.secondaryTable[19][5][0] = 97;
        CodeTables.primaryTable[19][5][1] = 0;
        CodeTables.secondaryTable[19][5][1] = 97;
        CodeTables.primaryTable[19][5][2] = 0;
        CodeTables.secondaryTable[19][5][2] = 97;
        CodeTables.primaryTable[19][5][3] = 0;
        CodeTables.secondaryTable[19][5][3] = 97;
        CodeTables.primaryTable[19][5][4] = 0;
        CodeTables.secondaryTable[19][5][4] = 97;
        CodeTables.primaryTable[19][5][5] = 0;
        CodeTables.secondaryTable[19][5][5] = 97;
        CodeTables.primaryTable[19][5][6] = 0;
        CodeTables.secondaryTable[19][5][6] = 97;
        CodeTables.primaryTable[19][5][7] = 0;
        CodeTables.secondaryTable[19][5][7] = 97;
        CodeTables.primaryTable[19][5][8] = 3;
        CodeTables.secondaryTable[19][5][8] = 198;
        CodeTables.primaryTable[19][5][9] = 3;
        CodeTables.secondaryTable[19][5][9] = 97;
    }
}

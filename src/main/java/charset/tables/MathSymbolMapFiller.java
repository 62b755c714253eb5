/*
 * Fills tables 0x23 and 0x24 of KeyTables' primaryTable (font ids) and secondaryTable (codes).
 * Every cell first gets font id 14, then codes are written, then three cells of table 0x23 switch
 * to font id 0. Those switches sit after the loop so that it does not reset them. Table 0x24 has a
 * code for every cell and keeps font 14 throughout, while table 0x23 leaves some cells without a
 * code.
 */
package charset.tables;

public abstract class MathSymbolMapFiller 
{
	// Font ids go into primaryTable, glyph codes into secondaryTable, indexed by table, row and column.
	public static void populateMappings()
	{
		for(int i = 0; i < 6; i++) 
		{
			for(int j = 0; j < 10; j++) 
			{
				KeyTables.primaryTable[0x23][i][j] = 14;
				KeyTables.primaryTable[0x24][i][j] = 14;
			}
		}

		// Many codes in table 0x23 exceed a byte, such as 0x4B61 below, while every code in table
		// 0x24 stays at or below 0x84.
		KeyTables.secondaryTable[0x23][0][0] = 0x41;
		KeyTables.secondaryTable[0x23][0][1] = 0x25;
		KeyTables.secondaryTable[0x23][0][2] = 0x5D;
		KeyTables.secondaryTable[0x23][0][3] = 0x7D;
		KeyTables.secondaryTable[0x23][0][4] = 0x6B;
		KeyTables.secondaryTable[0x23][0][5] = 0x4B61;
		KeyTables.secondaryTable[0x23][0][6] = 0x6761;
		KeyTables.secondaryTable[0x23][0][7] = 0x4761;
		KeyTables.secondaryTable[0x23][0][8] = 0x4C61;
		KeyTables.secondaryTable[0x23][0][9] = 0x7861;

		KeyTables.secondaryTable[0x23][1][0] = 0x5B;
		KeyTables.secondaryTable[0x23][1][1] = 0x7B;
		KeyTables.secondaryTable[0x23][1][2] = 0x616F;
		KeyTables.secondaryTable[0x23][1][3] = 0x614F;
		KeyTables.secondaryTable[0x23][1][4] = 0x6361;
		KeyTables.secondaryTable[0x23][1][5] = 0x43;
		KeyTables.secondaryTable[0x23][1][6] = 0x4A;
		KeyTables.secondaryTable[0x23][1][7] = 0x7A;
		KeyTables.secondaryTable[0x23][1][8] = 0x8561;

		// Row 2 leaves column 0 unwritten, so that cell keeps font id 14 from the loop and gets no
		// code here.
		KeyTables.secondaryTable[0x23][2][1] = 0x5C;
		KeyTables.secondaryTable[0x23][2][2] = 0x6F;
		KeyTables.secondaryTable[0x23][2][3] = 0x4F;
		KeyTables.secondaryTable[0x23][2][4] = 0x54;
		KeyTables.secondaryTable[0x23][2][5] = 0x5A;
		KeyTables.secondaryTable[0x23][2][6] = 0x44;
		KeyTables.secondaryTable[0x23][2][7] = 0x40;
		KeyTables.secondaryTable[0x23][2][8] = 0x4E61;
		KeyTables.secondaryTable[0x23][2][9] = 0x7E61;

		KeyTables.secondaryTable[0x23][3][0] = 0x4D;
		KeyTables.secondaryTable[0x23][3][1] = 0x2D;
		KeyTables.secondaryTable[0x23][3][2] = 0x75;
		KeyTables.secondaryTable[0x23][3][3] = 0x55;
		KeyTables.secondaryTable[0x23][3][4] = 0x7461;
		KeyTables.secondaryTable[0x23][3][5] = 0x7161;
		KeyTables.secondaryTable[0x23][3][6] = 0x64;
		KeyTables.secondaryTable[0x23][3][7] = 0x5161;
		KeyTables.secondaryTable[0x23][3][8] = 0x6E61;
		KeyTables.secondaryTable[0x23][3][9] = 0x2661;

		KeyTables.secondaryTable[0x23][4][0] = 0x60;
		KeyTables.secondaryTable[0x23][4][1] = 0x52;
		KeyTables.secondaryTable[0x23][4][2] = 0x69;
		KeyTables.secondaryTable[0x23][4][3] = 0x49;
		KeyTables.secondaryTable[0x23][4][4] = 0x7061;
		KeyTables.secondaryTable[0x23][4][5] = 0x66;
		KeyTables.secondaryTable[0x23][4][6] = 0x6261;
		KeyTables.secondaryTable[0x23][4][7] = 0x4261;
		// Column 9 of row 4 gets no code anywhere in this method, like [2][0].
		KeyTables.secondaryTable[0x23][4][8] = 0x6D61;

		KeyTables.secondaryTable[0x23][5][0] = 0x7961;
		KeyTables.secondaryTable[0x23][5][1] = 0x72;
		KeyTables.secondaryTable[0x23][5][2] = 0x6C61;
		KeyTables.secondaryTable[0x23][5][3] = 0x7661;
		// Column 5 is skipped here and set with font id 0 at the end, as is column 9.
		KeyTables.secondaryTable[0x23][5][4] = 0x5361;
		KeyTables.secondaryTable[0x23][5][6] = 0x5961;
		KeyTables.secondaryTable[0x23][5][7] = 0x7361;
		KeyTables.secondaryTable[0x23][5][8] = 0x68;

		// Table 0x24 writes all 60 cells, so none of its cells keeps a code from before the call.
		KeyTables.secondaryTable[0x24][0][0] = 0x80;
		KeyTables.secondaryTable[0x24][0][1] = 0x31;
		KeyTables.secondaryTable[0x24][0][2] = 0x32;
		KeyTables.secondaryTable[0x24][0][3] = 0x33;
		KeyTables.secondaryTable[0x24][0][4] = 0x4561;
		KeyTables.secondaryTable[0x24][0][5] = 0x3E;
		KeyTables.secondaryTable[0x24][0][6] = 0x4B;
		KeyTables.secondaryTable[0x24][0][7] = 0x67;
		KeyTables.secondaryTable[0x24][0][8] = 0x47;
		KeyTables.secondaryTable[0x24][0][9] = 0x61;

		KeyTables.secondaryTable[0x24][1][0] = 0x2F;
		KeyTables.secondaryTable[0x24][1][1] = 0x34;
		KeyTables.secondaryTable[0x24][1][2] = 0x35;
		KeyTables.secondaryTable[0x24][1][3] = 0x36;
		KeyTables.secondaryTable[0x24][1][4] = 0x56;
		KeyTables.secondaryTable[0x24][1][5] = 0x63;
		KeyTables.secondaryTable[0x24][1][6] = 0x6A;
		KeyTables.secondaryTable[0x24][1][7] = 0x24;
		KeyTables.secondaryTable[0x24][1][8] = 0x50;
		KeyTables.secondaryTable[0x24][1][9] = 0x3F;

		// 0x3A is also written at [3][0], and 0x50 appears at both [1][8] and [2][7], so some
		// codes map back to more than one cell.
		KeyTables.secondaryTable[0x24][2][0] = 0x3A;
		KeyTables.secondaryTable[0x24][2][1] = 0x37;
		KeyTables.secondaryTable[0x24][2][2] = 0x38;
		KeyTables.secondaryTable[0x24][2][3] = 0x39;
		KeyTables.secondaryTable[0x24][2][4] = 0x29;
		KeyTables.secondaryTable[0x24][2][5] = 0x2B;
		KeyTables.secondaryTable[0x24][2][6] = 0x3D;
		KeyTables.secondaryTable[0x24][2][7] = 0x50;
		KeyTables.secondaryTable[0x24][2][8] = 0x5F;
		KeyTables.secondaryTable[0x24][2][9] = 0x4E;

		KeyTables.secondaryTable[0x24][3][0] = 0x3A;
		KeyTables.secondaryTable[0x24][3][1] = 0x2E;
		KeyTables.secondaryTable[0x24][3][2] = 0x30;
		KeyTables.secondaryTable[0x24][3][3] = 0x2C;
		KeyTables.secondaryTable[0x24][3][4] = 0x77;
		KeyTables.secondaryTable[0x24][3][5] = 0x74;
		KeyTables.secondaryTable[0x24][3][6] = 0x71;
		KeyTables.secondaryTable[0x24][3][7] = 0x57;
		KeyTables.secondaryTable[0x24][3][8] = 0x51;
		KeyTables.secondaryTable[0x24][3][9] = 0x6E;

		KeyTables.secondaryTable[0x24][4][0] = 0x78;
		KeyTables.secondaryTable[0x24][4][1] = 0x7E;
		KeyTables.secondaryTable[0x24][4][2] = 0x26;
		KeyTables.secondaryTable[0x24][4][3] = 0x4C;
		KeyTables.secondaryTable[0x24][4][4] = 0x58;
		KeyTables.secondaryTable[0x24][4][5] = 0x70;
		KeyTables.secondaryTable[0x24][4][6] = 0x46;
		KeyTables.secondaryTable[0x24][4][7] = 0x62;
		KeyTables.secondaryTable[0x24][4][8] = 0x42;
		KeyTables.secondaryTable[0x24][4][9] = 0x6D;

		KeyTables.secondaryTable[0x24][5][0] = 0x79;
		KeyTables.secondaryTable[0x24][5][1] = 0x6C;
		KeyTables.secondaryTable[0x24][5][2] = 0x76;
		KeyTables.secondaryTable[0x24][5][3] = 0x3C;
		KeyTables.secondaryTable[0x24][5][4] = 0x53;
		KeyTables.secondaryTable[0x24][5][5] = 0x59;
		KeyTables.secondaryTable[0x24][5][6] = 0x73;
		KeyTables.secondaryTable[0x24][5][7] = 0x7C;
		KeyTables.secondaryTable[0x24][5][8] = 0x84;
		KeyTables.secondaryTable[0x24][5][9] = 0x21;

		// Only table 0x23 gets these font id 0 overrides.
		KeyTables.primaryTable[0x23][5][5] = 0;
		KeyTables.secondaryTable[0x23][5][5] = 0x20;

		KeyTables.primaryTable[0x23][5][9] = 0;
		KeyTables.secondaryTable[0x23][5][9] = 0xFF;


		// Row 1 above stops at column 8, so this is the only code write to this cell.
		KeyTables.primaryTable[0x23][1][9] = 0;
		KeyTables.secondaryTable[0x23][1][9] = 14;
	}
}

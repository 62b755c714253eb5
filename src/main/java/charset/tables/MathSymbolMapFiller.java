package charset.tables;

/**
 * Fills tables 0x23 and 0x24, each a 6 by 10 grid. Font ids go in primaryTable and glyph codes in
 * secondaryTable, at the same three indices.
 */
public abstract class MathSymbolMapFiller 
{
	// Font ids go into primaryTable, glyph codes into secondaryTable, indexed by table, row and column.
	public static void populateMappings()
	{
		// Gives every cell of both tables font id 14 first. The three cells changed at the end
		// must stay after this loop, or it would reset them to 14.
		for(int i = 0; i < 6; i++) 
		{
			for(int j = 0; j < 10; j++) 
			{
				CharTables.primaryTable[0x23][i][j] = 14;
				CharTables.primaryTable[0x24][i][j] = 14;
			}
		}

		// Many codes in this table are two bytes with 0x61 as the low byte, for example 0x4B61 in
		// column 5. secondaryTable must hold more than one byte per cell.
		CharTables.secondaryTable[0x23][0][0] = 0x41;
		CharTables.secondaryTable[0x23][0][1] = 0x25;
		CharTables.secondaryTable[0x23][0][2] = 0x5D;
		CharTables.secondaryTable[0x23][0][3] = 0x7D;
		CharTables.secondaryTable[0x23][0][4] = 0x6B;
		CharTables.secondaryTable[0x23][0][5] = 0x4B61;
		CharTables.secondaryTable[0x23][0][6] = 0x6761;
		CharTables.secondaryTable[0x23][0][7] = 0x4761;
		CharTables.secondaryTable[0x23][0][8] = 0x4C61;
		CharTables.secondaryTable[0x23][0][9] = 0x7861;

		CharTables.secondaryTable[0x23][1][0] = 0x5B;
		CharTables.secondaryTable[0x23][1][1] = 0x7B;
		CharTables.secondaryTable[0x23][1][2] = 0x616F;
		CharTables.secondaryTable[0x23][1][3] = 0x614F;
		CharTables.secondaryTable[0x23][1][4] = 0x6361;
		CharTables.secondaryTable[0x23][1][5] = 0x43;
		CharTables.secondaryTable[0x23][1][6] = 0x4A;
		CharTables.secondaryTable[0x23][1][7] = 0x7A;
		CharTables.secondaryTable[0x23][1][8] = 0x8561;

		// Column 0 of row 2 gets no code in table 0x23 and keeps any earlier secondaryTable value.
		CharTables.secondaryTable[0x23][2][1] = 0x5C;
		CharTables.secondaryTable[0x23][2][2] = 0x6F;
		CharTables.secondaryTable[0x23][2][3] = 0x4F;
		CharTables.secondaryTable[0x23][2][4] = 0x54;
		CharTables.secondaryTable[0x23][2][5] = 0x5A;
		CharTables.secondaryTable[0x23][2][6] = 0x44;
		CharTables.secondaryTable[0x23][2][7] = 0x40;
		CharTables.secondaryTable[0x23][2][8] = 0x4E61;
		CharTables.secondaryTable[0x23][2][9] = 0x7E61;

		CharTables.secondaryTable[0x23][3][0] = 0x4D;
		CharTables.secondaryTable[0x23][3][1] = 0x2D;
		CharTables.secondaryTable[0x23][3][2] = 0x75;
		CharTables.secondaryTable[0x23][3][3] = 0x55;
		CharTables.secondaryTable[0x23][3][4] = 0x7461;
		CharTables.secondaryTable[0x23][3][5] = 0x7161;
		CharTables.secondaryTable[0x23][3][6] = 0x64;
		CharTables.secondaryTable[0x23][3][7] = 0x5161;
		CharTables.secondaryTable[0x23][3][8] = 0x6E61;
		CharTables.secondaryTable[0x23][3][9] = 0x2661;

		CharTables.secondaryTable[0x23][4][0] = 0x60;
		CharTables.secondaryTable[0x23][4][1] = 0x52;
		CharTables.secondaryTable[0x23][4][2] = 0x69;
		CharTables.secondaryTable[0x23][4][3] = 0x49;
		CharTables.secondaryTable[0x23][4][4] = 0x7061;
		CharTables.secondaryTable[0x23][4][5] = 0x66;
		CharTables.secondaryTable[0x23][4][6] = 0x6261;
		CharTables.secondaryTable[0x23][4][7] = 0x4261;
		CharTables.secondaryTable[0x23][4][8] = 0x6D61;

		CharTables.secondaryTable[0x23][5][0] = 0x7961;
		CharTables.secondaryTable[0x23][5][1] = 0x72;
		CharTables.secondaryTable[0x23][5][2] = 0x6C61;
		CharTables.secondaryTable[0x23][5][3] = 0x7661;
		CharTables.secondaryTable[0x23][5][4] = 0x5361;
		// Column 5 of row 5 is set in the final block, together with its font id.
		CharTables.secondaryTable[0x23][5][6] = 0x5961;
		CharTables.secondaryTable[0x23][5][7] = 0x7361;
		CharTables.secondaryTable[0x23][5][8] = 0x68;

		// Table 0x24 fills all 60 cells and has no changes at the end. Every cell keeps font 14.
		CharTables.secondaryTable[0x24][0][0] = 0x80;
		CharTables.secondaryTable[0x24][0][1] = 0x31;
		CharTables.secondaryTable[0x24][0][2] = 0x32;
		CharTables.secondaryTable[0x24][0][3] = 0x33;
		CharTables.secondaryTable[0x24][0][4] = 0x4561;
		CharTables.secondaryTable[0x24][0][5] = 0x3E;
		CharTables.secondaryTable[0x24][0][6] = 0x4B;
		CharTables.secondaryTable[0x24][0][7] = 0x67;
		CharTables.secondaryTable[0x24][0][8] = 0x47;
		CharTables.secondaryTable[0x24][0][9] = 0x61;

		CharTables.secondaryTable[0x24][1][0] = 0x2F;
		CharTables.secondaryTable[0x24][1][1] = 0x34;
		CharTables.secondaryTable[0x24][1][2] = 0x35;
		CharTables.secondaryTable[0x24][1][3] = 0x36;
		CharTables.secondaryTable[0x24][1][4] = 0x56;
		CharTables.secondaryTable[0x24][1][5] = 0x63;
		CharTables.secondaryTable[0x24][1][6] = 0x6A;
		CharTables.secondaryTable[0x24][1][7] = 0x24;
		CharTables.secondaryTable[0x24][1][8] = 0x50;
		CharTables.secondaryTable[0x24][1][9] = 0x3F;

		// 0x3A is written both here and at [3][0], and 0x50 at [1][8] and [2][7]. Two cells can
		// give the same glyph, so a code does not identify a single cell.
		CharTables.secondaryTable[0x24][2][0] = 0x3A;
		CharTables.secondaryTable[0x24][2][1] = 0x37;
		CharTables.secondaryTable[0x24][2][2] = 0x38;
		CharTables.secondaryTable[0x24][2][3] = 0x39;
		CharTables.secondaryTable[0x24][2][4] = 0x29;
		CharTables.secondaryTable[0x24][2][5] = 0x2B;
		CharTables.secondaryTable[0x24][2][6] = 0x3D;
		CharTables.secondaryTable[0x24][2][7] = 0x50;
		CharTables.secondaryTable[0x24][2][8] = 0x5F;
		CharTables.secondaryTable[0x24][2][9] = 0x4E;

		CharTables.secondaryTable[0x24][3][0] = 0x3A;
		CharTables.secondaryTable[0x24][3][1] = 0x2E;
		CharTables.secondaryTable[0x24][3][2] = 0x30;
		CharTables.secondaryTable[0x24][3][3] = 0x2C;
		CharTables.secondaryTable[0x24][3][4] = 0x77;
		CharTables.secondaryTable[0x24][3][5] = 0x74;
		CharTables.secondaryTable[0x24][3][6] = 0x71;
		CharTables.secondaryTable[0x24][3][7] = 0x57;
		CharTables.secondaryTable[0x24][3][8] = 0x51;
		CharTables.secondaryTable[0x24][3][9] = 0x6E;

		CharTables.secondaryTable[0x24][4][0] = 0x78;
		CharTables.secondaryTable[0x24][4][1] = 0x7E;
		CharTables.secondaryTable[0x24][4][2] = 0x26;
		CharTables.secondaryTable[0x24][4][3] = 0x4C;
		CharTables.secondaryTable[0x24][4][4] = 0x58;
		CharTables.secondaryTable[0x24][4][5] = 0x70;
		CharTables.secondaryTable[0x24][4][6] = 0x46;
		CharTables.secondaryTable[0x24][4][7] = 0x62;
		CharTables.secondaryTable[0x24][4][8] = 0x42;
		CharTables.secondaryTable[0x24][4][9] = 0x6D;

		CharTables.secondaryTable[0x24][5][0] = 0x79;
		CharTables.secondaryTable[0x24][5][1] = 0x6C;
		CharTables.secondaryTable[0x24][5][2] = 0x76;
		CharTables.secondaryTable[0x24][5][3] = 0x3C;
		CharTables.secondaryTable[0x24][5][4] = 0x53;
		CharTables.secondaryTable[0x24][5][5] = 0x59;
		CharTables.secondaryTable[0x24][5][6] = 0x73;
		CharTables.secondaryTable[0x24][5][7] = 0x7C;
		CharTables.secondaryTable[0x24][5][8] = 0x84;
		CharTables.secondaryTable[0x24][5][9] = 0x21;

		// These three cells are moved to font 0 with the same codes used by the other fillers:
		// 0x20, 0xFF and 14. Font id and code are written as a pair.
		CharTables.primaryTable[0x23][5][5] = 0;
		CharTables.secondaryTable[0x23][5][5] = 0x20;

		CharTables.primaryTable[0x23][5][9] = 0;
		CharTables.secondaryTable[0x23][5][9] = 0xFF;


		// This replaces column 9 of row 1, which the loop set to font 14 and which had no code
		// earlier.
		CharTables.primaryTable[0x23][1][9] = 0;
		CharTables.secondaryTable[0x23][1][9] = 14;
	}
}

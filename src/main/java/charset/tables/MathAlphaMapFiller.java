/*
 * Fills tables 0x20, 0x21 and 0x22 of KeyTables' paired primaryTable and secondaryTable, both
 * indexed by table, row 0 to 5 and column 0 to 9. It first gives all 180 cells font id 13, then
 * writes a code per cell, then overrides three cells of table 0x20 with font id 0 and their own
 * codes. Those override lines must stay after the fill loop, which would otherwise reset them to
 * 13. Cells this method does not write keep whatever secondaryTable held before the call.
 */
package charset.tables;

public abstract class MathAlphaMapFiller 
{
	// Font ids go into primaryTable, glyph codes into secondaryTable, indexed by table, row and column.
	public static void populateMappings()
	{
		// The loop covers the full 6 by 10 grid the assignments below use; each cell keeps 13
		// unless a later line here changes it.
		for(int i = 0; i < 6; i++) 
		{
			for(int j = 0; j < 10; j++) 
			{
				KeyTables.primaryTable[0x20][i][j] = 13;
				KeyTables.primaryTable[0x21][i][j] = 13;
				KeyTables.primaryTable[0x22][i][j] = 13;
			}
		}
		
		// Row 1 stops at column 8 below; its column 9 is set at the end of the method with font id
		// 0.
		KeyTables.secondaryTable[0x20][0][0] = 0x40;
		KeyTables.secondaryTable[0x20][0][1] = 0x42;
		KeyTables.secondaryTable[0x20][0][2] = 0x43;
		KeyTables.secondaryTable[0x20][0][3] = 0x4C;
		KeyTables.secondaryTable[0x20][0][4] = 0x4D;
		KeyTables.secondaryTable[0x20][0][5] = 0x4E;
		KeyTables.secondaryTable[0x20][0][6] = 0x4F;
		// Codes such as 0x50A4 exceed a byte, and Java would reject them for a byte array without
		// a cast, so secondaryTable's element type holds more than a byte.
		KeyTables.secondaryTable[0x20][0][7] = 0x50A4;
		KeyTables.secondaryTable[0x20][0][8] = 0xD2;
		KeyTables.secondaryTable[0x20][0][9] = 0xDF;
		
		KeyTables.secondaryTable[0x20][1][0] = 0x44;
		KeyTables.secondaryTable[0x20][1][1] = 0x45;
		KeyTables.secondaryTable[0x20][1][2] = 0x46;
		KeyTables.secondaryTable[0x20][1][3] = 0x48;
		KeyTables.secondaryTable[0x20][1][4] = 0x51;
		KeyTables.secondaryTable[0x20][1][5] = 0x52;
		KeyTables.secondaryTable[0x20][1][6] = 0x53;
		KeyTables.secondaryTable[0x20][1][7] = 0x54;
		KeyTables.secondaryTable[0x20][1][8] = 0x55;
		
		// Row 2 starts at column 1, so cell [0x20][2][0] gets no code here but keeps font id 13
		// from the loop.
		KeyTables.secondaryTable[0x20][2][1] = 0x49;
		KeyTables.secondaryTable[0x20][2][2] = 0x4A;
		KeyTables.secondaryTable[0x20][2][3] = 0x4B;
		KeyTables.secondaryTable[0x20][2][4] = 0x56;
		KeyTables.secondaryTable[0x20][2][5] = 0x57;
		KeyTables.secondaryTable[0x20][2][6] = 0x58;
		KeyTables.secondaryTable[0x20][2][7] = 0x59;
		KeyTables.secondaryTable[0x20][2][8] = 0x5A;
		KeyTables.secondaryTable[0x20][2][9] = 0xD7;
		
		KeyTables.secondaryTable[0x20][3][0] = 0xD0;
		KeyTables.secondaryTable[0x20][3][1] = 0xD1;
		KeyTables.secondaryTable[0x20][3][2] = 0xCA;
		KeyTables.secondaryTable[0x20][3][3] = 0xCB;
		KeyTables.secondaryTable[0x20][3][4] = 0x5B;
		KeyTables.secondaryTable[0x20][3][5] = 0x5C;
		KeyTables.secondaryTable[0x20][3][6] = 0x5D;
		KeyTables.secondaryTable[0x20][3][7] = 0x5E;
		KeyTables.secondaryTable[0x20][3][8] = 0x5F;
		KeyTables.secondaryTable[0x20][3][9] = 0x6A;
		
		KeyTables.secondaryTable[0x20][4][0] = 0xCC;
		KeyTables.secondaryTable[0x20][4][1] = 0xD6;
		KeyTables.secondaryTable[0x20][4][2] = 0xD3;
		KeyTables.secondaryTable[0x20][4][3] = 0xDE;
		KeyTables.secondaryTable[0x20][4][4] = 0x60;
		// The same code 0x24A4 is also written at [0x22][2][7], so a code does not pick out a
		// single cell.
		KeyTables.secondaryTable[0x20][4][5] = 0x24A4;
		KeyTables.secondaryTable[0x20][4][6] = 0x61;
		KeyTables.secondaryTable[0x20][4][7] = 0x62;
		// Column 9 of row 4 gets no code anywhere in this method, like column 0 of row 2.
		KeyTables.secondaryTable[0x20][4][8] = 0x6B;
		
		KeyTables.secondaryTable[0x20][5][0] = 0x63;
		KeyTables.secondaryTable[0x20][5][1] = 0x64;
		KeyTables.secondaryTable[0x20][5][2] = 0xAF;
		KeyTables.secondaryTable[0x20][5][3] = 0x65;
		KeyTables.secondaryTable[0x20][5][4] = 0x66;
		// Column 5 is skipped and set with font id 0 at the end, together with column 9.
		KeyTables.secondaryTable[0x20][5][6] = 0x67;
		KeyTables.secondaryTable[0x20][5][7] = 0x68;
		KeyTables.secondaryTable[0x20][5][8] = 0x69;
		
		// Table 0x21 writes a code to every cell except [2][0], and keeps font id 13 throughout.
		KeyTables.secondaryTable[0x21][0][0] = 0xD4;
		KeyTables.secondaryTable[0x21][0][1] = 0x31;
		KeyTables.secondaryTable[0x21][0][2] = 0x32;
		KeyTables.secondaryTable[0x21][0][3] = 0x33;
		KeyTables.secondaryTable[0x21][0][4] = 0xA3;
		KeyTables.secondaryTable[0x21][0][5] = 0xA6;
		KeyTables.secondaryTable[0x21][0][6] = 0x4CF6;
		KeyTables.secondaryTable[0x21][0][7] = 0xA2;
		KeyTables.secondaryTable[0x21][0][8] = 0x6C;
		KeyTables.secondaryTable[0x21][0][9] = 0xCF;
		
		KeyTables.secondaryTable[0x21][1][0] = 0xEC;
		KeyTables.secondaryTable[0x21][1][1] = 0x34;
		KeyTables.secondaryTable[0x21][1][2] = 0x35;
		KeyTables.secondaryTable[0x21][1][3] = 0x36;
		KeyTables.secondaryTable[0x21][1][4] = 0x6D;
		KeyTables.secondaryTable[0x21][1][5] = 0x6E;
		KeyTables.secondaryTable[0x21][1][6] = 0x6F;
		KeyTables.secondaryTable[0x21][1][7] = 0x70;
		KeyTables.secondaryTable[0x21][1][8] = 0x71;
		KeyTables.secondaryTable[0x21][1][9] = 0x72;
		
		// As in table 0x20, row 2 leaves column 0 unwritten.
		KeyTables.secondaryTable[0x21][2][1] = 0x37;
		KeyTables.secondaryTable[0x21][2][2] = 0x38;
		KeyTables.secondaryTable[0x21][2][3] = 0x39;
		KeyTables.secondaryTable[0x21][2][4] = 0x73;
		KeyTables.secondaryTable[0x21][2][5] = 0x74;
		KeyTables.secondaryTable[0x21][2][6] = 0x75;
		KeyTables.secondaryTable[0x21][2][7] = 0x76;
		KeyTables.secondaryTable[0x21][2][8] = 0x77;
		KeyTables.secondaryTable[0x21][2][9] = 0x78;
		
		KeyTables.secondaryTable[0x21][3][0] = 0xDC;
		KeyTables.secondaryTable[0x21][3][1] = 0x2E;
		KeyTables.secondaryTable[0x21][3][2] = 0x30;
		KeyTables.secondaryTable[0x21][3][3] = 0x2C;
		KeyTables.secondaryTable[0x21][3][4] = 0x79;
		KeyTables.secondaryTable[0x21][3][5] = 0x7A;
		KeyTables.secondaryTable[0x21][3][6] = 0x7B;
		KeyTables.secondaryTable[0x21][3][7] = 0x7C;
		KeyTables.secondaryTable[0x21][3][8] = 0x7D;
		KeyTables.secondaryTable[0x21][3][9] = 0x7E;
		
		KeyTables.secondaryTable[0x21][4][0] = 0xFB;
		KeyTables.secondaryTable[0x21][4][1] = 0xCE;
		KeyTables.secondaryTable[0x21][4][2] = 0xF6;
		KeyTables.secondaryTable[0x21][4][3] = 0xE0;
		KeyTables.secondaryTable[0x21][4][4] = 0xF8;
		KeyTables.secondaryTable[0x21][4][5] = 0xF2;
		KeyTables.secondaryTable[0x21][4][6] = 0xD8;
		KeyTables.secondaryTable[0x21][4][7] = 0xD9;
		KeyTables.secondaryTable[0x21][4][8] = 0xDA;
		KeyTables.secondaryTable[0x21][4][9] = 0xDB;
		
		
		KeyTables.secondaryTable[0x21][5][0] = 0xFC;
		KeyTables.secondaryTable[0x21][5][1] = 0xE7;
		KeyTables.secondaryTable[0x21][5][2] = 0xE8;
		KeyTables.secondaryTable[0x21][5][3] = 0xEA;
		KeyTables.secondaryTable[0x21][5][4] = 0xED;
		KeyTables.secondaryTable[0x21][5][5] = 0xEF;
		KeyTables.secondaryTable[0x21][5][6] = 0xF1;
		KeyTables.secondaryTable[0x21][5][7] = 0xF3;
		KeyTables.secondaryTable[0x21][5][8] = 0xF7;
		KeyTables.secondaryTable[0x21][5][9] = 0xF9;
		
		// Table 0x22 also writes every cell except [2][0].
		KeyTables.secondaryTable[0x22][0][0] = 0x3F;
		KeyTables.secondaryTable[0x22][0][1] = 0xB5;
		KeyTables.secondaryTable[0x22][0][2] = 0xB6;
		KeyTables.secondaryTable[0x22][0][3] = 0xB8A4;
		KeyTables.secondaryTable[0x22][0][4] = 0xB9A4;
		KeyTables.secondaryTable[0x22][0][5] = 0xBA;
		KeyTables.secondaryTable[0x22][0][6] = 0xBB;
		KeyTables.secondaryTable[0x22][0][7] = 0xBDA4;
		KeyTables.secondaryTable[0x22][0][8] = 0xBEA4;
		KeyTables.secondaryTable[0x22][0][9] = 0xA5;
		
		KeyTables.secondaryTable[0x22][1][0] = 0xE1;
		KeyTables.secondaryTable[0x22][1][1] = 0xBFA4;
		KeyTables.secondaryTable[0x22][1][2] = 0xC0;
		KeyTables.secondaryTable[0x22][1][3] = 0xC1;
		KeyTables.secondaryTable[0x22][1][4] = 0xC2;
		KeyTables.secondaryTable[0x22][1][5] = 0xC3;
		KeyTables.secondaryTable[0x22][1][6] = 0xC5;
		KeyTables.secondaryTable[0x22][1][7] = 0xC7;
		KeyTables.secondaryTable[0x22][1][8] = 0xC8;
		KeyTables.secondaryTable[0x22][1][9] = 0xC9;
		
		// 0xC4 is written here and again at [0x22][5][0].
		KeyTables.secondaryTable[0x22][2][1] = 0xC4;
		KeyTables.secondaryTable[0x22][2][2] = 0x2AA4;
		KeyTables.secondaryTable[0x22][2][3] = 0x2BA4;
		KeyTables.secondaryTable[0x22][2][4] = 0x3CA4;
		KeyTables.secondaryTable[0x22][2][5] = 0x3DA4;
		KeyTables.secondaryTable[0x22][2][6] = 0x3EA4;
		KeyTables.secondaryTable[0x22][2][7] = 0x24A4;
		KeyTables.secondaryTable[0x22][2][8] = 0x26A4;
		KeyTables.secondaryTable[0x22][2][9] = 0x25A4;
		
		KeyTables.secondaryTable[0x22][3][0] = 0xE2;
		KeyTables.secondaryTable[0x22][3][1] = 0x2A;
		KeyTables.secondaryTable[0x22][3][2] = 0x2B;
		KeyTables.secondaryTable[0x22][3][3] = 0xA9;
		KeyTables.secondaryTable[0x22][3][4] = 0xAA;
		KeyTables.secondaryTable[0x22][3][5] = 0xAB;
		KeyTables.secondaryTable[0x22][3][6] = 0xAC;
		KeyTables.secondaryTable[0x22][3][7] = 0x8B;
		KeyTables.secondaryTable[0x22][3][8] = 0xAE;
		KeyTables.secondaryTable[0x22][3][9] = 0xB1;
		
		KeyTables.secondaryTable[0x22][4][0] = 0x2C;
		// 0xAF is written here, at [0x22][4][8] and at [0x20][5][2], so mapping a code back to a
		// cell is ambiguous.
		KeyTables.secondaryTable[0x22][4][1] = 0xAF;
		KeyTables.secondaryTable[0x22][4][2] = 0xB2;
		KeyTables.secondaryTable[0x22][4][3] = 0xB3;
		KeyTables.secondaryTable[0x22][4][4] = 0xB4;
		KeyTables.secondaryTable[0x22][4][5] = 0xA1;
		KeyTables.secondaryTable[0x22][4][6] = 0xA7;
		KeyTables.secondaryTable[0x22][4][7] = 0xA8;
		KeyTables.secondaryTable[0x22][4][8] = 0xAF;
		KeyTables.secondaryTable[0x22][4][9] = 0xB0;
		
		KeyTables.secondaryTable[0x22][5][0] = 0xC4;
		KeyTables.secondaryTable[0x22][5][1] = 0x21;
		KeyTables.secondaryTable[0x22][5][2] = 0x22;
		KeyTables.secondaryTable[0x22][5][3] = 0x27;
		KeyTables.secondaryTable[0x22][5][4] = 0x2F;
		KeyTables.secondaryTable[0x22][5][5] = 0x2D;
		KeyTables.secondaryTable[0x22][5][6] = 0x3A;
		KeyTables.secondaryTable[0x22][5][7] = 0x3B;
		KeyTables.secondaryTable[0x22][5][8] = 0x28;
		KeyTables.secondaryTable[0x22][5][9] = 0x29;
		
		// Only table 0x20 gets these overrides; tables 0x21 and 0x22 keep font id 13 in every
		// cell. The same three positions (row 5, columns 5 and 9, and row 1, column 9) get font id
		// 0 and codes 0x20, 0xFF and 14 in the first table of the bold and symbol fillers as well.
		KeyTables.primaryTable[0x20][5][5] = 0;
		KeyTables.secondaryTable[0x20][5][5] = 0x20;
		
		KeyTables.primaryTable[0x20][5][9] = 0;
		KeyTables.secondaryTable[0x20][5][9] = 0xFF;


		// Row 1's codes above end at column 8, so this is the only write to this cell's code.
		KeyTables.primaryTable[0x20][1][9] = 0;
		KeyTables.secondaryTable[0x20][1][9] = 14;
	}
}

/*
 * Fills tables 0x25 and 0x26 of KeyTables' primaryTable (font ids) and secondaryTable (codes).
 * Every cell of both tables first gets font id 15, then codes are written, then later lines give
 * some cells other font ids. Unlike the other fillers, all of row 5 in both tables and two cells
 * of row 4 in table 0x25 leave font 15 for ids 0, 5, 7, 8 or 10, and some codes are character
 * literals. Each override follows the fill loop, which would otherwise reset it to 15.
 */
package charset.tables;

public abstract class MathBoldMapFiller 
{
	// Font ids go into primaryTable, glyph codes into secondaryTable, indexed by table, row and column.
	public static void populateMappings()
	{
		for(int i = 0; i < 6; i++) 
		{
			for(int j = 0; j < 10; j++) 
			{
				KeyTables.primaryTable[0x25][i][j] = 15;
				KeyTables.primaryTable[0x26][i][j] = 15;
			}
		}

		// Codes in table 0x25 rise by one per written cell in reading order, from 0x50 at [0][0]
		// to 0x7C at [4][6]; for example, row 1 ends at 0x62 in column 8 and row 2 resumes at 0x63
		// in column 1, skipping the unwritten cells [1][9] and [2][0].
		KeyTables.secondaryTable[0x25][0][0] = 0x50;
		KeyTables.secondaryTable[0x25][0][1] = 0x51;
		KeyTables.secondaryTable[0x25][0][2] = 0x52;
		KeyTables.secondaryTable[0x25][0][3] = 0x53;
		KeyTables.secondaryTable[0x25][0][4] = 0x54;
		KeyTables.secondaryTable[0x25][0][5] = 0x55;
		KeyTables.secondaryTable[0x25][0][6] = 0x56;
		KeyTables.secondaryTable[0x25][0][7] = 0x57;
		KeyTables.secondaryTable[0x25][0][8] = 0x58;
		KeyTables.secondaryTable[0x25][0][9] = 0x59;

		KeyTables.secondaryTable[0x25][1][0] = 0x5A;
		KeyTables.secondaryTable[0x25][1][1] = 0x5B;
		KeyTables.secondaryTable[0x25][1][2] = 0x5C;
		KeyTables.secondaryTable[0x25][1][3] = 0x5D;
		KeyTables.secondaryTable[0x25][1][4] = 0x5E;
		KeyTables.secondaryTable[0x25][1][5] = 0x5F;
		KeyTables.secondaryTable[0x25][1][6] = 0x60;
		KeyTables.secondaryTable[0x25][1][7] = 0x61;
		KeyTables.secondaryTable[0x25][1][8] = 0x62;


		KeyTables.secondaryTable[0x25][2][1] = 0x63;
		KeyTables.secondaryTable[0x25][2][2] = 0x64;
		KeyTables.secondaryTable[0x25][2][3] = 0x65;
		KeyTables.secondaryTable[0x25][2][4] = 0x66;
		KeyTables.secondaryTable[0x25][2][5] = 0x67;
		KeyTables.secondaryTable[0x25][2][6] = 0x68;
		KeyTables.secondaryTable[0x25][2][7] = 0x69;
		KeyTables.secondaryTable[0x25][2][8] = 0x6A;
		KeyTables.secondaryTable[0x25][2][9] = 0x6B;


		KeyTables.secondaryTable[0x25][3][0] = 0x6C;
		KeyTables.secondaryTable[0x25][3][1] = 0x6D;
		KeyTables.secondaryTable[0x25][3][2] = 0x6E;
		KeyTables.secondaryTable[0x25][3][3] = 0x6F;
		KeyTables.secondaryTable[0x25][3][4] = 0x70;
		KeyTables.secondaryTable[0x25][3][5] = 0x71;
		KeyTables.secondaryTable[0x25][3][6] = 0x72;
		KeyTables.secondaryTable[0x25][3][7] = 0x73;
		KeyTables.secondaryTable[0x25][3][8] = 0x74;
		KeyTables.secondaryTable[0x25][3][9] = 0x75;


		KeyTables.secondaryTable[0x25][4][0] = 0x76;
		KeyTables.secondaryTable[0x25][4][1] = 0x77;
		KeyTables.secondaryTable[0x25][4][2] = 0x78;
		KeyTables.secondaryTable[0x25][4][3] = 0x79;
		KeyTables.secondaryTable[0x25][4][4] = 0x7A;
		KeyTables.secondaryTable[0x25][4][5] = 0x7B;
		KeyTables.secondaryTable[0x25][4][6] = 0x7C;


		// Rows 0 and 1 of table 0x26 run from 0x30 to 0x43 in order, and row 2 continues at 0x44
		// in column 1.
		KeyTables.secondaryTable[0x26][0][0] = 0x30;
		KeyTables.secondaryTable[0x26][0][1] = 0x31;
		KeyTables.secondaryTable[0x26][0][2] = 0x32;
		KeyTables.secondaryTable[0x26][0][3] = 0x33;
		KeyTables.secondaryTable[0x26][0][4] = 0x34;
		KeyTables.secondaryTable[0x26][0][5] = 0x35;
		KeyTables.secondaryTable[0x26][0][6] = 0x36;
		KeyTables.secondaryTable[0x26][0][7] = 0x37;
		KeyTables.secondaryTable[0x26][0][8] = 0x38;
		KeyTables.secondaryTable[0x26][0][9] = 0x39;

		KeyTables.secondaryTable[0x26][1][0] = 0x3A;
		KeyTables.secondaryTable[0x26][1][1] = 0x3B;
		KeyTables.secondaryTable[0x26][1][2] = 0x3C;
		KeyTables.secondaryTable[0x26][1][3] = 0x3D;
		KeyTables.secondaryTable[0x26][1][4] = 0x3E;
		KeyTables.secondaryTable[0x26][1][5] = 0x3F;
		KeyTables.secondaryTable[0x26][1][6] = 0x40;
		KeyTables.secondaryTable[0x26][1][7] = 0x41;
		KeyTables.secondaryTable[0x26][1][8] = 0x42;
		KeyTables.secondaryTable[0x26][1][9] = 0x43;

		// Unlike the other tables in these fillers, column 0 of row 2 is written here, with 0x00.
		KeyTables.secondaryTable[0x26][2][0] = 0x00;
		KeyTables.secondaryTable[0x26][2][1] = 0x44;
		KeyTables.secondaryTable[0x26][2][2] = 0x45;
		KeyTables.secondaryTable[0x26][2][3] = 0x46;
		KeyTables.secondaryTable[0x26][2][4] = 0x47;
		KeyTables.secondaryTable[0x26][2][5] = 0x48;
		KeyTables.secondaryTable[0x26][2][6] = 0x49;
		KeyTables.secondaryTable[0x26][2][7] = 0x4A;
		KeyTables.secondaryTable[0x26][2][8] = 0x4B;
		KeyTables.secondaryTable[0x26][2][9] = 0x4C;	

		KeyTables.secondaryTable[0x26][3][0] = 0x4D;
		KeyTables.secondaryTable[0x26][3][1] = 0x4E;
		KeyTables.secondaryTable[0x26][3][2] = 0x4F;
		KeyTables.secondaryTable[0x26][3][3] = 0x26;
		KeyTables.secondaryTable[0x26][3][4] = 0x27;
		KeyTables.secondaryTable[0x26][3][5] = 0x28;
		KeyTables.secondaryTable[0x26][3][6] = 0x29;
		KeyTables.secondaryTable[0x26][3][7] = 0x2A;
		KeyTables.secondaryTable[0x26][3][8] = 0x2B;
		KeyTables.secondaryTable[0x26][3][9] = 0x2C;


		KeyTables.secondaryTable[0x26][4][0] = 0x2D;
		KeyTables.secondaryTable[0x26][4][1] = 0x2E;
		KeyTables.secondaryTable[0x26][4][2] = 0x2F;
		KeyTables.secondaryTable[0x26][4][3] = 0x21;
		KeyTables.secondaryTable[0x26][4][4] = 0x22;
		KeyTables.secondaryTable[0x26][4][5] = 0x23;
		KeyTables.secondaryTable[0x26][4][6] = 0x7D;
		KeyTables.secondaryTable[0x26][4][7] = 0x7E;
		KeyTables.secondaryTable[0x26][4][8] = 0x80;


		// Row 4, column 9 of table 0x26 switches from font 15 to font id 0, with code 0x3A.
		KeyTables.primaryTable[0x26][4][9] = 0;
		KeyTables.secondaryTable[0x26][4][9] = 0x3A;

		// This loop runs after the fill loop, so font id 5 survives; each code is 0x30 plus the
		// column, so column 3 gets 0x33. These are the same codes as row 0 of this table, but
		// under font 5 instead of 15.
		for(int i = 0 ; i < 10 ; i++)
		{
			KeyTables.primaryTable[0x26][5][i] = 5;
			KeyTables.secondaryTable[0x26][5][i] = 0x30 + i;
		}

		// Columns 7 and 8 of row 4 get no code above, so these lines set both halves of each cell;
		// column 9 of that row keeps font 15 and receives no code from this method.
		KeyTables.primaryTable[0x25][4][7] = 0;
		KeyTables.secondaryTable[0x25][4][7] = '<';

		KeyTables.primaryTable[0x25][4][8] = 0;
		KeyTables.secondaryTable[0x25][4][8] = '>';

		// Row 5 of table 0x25 gets no code above, and each of its ten cells gets its font id and
		// code here; '=' appears twice, in column 4 under font 7 and in column 8 under font 10.
		KeyTables.primaryTable[0x25][5][0] = 8;
		KeyTables.secondaryTable[0x25][5][0] = 0xA5;

		KeyTables.primaryTable[0x25][5][1] = 8;
		KeyTables.secondaryTable[0x25][5][1] = 0xA1;

		KeyTables.primaryTable[0x25][5][2] = 10;
		KeyTables.secondaryTable[0x25][5][2] = '+';

		KeyTables.primaryTable[0x25][5][3] = 8;
		KeyTables.secondaryTable[0x25][5][3] = 0xA3;

		KeyTables.primaryTable[0x25][5][4] = 7;
		KeyTables.secondaryTable[0x25][5][4] = '=';

		KeyTables.primaryTable[0x25][5][5] = 0;
		KeyTables.secondaryTable[0x25][5][5] = 0x20;

		KeyTables.primaryTable[0x25][5][6] = 5;
		KeyTables.secondaryTable[0x25][5][6] = '?';

		KeyTables.primaryTable[0x25][5][7] = 5;
		KeyTables.secondaryTable[0x25][5][7] = '%';

		KeyTables.primaryTable[0x25][5][8] = 10;
		KeyTables.secondaryTable[0x25][5][8] = '=';

		KeyTables.primaryTable[0x25][5][9] = 0;
		KeyTables.secondaryTable[0x25][5][9] = 0xFF;


		// Row 1's codes above stop at column 8, so this is this cell's only code write.
		KeyTables.primaryTable[0x25][1][9] = 0;
		KeyTables.secondaryTable[0x25][1][9] = 14;
	}
}

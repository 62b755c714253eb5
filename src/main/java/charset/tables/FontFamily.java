/*
 * Holds, per font, glyph width and advance tables indexed by point size from 6 upward, plus
 * 16-slot tables shared by all fonts and built once at class load; these give each font slot a
 * file name, a family id and three remap indices. glyphWidth and advance both turn scale times
 * size into a table index through index, and past the last entry they scale that entry
 * proportionally. Call setGlyphWidths before glyphWidth, because the constructor stores only
 * advances.
 */
package charset.tables;

public class FontFamily {

	public String name;
	private int[] glyphWidths;
	private int[] glyphAdvances;
	public static String[] fontFiles;
	/**
	 * Allocated with 16 null slots; nothing in this class fills it.
	 */
	public static FontFamily[] families;
	public static int[] familyIds;
	public static int[] fontIdMap;
	public static int[] fontSlotMap;
	public static int[] fontRangeMap;
	
	static
	{
		fontFiles = new String[16];
		families = new FontFamily[fontFiles.length];
		familyIds = new int[16];
		fontIdMap = new int[16];
		fontSlotMap = new int[16];
		fontRangeMap = new int[16];
		
		fontFiles[0] = "jlm_cmmi10.ttf";
		fontFiles[1] = "jlm_cmsy10.ttf";
		fontFiles[2] = "jlm_msam10.ttf";
		fontFiles[3] = "jlm_msbm10.ttf";
		fontFiles[4] = "jlm_rsfs10.ttf";
		fontFiles[5] = "jlm_cmr10.ttf";
		fontFiles[6] = "jlm_eufm10.ttf";
		fontFiles[7] = "jlm_cmmib10.ttf";
		fontFiles[8] = "jlm_cmbsy10.ttf";
		fontFiles[9] = "jlm_eufb10.ttf";
		// Slots 5 and 10 name the same file.
		fontFiles[10] = "jlm_cmr10.ttf";
		fontFiles[11] = "hindi.ttf";
		fontFiles[12] = "bangla.ttf";
		fontFiles[13] = "oriya.ttf";
		fontFiles[14] = "gujarati.ttf";
		fontFiles[15] = "cyrillic.ttf";


		familyIds[0] = 7;
		familyIds[1] = 8;
		familyIds[2] = 2;
		familyIds[3] = 3;
		familyIds[4] = 4;
		familyIds[5] = 10;
		familyIds[6] = 9;
		familyIds[7] = 7;
		familyIds[8] = 8;
		familyIds[9] = 9;
		familyIds[10] = 10;
		familyIds[11] = 11;

		fontIdMap[0] = 0;
		fontIdMap[1] = 1;
		fontIdMap[2] = 2;
		fontIdMap[3] = 3;
		fontIdMap[4] = 4;
		fontIdMap[5] = 5;
		fontIdMap[6] = 6;
		// Slots 7 to 10 fold onto earlier slots: 7 and 8 go to 0 and 1, 9 to 6 and 10 to 5.
		fontIdMap[7] = 0;
		fontIdMap[8] = 1;
		fontIdMap[9] = 6;
		fontIdMap[10] = 5;
	    fontIdMap[11] = 11;

		fontSlotMap[0] = 0;
		fontSlotMap[1] = 1;
		fontSlotMap[2] = 2;
		fontSlotMap[3] = 3;
		fontSlotMap[4] = 4;
		// Only slots 5 and 10 differ from identity, going to 0 and 7.
		fontSlotMap[5] = 0;
		fontSlotMap[6] = 6;
		fontSlotMap[7] = 7;
		fontSlotMap[8] = 8;
		fontSlotMap[9] = 9;
		fontSlotMap[10] = 7;
		fontSlotMap[11] = 11;

		// Each index is written once, so the order of these lines does not matter; slots 0 and 7
		// remap to 5 and 10, and the rest map to themselves.
		fontRangeMap[7] = 10;
		fontRangeMap[0] = 5;
		fontRangeMap[2] = 2;
		fontRangeMap[3] = 3;
		fontRangeMap[4] = 4;
		fontRangeMap[5] = 5;
		fontRangeMap[9] = 9;
		fontRangeMap[8] = 8;
		fontRangeMap[1] = 1;
		fontRangeMap[6] = 6;
		fontRangeMap[10] = 10;
		fontRangeMap[11] = 11;
		
		// fonts from index 11 on map to themselves
		for(int i = 11; i < 16; i++)
		{
			// The loop rewrites index 11 with the value it already has, and it is the only write
			// to indices 12 to 15 of these four arrays.
			fontRangeMap[i] = i;
			fontIdMap[i] = i;
			familyIds[i] = i;
			fontSlotMap[i] = i;
		}
	}

	public FontFamily(String name, int... glyphAdvances) {
		this.name = name;
		this.glyphAdvances = glyphAdvances;
	}

	/**
	 * Convert float pointsize to the array index
	 * @param size = pointsize
	 * @return index
	 */
	private int index(float scale, float size) 
	{
		// Example: scale 1.5 and size 8 give 12, hence index 6; any product below 7 after
		// truncation clamps to index 0.
		int index= (int)(size*scale);
		if(index<6)
			index= 6;
		return index-6;
	}

	public static boolean isSymbolFamily(int fontFamilyId){
		switch(fontFamilyId){
			// Of the values stored in familyIds, 7 to 10 answer true, and 7 also passes
			// isRegularFamily.
			case 7:
			case 8:
			case 9:
			case 10:
				return true;
			default:
				return false;
		}
	}

	public static boolean isRegularFamily(int fontFamilyId){
		switch(fontFamilyId){
			case 0:
			case 7:
				return true;
			default:
				return false;
		}
	}

	public float glyphWidth(float scale, float size) 
	{
		int glyphWidth;
		// glyphWidths stays null until setGlyphWidths runs, and an empty array falls into the else
		// branch and reads index -1, so a non-empty array is required; the same holds for
		// glyphAdvances in advance.
		if(index(scale, size) < glyphWidths.length) {
			glyphWidth = glyphWidths[index(scale, size)];
		} 
		else {
			float lastsize = glyphWidths.length;
			// Past the table, the last entry is multiplied by scale*size over the table length;
			// for 10 entries ending in 20, at scale 1 and size 20, that gives 20 * 2 = 40,
			// truncated to int.
			float incSize = scale*size/lastsize;
			glyphWidth = (int)(glyphWidths[glyphWidths.length-1]*incSize);
				
		}
		return glyphWidth;
	}

	
	public int advance(float scale, float size) 
	{
		int advance;
		if(index(scale, size) < glyphAdvances.length) {
			advance = glyphAdvances[index(scale, size)];
		} 
		else {
			float lastsize = glyphAdvances.length;
			float incSize = scale*size/lastsize;
			advance = (int)(glyphAdvances[glyphAdvances.length-1]*incSize);
		}
		return advance;
	}
	
	public void setGlyphWidths(int... glyphWidth) 
	{
		this.glyphWidths = glyphWidth;
	}
}

/*
 * Declares drawing and measuring operations with no implementation of its own. Most drawing calls
 * take their target as an untyped Object in first position, so each implementation decides what
 * that object must be. Colours pass as int, sizes as float or int, and PaintWrapper carries paint
 * settings into the string, image and label calls.
 */
package charset.tables;

import android.graphics.Path;
import app.equation.PaintWrapper;

public interface TextPainter 
{
	/**
	 * Draws one glyph of a CharEntry at the base point. Index selects the glyph, textSize sets
	 * its size, and color chooses the palette colour.
	 */
	void drawGlyph(Object paint, CharEntry ce, int baseX, int baseY, int index, float textSize, int color);

	void drawStringAligned(Object paint, String text, float x, float y, PaintWrapper ps, int align);

	/**
	 * Unlike its neighbours, this call takes PaintWrapper.PaintStyle rather than a PaintWrapper.
	 */
	void drawPositions(Object paint, float[] positions, int style, PaintWrapper.PaintStyle ps);

	void setColor(int color);

	int getStyle();

	void drawImage(Object paint, Object image, int x, int y, PaintWrapper ps);

	void translate2(Object paint, float x, float y);

	void drawSymbol(Object paint, int x, int y, int width, int height);

	/**
	 * save2 takes a target object, but restore2 takes none.
	 */
	void save2(Object paint);

	void restore2();

	void clear(Object paint);

	float getWidth(int codeChar);

	void drawStringAt(Object paint, String s, int x, int y, PaintWrapper ps);

	void setLetterSpacing(Object paint, float f);

	/**
	 * Unlike drawLabel, which shares the mag and paintWidth parameters, this call takes no target
	 * and returns an int.
	 */
	int measureString(String child, int mag, float paintWidth);

	int getSize();

	void fillRect(Object paint, float x, float descent, float width, float ascent);

	void drawPath(Object paint, Path line, float y, int x, int width, int color);

	void drawLine2(Object paint, int width, int x, int y, int posY, int posX);

	void drawSegment(Object paint, int x, int y, int width, int height, int color);

	void drawArc(Object paint, int x, int y, int radius, int startAngle, int endAngle, int color);

	void drawRuleBox(Object paint, int x0, int y0, int x1, int y1, int terminalHeight, int y);

	void drawBox(Object paint, int x0, int y0, int x1, int y1, int mheight, int terminalHeight);

	void moveTo(Object paint, int x1, int y1);

	void drawFrame(Object paint, int x0, int y0, int x1, int y1, int terminalWidth, int terminalHeight);

	void drawTile(Object paint, int x1, int y1, int x2, int y2, int radius, int fill, int color);

	int scaleToInt(float scale);

	int toPixels(float f);

	int toIntSize(float f);

	/**
	 * The style to apply arrives as a LineItem rather than as a PaintWrapper.
	 */
	void applyPaint(Object paint, LineItem curStyle);

	int getAscent();

	void drawScaledText(Object paint, float x, int cur, float width, int count, PaintWrapper ps);

	void reset();

	void drawPatch(Object paint, int baseX, int width, int baseY, int mheight, int terminalWidth, int terminalHeight, int mwidth, int index);

	void flush();

	void drawCircle(Object paint, float x, float y, float radius);

	void drawText2(Object paint, String raw, float left, float yOffset, PaintWrapper ps);

	/**
	 * The label takes a font style and font size of its own in addition to the PaintWrapper.
	 */
	void drawLabel(Object paint, String text, int mag, float paintWidth, PaintWrapper ps, int fontStyle, float fontSize);

	/**
	 * Same as drawGlyph, but with a separate scale factor.
	 */
	void drawGlyphScaled(Object paint, CharEntry ce, int baseX, int baseY, int index, float textSize, int color, float vScale);
}

/*
 * Implements the TextPainter drawing interface on an Android Canvas for a host equation activity.
 * Each drawing call casts its opaque area or target argument to Canvas and draws glyphs, lines,
 * rectangles, dots, paths or bitmaps; other calls forward notifications to the host. Colors mostly
 * arrive as palette indices resolved by paletteColor, while some methods take raw RGB, ARGB or
 * packed color ints. The fillPaint, boldPaint and textPaint objects are shared and reconfigured on
 * every call, so a method must set each style, color and width it relies on. Layout queries such
 * as getAscent and getStyle read sizes from the host and behave differently when it is a
 * KeyboardActivity.
 */
package app.equation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.matheditor.QuizKeyboardActivity;

import app.io.StorageUtils;

import charset.tables.EditController;
import charset.tables.LineItem;
import charset.tables.Palette;
import charset.tables.TextPainter;
import charset.tables.CharEntry;

public class CanvasRenderer implements TextPainter {
    /**
     * Index 99 maps to opaque cyan. Any index below Palette.colorsPrimary.length uses that entry's
     * RGB triple, and any larger index gives black; a negative index would fail the array access.
     * drawSegment applies the same mapping to filled rectangles.
     */
    int paletteColor(int colorIndex) {
        if (colorIndex == 99)
            return Color.argb(255, 0, 255, 255);
        if (colorIndex < Palette.colorsPrimary.length) {
            int color[] = Palette.colorsPrimary[colorIndex];
            return Color.argb(255, color[0], color[1], color[2]);
        } else
            return Color.BLACK;
    }

    public static int unsetColor = Color.WHITE;
    private BaseEquationActivity host;
    /**
     * Shared by every shape method. Each one sets its own color and style, but only some reset the
     * stroke width. drawOutlineRect, drawArc and drawPositions therefore stroke at whatever width
     * the previous call left.
     */
    public Paint fillPaint = new Paint();
    public Paint boldPaint = new Paint();
    /**
     * Used for glyph drawing and also by measureString. measureString changes the typeface, size
     * and fake-bold flag, and the next drawing call overwrites them.
     */
    public Paint textPaint = new Paint();
    /**
     * Accumulates the wall-clock milliseconds spent inside measureString. Nothing in this class
     * resets it.
     */
    public int measureMillis = 0;
    /**
     * Sizes are converted from sp to pixels through StorageUtils. baseStroke is static, so
     * building a second renderer overwrites it for every instance.
     */
    public CanvasRenderer(BaseEquationActivity equationActivity){
        host=equationActivity;
        boldPaint.setStrokeWidth(StorageUtils.spToPxInt(0.12f));
        boldPaint.setStyle(Style.FILL_AND_STROKE);
        boldPaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(0.2f));
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        baseStroke = StorageUtils.spToPxInt(0.3f);

    }

    /**
     * Shifts the canvas vertically by x and draws nothing. The translation stays on the canvas
     * until a later restore.
     */
    @Override
    public void setLetterSpacing(Object area, float x) {
        ((Canvas)area).translate(0, x);

    }

    /**
     * Calls Canvas.scale with factors x and y around the pivot (w, h) and draws nothing.
     */
    @Override
    public void fillRect(Object area, float x, float y, float w, float h) {
        ((Canvas)area).scale(x,y,w,h);
    }


    @Override
    public void drawText2(Object area, String string, float size, float textSize, PaintWrapper P) {
        ((Canvas)area).drawText(string, size, textSize, P.paint);

    }

    /**
     * Delegates the conversion to StorageUtils.pxToSp.
     */
    @Override
    public int scaleToInt(float size) {
        return StorageUtils.pxToSp(size);
    }

    /**
     * Forwards to host.finishCalculation and leaves every paint unchanged.
     */
    @Override
    public void reset() {
        host.finishCalculation();

    }

    /**
     * Passes Z to host.onIndexChanged and leaves every paint unchanged.
     */
    @Override
    public void setColor(int Z) {
        host.onIndexChanged(Z);
    }

    /**
     * Chooses a drawing by tile type. Dot tiles become three circles and the dashed arrows become
     * fixed strings in font 2. The wall tile becomes a cyan outline, underscores become a line,
     * and the three negated symbols draw a base tile with a stroke across it. Every other tile
     * draws its glyph character. y is the text baseline, and z1 serves as the bottom edge when
     * placing boxes and the dot layouts.
     */
    @Override
    public void drawGlyph(Object area, CharEntry tile, int x, int y, int z1, float textSize, int color) {

        if (tile.isLdots()) {
            drawDotsHorizontal(area, tile, x, y, z1, textSize, color);
            return;
        } else if (tile.isVdots()) {
            drawDotsVertical(area, tile, x, y, z1, textSize,color);
            return;
        } else if (tile.isDdots()) {
            drawDotsAscending(area, tile, x, y, z1, textSize,color);
            return;
        } else if (tile.isIddots()) {
            drawDotsDescending(area, tile, x, y, z1, textSize,color);
            return;
        } else if (tile.isDashLeftArrow()) {
            textPaint.setFakeBoldText(false);
            Canvas c = (Canvas) area;
            textPaint.setColor(paletteColor(color));
            textPaint.setTypeface(FontLoader.fonts[2]);
            textPaint.setTextSize(tile.textScale * textSize);
            // When lineThickness is 1, text is also stroked at lineSpacing width so it looks
            // heavier. The style stays on textPaint for later calls, because nothing resets it.
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            c.drawText("L99", x, y, textPaint);
            return;
        } else if (tile.isDashRightArrow()) {
            textPaint.setFakeBoldText(false);
            Canvas c = (Canvas) area;
            textPaint.setColor(paletteColor(color));
            textPaint.setTypeface(FontLoader.fonts[2]);
            textPaint.setTextSize(tile.textScale * textSize);
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            c.drawText("99K", x, y, textPaint);
            return;
        } else if (tile == CharEntry.wallTile) {
            // No outline is drawn for the wall tile while the edit controller reports modified.
            if (EditController.getInstance().modified) {
                return;
            }
            // The box rises from z1 by the tile's height and is measureGlyph wide; color 99 makes
            // it cyan.
            drawOutlineRect(area, x, z1 - tile.getHeight(textSize), tile.measureGlyph(textSize), tile.getHeight(textSize), 99);
            return;
        } else if (tile.isUnderscore()) {
            drawSymbol(area, x, y, tile.measureGlyph(textSize),color);
            return;
        } else if (tile.isNotIn()) {
            // The base glyph is drawn through a recursive call, then the stroke runs from (x +
            // w0/5, z1 - h0/10) to (x + w0, z1 - h0). For example, w0=20, h0=30, x=0 and z1=100
            // give a line from (4,97) to (20,70).
            CharEntry tile0 = CharEntry.tiles[1][50];
            int w0 = tile0.measureGlyph(textSize);
            int h0 = tile0.getHeight(textSize);
            drawGlyph(area, tile0, x, y, z1, textSize,color);
            drawRuleBox(area, x + (w0 / 5), z1 - (h0 / 10), x + w0, z1 - tile0.getHeight(textSize), color, 0);

            return;
        } else if (tile.isDeleteChar()) {
            // The stroke is inset by w0/7 on each side and h0/8 at top and bottom. With w0=21 and
            // h0=24 it runs from (x+3, z1-3) to (x+18, z1-21).
            CharEntry tile0 = CharEntry.tiles[1][180];
            int w0 = tile0.measureGlyph(textSize);
            int h0 = tile0.getHeight(textSize);
            drawGlyph(area, tile0, x, y, z1, textSize, color);
            drawRuleBox(area, x + (w0 / 7), z1 - (h0 / 8), x + w0 - (w0 / 7), z1 - tile0.getHeight(textSize) + (h0 / 8), color, 0);
            return;
        } else if (tile.isNotEqual()) {
            // This uses the same horizontal inset as the previous case but a vertical inset of
            // h0/10.
            CharEntry tile0 = CharEntry.tiles[10][61];
            int w0 = tile0.measureGlyph(textSize);
            int h0 = tile0.getHeight(textSize);
            drawGlyph(area, tile0, x, y, z1, textSize, color);
            drawRuleBox(area, x + (w0 / 7), z1 - (h0 / 10), x + w0 - (w0 / 7), z1 - tile0.getHeight(textSize) + (h0 / 10),  color,0);
            return;
        }
        // Kind 10 is always fake-bolded, as in drawGlyphScaled and measureString, so measured
        // widths agree with drawn ones.
        if (tile.kind == 10) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        Canvas c = (Canvas) area;
        textPaint.setColor(paletteColor(color));
        textPaint.setTypeface(FontLoader.fonts[tile.kind]);
        // Six-quote tiles use a fixed 1.1 times textSize instead of the tile's textScale.
        if (tile.isSixQuote()) {
            textPaint.setTextSize(textSize*1.1f);
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            c.drawText("" + tile.glyph, x, y, textPaint);
        } else {
            textPaint.setTextSize(tile.textScale * textSize);
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            // Kind 13 is drawn with boldPaint, which fills and strokes at the width set in the
            // constructor. The lineThickness styling applied to textPaint just above has no effect
            // here.
            if (tile.kind!=13)
                c.drawText("" + tile.glyph, x, y, textPaint);
            else
            {
                boldPaint.setTextSize(tile.textScale * textSize);
                boldPaint.setColor(paletteColor(color));
                boldPaint.setTypeface(FontLoader.fonts[tile.kind]);
                c.drawText("" + tile.glyph, x, y, boldPaint);

            }
        }

    }

    /**
     * Draws only a horizontal line from (x, y) that is x2 pixels long. y2, y3 and y4 are its red,
     * green and blue components.
     */
    @Override
    public void drawBox(Object area, int x, int y, int x2, int y2, int y3, int y4) {
        Canvas c = (Canvas) area;
        fillPaint.setColor(Color.argb(255, y2, y3, y4));
        fillPaint.setStyle(Style.STROKE);
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(0.2f));
        c.drawLine(x, y, x + x2, y, fillPaint);

    }

    /**
     * Blits the cached bitmap at index. If that slot is empty, the host rebuilds its whole bitmap
     * array and the slot is read again. If the host is neither keyboard type, nothing is drawn.
     */
    @Override
    public void drawLine2(Object cntx2, int ds_x, int ds_y, int width, int height,int index) {
        BaseEquationActivity equationActivity = this.host;
        if (equationActivity instanceof KeyboardActivity) {
            KeyboardActivity activity = (KeyboardActivity) equationActivity;
            Canvas c = (Canvas) cntx2;
            Bitmap b = activity.keyBitmaps[index];
            if (b == null) {
                activity.createKeyBitmaps();
                b = activity.keyBitmaps[index];
            }
            c.drawBitmap(b, ds_x, ds_y, null);
        }
        if (equationActivity instanceof QuizKeyboardActivity) {
            QuizKeyboardActivity activity = (QuizKeyboardActivity) equationActivity;
            Bitmap b = activity.iconBitmaps[index];
            if (b == null) {
                activity.loadIconBitmaps();
                b = activity.iconBitmaps[index];
            }
            ((Canvas) cntx2).drawBitmap(b, ds_x, ds_y, null);
        }
    }

    /**
     * Rotates the canvas by dx degrees around the point (dy, dz) and draws nothing.
     */
    @Override
    public void drawCircle(Object cntx2, float dx, float dy, float dz) {
        ((Canvas)cntx2).rotate(dx,dy,dz);
    }

    /**
     * Vertical counterpart of drawBox: a line at x=g1 from g2 down g3 pixels, with g4, g5 and g6
     * as its RGB components.
     */
    @Override
    public void drawFrame(Object here, int g1, int g2, int g3, int g4, int g5, int g6) {
        Canvas here2 = (Canvas) here;
        fillPaint.setColor(Color.argb(255, g4, g5, g6));
        fillPaint.setStyle(Style.STROKE);
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(0.2f));
        here2.drawLine(g1, g2, g1, g2 + g3, fillPaint);
    }

    /**
     * Delegates the conversion to StorageUtils.pointsToSp.
     */
    @Override
    public int toIntSize(float zA) {
        return StorageUtils.pointsToSp(zA);
    }

    /**
     * Stretches the glyph horizontally by z3 while keeping its screen x. The canvas x axis is
     * scaled by z3, x is divided by z3, and the scale is then undone with 1/z3. For example,
     * z3=0.5 and x=40 draw at 80 in scaled space, which is 40 on screen. z3 must be nonzero.
     */
    @Override
    public void drawGlyphScaled(Object area, CharEntry tile, int x, int y, int z1, float textSize, int color, float z3) {
        Canvas c = (Canvas) area;
        textPaint.setColor(paletteColor(color));
        textPaint.setTextSize(textSize * tile.textScale);
        textPaint.setTypeface(FontLoader.fonts[tile.kind]);
        if (tile.kind == 10) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        c.scale(z3, 1);
        if (tile.isDashLeftArrow()) {
            textPaint.setTypeface(FontLoader.fonts[2]);
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            c.drawText("L99", x/z3, y, textPaint);
        } else if (tile.isDashRightArrow()) {
            textPaint.setTypeface(FontLoader.fonts[2]);
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            c.drawText("99K", x/z3, y, textPaint);
        } else {
            if (MathApp.resources.lineThickness == 1) {
                textPaint.setStrokeWidth(MathApp.resources.lineSpacing);
                textPaint.setStyle(Style.FILL_AND_STROKE);
            }
            c.drawText("" + tile.glyph, x/z3, y, textPaint);
        }
        c.scale(1/z3, 1);

    }
    /**
     * Set by the constructor from 0.3 sp and returned by getSize.
     */
    public static int baseStroke;
    @Override
    public int getSize() {
        return baseStroke;
    }

    /**
     * h is one tenth of the tile width and serves as both dot radius and spacing step. The dots
     * run from upper-left (x1+2h, y2-8h) to lower-right (x1+8h, y2-2h). For width 50, h=5 and the
     * centers are offset (10,-40), (25,-25) and (40,-10) from (x1,y2). A width under 10 gives h=0,
     * so nothing visible is drawn.
     */
    private void drawDotsAscending(Object cntx2, CharEntry tile, int x1, int y1, int y2, float r1,int color)
    {
        int h = tile.measureGlyph(r1);
        h /= 10;
        int g = 2 * h;
        int p = 5 * h;
        int z = 8 * h;
        Canvas c = (Canvas) cntx2;
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.FILL);
        c.drawCircle(x1 + g, y2 - z, h, fillPaint);
        c.drawCircle(x1 + p, y2 - p, h, fillPaint);
        c.drawCircle(x1 + z, y2 - g, h, fillPaint);
    }



    /**
     * This uses the same step as drawDotsAscending, but the dots run from lower-left (x1+2h,
     * y2-2h) to upper-right (x1+8h, y2-8h).
     */
    private void drawDotsDescending(Object cntx2, CharEntry tile, int x1, int y1, int y2, float r1, int color) {
        int h = tile.measureGlyph(r1);
        h /= 10;
        int g = 2 * h;
        int p = 5 * h;
        int z = 8 * h;
        Canvas c = (Canvas) cntx2;
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.FILL);
        c.drawCircle(x1 + g, y2 - g, h, fillPaint);
        c.drawCircle(x1 + p, y2 - p, h, fillPaint);
        c.drawCircle(x1 + z, y2 - z, h, fillPaint);
    }
    /**
     * The dots sit one radius below the baseline y1. g/10 is integer-divided before multiplying,
     * so width 47 gives radius 4 and centers at x1+8, x1+20 and x1+32.
     */
    private void drawDotsHorizontal(Object cntx2, CharEntry t, int x1, int y1, int y2, float r1,int color) {
        Canvas c = (Canvas) cntx2;
        int g = t.measureGlyph(r1);
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.FILL);
        c.drawCircle(x1 + g / 10 * 2, y1 + g / 10, g / 10, fillPaint);
        c.drawCircle(x1 + g / 10 * 5, y1 + g / 10, g / 10, fillPaint);
        c.drawCircle(x1 + g / 10 * 8, y1 + g / 10, g / 10, fillPaint);
    }

    /**
     * Strokes the rectangle from (x, y) to (x+w, y+h) at fillPaint's current stroke width.
     */
    private void drawOutlineRect(Object area, int x, int y, int w, int h, int color) {
        Canvas c = (Canvas) area;
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.STROKE);
        c.drawRect(x, y, w + x, h + y, fillPaint);
    }

    /**
     * Converts number from sp to pixels through StorageUtils.spToPxRounded.
     */
    @Override
    public float getWidth(int number) {
        return StorageUtils.spToPxRounded(number * 1.0f);
    }

    /**
     * For a keyboard host, returns keyboardHeight plus keyboardOffset when the height is positive;
     * otherwise six times row 0's height plus the offset. Any other host gets 90% of screenWidth,
     * for example 972 for a width of 1080.
     */
    @Override
    public int getAscent() {
        if (host instanceof KeyboardActivity){
            if ( ((KeyboardActivity) host).keyboardHeight>0)
                return ((KeyboardActivity) host).keyboardHeight+((KeyboardActivity) host).keyboardOffset;
            else
                return (((KeyboardActivity) host).getRowHeight(0)*6)+((KeyboardActivity) host).keyboardOffset;
        }
        else
            return host.screenWidth*9/10;
    }

    /**
     * Notifies the host only when it is non-null. The other forwarding methods call the host
     * without this check.
     */
    @Override
    public void flush() {
        if (host!=null)
        host.onPlotCleared();
    }

    /**
     * Paints an opaque white rectangle from the current origin to (zx, zl) in current canvas
     * coordinates, covering whatever was drawn there.
     */
    @Override
    public void moveTo(Object cnvas, int zx, int zl) {
        Canvas canvas=(Canvas)cnvas;
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Style.FILL);
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(0.2f));
        canvas.drawRect(0,0,zx,zl,fillPaint);
    }
    /**
     * One tenth of the tile width is both radius and step. The three dots share the column x1 + 4
     * tenths and sit 2, 5 and 8 tenths above y2.
     */
    private void drawDotsVertical(Object cntx2, CharEntry tile, int x1, int y1, int y2, float r1,int color) {
        int g = tile.measureGlyph(r1) / 10;
        Canvas c = (Canvas) cntx2;
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.FILL);
        c.drawCircle(x1 + g * 4, y2 - g * 2, g, fillPaint);
        c.drawCircle(x1 + g * 4, y2 - g * 5, g, fillPaint);
        c.drawCircle(x1 + g * 4, y2 - g * 8, g, fillPaint);
    }

    public Activity getActivity() {
        return host;
    }
    /**
     * Every later forwarding call and host query goes to the new activity.
     */
    public void setActivity(BaseEquationActivity equationActivity) {
        host=equationActivity;
    }

    /**
     * Returns 90% of screenWidth while the host is not loading, and the truncated touchX while it
     * is.
     */
    @Override
    public int getStyle() {
        if (!host.loading)
            return host.screenWidth*9/10;
        else
            return (int)host.touchX;
    }


    /**
     * Draws a horizontal stroke of the given width at y, colored through the palette.
     */
    @Override
    public void drawSymbol(Object area, int x, int y, int width, int color) {
        Canvas c = (Canvas) area;
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.STROKE);
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(0.2f));
        c.drawLine(x, y, x + width, y, fillPaint);
    }


    /**
     * Draws a single line from (x, qm) to (qn, my) using palette index sz for its color.
     */
    @Override
    public void drawRuleBox(Object area, int x, int qm, int qn, int my, int sz, int col) {
        Canvas c = (Canvas) area;

        fillPaint.setColor(paletteColor(sz));
        fillPaint.setStyle(Style.STROKE);
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(0.2f));
        c.drawLine(x, qm, qn, my, fillPaint);

    }

    /**
     * Unlike drawTile, this takes an explicit alpha, so the fill can be translucent.
     */
    @Override
    public void drawPatch(Object ctx, int x, int q, int w, int h, int colorAlpha,int colorRed,int colorGreen,int colorBlue) {
        Canvas c = (Canvas) ctx;
        int pc = Color.argb(colorAlpha, colorRed,colorGreen,colorBlue);
        fillPaint.setColor(pc);
        fillPaint.setStyle(Style.FILL);
        c.drawRect(x, q, x + w, q + h, fillPaint);

    }

    /**
     * Delegates the conversion to StorageUtils.pxToMmTenthsRounded.
     */
    @Override
    public int toPixels(float x) {
        return StorageUtils.pxToMmTenthsRounded(x);
    }

    /**
     * Created lazily on first use from MathApp's small and medium margins and then reused. Later
     * margin changes do not reach it.
     */
    DashPathEffect dashEffect;

    /**
     * col1 and col2 are used directly as color ints, not palette indices. The path is first
     * stroked in col1 at f1 sp wide, dashed only when col3 is 1, then filled in col2. The previous
     * stroke width is restored at the end so later fillPaint users keep theirs.
     */
    @Override
    public void drawPath(Object cntx2, Path path, float f1, int col1, int col2, int col3) {
        Canvas ca = (Canvas) cntx2;
        fillPaint.setColor(col1);
        fillPaint.setStyle(Style.STROKE);
        if (dashEffect == null) {
            dashEffect = new DashPathEffect(
                    new float[]{MathApp.marginSmall, MathApp.marginMedium}, 0);
        }
        float z = fillPaint.getStrokeWidth();
        fillPaint.setStrokeWidth(StorageUtils.spToPxInt(f1));
        if (col3 == 1)
            fillPaint.setPathEffect(dashEffect);
        else
            fillPaint.setPathEffect(null);
        ca.drawPath(path, fillPaint);
        fillPaint.setColor(col2);
        fillPaint.setStyle(Paint.Style.FILL);
        ca.drawPath(path, fillPaint);
        fillPaint.setPathEffect(null); // Nullifying this effect
        fillPaint.setStrokeWidth(z);

    }

    /**
     * Draws the bitmap with its top-left at (x, q) and a null paint.
     */
    @Override
    public void drawImage(Object target, Object bitmap, int x, int q, PaintWrapper r) {
        ((Canvas)target).drawBitmap((Bitmap) bitmap,x,q,null);
    }

    /**
     * Fills an opaque rectangle from (x, q) of size w by h with the given RGB.
     */
    @Override
    public void drawTile(Object ctx, int x, int q, int w, int h, int colorRed, int colorGreen, int blue) {
        Canvas c = (Canvas) ctx;
        int pc = Color.argb(255, colorRed, colorGreen, blue);
        fillPaint.setColor(pc);
        fillPaint.setStyle(Style.FILL);
        c.drawRect(x, q, x + w, q + h, fillPaint);
    }

    /**
     * Pushes the canvas matrix and clip with Canvas.save. save2 pops them, so the two calls must
     * be paired in that order.
     */
    @Override
    public void clear(Object target) {
        ((Canvas)target).save();
    }

    @Override
    public void drawStringAt(Object target, String cmd, int i1, int m1, PaintWrapper p1) {
        ((Canvas) target).drawText(cmd,i1,m1,p1.paint);
    }

    /**
     * Uses the same color mapping as paletteColor but fills through drawTile. Index 99 gives a
     * cyan rectangle, and indices past the palette give black.
     */
    @Override
    public void drawSegment(Object ctx, int xo, int yo, int x, int y, int colorIndex) {
        if (colorIndex == 99) {
            this.drawTile(ctx, xo, yo, x, y, 0, 255, 255);
            return;
        }
        if (colorIndex >= Palette.colorsPrimary.length) {
            this.drawTile(ctx, xo, yo, x, y, 0, 0, 0);
        } else {
            this.drawTile(ctx, xo, yo, x, y, Palette.colorsPrimary[colorIndex][0],
                    Palette.colorsPrimary[colorIndex][1],
                    Palette.colorsPrimary[colorIndex][2]);
        }
    }

    /**
     * Draws a straight line from (i1, i2) to (m1, m2) with the wrapper's paint.
     */
    @Override
    public void drawScaledText(Object target, float i1, int i2, float m1, int m2, PaintWrapper p1) {
        ((Canvas)target).drawLine(i1,i2,m1,m2,p1.paint);
    }

    /**
     * Sets the typeface, size and kind-10 fake bold exactly as drawing does, then truncates the
     * measured width to int. The elapsed time is added to measureMillis. fontkind1 must be a valid
     * index into FontLoader.fonts.
     */
    @Override
    public int measureString(String cmd, int fontkind1, float fontSize1) {
        long time1=System.currentTimeMillis();
        textPaint.setTypeface(FontLoader.fonts[fontkind1]);
        textPaint.setTextSize(fontSize1);
        if (fontkind1 == 10) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        int n = (int) textPaint.measureText(cmd);
        long time2=System.currentTimeMillis();
        measureMillis+=time2-time1;
        return n;
    }

    /**
     * Sets the wrapper's color from the palette before drawing, so p keeps that color for later
     * users.
     */
    @Override
    public void drawStringAligned(Object target, String text, float x, float y, PaintWrapper p, int color) {
        p.setColor(paletteColor(color));
        ((Canvas)target).drawText(text, x, y, p.paint);
    }

    /**
     * Pops the state pushed by clear.
     */
    @Override
    public void save2(Object cntx2) {
        ((Canvas)cntx2).restore();
    }

    @Override
    public void translate2(Object cntx2, float x, float y) {
        ((Canvas)cntx2).translate(x,y);
    }

    /**
     * Hands the handle and line item to host.onEquationReady.
     */
    @Override
    public void applyPaint(Object handle,LineItem item) {
        this.host.onEquationReady(handle,item);
    }

    /**
     * (x, y) is the top-left of a square bounding box with side 2*radius, not the center. The
     * sweep is endAngle - startAngle degrees and is not joined to the center. Radius 10 from 0 to
     * 90 uses the box (x, y)-(x+20, y+20) and a 90 degree sweep.
     */
    @Override
    public void drawArc(Object area, int x, int y, int radius, int startAngle, int endAngle, int color) {
        Canvas c = (Canvas) area;
        fillPaint.setColor(paletteColor(color));
        fillPaint.setStyle(Style.STROKE);
        int diameter = radius * 2;
        c.drawArc(new RectF(new Rect(x, y, x + diameter, diameter + y)), startAngle, endAngle - startAngle, false, fillPaint);
    }

    /**
     * poss holds an x0, y0, x1, y1 quadruple for each segment. colorIndex is used as a color int,
     * not a palette index. The style is changed only when STROKE is requested; otherwise the style
     * left by the previous call stays.
     */
    @Override
    public void drawPositions(Object handle, float[] poss, int colorIndex, PaintWrapper.PaintStyle path) {
        if (path.equals(PaintWrapper.PaintStyle.STROKE))
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setColor(colorIndex);
        ((Canvas)handle).drawLines(poss,this.fillPaint);
    }

    /**
     * Only keyboard hosts are asked to refresh their keyboard.
     */
    @Override
    public void restore2() {
        BaseEquationActivity ac=host;
        if (ac instanceof KeyboardActivity){
            ((KeyboardActivity)ac).refreshKeyboard();
        }
    }

    /**
     * Uses the same horizontal stretch as drawGlyphScaled: scale by scale, draw at x/scale, then
     * scale back. scale must be nonzero.
     */
    @Override
    public void drawLabel(Object area, String cmd, int x, float pos, PaintWrapper p, int cidx,float scale) {
        p.setColor(paletteColor(cidx));
        ((Canvas)area).scale(scale,1);
        ((Canvas)area).drawText(cmd,x/scale,pos,p.paint);
        ((Canvas)area).scale(1/scale,1);
    }

}

/*
 * Wraps an Android Paint so callers can set colour, dash effect, text size and typeface and can
 * read text width and font metrics through one object.
 */
package app.equation;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintWrapper {
    public Paint paint;

    public PaintWrapper() {
        paint = new Paint();
    }

    public static enum PaintStyle{STROKE}

    public FontMetricsData getFontMetrics(){
        Paint.FontMetrics fm =  paint.getFontMetrics();
        FontMetricsData data = new FontMetricsData();
        data.ascent = fm.ascent;
        data.descent = fm.descent;
        return data;
    }
    public float measureText(String text){
        return paint.measureText(text);
    }
    public void setColor(int color){
        paint.setColor(color);
    }
    public void setPathEffect(DashPathEffect pathEffect){
        paint.setPathEffect(pathEffect);
    }
    public void setTextSize(float textSize){
        paint.setTextSize(textSize);
    }
    public void setTypeface(Typeface typeface){
        paint.setTypeface(typeface);
    }
    /**
     * An inner, non-static class, so each instance belongs to a PaintWrapper. Its ascent and
     * descent are copied values that later changes to the Paint do not update.
     */
    public class FontMetricsData{
        public float descent, ascent;
    }
}

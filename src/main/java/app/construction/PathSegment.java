/*
 * Holds one element of a vector path as a verb plus a list of points, and can write it as
 * colon-separated text or replay it onto a CurvePath. The constructor turns a flat float array
 * into points, and an ARC becomes the four corners of the rectangle given by two opposite corners.
 * appendTo and drawTo both read that point list, so the point count each verb expects must match
 * what the constructor stored.
 */
package app.construction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A verb with its points; the points list holds Point objects and is filled once by the
 * constructor.
 */
public class PathSegment {
    public PathVerb type;
    public List points = new ArrayList();

    /**
     * Non-arc verbs read fArr as x,y pairs, so the array needs an even length; a null array leaves
     * the segment with no points.
     */
    public PathSegment(PathVerb pathVerb, float... fArr) {
        this.type = pathVerb;
        if (pathVerb.equals(PathVerb.ARC)) {
            // An arc is stored as the four corners of its bounding box
            Point point = new Point(fArr[0], fArr[1], false);
            Point point2 = new Point(fArr[2], fArr[3], false);
            // The two extra corners are ordered so that the list walks around the rectangle: first
            // corner, (x1,y2), opposite corner, (x2,y1).
            Point point3 = new Point(point.x, point2.y, false);
            Point point4 = new Point(point2.x, point.y, false);
            this.points.add(point);
            this.points.add(point3);
            this.points.add(point2);
            this.points.add(point4);
        } else if (fArr != null) {
            for (int i = 0; i < fArr.length; i += 2) {
                this.points.add(new Point(fArr[i], fArr[i + 1], false));
            }
        }
    }

    /**
     * Writes ":<code>:<x>Q<index>:<y>" for the first point and ":<x>Q<index>:<y>" for later ones,
     * so a MOVE to (1,2) with index 0 gives ":M:1.00Q0:2.00"; a segment without points writes
     * ":Z".
     */
    public void appendTo(StringBuffer stringBuffer) {
        int size = this.points.size();
        if (size == 0) {
            stringBuffer.append(":Z");
        }
        for (int i = 0; i < size; i++) {
            Point point = (Point) this.points.get(i);
            if (i == 0) {
                stringBuffer.append(String.format(Locale.ROOT, ":%s:%.2f%s%d:%.2f", new Object[]{typeCode(), Float.valueOf(point.x), "Q", Integer.valueOf(point.index), Float.valueOf(point.y)}));
            } else {
                stringBuffer.append(String.format(Locale.ROOT, ":%.2f%s%d:%.2f", new Object[]{Float.valueOf(point.x), "Q", Integer.valueOf(point.index), Float.valueOf(point.y)}));
            }
        }
    }

    public void drawTo(CurvePath curvePath) {
        switch (this.type) {
            case CLOSE:
                curvePath.close();
                return;
            case CUBIC:
                curvePath.addCubic((Point) this.points.get(0), (Point) this.points.get(1), (Point) this.points.get(2));
                return;
            case MOVE:
                curvePath.addMove((Point) this.points.get(0));
                return;
            case QUAD:
                curvePath.addQuad((Point) this.points.get(0), (Point) this.points.get(1));
                return;
            case LINE:
                curvePath.addLine((Point) this.points.get(0));
                return;
            // The arc is drawn as the closed outline of its stored bounding rectangle.
            case ARC:
                curvePath.moveTo(((Point) this.points.get(0)).x, ((Point) this.points.get(0)).y);
                curvePath.lineTo(((Point) this.points.get(1)).x, ((Point) this.points.get(1)).y);
                curvePath.lineTo(((Point) this.points.get(2)).x, ((Point) this.points.get(2)).y);
                curvePath.lineTo(((Point) this.points.get(3)).x, ((Point) this.points.get(3)).y);
                curvePath.close();
                return;
            default:
                return;
        }
    }

    /**
     * Gives the one-letter code written by appendTo; unknown verbs fall back to "M".
     */
    public String typeCode() {
        switch (this.type) {
            case CLOSE:
                return "Z";
            case CUBIC:
                return "C";
            case MOVE:
                return "M";
            case QUAD:
                return "Q";
            case LINE:
                return "L";
            case ARC:
                return "A";
            default:
                return "M";
        }
    }
}

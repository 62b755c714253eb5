/*
 * Turns SVG path data into a list of absolute PathSegments. parsePath walks the command nodes from
 * PathParser while it keeps the current point and the start of the current subpath. It makes each
 * command's argument groups absolute from those. Arcs go to addArc, which appends cubic pieces to
 * the same list. So the caller gets move, line, curve and close segments in drawing order.
 */
package app.construction;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads SVG path data into path segments in absolute coordinates. Commands M L H V C Q A Z, in
 * either case, may repeat their arguments; elliptical arcs become cubic segments.
 */
public class FontWidths {

    public static List parsePath(String pathData) {
        List segments = new ArrayList();
        // (x, y) is the current point that relative commands add to, and (startX, startY) is the
        // start of the current subpath, where Z returns.
        float x = 0, y = 0, startX = 0, startY = 0;
        for (PathParser.PathDataNode node : PathParser.createNodesFromPathData(pathData)) {
            float[] p = node.mParams;
            // A lowercase command letter means its coordinates are offsets from the current point.
            boolean relative = Character.isLowerCase(node.mType);
            switch (Character.toUpperCase(node.mType)) {
                case 'Z':
                    segments.add(new PathSegment(PathVerb.CLOSE));
                    // After Z the current point goes back to the subpath start, so a following
                    // relative command counts from there.
                    x = startX;
                    y = startY;
                    break;
                case 'M':
                case 'L':
                    // Arguments are read in pairs, and a trailing unpaired value is skipped by the
                    // loop bound.
                    for (int i = 0; i + 1 < p.length; i += 2) {
                        x = relative ? x + p[i] : p[i];
                        y = relative ? y + p[i + 1] : p[i + 1];
                        // Pairs after the first one of a move are lines.
                        if (i == 0 && Character.toUpperCase(node.mType) == 'M') {
                            segments.add(new PathSegment(PathVerb.MOVE, x, y));
                            startX = x;
                            startY = y;
                        } else {
                            segments.add(new PathSegment(PathVerb.LINE, x, y));
                        }
                    }
                    break;
                case 'H':
                    for (int i = 0; i < p.length; i++) {
                        x = relative ? x + p[i] : p[i];
                        segments.add(new PathSegment(PathVerb.LINE, x, y));
                    }
                    break;
                case 'V':
                    for (int i = 0; i < p.length; i++) {
                        y = relative ? y + p[i] : p[i];
                        segments.add(new PathSegment(PathVerb.LINE, x, y));
                    }
                    break;
                case 'C':
                    for (int i = 0; i + 5 < p.length; i += 6) {
                        // Every point of one group is offset from the current point before that
                        // group. For example, c 10 0 20 0 30 0 from (5, 5) gives controls (15, 5)
                        // and (25, 5) and ends at (35, 5).
                        float ox = relative ? x : 0, oy = relative ? y : 0;
                        x = ox + p[i + 4];
                        y = oy + p[i + 5];
                        segments.add(new PathSegment(PathVerb.CUBIC, ox + p[i], oy + p[i + 1], ox + p[i + 2], oy + p[i + 3], x, y));
                    }
                    break;
                case 'Q':
                    for (int i = 0; i + 3 < p.length; i += 4) {
                        float ox = relative ? x : 0, oy = relative ? y : 0;
                        x = ox + p[i + 2];
                        y = oy + p[i + 3];
                        segments.add(new PathSegment(PathVerb.QUAD, ox + p[i], oy + p[i + 1], x, y));
                    }
                    break;
                case 'A':
                    // Each group of seven is rx, ry, rotation in degrees, the large-arc flag, the
                    // sweep flag and the end x, y. Any nonzero flag value counts as set.
                    for (int i = 0; i + 6 < p.length; i += 7) {
                        float endX = relative ? x + p[i + 5] : p[i + 5];
                        float endY = relative ? y + p[i + 6] : p[i + 6];
                        addArc(segments, x, y, p[i], p[i + 1], p[i + 2], p[i + 3] != 0, p[i + 4] != 0, endX, endY);
                        x = endX;
                        y = endY;
                    }
                    break;
            }
        }
        return segments;
    }

    /**
     * Adds the elliptical arc from (x0, y0) to (x, y) as cubic segments of at most a quarter turn
     * each, finding the centre as the SVG specification's implementation notes describe.
     */
    static void addArc(List segments, float x0, float y0, float rx, float ry, float angle,
                       boolean largeArc, boolean sweep, float x, float y) {
        // An arc whose end is its start draws nothing, so no segment is added.
        if (x0 == x && y0 == y) {
            return;
        }
        // A zero radius degenerates the ellipse, so the arc is drawn as a straight line to the end
        // point.
        if (rx == 0 || ry == 0) {
            segments.add(new PathSegment(PathVerb.LINE, x, y));
            return;
        }
        double rX = Math.abs(rx), rY = Math.abs(ry);
        double phi = Math.toRadians(angle);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        // The start point in the ellipse's own axes, relative to the chord midpoint
        double dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
        double x1 = cos * dx + sin * dy;
        double y1 = -sin * dx + cos * dy;
        // Radii too small to reach the end point are scaled up just enough.
        double lambda = (x1 * x1) / (rX * rX) + (y1 * y1) / (rY * rY);
        if (lambda > 1) {
            rX *= Math.sqrt(lambda);
            rY *= Math.sqrt(lambda);
        }
        double num = rX * rX * rY * rY - rX * rX * y1 * y1 - rY * rY * x1 * x1;
        double den = rX * rX * y1 * y1 + rY * rY * x1 * x1;
        // When the radii were scaled up, num is about zero. Clamping at zero keeps rounding from
        // giving a NaN root, and it puts the centre at the chord midpoint.
        double coef = Math.sqrt(Math.max(0, num / den));
        // Of the two possible centres, this sign picks the one whose arc matches the requested
        // size and direction.
        if (largeArc == sweep) {
            coef = -coef;
        }
        double cx1 = coef * rX * y1 / rY;
        double cy1 = -coef * rY * x1 / rX;
        double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2.0;
        double cy = sin * cx1 + cos * cy1 + (y0 + y) / 2.0;
        // Angles are taken on the unit circle after dividing by the radii, so they are parameters
        // of the ellipse rather than geometric angles.
        double start = Math.atan2((y1 - cy1) / rY, (x1 - cx1) / rX);
        double delta = Math.atan2((-y1 - cy1) / rY, (-x1 - cx1) / rX) - start;
        // With sweep set the arc must run at positive angles, and without it at negative ones. The
        // difference is wrapped by a full turn when it points the other way.
        if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        } else if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        }
        // For example, delta = π gives 2 pieces and delta = 3π/2 gives 3. The 1e-6 keeps a delta
        // of exactly π/2, after rounding, at 1 piece.
        int count = Math.max(1, (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-6));
        double step = delta / count;
        // Control points lie k radii along the tangents at both ends of each piece.
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < count; i++) {
            double a1 = start + step * i, a2 = a1 + step;
            double c1 = Math.cos(a1), s1 = Math.sin(a1), c2 = Math.cos(a2), s2 = Math.sin(a2);
            // The tangent of (cos a, sin a) is (−sin a, cos a). The first control point steps
            // forward from the piece's start, and the second steps back from its end. Both are
            // then rotated by phi and moved to the centre.
            double px1 = rX * (c1 - k * s1), py1 = rY * (s1 + k * c1);
            double px2 = rX * (c2 + k * s2), py2 = rY * (s2 - k * c2);
            double ex = rX * c2, ey = rY * s2;
            // The last piece ends exactly on the given end point, so rounding leaves no gap before
            // the next segment.
            boolean last = i == count - 1;
            segments.add(new PathSegment(PathVerb.CUBIC,
                    (float) (cx + cos * px1 - sin * py1), (float) (cy + sin * px1 + cos * py1),
                    (float) (cx + cos * px2 - sin * py2), (float) (cy + sin * px2 + cos * py2),
                    last ? x : (float) (cx + cos * ex - sin * ey), last ? y : (float) (cy + sin * ex + cos * ey)));
        }
    }
}

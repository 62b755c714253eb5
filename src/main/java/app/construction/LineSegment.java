/*
 * Tests whether a point's coordinate lies within a segment's span, using y for vertical segments
 * and x otherwise.
 */
package app.construction;

public class LineSegment {
  Point start, end;
  boolean crosses(Point point) {
    if(start.x == end.x)
      return containsY(point.y);
    else
      return containsX(point.x);
  }
  boolean containsX(float x) {
    float a = start.x - x, b = x - end.x;
    return a/b >= 0;
  }
  float slope() {
    return (end.y-start.y)/(end.x-start.x);
  }

  boolean containsY(float y) {
    float a = start.y - y, b = y - end.y;
    return a/b >= 0;
  }
}

/*
 * Mutable 2D point with a closed flag and an index taken from a shared counter in
 * ConstructionEditor.
 */
package app.construction;

public class Point {
  public float x,y;
  public int index;
  public boolean closed = false;

  public Point(float x, float y, boolean i) {
    this.x = x;
    this.y = y;
    // The pre-increment gives each new point, copies included, a fresh id.
    this.index = ++ConstructionEditor.nextId;
    this.closed = i;
  }

  public Point(float x, float y) {
    this(x,y,true);
  }


  public void offset(float dx, float dy) {
    this.x += dx;
    this.y += dy;
  }

  public void midpoint(Point otherPoint, Point mid) {
    mid.x = (this.x + otherPoint.x) / 2f;
    mid.y = (this.y + otherPoint.y) / 2f;
  }

  public Point copy()
  {
      return new Point(x,y,closed);
  }

  public void rotate(float cos, float sin, float cx, float cy) {
      // The old coordinates are kept because x is overwritten before y is computed; e.g. (1,0)
      // about the origin with cos 0 and sin 1 becomes (0,1).
      final float tempX = x;
      final float tempY = y;

      x = cx + ((tempX - cx) * cos - (tempY - cy) * sin);
      y = cy + ((tempY - cy) * cos + (tempX - cx) * sin);

  }
    public void scale(float scale,float cx,float cy) {
        x = cx + (x - cx)*scale;
        y = cy + (y - cy) * scale;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality, so list lookups such as indexOf match only the same instance.
        return obj == this;
    }

    public void scaleX(float scale, float cx, float cy) {
        x = cx + (x - cx)*scale;
    }

    public void scaleY(float scale, float cx, float cy) {
        y = cy + (y - cy)*scale;
    }
}

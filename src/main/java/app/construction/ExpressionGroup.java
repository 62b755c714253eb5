/*
 * Treats a list of child shapes as one shape: each move, flip, rotation or scale is passed to
 * every child, then recalculateBounds rebuilds the group's box and point list from them. Rotation,
 * scaling and the centering flips pivot on the current bounds, so those bounds must be up to date
 * first. parse and serialize carry the children between GR markers.
 */
package app.construction;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ExpressionGroup extends Shape {

  /**
   * Raw list holding Shape instances; every loop casts it to List<Shape>.
   */
  public List children = new ArrayList();

  public ExpressionGroup() {
    super();
    useFixedPoints = true;
  }

  @Override
  public void centerVertically() {
    // Flips the children top to bottom about the horizontal midline of the bounds, so the group
    // keeps its box; e.g. top 10 and bottom 30 give a mirror line at 20.
    RectF box = bounds;
    float mirror = (box.top + box.bottom) / 2f;
    for (Shape child: (List<Shape>) children) {
      child.mirrorVertically(mirror);
    }
    recalculateBounds();
  }

  @Override
  public void mirrorVertically(float mirror) {
    for (Shape child: (List<Shape>) children) {
      child.mirrorVertically(mirror);
    }
    recalculateBounds();
  }

  @Override
  public void centerHorizontally() {
    RectF box = bounds;
    float mirror = (box.right + box.left) / 2f;
    for (Shape child: (List<Shape>) children) {
      child.mirrorHorizontally(mirror);
    }
    recalculateBounds();
  }


  @Override
  public void mirrorHorizontally(float mirror) {
    for (Shape child: (List<Shape>) children) {
      child.mirrorHorizontally(mirror);
    }
    recalculateBounds();
  }


  @Override
  public Point nextPoint(Point p) {
    // Point equality is identity, so only the exact Point instance held in fixedPoints is found.
    int i = fixedPoints.indexOf(p);
    return (Point) fixedPoints.get(ConstructionEditor.nextIndex(i, fixedPoints.size()));
  }

  @Override
  public Point previousPoint(Point p) {
    int i = fixedPoints.indexOf(p);
    return (Point) fixedPoints.get(ConstructionEditor.previousIndex(i, fixedPoints.size()));
  }


  @Override
  public void enableFixedPoints() {
    useFixedPoints = true;
  }


  @Override
  public void translate(float dx, float dy) {
    for (Shape child: (List<Shape>) children) {
      child.translate(dx,dy);
    }
    recalculateBounds();
  }


  @Override
  public void disableFixedPoints() {
    useFixedPoints = true;
  }


  @Override
  public String parse(TokenReader c, float scale) {
    String prefix = c.nextToken();
    // Reads until a GR token, so the opening GR written by serialize must already be consumed;
    // otherwise the loop stops at once with no children. Tokens other than SH, SF, SA and SE are
    // skipped.
    while (!prefix.equals("GR")) {
      if (prefix.equals("SH")) {
        Shape child = new Shape();
        // Each child's parse returns the next token, so the loop resumes there without reading
        // again.
        prefix = child.parse(c,scale);
        children.add(child);
      } else if (prefix.equals("SF")) {
        Shape child = new Shape();
        child.finished = true;
        prefix = child.parse(c,scale);
        children.add(child);
      } else if (prefix.equals("SA")) {
        ArcShape child = new ArcShape();
        prefix = child.parse(c,scale);
        children.add(child);
      } else if (prefix.equals("SE")) {
        RotatedBox child = new RotatedBox();
        prefix = child.parse(c,scale);
        children.add(child);
      } else {
        prefix = c.nextToken();
      }
    }
    // Consumes the token after the closing GR and hands it back, matching how child parse calls
    // return their next token.
    return c.nextToken();
  }


  @Override
  public void rotate(float angle) {
    // Sine and cosine are computed once, in radians, and shared by every child's transform around
    // the bounds' center.
    float cos = (float) Math.cos(angle);
    float sin = (float) Math.sin(angle);
    RectF box = bounds;
    float cx = (box.left + box.right) / 2f;
    float cy = (box.top + box.bottom) / 2f;
    for (Shape child: (List<Shape>) children) {
      child.transformPoints(cos,sin,cx,cy);
    }
    recalculateBounds();
  }


  @Override
  public void scale(float scale) {
    RectF box = bounds;
    float cx = (box.left + box.right) / 2f;
    float cy = (box.top + box.bottom) / 2f;
    for (Shape child: (List<Shape>) children) {
      child.scaleAround(scale,cx,cy);
    }
    recalculateBounds();
  }


  public List recalculateBounds() {
    // Clearing first keeps repeated calls from piling up child points.
    points.clear();
    // Starting at the float extremes lets the first child's box win every comparison; with no
    // children the box keeps these values, left above right.
    float left = Float.MAX_VALUE;
    float top = Float.MAX_VALUE;
    float bottom = -Float.MAX_VALUE;
    float right = -Float.MAX_VALUE;
    for (Shape child: (List<Shape>) children) {
      RectF b = child.bounds;
      if (b.left < left) {
        left = b.left;
      }
      if (b.top < top) {
        top = b.top;
      }
      if (b.bottom > bottom) {
        bottom = b.bottom;
      }
      if (b.right > right) {
        right = b.right;
      }
      Path p = new Path();
      points.addAll(child.points);
    }
    RectF thisBounds = bounds;
    thisBounds.top = top;
    thisBounds.left = left;
    thisBounds.right = right;
    thisBounds.bottom = bottom;
    updateHandles();
    return fixedPoints;
  }


  @Override
  public void serialize(StringBuffer buf) {
    // The children sit between GR markers, which parse reads back.
    buf.append(":GR");
    for (Shape child: (List<Shape>) children) {
      child.serialize(buf);
    }
    buf.append(":GR");
  }


  @Override
  public ExpressionGroup duplicate() {
    ExpressionGroup other = new ExpressionGroup();
    for (Shape child: (List<Shape>) children) {
      // The copy gets its own list of the children's duplicates, and recalculateBounds then sets
      // its box and points from them.
      Shape otherChild = child.duplicate();
      other.children.add(otherChild);
    }
    other.recalculateBounds();
    return other;
  }
}

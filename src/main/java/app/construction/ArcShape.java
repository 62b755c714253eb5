/*
 * Models an arc, either a free one with its own center, radii and angles or one rebuilt from other
 * construction objects looked up by id in ConstructionEditor.objectsById. The numeric type picks
 * the source: types 1 and 2 use three points, 34 and 37 use a center id plus integer parameters,
 * and 0 and 301 hold their own geometry, which is what most move and scale calls act on. setArc
 * stores the geometry, refreshPoints recomputes the bounds and editing handles from it, and
 * rebuildPath draws the path from those bounds. parse and serialize read and write the same
 * colon-and-"Q" text layout, and the class shares the editor's static id counter, object cache and
 * handle radius.
 */
package app.construction;

import android.graphics.RectF;

import charset.tables.TextBlock;

import java.util.List;

/** Shape that represents an arc */
public class ArcShape extends Shape {
	
	/**
	 * Held in radians with the opposite sign to the degree value given to setArc or the
	 * constructor; rebuildPath converts it back to degrees for addArc.
	 */
	public float sweepAngle = 0.785398163f;
	public float startAngle = 0;
	public float radiusX = 100;
	public float radiusY = 200;
	/**
	 * setArc stores a copy, but build for types 1, 2, 34 and 37 then assigns the referenced point
	 * itself, so later rebuilds follow that point.
	 */
	public Point center;
	TextBlock transform = new TextBlock();
	
	public ArcShape() {
	}
	
	/**
	 * Pre-increments the shared counter, so the new id is one more than the last one issued, then
	 * builds the geometry from the referenced ids at once.
	 */
	public ArcShape(int id, int[] params) {
		this.params = params;
		type = id;
		uniqueId = ++ConstructionEditor.nextId;
		build(null);
	}
	
	/** Creates an arc around a copy of the specified center; angles are given in degrees */
	public ArcShape(Point center, float radiusX, float radiusY, float startAngle, float sweepAngle) {
		this.center = center.copy();
		this.sweepAngle = -(float) (sweepAngle * Math.PI / 180);
		this.startAngle = (float) (startAngle * Math.PI / 180);
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		// refreshPoints reads the center and both radii, so it must run after all four fields are
		// set.
		refreshPoints();
		useFixedPoints = true;
	}
	
	/** Rebuilds this arc from the construction objects it references */
	@Override
	public boolean build(ConstructionEditor editor) {
		try {
			// Type 301 keeps its own geometry, so there is nothing to look up.
			if (type == 301)
				return true;
			// b is the vertex and a and c fix the two directions; the radius is not taken from the
			// points.
			if (type == 1 || type == 2) {
				Point a = (Point)ConstructionEditor.objectsById.get(params[0]);
				Point b = (Point)ConstructionEditor.objectsById.get(params[1]);
				Point c = (Point)ConstructionEditor.objectsById.get(params[2]);
				boolean reverse = (type == 2);
				float x1 = a.x;
				float x2 = b.x;
				float y1 = a.y;
				float y2 = b.y;
				float x3 = c.x;
				float y3 = c.y;
				float dx1 = x1 - x2;
				float dy1 = y1 - y2;
				float dx2 = x3 - x2;
				float dy2 = y3 - y2;
				float angle1 = (float) Math.atan2(dy1, dx1);
				float angle2 = (float) Math.atan2(dy2, dx2);
				float startAngle = (float) (angle1 * 180 / Math.PI);
				float angle = (float) (angle2 * 180 / Math.PI);
				// For a at 90° and c at 0° from b this is 90; setArc negates it, so the stored arc
				// runs from a's direction to c's.
				float sweepAngle = startAngle - angle;
				// Type 2 takes the other way round the circle: a sweep of 90 becomes -270, and -90
				// becomes 270.
				if (reverse) {
					if (sweepAngle < 0)
						sweepAngle = (360 - Math.abs(sweepAngle));
					else
						sweepAngle = -1 * (360 - sweepAngle);
				}
				try {
					// The radius here is the editor's handleRadius, not a distance from the points.
					setArc(b, ConstructionEditor.handleRadius, ConstructionEditor.handleRadius, startAngle, sweepAngle);
					// Assigned after setArc so the arc holds the vertex object itself, not the
					// copy setArc made.
					center = b;
					rebuildPath();
					return true;
				} catch (Throwable t) {
					return false;
				}
			}
			if (type == 34) {
				try {
					Point center = (Point)ConstructionEditor.objectsById.get(params[0]);
					// Parameters store hundredths, so a params[1] of 2500 gives a radius of 25.0
					// and angles are degrees times 100.
					float radius = params[1] * 1f / 100;
					float startAngle = params[2] * 1f / 100;
					float sweepAngle = params[3] * 1f / 100;
					setArc(center, radius, radius, startAngle, sweepAngle);
					this.center = center;
				} catch (Throwable t) {
					return false;
				}
				rebuildPath();
				return true;
			}
			if (type == 37) {
				try {
					Point center = (Point)ConstructionEditor.objectsById.get(params[0]);
					// The radius follows a second point: it is its distance from the center.
					float radius = ConstructionEditor.distance((Point)ConstructionEditor.objectsById.get(params[1]), center);
					float startAngle = params[2] * 1f / 100;
					float sweepAngle = params[3] * 1f / 100;
					setArc(center, radius, radius, startAngle, sweepAngle);
					this.center = center;
				} catch (Throwable t) {
					return false;
				}
				rebuildPath();
				return true;
			}
			// Any other type keeps its current fields and only redraws.
			rebuildPath();
			return true;
		} catch (Throwable t) { }
		return false;
	}
	
	/**
	 * Updates the shared bounds field that rebuildPath hands to addArc, and returns the result of
	 * copyRect rather than the field itself.
	 */
	@Override public RectF getScreenBounds() {
		bounds.left = center.x - radiusX;
		bounds.top = center.y - radiusY;
		bounds.right = center.x + radiusX;
		bounds.bottom = center.y + radiusY;
		return ConstructionEditor.copyRect(bounds);
	}
	
	@Override public CurvePath ensurePath() {
		if (path == null) {
			rebuildPath();
		}
		return path;
	}
	@Override public void enableFixedPoints(){
		useFixedPoints = true;
	}
	@Override public void disableFixedPoints(){
		useFixedPoints = false;
	}
	
	@Override public Object hitTest(int x, int y) {
		Point point = new Point(x, y, true);
		
		
		if (useFixedPoints) {
			// Starts from the diagonal handles and grows to cover every handle, which matters once
			// rotation has moved the corners off the axes.
			RectF rect = new RectF(topLeftHandle.x, topLeftHandle.y, bottomRightHandle.x, bottomRightHandle.y);
			for (Point p : (List<Point>) fixedPoints) {
				// A hit on a handle takes precedence over a hit on the shape, so drags grab the
				// handle.
				if (ConstructionEditor.distance(p, point) < ConstructionEditor.handleRadius)
					return p;
				if (p.x < rect.left)
					rect.left = p.x;
				if (p.y < rect.top)
					rect.top = p.y;
				if (p.x > rect.right)
					rect.right = p.x;
				if (p.y > rect.bottom)
					rect.bottom = p.y;
			}
			
			if (point.x < rect.left || point.x > rect.right || point.y < rect.top || point.y > rect.bottom)
				return null;
			return this;
		}
		
		// Without fixed points only the center can be picked.
		if (ConstructionEditor.distance(center, point) < ConstructionEditor.handleRadius) {
			return center;
		}
		return null;
	}
	
	/** Rebuilds the path for this shape. Any changes to the shape
	 * (scale, rotation for example) will be reflected in the shape's path after this has been called */
	@Override public CurvePath rebuildPath() {
		if (path == null) {
			path = new CurvePath();
		}
		path.reset();
		
		// Radii are re-read from the parameters on each rebuild, so a change to params[1] by scale
		// or resize shows here.
		if (this.type == 34)
			radiusX = radiusY = params[1] * 1f / 100;
		if (this.type == 37) {
			// If the radius point cannot be read, the previous radius stays.
			try {
				radiusX = radiusY = ConstructionEditor.distance((Point)
					ConstructionEditor.objectsById.get(params[1]), center);
			} catch (Throwable t) { }
		}
		
		// Must come before addArc because it refreshes the bounds the arc is drawn in.
		refreshPoints();
		path.addArc(bounds, (float) (startAngle * 180 / Math.PI),
			(float) (sweepAngle * 180 / Math.PI));
		
		// For center (0,0), radius 10, start 0 and sweep -π/2 the ends are (10,0) and (0,-10); the
		// path then goes through the center to close a sector.
		if (type == 1 || type == 2) {
			float startX = (float) (center.x + radiusX * Math.cos(startAngle));
			float startY = (float) (center.y + radiusX * Math.sin(startAngle));
			float endX = (float) (center.x + radiusX * Math.cos(startAngle + sweepAngle));
			float endY = (float) (center.y + radiusX * Math.sin(startAngle + sweepAngle));
			path.moveTo(startX, startY);
			path.addLine(center);
			path.lineTo(endX, endY);
		}
		
		// Same sector outline, but with radiusY on the vertical axis so elliptical arcs meet their
		// endpoints.
		if (type == 301) {
			float startX = (float) (center.x + radiusX * Math.cos(startAngle));
			float startY = (float) (center.y + radiusY * Math.sin(startAngle));
			float endX = (float) (center.x + radiusX * Math.cos(startAngle + sweepAngle));
			float endY = (float) (center.y + radiusY * Math.sin(startAngle + sweepAngle));
			path.moveTo(startX, startY);
			path.addLine(center);
			path.lineTo(endX, endY);
		}
		
		return path;
	}
	
	/** Updates the shape's handles based on the shape's current transformation. */
	@Override public List refreshPoints() {
		getScreenBounds();
		updateHandles();
		fixedPoints.clear();
		
		// A center whose index is Integer.MAX_VALUE gets a single handle at the center; resize
		// ignores such arcs.
		if (center.index == Integer.MAX_VALUE)
			fixedPoints.add(center);
		else {
			// The pivot is taken before rotating so all four corners turn about the same point.
			float x = (topLeftHandle.x + bottomRightHandle.x) / 2;
			float y = (topLeftHandle.y + bottomRightHandle.y) / 2;
			float cos = (float) Math.cos(rotation * Math.PI / 180);
			float sin = (float) Math.sin(rotation * Math.PI / 180);
			topLeftHandle.rotate(cos, sin, x, y);
			topRightHandle.rotate(cos, sin, x, y);
			bottomLeftHandle.rotate(cos, sin, x, y);
			bottomRightHandle.rotate(cos, sin, x, y);
			fixedPoints.add(topLeftHandle);
			fixedPoints.add(topRightHandle);
			fixedPoints.add(bottomLeftHandle);
			fixedPoints.add(bottomRightHandle);
			
			// Edge handles are midpoints of the already rotated corners, so they lie on the
			// rotated edges.
			topLeftHandle.midpoint(topRightHandle, topHandle);
			topLeftHandle.midpoint(bottomLeftHandle, leftHandle);
			bottomRightHandle.midpoint(topRightHandle, rightHandle);
			bottomRightHandle.midpoint(bottomLeftHandle, bottomHandle);
			fixedPoints.add(topHandle);
			fixedPoints.add(leftHandle);
			fixedPoints.add(rightHandle);
			fixedPoints.add(bottomHandle);
		}
		return fixedPoints;
	}
	
	public void setArc(Point center, float radiusX, float radiusY, float startAngle, float sweepAngle) {
		this.center = center.copy();
		// Input is degrees; the sweep's sign is flipped on storage, which duplicate and serialize
		// undo by negating again.
		this.sweepAngle = (float) (-sweepAngle * Math.PI / 180);
		this.startAngle = (float) (startAngle * Math.PI / 180);
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		refreshPoints();
		useFixedPoints = true;
	}
	
	/** Checks whether the specified point lies within this arc's area */
	public boolean containsPoint(Point point) {
		
		// Only circular arcs are supported
		if (radiusX != radiusY)
			return false;
		
		// A sweep of a full turn or more covers every direction.
		if (Math.abs(sweepAngle) >= Math.PI * 2)
			return true;
		if (Math.abs(sweepAngle) == 0)
			return false;
		// atan2 gives (-π, π]; it is shifted into [0, 2π) before the range test.
		float angleToPoint = (float) Math.atan2(point.y - center.y, point.x - center.x);
		
		float start = startAngle;
		
		while (start < 0) start += Math.PI * 2;
		while (start > Math.PI * 2) start -= Math.PI * 2;
		float end = start + sweepAngle;
		
		while (end <= 0) end += Math.PI * 2;
		while (end > Math.PI * 2) end -= Math.PI * 2;
		
		// Example: start 0, sweep -π/2 gives start 3π/2 and end 0, so inverse is set and only
		// angles from 3π/2 to 2π count as inside.
		if (sweepAngle < 0) {
			float tmp = sweepAngle + start;
			end = start;
			start = tmp;
		}
		
		while (start < 0) start += Math.PI * 2;
		while (start > Math.PI * 2) start -= Math.PI * 2;
		boolean inverse = false;
		// end below start means the range wraps past zero, so the test result is inverted;
		// otherwise the two are swapped so start is the larger.
		if (end < start) {
			inverse = !inverse;
		} else {
			float tmp = start;
			start = end;
			end = tmp;
		}
		
		if (angleToPoint < 0)
			angleToPoint += Math.PI * 2;
		if (angleToPoint >= end && angleToPoint <= start)
			return !inverse;
		return inverse;
	}
	
	/** Moves this arc's center using the specified coordinates */
	@Override public void translate(float x, float y) {
		// Constructed types take their position from referenced objects, so only types 0 and 301
		// move.
		if (type != 0 && type != 301)
			return;
		center.offset(x, y);
		rebuildPath();
	}
	
	/** Rotates this arc around a point, given the cosine and sine of the rotation angle */
	@Override public void transformPoints(float cos, float sin, float px, float py) {
		if (type != 0 && type != 301)
			return;
		// A point on the rotated x-axis of the arc; turning it with the center and measuring its
		// angle gives the new rotation in degrees.
		Point edge = new Point(center.x + radiusX, center.y, true);
		float rotationCos = (float) Math.cos(rotation * Math.PI / 180);
		float rotationSin = (float) Math.sin(rotation * Math.PI / 180);
		edge.rotate(rotationCos, rotationSin, center.x, center.y);
		edge.rotate(cos, sin, px, py);
		center.rotate(cos, sin, px, py);
		rotation = (float) ((float) Math.atan2(edge.y - center.y, edge.x - center.x) * 180 / Math.PI);
		rebuildPath();
	}
	
	/** Rotates this arc by the specified angle */
	@Override public void rotate(float angle) {
		if (type != 0 && type != 301)
			return;
		// The angle is taken in radians; nothing is rebuilt here, so handles change only on the
		// next refreshPoints.
		rotation += (float) (angle * 180 / Math.PI);
	}
	
	/** Scales this arc's radius */
	@Override public void scale(float factor) {
		if (type == 34) {
			// params[1] is an int, so the result is truncated: 2500 times 1.5 gives 3750, a radius
			// of 37.5.
			params[1] *= factor;
			rebuildPath();
			return;
		}
		if (type != 0 && type != 301)
			return;
		radiusX *= factor;
		radiusY *= factor;
		rebuildPath();
	}
	
	/** Scale shape around a point by the specified factor*/
	@Override protected void scaleAround(float factor, float x, float y) {
		if (type != 0 && type != 301)
			return;
		center.scale(factor, x, y);
		radiusX *= factor;
		radiusY *= factor;
		rebuildPath();
	}
	
	/** Scales this arc by the specified factor along the x-axis */
	public void scaleX(float factor, float px, float py) {
		if (type != 0 && type != 301)
			return;
		// Cached arcs scale evenly about the point so both radii stay equal.
		if (ConstructionEditor.objectCache.contains(this)) {
			scaleAround(factor, px, py);
			return;
		}
		// Neither the path nor the handles are rebuilt here.
		center.scaleX(factor, px, py);
		radiusX *= factor;
	}
	
	/** Scales this arc by the specified factor along the y-axis */
	public void scaleY(float factor, float px, float py) {
		// The cache check comes before the type check, but scaleAround applies the same type
		// guard.
		if (ConstructionEditor.objectCache.contains(this)) {
			scaleAround(factor, px, py);
			return;
		}
		if (type != 0 && type != 301)
			return;
		center.scaleY(factor, px, py);
		radiusY *= factor;
	}
	
	/** Resizes this arc to the specified widths and angles */
	public void resize(float radiusX, float radiusY, float startAngle, float sweepAngle) {
		if (center.index == Integer.MAX_VALUE)
			return;
		
		if (type == 0 || type == 301 || type == 34 || type == 37) {
			this.radiusX = radiusX;
			this.radiusY = radiusY;
			// Cached arcs keep both radii equal to radiusX.
			if (ConstructionEditor.objectCache.contains(this)) {
				this.radiusY = this.radiusX;
			}
			if (type == 37) {
				// Stores half the given angle in hundredths: 90 becomes 4500, which build reads as
				// 45 degrees.
				params[2] = (int) (startAngle / 2 * 100);
				params[3] = (int) (sweepAngle / 2 * 100);
			} else if (type == 34) {
				params[1] = (int) (radiusX * 100);
				params[2] = (int) (startAngle / 2 * 100);
				params[3] = (int) (sweepAngle / 2 * 100);
			} else {
				// Free arcs take half the angle, negated, in radians: 90 becomes -π/4.
				this.startAngle = (float) (startAngle / 2 * Math.PI * -1) / 180;
				this.sweepAngle = (float) (sweepAngle / 2 * Math.PI * -1 / 180);
				rebuildPath();
			}
		}
	}
	
	/** Parses the body of a shape tag */
	@Override public String parse(TokenReader reader, float scale) {
		// Style fields come first; the geometry tokens follow.
		parseAttributes(reader);
		if (type == 0 || type == 301) {
			float radiusX = Float.parseFloat(reader.nextToken()) * scale;
			float radiusY = Float.parseFloat(reader.nextToken()) * scale;
			// The center-x token may carry the center's index and the rotation after "Q"
			// separators.
			String[] t = reader.nextToken().split("Q");
			float centerX = Float.parseFloat(t[0]) * scale;
			int pId = 0;
			if (t.length > 1) {
				pId = Integer.parseInt(t[1]);
				// An index of 0 is replaced by a fresh id from the shared counter.
				if (pId == 0) {pId = ConstructionEditor.nextId += 1;}
			}
			if (t.length > 2) {rotation = Float.parseFloat(t[2]);}
			float centerY = Float.parseFloat(reader.nextToken()) * scale;
			// The angles are read as stored; only the lengths are scaled.
			float startAngle = Float.parseFloat(reader.nextToken());
			float sweepAngle = Float.parseFloat(reader.nextToken());
			setArc(new Point(centerX, centerY, true), radiusX, radiusY, startAngle, sweepAngle);
			// The stored index is applied only while the editor is loading.
			if (ConstructionEditor.loading)
				center.index = pId;
		} else if (type == 34 || type == 37) {
			params = new int[4];
			// A zero placeholder arc gives center and handles values until build reads the
			// parameters.
			setArc(new Point(0, 0, true), 0, 0, 0, 0);
			params[0] = Integer.parseInt(reader.nextToken());
			params[1] = Integer.parseInt(reader.nextToken());
			params[2] = Integer.parseInt(reader.nextToken());
			params[3] = Integer.parseInt(reader.nextToken());
		} else {
			params = new int[3];
			setArc(new Point(0, 0, true), 0, 0, 0, 0);
			params[0] = Integer.parseInt(reader.nextToken());
			params[1] = Integer.parseInt(reader.nextToken());
			params[2] = Integer.parseInt(reader.nextToken());
		}
		// Returns the token after the shape body for the caller to continue with.
		return reader.nextToken();
	}
	
	/** Returns a copy of this shape */
	@Override public ArcShape duplicate() {
		// The sweep is negated back to degrees so the constructor's own negation restores the same
		// stored value.
		ArcShape copy = new ArcShape(center.copy(), radiusX, radiusY,
			(float) (startAngle * 180 / Math.PI), (float) (-sweepAngle * 180 / Math.PI));
		copy.strokeColor = strokeColor;
		copy.fill = fill;
		copy.strokeStyle = strokeStyle;
		copy.strokeWidth = strokeWidth;
		rebuildPath();
		return copy;
	}
	
	/** Serializes a shape into a string */
	@Override public void serialize(StringBuffer out) {
		// The field order and "Q" separators must match what parse reads back.
		if (type == 0 || type == 301)
			out.append(String.format(java.util.Locale.ROOT, ":SA:%.1f:%d:%d%s%d%s%d%s%d:%d:%.2f:%.2f:%.2f%s%d%s%.2f:%.2f:%.2f:%.2f",
			strokeWidth, strokeColor, strokeStyle, "Q",
			layer, "Q", uniqueId, "Q", type, fill,
			radiusX, radiusY, center.x, "Q", center.index, "Q",
			rotation, center.y, (startAngle * 180 / Math.PI), -sweepAngle * 180 / Math.PI));
		else {
			// Constructed arcs write only their ids and integer parameters; build recomputes
			// geometry from them.
			out.append(String.format(java.util.Locale.ROOT, ":SA:%.1f:%d:%d%s%d%s%d%s%d:%d:",
			strokeWidth, strokeColor, strokeStyle, "Q",
			layer, "Q", uniqueId, "Q", type, fill));
			if (type == 34 || type == 37) {
				out.append(String.format(java.util.Locale.ROOT, "%d:%d:%d:%d", params[0], params[1], params[2], params[3]));
			} else {
				out.append(String.format(java.util.Locale.ROOT, "%d:%d:%d", params[0], params[1], params[2]));
			}
		}
	}
	
}

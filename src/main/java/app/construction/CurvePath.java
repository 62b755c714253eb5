/*
 * Adds move, line, quadratic and cubic segments to an Android Path from Point objects, passing
 * each point's x and y.
 */
package app.construction;

import android.graphics.Path;

public class CurvePath extends Path {

	public void addMove(Point xy) {
		moveTo(xy.x,xy.y);
	}

	public void addLine(Point xy) {
		lineTo(xy.x,xy.y);
	}
	
	public void addQuad(Point ctr, Point xy) {
		quadTo(ctr.x,ctr.y,xy.x,xy.y);
	}
	public void addCubic(Point ctr1, Point ctr2, Point xy) {
		cubicTo(ctr1.x,ctr1.y,ctr2.x,ctr2.y,xy.x,xy.y);
	}

}

/*
 * Displays a bitmap fitted and centered in the view and, when touch is enabled, lets the user
 * pinch-zoom between minScale and maxScale and pan the zoomed image. setImageBitmap records the
 * bitmap size, and onMeasure then derives the fit scale, padding and fitted size and resets zoom.
 * The touch listener and ScaleListener share the matrix, scale and overflow fields, and each
 * clamps translation so the image edges stay against the view edges. A lift that has moved under
 * 20 px becomes performClick.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import app.editor.TextLine;

public class GifImageView extends ImageView {
	Context context;
	public TextLine item = null;
	float viewWidth, viewHeight;
	float paddingX, paddingY;
	/**
	 * Bitmap size in pixels, set by setImageBitmap; it must be set before the first measure or the
	 * fit scale divides by zero.
	 */
	public float imageWidth, imageHeight;
	/**
	 * Size of the image on screen at zoom 1, that is, the view size less the centering padding.
	 */
	public float fitWidth, fitHeight;
	/**
	 * How far the zoomed image extends past the view, fitWidth*scale-viewWidth; pans keep the
	 * translation within [-overflow, 0].
	 */
	public float overflowX, overflowY;
	
	Matrix matrix = new Matrix();
	/**
	 * 0 means no gesture, 1 one finger down, 2 a second finger or a pinch.
	 */
	int touchMode = 0;
	PointF lastTouch = new PointF();
	PointF downTouch = new PointF();
	float minScale = 1f, maxScale = 4f;
	float scale = 1f;
	
	ScaleGestureDetector scaleDetector;
	float[] matrixValues;
	
	public GifImageView(Context context, boolean touchEnabled) {
		super(context);
		super.setClickable(true);
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		
		if (touchEnabled) {
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					scaleDetector.onTouchEvent(event);
					matrix.getValues(matrixValues);
					float x = matrixValues[Matrix.MTRANS_X];
					float y = matrixValues[Matrix.MTRANS_Y];
					PointF curr = new PointF(event.getX(), event.getY());
					int xDiff = 0;
					int yDiff = 0;
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastTouch.set(event.getX(), event.getY());
						downTouch.set(lastTouch);
						touchMode = 1;
						break;
					case MotionEvent.ACTION_UP:
						touchMode = 0;
						// Both axes must move under 20 px from the down point for the lift to
						// count as a tap.
						xDiff = (int) Math.abs(curr.x - downTouch.x);
						yDiff = (int) Math.abs(curr.y - downTouch.y);
						if (xDiff < 20 && yDiff < 20) {
							performClick();
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						touchMode = 0;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						lastTouch.set(event.getX(), event.getY());
						downTouch.set(lastTouch);
						touchMode = 2;
						break;
					case MotionEvent.ACTION_MOVE:
						// A single finger pans only while zoomed in, because at minScale the
						// fitted image has nowhere to move.
						if (touchMode == 2 || (touchMode == 1 && scale > minScale)) {
							float deltaX = curr.x - lastTouch.x;
							float deltaY = curr.y - lastTouch.y;
							
							float fixX = Math.round(fitWidth * scale);
							float fixY = Math.round(fitHeight * scale);
							
							// When the zoomed width still fits, only vertical panning is allowed,
							// clamped to [-overflowY, 0]; for example y=-50 and deltaY=+80 give
							// deltaY=50, so y lands on 0.
							if (fixX < viewWidth) {
								deltaX = 0;
								if (y + deltaY > 0) {
									deltaY = -y;
								}
								else if (y + deltaY < -overflowY) {
									deltaY = -(overflowY + y);
								}
							}
							else if (fixY < viewHeight) {
								deltaY = 0;
								if (x + deltaX > 0) {
									deltaX = -x;
								}
								else if (x + deltaX < -overflowX) {
									deltaX = -(overflowX + x);
								}
							}
							else {
								if (x + deltaX > 0) {
									deltaX = -x;
								}
								else if (x + deltaX < -overflowX) {
									deltaX = -(overflowX + x);
								}
								if (y + deltaY > 0) {
									deltaY = -y;
								}
								else if (y + deltaY < -overflowY) {
									deltaY = -(overflowY + y);
								}
							}
							matrix.postTranslate(deltaX, deltaY);
							lastTouch.set(curr.x, curr.y);
						}
						break;
					}
					setImageMatrix(matrix);
					invalidate();
					return true;
				}
			});
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// Worked example: a 1000x800 view and a 500x200 bitmap give scale min(2,4)=2, paddingX 0,
		// paddingY (800-400)/2=200, fitWidth 1000 and fitHeight 400.
		float scaleW = viewWidth / imageWidth;
		float scaleH = viewHeight / imageHeight;
		// This local scale is the fit scale put into the matrix; the field scale is reset to 1
		// below, so every measure drops any zoom.
		float scale = Math.min(scaleW, scaleH);
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		
		this.scale = 1f;
		paddingY = (viewHeight - (imageHeight * scale)) / 2f;
		paddingX = (viewWidth - (imageWidth * scale)) / 2f;
		matrix.postTranslate(paddingX, paddingY);
		
		fitWidth = viewWidth - 2 * paddingX;
		fitHeight = viewHeight - 2 * paddingY;
		overflowX = viewWidth * this.scale - viewWidth - 2 * paddingX * this.scale;
		overflowY = viewHeight * this.scale - viewHeight - 2 * paddingY * this.scale;
		
		setImageMatrix(matrix);
	}
	
	@Override
	public void setImageBitmap(Bitmap bmp) {
		super.setImageBitmap(bmp);
		imageWidth = bmp.getWidth();
		imageHeight = bmp.getHeight();
	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			float origScale = scale;
			// The result is clamped and factor recomputed so the matrix grows by exactly the
			// clamped amount; for example scale 3.5 times 1.5 becomes 4, with factor 4/3.5.
			scale *= factor;
			
			if (scale > maxScale) {
				scale = maxScale;
				factor = maxScale / origScale;
			}
			else if (scale < minScale) {
				scale = minScale;
				factor = minScale / origScale;
			}
			overflowX = viewWidth * scale - viewWidth - 2 * paddingX * scale;
			overflowY = viewHeight * scale - viewHeight - 2 * paddingY * scale;
			
			// While the image still fits in at least one dimension, zoom around the view center so
			// the fitting axis stays centered; when shrinking, pull the other axis back inside
			// [-overflow, 0].
			if (fitWidth * scale <= viewWidth || fitHeight * scale <= viewHeight) {
				matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
				
				if (factor < 1f) {
					matrix.getValues(matrixValues);
					float x = matrixValues[Matrix.MTRANS_X];
					float y = matrixValues[Matrix.MTRANS_Y];
					if (factor < 1f) {
						float fixX = Math.round(fitWidth * scale);
						if (fixX < viewWidth) {
							if (y < -overflowY) {
								matrix.postTranslate(0f, -(overflowY + y));
							}
							else if (y > 0f) {
								matrix.postTranslate(0f, -y);
							}
						}
						else {
							if (x < -overflowX) {
								matrix.postTranslate(-(overflowX + x), 0f);
							}
							else if (x > 0f) {
								matrix.postTranslate(-x, 0f);
							}
						}
					}
				}
			}
			else {
				// Once the image overflows both ways, zoom around the pinch focus, and when
				// shrinking clamp both axes so no gap opens at an edge.
				matrix.postScale(factor, factor, detector.getFocusX(), detector
						.getFocusY());
				matrix.getValues(matrixValues);
				float x = matrixValues[Matrix.MTRANS_X];
				float y = matrixValues[Matrix.MTRANS_Y];
				if (factor < 1f) {
					if (x < -overflowX) {
						matrix.postTranslate(-(overflowX + x), 0f);
					}
					else if (x > 0f) {
						matrix.postTranslate(-x, 0f);
					}
					if (y < -overflowY) {
						matrix.postTranslate(0f, -(overflowY + y));
					}
					else if (y > 0f) {
						matrix.postTranslate(0f, -y);
					}
				}
			}
			return true;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Marks a pinch so that later moves pan even at minScale.
			touchMode = 2;
			return true;
		}
	}

	public void setMaxZoom(float zoom) {
		maxScale = zoom;
	}
}

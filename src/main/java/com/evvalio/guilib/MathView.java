/*
 * Paints a Document's TextBlocks onto a canvas, scaling down to the view width when needed and,
 * for a PageLayout, drawing only the blocks of one page. Each onDraw measures and paints the
 * blocks one below another, advancing the canvas between them, then sets the view's layout height
 * to match the scaled or page height. EditController's modified flag is forced true while painting
 * and restored afterwards. Image blocks waiting to load register this view in
 * QuestionViewBuilder.sharedViews.
 */
package com.evvalio.guilib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.construction.ConstructionEditor;
import app.dialogs.MathClickListener;
import app.dialogs.QuestionViewBuilder;
import app.editor.Document;
import app.editor.TextLine;
import app.editor.PageLayout;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;

import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.Vector3;

import java.util.ArrayList;
import java.util.List;

public class MathView extends View{

	public Document text;
	public BaseEquationActivity activity;

	public BaseEquationActivity getActivity() {
		return activity;
	}

	/**
	 * Accepts a listener but stores nothing; the getter below always returns null.
	 */
	public void setMathOnClickListener(MathClickListener mathClickListener){

	};

	public MathClickListener getMathOnClickListener(){
		return null;
	};

	public boolean getSelected(){
		return selected;
	}
	
	public int viewWidth;
	public boolean selected=false;
	public int scrollX=0;
	public boolean scaleToFit=false;
	/**
	 * Zero means no zoom; onDraw caps it at 1 and otherwise uses it as a lower bound on the scale.
	 */
	public float zoom=0.0f;
	public float scale = 1.0f;
	
	public int pageIndex=0;
	public boolean paginated = false;
	
	public void setScaleToFit(boolean value){
		this.scaleToFit = value;
	}
	
	public MathView(Context context) {
		super(context);
	}
	
	/**
	 * Uses the unscaled totalHeight, unlike onDraw, which scales it.
	 */
	public void updateHeight(){
		this.getLayoutParams().height = text.totalHeight;
	}

	public void setText(Document text){
		this.text = text;
	}
	
	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;	
	}
	
	public MathView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The previous modified value is restored at the end, which is reached even after an
		// exception, because the catch swallows it.
		boolean modified = EditController.getInstance().modified;
		EditController.getInstance().modified = true;
		
		if(this.zoom > 1.0f) this.zoom = 1.0f;

		try{
			scale = 1.0f;
			
			int Top = 0;
			int Bottom = text.items.size();
			boolean updateHeight = false;
			int newViewHeight = 0;
			
			// Scale to fit
			if(scaleToFit||(text instanceof TextLine)){
				// Scaling applies only when the document is wider than the view. A TextLine
				// shrinks only when zoom is set; other documents shrink to no less than 0.75, so a
				// width of 600 against 1000 gives 0.6, raised to 0.75.
				if(viewWidth < text.maxWidth){
					if(text instanceof TextLine){
						if(zoom !=0.0f)
							scale = 1.0f*viewWidth/text.maxWidth;
						else
							scale = 1.0f;
					}
					else{
						
						scale = 1.0f*viewWidth/text.maxWidth;
						if(scale <0.75f){
							scale = 0.75f;
						}
					}
					
					if(zoom !=0.0f && zoom > scale)
						scale = zoom;
					
					
					// The view height is taken from the document's total height and
					// follows the scale, e.g. 1000 at 0.8 becomes 800.
					newViewHeight = (int)Math.ceil(text.totalHeight*scale);
					updateHeight = true;
				}
			}
			
			int horizontalTranslate = 0;
			int verticalTranslate = 0;
			boolean adjustFirstLine = false;
			if(text instanceof PageLayout){
				PageLayout l = (PageLayout)text;
				// Page blocks run from breakIndices[pageIndex] up to the next entry, or to the end
				// for the last page: with [0,5,9], 12 items and pageIndex 2, blocks 9 to 11 are
				// drawn.
				Top = (Integer) l.breakIndices.get(pageIndex);						
				if((pageIndex+1)<l.breakIndices.size()){
					Bottom = (Integer) l.breakIndices.get(pageIndex+1);
				}

				
				// In paginated mode the height comes from pageHeights, content is offset by
				// padding and pageTop, and a non-zero pageTop suppresses the first block's leading
				// half-line gap.
				if(paginated){
					
					newViewHeight = (Integer) l.pageHeights.get(pageIndex);
					updateHeight = true;
			
					horizontalTranslate = l.padding;
					verticalTranslate = l.pageTop;
					if(verticalTranslate!=0)
						adjustFirstLine=true;
			
					if(l.flags!=0 || zoom!=0.0f){
						if(l.maxWidth >= viewWidth){						
							scale = 1.0f*viewWidth/text.maxWidth;
							if(zoom !=0.0f && zoom > scale)
								scale = zoom;							
							newViewHeight = (int)Math.ceil(newViewHeight*scale);
							updateHeight=true;
						}
					}
				}
			}
			
			// Keeps scrolling inside the document: maxWidth 1000, viewWidth 600 and scale 0.75
			// show 800 units, so scrollX is capped at 200.
			if(scrollX+viewWidth/scale > text.maxWidth){
				scrollX = (int)(text.maxWidth - viewWidth/scale);
			}
			
			if(scrollX < 0 ){
				scrollX=0;
			}
			// Scaling is applied before the translations, so scroll and padding are in unscaled
			// document units.
			if(scale !=1.0){
				canvas.scale(scale, scale);
			}
			
			canvas.translate(-1 * scrollX, 0);
			canvas.translate(horizontalTranslate, verticalTranslate);
			
			for(int i=Top;i<Bottom;i++){

				if(!(i==Top && adjustFirstLine) ){
					canvas.translate(0,((TextBlock) text.items.get(i)).smallLineHeight()/2);	
				}
								
				TextBlock b = (TextBlock) text.items.get(i);	
				
				final CanvasRenderer view = (CanvasRenderer)EditController.getInstance().view;
				view.measureMillis = 0;
				// size.y becomes the block's top and size.x plus size.y its height; both are
				// passed to paint.
				Vector3 size = b.measure();
				b.top = (int)size.y;
				int height = (int)(size.y + size.x);
				int mode = EditController.getInstance().mode;
				
				// Single-span blocks are measured but neither painted nor given vertical space.
				if(!b.isSingleSpan()){
					if(!(b instanceof ConstructionEditor)){
						b.paint(canvas,mode,b.top, height);
						canvas.translate(0,(int)(size.y + size.x)+b.smallLineHeight()/2);

						
					}
					else{
						ConstructionEditor c = (ConstructionEditor)b;
						// The construction block is clipped to the document width and its own
						// height, and save and restore keep that clip from affecting later blocks.
						canvas.save();
						int htop = (int)(size.y + size.x)+c.smallLineHeight();
						canvas.clipRect(0, 0, text.maxWidth, htop);
						c.paint(canvas,mode,b.top, height);
						canvas.restore();
						canvas.translate(0, htop);
					}
				}
				
				// A TextLine holding an image that is still loading registers this view under the
				// image path, creating the list on first use.
				if(b instanceof ConstructionEditor && text instanceof TextLine){
					if(((ConstructionEditor)b).imageLoadPending){
						String path = ((ConstructionEditor)b).imagePath;
						List<MathView> p = (List<MathView>) QuestionViewBuilder.sharedViews.get(path);
						if(p == null){
							p = new ArrayList<MathView>();
							QuestionViewBuilder.sharedViews.put(path, p);
						}
						p.add(this);
					}
				}

			}			
			
			if(updateHeight){
				ViewGroup.LayoutParams params = this.getLayoutParams();
				
				// Layout changes and another invalidate happen only when the height differs, so
				// the redraw this causes does not repeat once the height matches.
				if(params.height !=newViewHeight){
					params.height = newViewHeight;
					this.setLayoutParams(params);
					this.invalidate();
				}
			}
		}
		catch(Throwable t){
		}
		
		EditController.getInstance().modified = modified;
	}
}

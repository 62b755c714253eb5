/*
 * Shows one help page as styled text: it reads an HTML file from the app's assets and draws it in
 * a scrolling TextView under a title image. The topic comes from the static topicIndex, which the
 * list screen sets just before it starts this activity. onCreate reads the screen size, loads the
 * HTML once into htmlContent, then calls updateLayout. updateLayout sizes the views from the
 * screen and runs Html.fromHtml with this activity as the ImageGetter. During that call
 * getDrawable returns a sized icon for each img name, using unitSize, so unitSize must be set
 * first. onResume and onConfigurationChanged read the screen size again and render the same HTML
 * again.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import app.io.StorageUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Html.ImageGetter lets Html.fromHtml call back into getDrawable for each img tag in the page. The
 * MediaPlayer completion callback is implemented but has an empty body.
 */
public class HelpActivity extends Activity implements OnCompletionListener,Html.ImageGetter {
	private TextView bodyView;
	/**
	 * Body text size in sp. updateLayout also turns it into unitSize.
	 */
	private int textSize = 18;
	private int screenHeight, screenWidth;
	/**
	 * Pixel size of textSize, and the base unit for every inline icon's bounds. The starting value
	 * of 18 is replaced in updateLayout before any getDrawable call.
	 */
	private int unitSize = 18;
	/**
	 * Static, so it is shared by every instance. HelpListActivity writes it before starting this
	 * activity, and both loadContent and updateLayout read it to choose the asset file and the
	 * title image.
	 */
	static int topicIndex = 0;
	/**
	 * Raw HTML read once in onCreate. It stays null if reading the asset failed.
	 */
	String htmlContent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView. Android throws if it is called
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_kahani);

		// get metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Uses the full display size in pixels. Every height and width in updateLayout is a
		// fraction of these two values.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		onMetricsUpdated();

		// Must run before updateLayout, which passes htmlContent to Html.fromHtml. Later calls to
		// updateLayout reuse this string and do not read the file again.
		htmlContent = loadContent();
		
		// On a normal start the page is built twice: here, and again in onResume, which the
		// platform runs after onCreate.
		updateLayout(false);

	}
	
	void closeActivity(){
		this.finish();
	}
	
	public void onBackPressed(){
		closeActivity();
	}


	/**
	 * Called after each metrics refresh and before updateLayout. Its body is empty, so it has no
	 * effect yet.
	 */
	void onMetricsUpdated() {



	}

	/**
	 * Sizes the title and the scroll area from the stored screen size, then sets the text. The
	 * casts require both views to sit in a RelativeLayout, or a ClassCastException is thrown.
	 */
	void updateLayout(boolean relayout) {

		int topPadding = 0;


		ImageView title = (ImageView) findViewById(R.id.kahanititle);
		LayoutParams titleParams = (LayoutParams) title.getLayoutParams();
		// The title strip takes one fifteenth of the screen height. For example, a 1920 px screen
		// gives 128 px.
		titleParams.height = screenHeight / 15;
		titleParams.width = screenWidth ;
		// Takes the topic's title image from the same entry whose source file loadContent read.
		title.setImageResource(HelpTopic.topics.get(topicIndex).imageRes);

		
		titleParams.topMargin = topPadding;

		// With topPadding 0 this is the screen height minus one tenth. On a 1920 px screen that is
		// 1920 - 192 = 1728 px.
		int webParentHeight = (screenHeight - topPadding) - screenHeight / 10;


		bodyView = (TextView) findViewById(R.id.kahanibody);
		ScrollView wrapper = (ScrollView) findViewById(R.id.kahaniWrapper);

		LayoutParams wrapperParam = (LayoutParams) wrapper.getLayoutParams();
		wrapperParam.width = screenWidth  ;
		wrapperParam.height = webParentHeight;
		// Starts the scroll area just below the title, at the same screenHeight / 15. On a 1920 px
		// screen it spans 128 to 1856 px.
		wrapperParam.topMargin = screenHeight / 15;
		
		bodyView.setText("ABCDEFGHIJK");
		bodyView.setTextColor(Color.BLACK);
		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Must be computed before Html.fromHtml below, because getDrawable reads unitSize while
        // the HTML is parsed. Running these steps in the other order would size the icons from the
        // old value.
        unitSize = StorageUtils.spToPxRounded(textSize);
		
		// The padding values are in pixels, not dp, so the 10 px left inset looks smaller on dense
		// screens.
		bodyView.setPadding(10, 0, 0, 0);
		bodyView.setGravity(Gravity.LEFT | Gravity.TOP);

		// Replaces the placeholder text set above. Html.fromHtml calls getDrawable for each img
		// src, and passing null as the tag handler leaves unknown tags to the default handling.
		bodyView.setText(Html.fromHtml(htmlContent,this,null));

	}
	/**
	 * Reads the current topic's asset file as UTF-8 and returns it as one string. It returns null
	 * if opening or reading throws any exception.
	 */
	String loadContent(){

		String content = null;

        try {        	
        	// The asset path is the topic's source string. HelpListActivity sends sources that
        	// contain "youtube" to a browser instead, so only the other sources reach this point.
        	InputStream in = getAssets().open(HelpTopic.topics.get(topicIndex).source);
    		BufferedReader reader = new BufferedReader(
    			    new InputStreamReader(in,"UTF8"));
    		
    		// 65536 is only the starting capacity of the buffer. Larger files still load, because
    		// StringBuffer grows as needed.
    		StringBuffer sb = new StringBuffer(65536);
    		// readLine strips the line ending and the loop adds no separator, so the lines are
    		// joined directly. For example, "<p>a" followed by "b</p>" becomes "<p>ab</p>", so
    		// text split across lines needs a space at the end of the first line.
    		while(true){
    			String s = reader.readLine();
    			if(s == null)
    				break;
    			sb.append(s);
    		}
    		reader.close();
    		in.close();

    		content = sb.toString();

        }catch(Exception e) {

        	// Any failure, such as a missing asset or a bad path, comes back as null and is not
        	// reported.
        	content = null;
        }
        return content;
	


	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// get metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Re-reads the size after a rotation or resize so that the fifteenth and tenth fractions
		// in updateLayout use the new width and height.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		onMetricsUpdated();


		// Rebuilds the layout and the text from the cached htmlContent. unitSize is computed again
		// from textSize here.
		updateLayout(true);


		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onResume() {

		super.onResume();

		// get metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Same refresh as onConfigurationChanged. Because it follows onCreate, the view is
		// rendered a second time on every start and on every return to this screen.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		onMetricsUpdated();

		
		updateLayout(true);

	}

	public void onCompletion(MediaPlayer player) {

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

	}




	/**
	 * Maps each img src name in the help HTML to a drawable resource and sets its bounds in
	 * pixels. Names are matched exactly and are case-sensitive. Using a constant's equals means a
	 * null source does not throw; it just matches nothing.
	 */
	@Override
	public Drawable getDrawable(String source) {
		// Stays null for any name that no branch matches, and null is what gets returned.
		Drawable d = null;
        if ("fontcolor".equals(source)) {
        	
             d = getResources().getDrawable(R.drawable.fontcolor);
            // Most icons are square at twice unitSize. With unitSize 36, for example, this one is
            // drawn at 72 x 72 px.
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
        
       else if ("boldfont".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.boldnotactive);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("italicfont".equals(source)) {
       	
   		d = getResources().getDrawable(R.drawable.italicnotactive);
           d.setBounds(0, 0, 2*unitSize, 2*unitSize);
       }
       
       else if ("fontstyle".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.fontstyle);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       
       else if ("fontcalligraphy".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.fontcalligraphy);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("fontcursive".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.fontcursive);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("fontdouble".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.fontdouble);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("fontfrak".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.fontfrak);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("fontnormal".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.fontnormal);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       
       else if ("up".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.up);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("down".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.down);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("left".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.left);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("right".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.right);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("sub".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.sub);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("sup".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.sup);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("top".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.top);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("bottom".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.bottom);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       
       else if ("matrix".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.matrix);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("openmatrix".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.openmatrix);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("determinant".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.determinant);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("bracketmatrix".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.bracketmatrix);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("regularmatrix".equals(source)) {
          	
        	d = getResources().getDrawable(R.drawable.regularmatrix);
              d.setBounds(0, 0, 2*unitSize, 2*unitSize);
          }
       
       else if ("copy".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.copy);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       else if ("paste".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.paste);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }else if ("select".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.selectnotactive);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }else if ("more".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.more);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       
       else if ("undo".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.undo);
            d.setBounds(0, 0,  2*unitSize, 2*unitSize);
        }
       else if ("redo".equals(source)) {
       	
       	d = getResources().getDrawable(R.drawable.redo);
           d.setBounds(0, 0,  2*unitSize, 2*unitSize);
       }
       else if ("save".equals(source)) {
       	
       	d = getResources().getDrawable(R.drawable.save);
           d.setBounds(0, 0,  2*unitSize, 2*unitSize);
       }
       else if ("sendnow".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.sendnow);
            d.setBounds(0, 0, 2*unitSize, 2*unitSize);
        }
       
       else if ("helptopic2a".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2a);
            // Width is 2*unitSize times a fixed ratio, worked left to right in integer math. With
            // unitSize 36 this gives 72*42 = 3024, then 3024/46 = 65, because the fraction is
            // dropped.
            d.setBounds(0, 0, 2*unitSize*42/46 , 2*unitSize);
        }
       else if ("helptopic2a1".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2a1);
            d.setBounds(0, 0,  2*unitSize*42/29 ,  2*unitSize);
        }
       else if ("helptopic2a2".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2a2);
            d.setBounds(0, 0, 2*unitSize*40/28 ,  2*unitSize);
        }
       else if ("helptopic2a3".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2a3);
            d.setBounds(0, 0,  2*unitSize*43/50 ,  2*unitSize);
        }
       
       else if ("helptopic2b".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2b);
            d.setBounds(0, 0, 2*unitSize*38/33 , 2*unitSize);
        }
       else if ("helptopic2b1".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2b1);
            d.setBounds(0, 0,  2*unitSize*36/30 ,  2*unitSize);
        }
       else if ("helptopic2b2".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2b2);
            d.setBounds(0, 0, 2*unitSize*36/31 ,  2*unitSize);
        }
       else if ("helptopic2b3".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic2b3);
            d.setBounds(0, 0,  2*unitSize*38/40 ,  2*unitSize);
        }
       
       else if ("helptopic3a".equals(source)) {
        	
        	d = getResources().getDrawable(R.drawable.helptopic3a);
            // The widest image. With unitSize 36 the width is 72*227/32 = 16344/32 = 510 px after
            // truncation, against a height of 72 px.
            d.setBounds(0, 0,  2*unitSize*227/32 ,  2*unitSize);
        }
       else if ("helptopic3b".equals(source)) {
       	
       	d = getResources().getDrawable(R.drawable.helptopic3b);
           d.setBounds(0, 0,  2*unitSize*64/35 ,  2*unitSize);
       }
       else if ("helptopic3c".equals(source)) {
       	
       	d = getResources().getDrawable(R.drawable.helptopic3c);
           d.setBounds(0, 0,  2*unitSize*46/27 ,  2*unitSize);
       }
       
       else if ("helptopic4a".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic4a);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5a".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5a);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5b".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5b);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5c".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5c);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5d".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5d);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5e".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5e);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5f".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5f);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("helptopic5g".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic5g);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       
       else if ("helptopic6a".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic6a);
               d.setBounds(0, 0,  2*unitSize*39/27 ,  2*unitSize);
           }
       else if ("helptopic6b".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic6b);
               d.setBounds(0, 0,  2*unitSize*41/44 ,  2*unitSize);
           }
       else if ("helptopic6c".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic6c);
               d.setBounds(0, 0,  2*unitSize*34/35 ,  2*unitSize);
           }
       else if ("helptopic6d".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic6d);
               d.setBounds(0, 0,  2*unitSize*55/77 ,  2*unitSize);
           }
       else if ("helptopic6e".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic6e);
               // Uses three units of height instead of two. With unitSize 36 this gives a height
               // of 108 and a width of 108*41/30 = 4428/30 = 147 px.
               d.setBounds(0, 0,  3*unitSize*41/30 ,  3*unitSize);
           }
       else if ("addfriend".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.addfriend);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("newgroup".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.newgroup);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("editnew".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.editnew);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       else if ("publicposts".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.publicposts);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
       
       else if ("helptopic12a".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.helptopic12a);
               d.setBounds(0, 0,  2*unitSize*152/69 ,  2*unitSize);
           }    
       else if ("sqrt".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.sqrt);
               d.setBounds(0, 0,  2*unitSize ,  2*unitSize);
           }
        
       else if ("divide".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.divide);
               // Square at two and a half units. With unitSize 36 that is 180/2 = 90 px on each
               // side; an odd unitSize rounds down.
               d.setBounds(0, 0,  5*unitSize/2 ,  5*unitSize/2);
           }

       else if ("myposts".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.myposts);
               d.setBounds(0, 0,  2*unitSize,  2*unitSize);
           }
       else if ("newh3".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.newh3);
               // Shorter than it is wide. With unitSize 36 this is 72 px wide and 54 px tall.
               d.setBounds(0, 0, 2*unitSize,  3*unitSize/2);
           }
       else if ("newh4".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.newh4);
               d.setBounds(0, 0,  2*unitSize,  3*unitSize/2);
           }
       else if ("exportimage".equals(source)) {
           
           d = getResources().getDrawable(R.drawable.exportimage);
               d.setBounds(0, 0,  2*unitSize,  2*unitSize);
           }
        
        // Returns the chosen drawable with its bounds already set, or null if no name matched.
        return d;
	}
	
}

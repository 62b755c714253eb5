/*
 * Shows a topic's study list as a vertical stack of entries, each rendered according to its
 * RankedBlock sortKey. onCreate copies the topic and subject from the Intent extras into
 * chatTopic, shows a progress dialog and starts a Message task. onResume reloads the screen size
 * and user data, then buildChatList rebuilds the whole list from items. Blocks keyed 0 draw as
 * MathView formulas, 1 as images, 2 as bold titles with optional links and 3 as WebView HTML.
 * Images missing from imageCache are queued in imageTasks, and after the loop that queue starts an
 * ImageDownloadTask. Clicks toggle a highlight, and a second click on a linked entry opens the
 * link.
 */
package com.evvalio.quizapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.GroupRole;
import com.evvalio.mathchat.R;
import com.evvalio.mathchat.RegisterActivity;

import app.editor.ParentNode;
import app.editor.RankedBlock;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import charset.tables.EditController;
import charset.tables.LineItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyFormulaListActivity extends BaseEquationActivity implements OnClickListener{
	String userName;
	GroupRole userSession;
	ProgressDialog downloadDialog;
	private int topOffset;
	/**
	 * Only 1 and 2 change the font level passed to ChatHtmlBuilder for HTML entries. Any other
	 * value is treated as 0.
	 */
	int fontSizeLevel=0;
	
	ChatTouchListener touchListener=new ChatTouchListener(this);
	SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MMM-yy kk mm");
	private String pendingText="";
	
	public int fontScale=1;
	private boolean downloading=false;
	
	@Override
	public void onIndexChanged(int fontSize) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatstudy);
		FontLoader.loadFonts(this);
		
		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry these four extras. If it has no extras at all, getExtras
		// returns null and this line throws.
		chatTopic.id=extras.getInt("id");
		chatTopic.name=extras.getString("topic");
		chatTopic.child.id=extras.getInt("subjectid");
		chatTopic.child.name=extras.getString("subjecttopic");
		
		// The dialog is indeterminate and can be dismissed with back while the Message task runs.
		downloadDialog = ProgressDialog.show(this, MathApp.encodedStrings[341], MathApp.encodedStrings[342], true);
		downloadDialog.setCancelable(true);
		new Message(this).execute(new Void[] { null, null, null });
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Posting to handler runs the ImageLoadTask on the thread that built the handler, which is the
	 * one that built this activity.
	 */
	void scheduleLayout(boolean downloadedComplete){
		
		handler.post(new ImageLoadTask(this,downloadedComplete));

	}
	
	/**
	 * Returns 0 when the platform has no status_bar_height resource.
	 */
	int getStatusBarHeight(){
		int result = 0;
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	private void readScreenSize(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight=metrics.heightPixels;
		screenWidth= metrics.widthPixels;
	}
	
	 @Override
	    protected void onResume() {
	    
	        
	        // Must run before buildChatList, which sizes every view from screenWidth and
	        // screenHeight.
	        readScreenSize();
	        userName=RegisterActivity.loadUserName((Context) this);
	        userSession=RegisterActivity.loadUserInfo(this);
	        buildChatList(true);
	        
	        super.onResume();
	        
	        
	    }
	List<RankedBlock> items=new ArrayList<RankedBlock>();
	
	ParentNode chatTopic=new ParentNode();
	void buildChatList(boolean downloadedComplete){
		
		// topOffset pushes the title and list below the status bar height held by the base class.
		topOffset=statusBarHeight;
		// Emptied before each rebuild so a second call does not queue images for views that no
		// longer exist.
		imageTasks.clear();
		
		
		
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)findViewById(R.id.chatTitle).getLayoutParams();
		params.height=screenHeight/12;
		params.width=screenWidth-(screenHeight/12)*2;
		params.width=screenWidth;
		params.topMargin= topOffset;
		
		
		
		(( TextView)findViewById(R.id.chatTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		(( TextView)findViewById(R.id.chatTitle)).setText(chatTopic.name);
		(( TextView)findViewById(R.id.chatTitle)).setBackgroundColor(0xFF094965);
		(( TextView)findViewById(R.id.chatTitle)).setTextColor(0xffffffff);
		(( TextView)findViewById(R.id.chatTitle)).setTypeface(Typeface.DEFAULT_BOLD);
		(( TextView)findViewById(R.id.chatTitle)).setGravity(Gravity.CENTER);
		
		findViewById(R.id.studyfontinc).setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)findViewById(R.id.studyfontinc).getLayoutParams();
		params1.height=screenHeight/12;
		
		params1.width=screenHeight/12;
		
		findViewById(R.id.studyfontinc).setOnClickListener(new FontIncreaseListener( this));
		findViewById(R.id.studyfontinc).setVisibility(View.GONE);
		RelativeLayout.LayoutParams params3=(RelativeLayout.LayoutParams)findViewById(R.id.studyfontdec).getLayoutParams();
		params3.height=screenHeight/12;
		
		params3.width=screenHeight/12;
		
		findViewById(R.id.studyfontdec).setOnClickListener(new FontDecreaseListener(this));
		findViewById(R.id.studyfontinc).setVisibility(View.GONE);
		
		
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams)((ScrollView)findViewById(R.id.chatscroll)).getLayoutParams();
        params2.width=screenWidth;
        // With a height of 1920 and a status bar of 72, this gives 1920 - 160 - 72 - 72 = 1616.
        // The top margin of 232 places the list directly under the title.
        params2.height=screenHeight-screenHeight/12-getStatusBarHeight()-topOffset;
        params2.topMargin=screenHeight/12+topOffset;
        params2.leftMargin=0;
		
        LinearLayout layout=((LinearLayout)findViewById(R.id.chatlist));
        // Every call rebuilds the list from scratch, so views from earlier calls are dropped here.
        layout.removeAllViews();
        
        
        TextView mainTV=new TextView(this);
	    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    layoutParams.width=screenWidth;
	    layoutParams.height=LayoutParams.WRAP_CONTENT;
	    
	    
	    
	    // The status message is attached only when there are no items. Otherwise it is styled but
	    // never shown.
	    if(items.size()==0){
	    	layout.addView(mainTV, layoutParams);
		    
	    }
		    
	    mainTV.setBackgroundColor(0xffffffff);
		    
		    mainTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    
		    
	    
	    if(!downloadedComplete){
	    	mainTV.setText("This list is currently being created. Please check again later.");
	    }
	    else{
	    	mainTV.setText("Downloading. Please wait...");
	    }
	    
	    // A fresh controller with a canvas renderer and a do-nothing owner is set up before any
	    // block in the loop is parsed and laid out.
	    EditController.create(new CanvasRenderer(this));
	    EditController.getInstance().setOwner(new NoOpListener());
	    EditController.getInstance().modified=true;
	    
	    for(int i=0;i<items.size();i++){
	    	
	    	// The first item alone gets a white spacer above it. Every item gets one below.
	    	if(i==0){
	    		TextView emptyTV=new TextView(this);
		    	LinearLayout.LayoutParams emptyParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    	
		    	emptyParams.width=screenWidth*95/100;

		    	emptyParams.height=screenHeight/50;
		    	emptyParams.leftMargin=screenWidth/40;
		    	
		    	
		    	emptyTV.setBackgroundColor(0xffffffff);
		    	
		    	layout.addView(emptyTV, emptyParams);
	    		
	    	}
	    	
	    	// An exception from one item is swallowed. The spacers after the try block are still
	    	// added, so a broken item leaves a gap instead of stopping the list.
	    	try{
		    	RankedBlock msg=items.get(i);
		    	Calendar.getInstance().getTime();
		    	// The block parses and lays itself out, and the row then takes the block's own
		    	// totalHeight.
		    	if(msg.sortKey==0){
		    		MathView tv=new MathView(this);
		    		tv.activity=this;
		    		tv.text=items.get(i);
		    		
		    		msg.parse();
		    		this.items.get(i).layout(this);
		    		
		    		int recordId=items.get(i).rank;
		    	
					int heightFCK=this.items.get(i).totalHeight;
					
					LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    	
					textViewParams.width=screenWidth*95/100;
					textViewParams.height=heightFCK;
					
					textViewParams.leftMargin=screenWidth/40;
					
					tv.setBackgroundColor(0xffffffff);
					
					textViewParams.topMargin=0;
					layout.addView(tv, textViewParams);
					
					tv.setOnTouchListener(touchListener);
					
					
		    	}
		    	
		    	if(msg.sortKey==1){
		    		
		    		ImageMessageView tv=new ImageMessageView(this);
		    		LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    	
					textViewParams.width=screenWidth*95/100;
					textViewParams.height=LayoutParams.WRAP_CONTENT;
					
					textViewParams.leftMargin=screenWidth/40;
					textViewParams.topMargin=0;
					tv.setBackgroundColor(0xffffffff);
					tv.message=msg;
					layout.addView(tv,textViewParams);
					tv.setOnClickListener(this);
					
					
					
					// The label is the cache key. On a hit the image is shown now. On a miss the
					// view is queued for the download started after the loop.
					byte[] imagedata=imageCache.get(msg.label);
					if(imagedata!=null){
						this.loadImageInto(tv, msg.label, imagedata);
					}
					else{
			    		QuizIconEntry imageEntry=new QuizIconEntry();
			    		imageEntry.title=msg.label;
			    		
			    		imageEntry.icon=tv;
			    		this.imageTasks.add(imageEntry);
					}
		    		
		    	}
		    	
		    	if(msg.sortKey==2){
		    		
		    		// content holds alternating title and link parts separated by "--"
		    		String nxs[]=msg.label.split("--");
		    		// Even parts are titles and the part after each title is its link. For
		    		// "A--u1--B", A links to u1 and B gets no link because nothing follows it.
		    		for(int j=0;j<nxs.length;j+=2){
			    		String fullHtml="<B>"+nxs[j]+"</B>";
			    		FormulaTextView tv=new FormulaTextView(this);
			    		if(j+1<nxs.length){
			    			fullHtml+="<BR><A HREF="+nxs[j+1]+">"+nxs[j+1]+"</A>";
			    			tv.link=nxs[j+1];
			    		}
				    		
				    		LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					    	int w=screenWidth*95/100;
					    	tv.message=msg;
					    	textViewParams.width=w;
							textViewParams.height=LayoutParams.WRAP_CONTENT;
							
							textViewParams.leftMargin=screenWidth/40;
							
				    		
							if(j==0){
								textViewParams.topMargin=0;
							}
							else{
								textViewParams.topMargin=0;
							}
							
							tv.setBackgroundColor(0xffffffff);
							tv.setTextColor(0xff000000);
							tv.setText(Html.fromHtml(fullHtml));
							tv.setOnClickListener(this);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							layout.addView(tv,textViewParams);
			    		
		    		}
		    	}
		    	
		    	if(msg.sortKey==3){
		    		
		    		LinearLayout.LayoutParams textViewParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    	WebView tv=new WebView(this);
			    	textViewParams.width=screenWidth*95/100;
					textViewParams.height=LayoutParams.WRAP_CONTENT;
					
					textViewParams.leftMargin=screenWidth/40;
					
					textViewParams.topMargin=0;
					// expand the placeholders used in the stored content
					msg.label=msg.label.replaceAll("##", "&");
					msg.label=msg.label.replaceAll("%%", "=");
					msg.label=msg.label.replaceAll("URLP", "http://www.mathportal.example/cgi/");
					String html= msg.label;
					// Only levels 1 and 2 are passed through. Any other fontSizeLevel gives 0.
					int fontLevel=0;
					if(this.fontSizeLevel==2)fontLevel=2;
					if(this.fontSizeLevel==1)fontLevel=1;
					html=ChatHtmlBuilder.build(fontLevel, this)+html;
					// With the assets folder as the base URL, relative references in the HTML load
					// from the app's bundled assets.
					tv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
					
					tv.setOnLongClickListener(new MessageLongClickListener(this));
					layout.addView(tv,textViewParams);
		    	}
	    	}
			catch(Exception e){
				
			}
	    	// put an empty rectangle so that scroll shows the entire list
	    	TextView emptyTV=new TextView(this);
	    	LinearLayout.LayoutParams emptyParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	
	    	emptyParams.width=screenWidth*95/100;

	    	emptyParams.height=screenHeight/50;
	    	emptyParams.leftMargin=screenWidth/40;
	    	
	    	
	    	emptyTV.setBackgroundColor(0xffffffff);
	    	
	    	layout.addView(emptyTV, emptyParams);
	    	
	    	// separator between items
	    	TextView spaceTV=new TextView(this);
	    	LinearLayout.LayoutParams spaceParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	
	    	spaceParams.width=screenWidth*95/100;
	    	int hei=screenHeight/80;
	    	if(screenHeight>8)hei=8;;
	    	spaceParams.height=hei;
	    	spaceParams.leftMargin=screenWidth/40;
	    	
	    	
	    	// The separator uses the same dark blue as the title bar.
	    	spaceTV.setBackgroundColor(0xFF094965);
	    	
	    	layout.addView(spaceTV, spaceParams);
	    	
	    	// No trailing spacer after the last item.
	    	if(i!=items.size()-1){
	    		TextView emptyTV2=new TextView(this);
	    		LinearLayout.LayoutParams emptyParams2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    	
	    		emptyParams2.width=screenWidth*95/100;

	    		emptyParams2.height=screenHeight/50;
	    		emptyParams2.leftMargin=screenWidth/40;
		    	
		    	
		    	emptyTV2.setBackgroundColor(0xffffffff);
		    	
		    	layout.addView(emptyTV2, emptyParams2);
	    	}
	    	
	    }
	    // The download is started only when some image entry missed the cache.
	    if(imageTasks.size()>0){
	    	startImageDownload();
	    }
	    
	}

	List<QuizIconEntry> imageTasks=new ArrayList<QuizIconEntry>();
	/**
	 * Maps an image label to its raw bytes. It is emptied each time a download starts.
	 */
	Map<String,byte[]> imageCache=new HashMap<String,byte[]>();
	/**
	 * Replaces the downloadDialog reference with a new progress dialog, clears the cache and
	 * starts an ImageDownloadTask. It always returns true.
	 */
	protected boolean startImageDownload() {
		downloadDialog = ProgressDialog.show(this, "Download images", "Please wait...", true);
		downloadDialog.setCancelable(true);
		
		imageCache.clear();
		for(int i=0;i<imageTasks.size();i++){
			QuizIconEntry ide=imageTasks.get(i);
		}
		ImageDownloadTask task=new ImageDownloadTask(this);
		
		
		task.execute((Void)null,null,null);
		
		return true;
	}




	public Handler handler=new Handler();
	@Override
	public void onPlotCleared() {
		
	}
	@Override
	public void onEquationReady(Object result, LineItem listener) {
		
	}
	@Override
	public void setModeFlag(int typeDialog, boolean saved) {
	}

	/**
	 * Scales the image to 95% of the screen width while keeping its aspect ratio. A 400x300 image
	 * on a 1080-px screen gives a width of 1026 and a height of 300*1026/400 = 769. The view is
	 * set 5 px taller than the image.
	 */
	void loadImageInto(ImageView imageView,String name,byte[] imageData){
		Bitmap scaledBM=BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		int width=scaledBM.getWidth();
		int height=scaledBM.getHeight();
		int wmax=(this.screenWidth)*95/100;
		int h=height*wmax/width;
		scaledBM.setDensity(android.graphics.Bitmap.DENSITY_NONE);
		scaledBM = Bitmap.createScaledBitmap(scaledBM, wmax,h, true);
		imageView.getLayoutParams().height=h+5;
		imageView.setImageBitmap(scaledBM);
		
		imageView.invalidate();
	}
	

	/**
	 * Clears the highlight on every other selected MathView in the list, then toggles this one.
	 * The cast assumes the view is a MathView.
	 */
	public void chatClick(View view) {
		try {
			
			LinearLayout parent=((LinearLayout)findViewById(R.id.chatlist));
			int count=parent.getChildCount();
			for(int i=0;i<count;i++){
				if(parent.getChildAt(i) instanceof MathView){
					MathView bubble=(MathView) parent.getChildAt(i);
					if(bubble==view)continue;
					if(bubble.selected){
						bubble.setBackgroundColor(0xffffffff);
						bubble.selected=false;
					}
				}
			}
		} catch (Exception e) {
		}
		
		MathView bubble=(MathView)view;
		if(bubble.selected)bubble.selected=false ;
		else
			bubble.selected=true;
		
		if(bubble.selected)bubble.setBackgroundColor( 0xffdd3377 );
		else
			bubble.setBackgroundColor( 0xffffffff);
	}

	/**
	 * FormulaTextView: the first click selects the entry, and a click on a selected entry
	 * deselects it and opens its link, if any. ImageMessageView only toggles its highlight.
	 */
	@Override
	public void onClick(View view) {
		if(view instanceof FormulaTextView){
			FormulaTextView tv=(FormulaTextView)view;
			
			// a click on an already selected entry opens its link
			if(tv.selected){
				tv.selected=false ;
				if(tv.link!=null){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tv.link));
					startActivity(intent);
				}
			}
			else
				tv.selected=true;
			
			
			if(tv.selected)tv.setBackgroundColor( 0xffdd3377 );
			else
				tv.setBackgroundColor( 0xffffffff);
			
		}
		
		if(view instanceof ImageMessageView){
			ImageMessageView imv=(ImageMessageView)view;
			
			if(imv.selected)imv.selected=false ;
			else
				imv.selected=true;
			
			
			if(imv.selected)imv.setBackgroundColor( 0xffdd3377 );
			else
				imv.setBackgroundColor( 0xffffffff);
			
		}
	}
}

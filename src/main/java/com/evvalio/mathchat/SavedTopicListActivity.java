/*
 * Lists the saved topics held in TopicDatabase as rows inside a scrollable LinearLayout, under a
 * title bar and a square add button. Each row shows the topic name and, except for the topic
 * stored as "NONE", edit and delete icons. Tapping a name, an icon or the add button goes to a
 * separate listener class built around this activity. The OK and Cancel buttons of the add and
 * edit dialogs work the same way. Screen size is re-read in onCreate, onResume and
 * onConfigurationChanged, and each time computeUsableHeight trims the status bar from it.
 * openSavedMessage and onClick pass the chosen topic through a static field on
 * SavedMessageActivity before starting it.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import app.database.TopicDatabase;
import app.editor.Topic;
import app.io.StorageUtils;

import java.util.List;

public class SavedTopicListActivity extends Activity implements OnClickListener {
	private int screenHeight;
	private int screenWidth;
	/**
	 * Static, so it is shared by every instance. It indexes topicTitles in onCreate, and that
	 * array holds a single entry, so any value other than 0 throws there.
	 */
	public static int currentTopicIndex=0;
	
	public static final String[] topicTitles={
		"Choose Topic"
	};
	
	
	LinearLayout lessonList;
	TextView[] topicViews;
	
	// subtracts the status bar (or an estimate of it) from the screen height
	void computeUsableHeight(){
		// getIdentifier returns 0 when the resource is absent, which selects the estimate. At
		// 1920x1080 portrait it subtracts 1920/20 = 96. At 1080x1920 landscape it subtracts
		// 1080/15 = 72.
		int resourceId=getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId>0){
			int h=getResources().getDimensionPixelSize(resourceId);
			screenHeight-=h;
		}
		else{
			if(screenHeight>screenWidth)screenHeight-=screenHeight/20;
			else screenHeight-=screenHeight/15;
			
		}
		
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.layout_kahani_list);
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight=metrics.heightPixels;
		screenWidth= metrics.widthPixels;
		
		// This subtracts from whatever screenHeight holds. Every caller therefore reloads the raw
		// metrics first, or the status bar would be taken off twice.
		computeUsableHeight();
		lessonList=(LinearLayout)findViewById(R.id.lessonlist);
		
		TextView tv=(TextView)findViewById(R.id.topictitle);
		tv.setGravity(Gravity.CENTER);
		tv.setText(topicTitles[currentTopicIndex]);
		// The cast assumes the title's parent in the layout is a LinearLayout.
		LayoutParams params=(LayoutParams)tv.getLayoutParams();
		// The bar is one twelfth of the usable height, and its width leaves room for the square
		// add button sized to the same side. With 1824 usable px and a width of 1080, that gives
		// 152 and 928.
		params.height=screenHeight/12;
		params.width=screenWidth-screenHeight/12;
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xffffffff);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setBackgroundColor(0xff094965);
		tv.setGravity(Gravity.CENTER);
		
		findViewById(R.id.addtopic).getLayoutParams().width=screenHeight/12;
		findViewById(R.id.addtopic).getLayoutParams().height=screenHeight/12;
		findViewById(R.id.addtopic).setOnClickListener(new AddTopicClickListener(this));
		
		
		
		
		ScrollView sv=(ScrollView)findViewById(R.id.lessonlistwrap);
		// The zero term drops out, so the list gets 88% of the usable height (1824 -> 1605).
		sv.getLayoutParams().height=screenHeight-screenHeight*0/100-screenHeight*12/100;
		
		populateTopicList(lessonList);
	}
	
	/**
	 * The OK listener receives both the input field and the list container. The field starts
	 * empty.
	 */
	void showAddTopicDialog(LinearLayout llsubject2) {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.textinputdialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        ((TextView)promptsView.findViewById(R.id.textView1)).setText("Enter Name for Topic");

        // set dialog message
        userInput.setText("");
        
        alertDialogBuilder
                .setPositiveButton("OK",
                  new SaveTopicPositiveListener(this,userInput,llsubject2)
                )
                .setNegativeButton("Cancel",
                  new CancelDialogListener(this)
                );
        

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new AddDialogShowListener(this,userInput));
        
        // show it
        alertDialog.show();
    }
	
	
	/**
	 * The field is prefilled with the current name, and the OK listener receives the topic id
	 * along with the container.
	 */
	void showEditTopicDialog(String topic,final int id,final LinearLayout llsubject) {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.textinputdialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        ((TextView)promptsView.findViewById(R.id.textView1)).setText("Enter Name for Topic");

        // set dialog message
        userInput.setText(topic);
        
        alertDialogBuilder
                .setPositiveButton("OK",
                  new EditTopicPositiveListener(this,userInput,id,llsubject)
                )
                .setNegativeButton("Cancel",
                  new EditTopicCancelListener(this)
                );
        
        

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new EditDialogShowListener(this,userInput));
        
        // show it
        alertDialog.show();
    }
	
	
	
	/**
	 * Clears the container and rebuilds one row per topic. The row side is 20 dp converted to px,
	 * times 1.9: at 40 px that gives a fontSize of 40 and a blockSize of 76. One listener of each
	 * kind is shared by all rows, and each view carries its own topicId so the listener can tell
	 * rows apart.
	 */
	void populateTopicList(LinearLayout llsubject) {
		int scale=20;
    	int fontSize=StorageUtils.dpToPx(scale);
    	int blockSize=(int)(fontSize*1.9);
    	List<Topic> topics=TopicDatabase.getInstance(this).getTopics();
		
		llsubject.removeAllViews();
		
		OnClickListener topicClickListener=new TopicClickListener(this);
		
		
		OnClickListener deleteClickListener=new TopicDeleteListener(this, llsubject);
		OnClickListener editClickListener=new TopicEditListener(this, llsubject,topics);
		
		for (int i=0;i< topics.size();i++){
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
			lp.height=blockSize;
			LinearLayout hl=new LinearLayout(this);
			hl.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lpTxt =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The name takes the screen width minus two square blocks, which leaves exactly the
			// space for the edit and delete icons.
			lpTxt.width=this.screenWidth-blockSize*2;
			lpTxt.height=blockSize;
			
			TopicTextView tvg=new TopicTextView(this);
			tvg.setTextSize(TypedValue.COMPLEX_UNIT_PX , fontSize);
			// The match ignores case. Such a topic is labelled "ALL" and gets no edit or delete
			// icons (see below).
			if(topics.get(i).name.equalsIgnoreCase("NONE")){
				tvg.setText("ALL");
			}
			else{
				tvg.setText(topics.get(i).name);
			}
			tvg.setPadding(5, 0, 0, 0);
			tvg.setOnClickListener(topicClickListener);
			tvg.setMaxLines(1);
			tvg.topicId=topics.get(i).id;
			
			tvg.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			hl.addView(tvg, lpTxt);
			
			if(!topics.get(i).name.equalsIgnoreCase("NONE")){
				
			
			
			LinearLayout.LayoutParams lpEdit =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpEdit.width=blockSize;
			lpEdit.height=blockSize;
			TopicIconView edit=new TopicIconView(this);
			edit.setImageResource(R.drawable.editnew);
			edit.topicId=topics.get(i).id;
			
			hl.addView(edit, lpEdit);
			edit.setOnClickListener(editClickListener);
			
			
			LinearLayout.LayoutParams lpDelete =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpDelete.width=blockSize;
			lpDelete.height=blockSize;
			TopicIconView delete=new TopicIconView(this);
			
			delete.topicId=topics.get(i).id;
			delete.setImageResource(R.drawable.icondelete);
			hl.addView(delete, lpDelete);
			
			delete.setOnClickListener(deleteClickListener);
			}
			
			// Even and odd rows alternate between two light background shades.
			if (i%2==0){
				hl.setBackgroundColor(0xfff0f8ff);
				
			}
			else{
				hl.setBackgroundColor(0xffebf4fa);
			}
			
			llsubject.addView(hl, lp);
			
		}
		
		
	}
	/**
	 * Finishes this activity directly rather than deferring to the superclass.
	 */
	@Override
    public void onBackPressed() {
    	finish();
    }
    
    
    /**
     * Only the stored size is refreshed here; rows already built keep their old pixel sizes until
     * the list is rebuilt.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight=metrics.heightPixels;
		screenWidth= metrics.widthPixels;
		computeUsableHeight();
		super.onConfigurationChanged(newConfig);
	}
    
    /**
     * Keeps the size fields current for the next rebuild after returning from another activity.
     */
    @Override
    protected void onResume() {
    
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight=metrics.heightPixels;
		screenWidth= metrics.widthPixels;
		computeUsableHeight();
		
    }
    
    
    /**
     * The value goes into SavedMessageActivity's static topicId before the activity starts,
     * because the Intent carries no extras.
     */
    public void openSavedMessage(int topicIndex) {
		
		SavedMessageActivity.topicId=topicIndex;
		Intent i=new Intent(this, SavedMessageActivity.class);
		this.startActivity(i);
		
	}

	/**
	 * Finds the clicked view by reference in topicViews and passes its array position, not a
	 * database id, as the topic.
	 */
	@Override
	public void onClick(View v) {
		for(int i=0;i<topicViews.length;i++){
			if(topicViews[i]==v){
				SavedMessageActivity.topicId=i;
				Intent in=new Intent(this, SavedMessageActivity.class);
				
				startActivity(in);
				
			}
		}
	}
}

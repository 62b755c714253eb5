/*
 * Shows the help index as a vertical list of topic images inside a scroll view, with a text
 * heading above it. onCreate reads the screen size, subtracts the status bar, and builds one
 * clickable ImageView per HelpTopic entry, alternating the background color. onClick finds the
 * tapped row by identity. If the topic's source contains "youtube", it opens that source as a
 * link; otherwise it stores the row index in HelpActivity.topicIndex and starts HelpActivity,
 * which reads that index. onResume and onConfigurationChanged only refresh the stored sizes, so
 * views sized in onCreate keep their dimensions.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpListActivity extends Activity implements View.OnClickListener {
	LinearLayout listLayout;
	private int screenHeight,screenWidth;
	/**
	 * Index into titles, which has one entry, so only 0 is valid for the heading.
	 */
	static public int selectedIndex = 0;
	ImageView[] topicViews;
	public static final String[] titles = {
								  
								   "Help and Support"
								  
								  
								   
								   };

	/**
	 * Uses the platform's status bar height when the resource exists. Otherwise it subtracts a
	 * fraction: for a 1920 px portrait screen that is 1920/20 = 96, leaving 1824 px.
	 */
	void adjustHeightForStatusBar() {
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			int result = getResources().getDimensionPixelSize(resourceId);
			screenHeight -= result;

		} else {
			if (screenHeight > screenWidth)// portrait
				screenHeight -= screenHeight / 20;
			else
				// landscape
				screenHeight -= screenHeight / 15;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_kahani_list1);

		// get metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		adjustHeightForStatusBar();

		listLayout = (LinearLayout) findViewById(R.id.lessonlist);

		TextView title = (TextView) findViewById(R.id.topictitle);

		title.setGravity(Gravity.CENTER);
		title.setText(titles[selectedIndex]);
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title
				.getLayoutParams();
		// Heading takes 15% of the adjusted height. For 1824 px that is 1824*15/100 = 273 after
		// truncation, so the list below gets 1824 - 273 = 1551 px.
		titleParams.height = screenHeight * 15 / 100;
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

		ScrollView wrapper = (ScrollView) findViewById(R.id.lessonlistwrap);
		LayoutParams wrapperParam = wrapper.getLayoutParams();
		wrapperParam.height = screenHeight - 0 - screenHeight * 15 / 100;
		
		// One row per topic, in list order. The array position is the same index that onClick
		// later passes to HelpActivity.
		topicViews = new ImageView[HelpTopic.topics.size()];

		for (int i = 0; i < topicViews.length; ++i) {

			topicViews[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.width = screenWidth ;
			params.height = LayoutParams.WRAP_CONTENT;

			topicViews[i].setImageResource(HelpTopic.topics.get(i).imageRes);
		
			topicViews[i].setOnClickListener(this);

			listLayout.addView(topicViews[i], params);

			// Even rows get one color and odd rows the other, so neighboring topics are easy to
			// tell apart.
			if (i % 2 == 0)

				topicViews[i].setBackgroundColor(0xfff2f5a9);

			else

				topicViews[i].setBackgroundColor(0xfff3f781);

		}

	}

	public void onBackPressed() {

		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	

		// get metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		adjustHeightForStatusBar();

		super.onConfigurationChanged(newConfig);

	}
	
	/**
	 * Only updates screenHeight and screenWidth; none of the views built in onCreate are resized
	 * here.
	 */
	protected void onResume(){
		
		super.onResume();
		
		// get metrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		adjustHeightForStatusBar();
		
		
	}



	public void onClick(View v) {

		// Compares by reference to find which row was tapped. A view that is not one of the rows
		// starts nothing.
		for (int i = 0; i < topicViews.length; ++i) {
			if (topicViews[i] == v) {
				
				// Any source that contains "youtube" anywhere is opened as a URI with ACTION_VIEW.
				// Every other source is treated as an asset path for HelpActivity.
				if(HelpTopic.topics.get(i).source.contains("youtube")){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HelpTopic.topics.get(i).source)));
					
				}
				
				else{
				
				

				// Must be set before startActivity, because HelpActivity reads this static in
				// onCreate to choose its file and title image.
				HelpActivity.topicIndex = i;


				startActivity(new Intent(this,HelpActivity.class));
			}

		}

	}

	}
}

/*
 * Lists quiz topics and opens the quiz list for the tapped one. onCreate measures the screen and
 * starts loadTopics. Its background task downloads topics, drops those with id 0 and passes the
 * rest to updateTopicList. That method posts to the UI handler, which stores the list and rebuilds
 * the table through populateTopics. Each rebuild clears the table, adds a header row and one
 * striped row per topic, sized from the trimmed screen height. onClick maps a tapped row back to
 * its topic and starts QuizListActivity with its ids and names.
 */
package com.evvalio.quizapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.io.StorageUtils;

import app.quiz.ListEntry;

import server.QuizDownloader;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends Activity
  implements View.OnClickListener
{
  TableLayout topicTable;
  /**
   * Index i holds the row for topics.get(i), and onClick depends on this pairing.
   */
  TextView[] topicViews;
  protected List topics=new ArrayList();
  private int screenHeight;
  private int screenWidth;
  
  public final static String [] titles = {MathApp.encodedStrings[919]};
  
  /**
   * Bound to the UI thread that constructs the activity, so posts from the background task run
   * where views may change.
   */
  public Handler handler=new Handler();
  private ProgressDialog progressDialog;
  
  public static void loadTopics(int i,int j,int k,final TopicListActivity topicListActivity,final boolean z)
  {
	topicListActivity.progressDialog=ProgressDialog.show(topicListActivity,MathApp.encodedStrings[921],MathApp.encodedStrings[922],true);
	topicListActivity.progressDialog.setCancelable(true);
	    
	 // execute is given a Void array, so the Void[] cast in doInBackground holds.
	 new AsyncTask()
	  {
	    protected String loadInBackground(Void... voids)
	    {
	      List localList = QuizDownloader.getQuizTopics();
	      // The list is filled here and handed over on the UI thread with the rebuild, so the UI
	      // never reads a list that is still being filled.
	      List list = new ArrayList();
	      int i = 0;
	      for(;;)
	      {
	        if (i >= localList.size()) {
	          // false here means the rebuild does not start another download.
	          topicListActivity.updateTopicList(false, list);
	          ProgressDialog dialog = topicListActivity.progressDialog;
	          if (dialog != null) {
	            dialog.dismiss();
	            topicListActivity.progressDialog = null;
	          }
	          return "";
	        }
	        // Entries with id 0 are left out: from ids 0, 4 and 9 the list keeps 4 and 9.
	        if (((ListEntry)localList.get(i)).id != 0) {
	        	list.add((ListEntry)localList.get(i));
	        }
	        i += 1;
	      }
	    }
	    
	    protected void onResult(String result)
	    {
	    }
	    
	    protected Object doInBackground(Object[] objects)
	    {
	      return loadInBackground((Void[])objects);
	    }
	    
	    protected void onPostExecute(Object result)
	    {
	      onResult((String)result);
	    }
	  }.execute(new Void[] { null, null, null });
  }
  
  void addHeaderRow()
  {
    // The header row spans the screen width at a twelfth of the trimmed height, for example 152
    // pixels for 1824.
    TableRow localTableRow = new TableRow(this);
    TableLayout.LayoutParams localLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams.width = screenWidth;
    localLayoutParams.height = screenHeight / 12;
    TextView localTextView = new TextView(this);
    TableRow.LayoutParams localLayoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    localLayoutParams2.width = screenWidth;
    // The header gets the click listener, but onClick only matches views in topicViews, so tapping
    // it does nothing.
    localTextView.setOnClickListener(this);
    localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 2);
    localTextView.setPadding(10,10,0,10);
    localTextView.setText(MathApp.encodedStrings[920]);
    localLayoutParams2.height = (screenHeight / 12);
    localTableRow.addView(localTextView,localLayoutParams2);
    localTextView.setBackgroundColor(-12425294);
    localTextView.setTypeface(Typeface.DEFAULT_BOLD);
    localTextView.setTextColor(Color.WHITE);
    localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 2);
    localTextView.setGravity(Gravity.CENTER);
    topicTable.addView(localTableRow,localLayoutParams);
  }
  
  // Removes the status bar height, or an estimate of it, from the screen height.
  void adjustHeight()
  {
    // Subtracts from the current screenHeight, so callers reload it from display metrics first.
    int i = getResources().getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = 0;
    if (i > 0) {
      statusBarHeight = this.getResources().getDimensionPixelSize(i);
      this.screenHeight -= statusBarHeight;
      return;
    }
    if (this.screenHeight > this.screenWidth) {
      // The portrait fallback: 1920 - 1920 / 20 = 1824.
      this.screenHeight = (this.screenHeight - this.screenHeight / 20);
      return;
    }
    // The landscape fallback: 1080 - 1080 / 15 = 1008.
    this.screenHeight = (this.screenHeight - this.screenHeight / 15);
  }
  
  void populateTopics(boolean z)
  {
    View localView = (ScrollView)this.findViewById(R.id.quizlistwrap);
    if (z)
    {
      // The download is asynchronous, so the rows below use the current topics; its callback
      // rebuilds with false, so downloads do not loop.
      loadTopics(0,0,0,this,false);
    }
    ViewGroup.LayoutParams localLayoutParams = localView.getLayoutParams();
    // Multiplying before dividing keeps precision: 15 * 1824 / 100 = 273, which leaves 1551 pixels
    // for the scroll area.
    localLayoutParams.height = (this.screenHeight - 15 * this.screenHeight / 100);
    this.topicViews = new TextView[this.topics.size()];
    this.topicTable = ((TableLayout)this.findViewById(R.id.quizlist));
    // Clearing first keeps repeated rebuilds from stacking duplicate rows under a second header.
    this.topicTable.removeAllViews();
    addHeaderRow();
    // 36 / 6 is 6 in integer math, so each row height is StorageUtils.spToPxInt(6).
    int j = StorageUtils.spToPxInt(36 / 6);
    int i = 0;
    for(;;)
    {
      if (i >= this.topics.size()) {
        return;
      }
      Object localObject = new TableRow(this);
      TableLayout.LayoutParams localLayoutParams2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
      ((ViewGroup.LayoutParams)localLayoutParams2).width = this.screenWidth;
      ((ViewGroup.LayoutParams)localLayoutParams2).height = j;
      this.topicViews[i] = new TextView(this);
      TableRow.LayoutParams localLayoutParams3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
      ((ViewGroup.LayoutParams)localLayoutParams3).width = this.screenWidth;
      ((ViewGroup.LayoutParams)localLayoutParams3).height = j;
      this.topicViews[i].setOnClickListener(this);
      this.topicViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 2);
      this.topicViews[i].setPadding(10,0, 0, 0);
      this.topicViews[i].setText(((ListEntry)this.topics.get(i)).name);
      this.topicViews[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      ((TableRow)localObject).addView((View)this.topicViews[i], (ViewGroup.LayoutParams)localLayoutParams3);
      this.topicTable.addView((View)localObject, (ViewGroup.LayoutParams)localLayoutParams2);
      // Rows alternate between two background colors by index parity.
      if (i % 2 == 0)
      {
        this.topicViews[i].setBackgroundColor(-4727064);
      }
      else
      {
        this.topicViews[i].setBackgroundColor(-2363660);
      }
      i +=1 ;
    }
  }
  
  void updateTopicList(final boolean z, final List list)
  {
	  handler.post(new Runnable()
	  {
	    public void run()
	    {
	      // Any Throwable from the dismissal or the rebuild is caught and dropped.
	      try
	      {
	        if (progressDialog != null)
	        	{
	        		progressDialog.dismiss();
		          progressDialog = null;
	        }
	        topics = list;
	        populateTopics(z);
	      }
	      catch (Throwable localThrowable) {}
	    }
	  });
  }
  
  public void onClick(View view)
  {
    int i = 0;
    for(;;)
    {
      // The scan continues after a match, but distinct views mean at most one row starts an
      // activity.
      if (i >= this.topicViews.length) return;
      if (this.topicViews[i] == view)
      {
        Bundle localBundle = new Bundle();
        // The entry id goes under both id and topicid, and its name under both topic and
        // topictopic; QuizListActivity reads id, topic, subjectid and subjecttopic from these.
        localBundle.putInt("id", ((ListEntry)this.topics.get(i)).id);
        localBundle.putString("topic", ((ListEntry)this.topics.get(i)).name);
        localBundle.putInt("topicid", ((ListEntry)this.topics.get(i)).id);
        localBundle.putInt("subjectid", ((ListEntry)this.topics.get(i)).subjectId);
        localBundle.putString("topictopic", ((ListEntry)this.topics.get(i)).name);
        // The subject name is a fixed string from the shared table, not taken from the entry.
        localBundle.putString("subjecttopic", MathApp.encodedStrings[923]);
        Intent localIntent = new Intent(this, QuizListActivity.class);
        localIntent.putExtras(localBundle);
        startActivity(localIntent);
      }
      i += 1;
    }
  }
  
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.screenHeight = localDisplayMetrics.heightPixels;
    this.screenWidth = localDisplayMetrics.widthPixels;
    adjustHeight();
    // Reloading metrics before adjustHeight keeps the trim from applying twice, and the table is
    // rebuilt from the stored topics without a download.
    populateTopics(false);
    super.onConfigurationChanged(paramConfiguration);
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Window features must be requested before setContentView, or the platform throws.
    requestWindowFeature(1);
    setContentView(R.layout.layout_quiz_list);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.screenHeight = localDisplayMetrics.heightPixels;
    this.screenWidth = localDisplayMetrics.widthPixels;
    adjustHeight();
    this.topicTable = ((TableLayout)findViewById(R.id.quizlist));
    // onResume follows and shows only the header until the download posts topics back.
    loadTopics(0,0,0,this,false);
  }
  
  protected void onResume()
  {
    super.onResume();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
     this.screenHeight = localDisplayMetrics.heightPixels;
    this.screenWidth = localDisplayMetrics.widthPixels;
    adjustHeight();
    // Each resume rebuilds from the stored topics without downloading again.
    populateTopics(false);
  }
}

/*
 * Lists the quizzes of one topic and opens the chosen one for editing. onCreate copies the topic
 * and subject from the launching intent into lessonInfo and starts loadLessons. That fetches
 * quizzes off the UI thread and hands back through updateLessonList, which rebuilds the rows on
 * the UI handler with populateLessons. Screen height is reloaded and trimmed by adjustHeight
 * before each rebuild, and row sizes derive from it. Tapping a row passes that quiz's ids and
 * names to QuizEditActivity.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.editor.ParentNode;

import app.io.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class QuizListActivity extends Activity implements View.OnClickListener
{
    private int screenHeight;
    protected List lessons = new ArrayList();
    LinearLayout lessonContainer;
    private int screenWidth;
    public final static String [] titles = {MathApp.encodedStrings[912]};
    public static int titleIndex;
    /**
     * Parallel to lessons: the view at index i shows lessons.get(i), which onClick uses to map a
     * tapped row back to its quiz.
     */
    TextView[] lessonViews;
    /**
     * Created on the thread that constructs the activity, which is the UI thread, so runnables
     * posted from the background task run where views may be touched.
     */
    public Handler handler = new Handler();
    private ProgressDialog progressDialog;
    ParentNode lessonInfo = new ParentNode();
    public static void loadLessons(int page, int subjectId, int topicId,
    QuizListActivity lessonActivity, final boolean bateching)
    {
        lessonActivity.progressDialog = ProgressDialog.show(
        		lessonActivity, MathApp.encodedStrings[917],
            MathApp.encodedStrings[918], true);
        lessonActivity.progressDialog.setCancelable(true);
        // execute receives a Void array, so the cast back to Void[] in doInBackground succeeds.
        new AsyncTask()
        {
            protected String loadInBackground(Void... vs)
            {
                // Runs on the background thread; the fetched list replaces lessons, and
                // updateLessonList(false) rebuilds the rows on the UI thread without starting
                // another fetch.
                lessonActivity.lessons = 
                    ServerApi.fetchQuizzes(lessonActivity.lessonInfo);
                lessonActivity.updateLessonList(false);
                ProgressDialog dialog = lessonActivity.progressDialog;
                if (dialog != null)
                {
                    dialog.dismiss();
                    lessonActivity.progressDialog = (ProgressDialog)null;
                }
                return "";
            }
            
            protected void onResult(String s)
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
        }.execute(new Void[] {null, null, null});
    }
    
    
    // Removes the status bar height, or an estimate of it, from the screen height.
    void adjustHeight()
    {
        // Subtracts from the current screenHeight, so each caller reloads it from display metrics
        // first; two calls in a row would trim it twice.
        int statusBarHeight = 0;
        int i = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0)
        {
            statusBarHeight = this.getResources().getDimensionPixelSize(i);
            this.screenHeight -= statusBarHeight;
        }
        else if (this.screenHeight > this.screenWidth) {
            // The portrait fallback removes a twentieth: 1920 - 1920 / 20 = 1824.
            this.screenHeight = this.screenHeight - screenHeight / 20;
        }
        else {
            // The landscape fallback removes a fifteenth: 1080 - 1080 / 15 = 1008.
            this.screenHeight = this.screenHeight - screenHeight / 15;
        }
    }

    void populateLessons(boolean bFetchFromServer)
    {
        ScrollView view = (ScrollView)this.findViewById(R.id.lessonlistwrap);
        if (bFetchFromServer)
        {
            // The fetch is asynchronous, so the rows built below still use the old list; when it
            // finishes it rebuilds them with false, which starts no second fetch.
            QuizListActivity.loadLessons(0, 0, 0, this, false);
        }
        
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The scroll area gets eleven twelfths of the trimmed height, for example 1824 - 152 =
        // 1672 pixels.
        params.height = this.screenHeight - this.screenHeight / 12;
        List lessons = this.lessons;
        this.lessonViews = new TextView[lessons.size()];
        this.lessonContainer = (LinearLayout)this.findViewById(R.id.lessonlist);
        this.lessonContainer.removeAllViews();
        // 36 / 6 is integer math and equals 6, so every row height is StorageUtils.spToPxInt(6).
        int rowHeight = StorageUtils.spToPxInt(36 / 6);
        for (int i = 0; i < lessons.size(); i++)
        {
            this.lessonViews[i] = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.LayoutParams)layoutParams).width = this.screenWidth;
            ((ViewGroup.LayoutParams)layoutParams).height = rowHeight;
            this.lessonViews[i].setOnClickListener((View.OnClickListener)this);
            this.lessonViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
            this.lessonViews[i].setPadding(this.screenWidth / 20,0, 0, 0);
            this.lessonViews[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Each element is cast to StudentQuiz and its mark is looked up by studentId; null
            // means no stored mark, so that row's label has no score.
            QuizMark quizMark = QuizDatabase.getInstance(this).getQuizMark(((StudentQuiz)lessons.get(i)).studentId);
            if (quizMark != null) {
                // The shown number is i + 1, so the first row shows 1, followed by score/total
                // such as 7/10.
                this.lessonViews[i].setText(MathApp.encodedStrings[913]
                        + Integer.toString(i + 1) + MathApp.encodedStrings[914]
                        + quizMark.score + "/"
                        + quizMark.total);
            }
            else
            {
                this.lessonViews[i].setText(MathApp.encodedStrings[915]
                        + Integer.toString(i + 1) + MathApp.encodedStrings[916]);
            }
            this.lessonContainer.addView((View)this.lessonViews[i], (ViewGroup.LayoutParams)layoutParams);
            if (i % 2 == 0)
            {
                this.lessonViews[i].setBackgroundColor(-4727064);
            }
            else
            {
                this.lessonViews[i].setBackgroundColor(-2363660);
            }
        }
    }

    void updateLessonList(final boolean load)
    {
        // Posting moves the dialog dismissal and rebuild onto the UI thread, because loadLessons
        // calls this from its background thread.
        this.handler.post((Runnable) new Runnable()
        {
            public void run()
            {
                try
                {
                    if (QuizListActivity.this.progressDialog != null)
                    {
                        QuizListActivity.this.progressDialog.dismiss();
                        QuizListActivity.this.progressDialog = null;
                    }
                }
                catch (Throwable t) {}
                QuizListActivity.this.populateLessons(load);
            }
        });
    }


 	public void onClick(View view)
	{
	  int i = 0;
	    
	  // A linear scan for the tapped view; views outside lessonViews never match, and distinct
	  // views mean at most one match even without a break.
	  while(i < 0 + lessonViews.length)
	    {
	      if(lessonViews[i]==view)
	    {
	      Intent intent = new Intent(this,QuizEditActivity.class);
	      Bundle bundle = new Bundle();
	      bundle.putInt("id",((StudentQuiz)lessons.get(i)).studentId);
	      bundle.putString("topic",((StudentQuiz)lessons.get(i)).name);
	      bundle.putInt("topicid",((StudentQuiz)lessons.get(i)).profile.id);
	      bundle.putString("topictopic",((StudentQuiz)lessons.get(i)).profile.name);
	      bundle.putInt("subjectid",((StudentQuiz)lessons.get(i)).profile.child.id);
	      bundle.putString("subjecttopic",((StudentQuiz)lessons.get(i)).profile.child.name);
	      intent.putExtras(bundle);
	      startActivity(intent);
	    }
	      i+=1;
	    }
	}
	
	public void onConfigurationChanged(Configuration configuration)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
	    // Metrics are reloaded before adjustHeight so the old trimmed height is not trimmed again,
	    // and the list is rebuilt from current data without a fetch.
	    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    this.screenHeight = displayMetrics.heightPixels;
	    this.screenWidth = displayMetrics.widthPixels;
	    adjustHeight();
	    populateLessons(false);
	    super.onConfigurationChanged(configuration);
	}
	
	protected void onCreate(Bundle bundle)
	{
	super.onCreate(bundle);
	// Window features must be requested before setContentView, or the platform throws.
	requestWindowFeature(1);
	setContentView(R.layout.layout_kahani_list1);
	DisplayMetrics displayMetrics = new DisplayMetrics();
	this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    this.screenHeight = displayMetrics.heightPixels;
    this.screenWidth = displayMetrics.widthPixels;
    // The launching intent must carry extras, which TopicListActivity.onClick supplies; without a
    // bundle these calls throw.
    Bundle bundleInfo = this.getIntent().getExtras();
    this.lessonInfo.id = bundleInfo.getInt("id");
    this.lessonInfo.name = bundleInfo.getString("topic");
    this.lessonInfo.child.id = bundleInfo.getInt("subjectid");
    this.lessonInfo.child.name = bundleInfo.getString("subjecttopic");
    adjustHeight();
    lessonContainer = (LinearLayout)this.findViewById(R.id.lessonlist);
    TextView textView = (TextView)this.findViewById(R.id.topictitle);
    textView.setGravity(Gravity.CENTER);
    // titles holds one entry, so titleIndex must stay 0.
    textView.setText(titles[titleIndex]);
    textView.setTextColor(Color.WHITE);
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setBackgroundColor(-12425294);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 2);
    textView.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams layoutParams2 =  (LinearLayout.LayoutParams)textView.getLayoutParams();
    layoutParams2.height = this.screenHeight / 12;
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + 2);
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    // onResume runs after onCreate and first builds an empty list, which is rebuilt when this
    // fetch posts its result.
    loadLessons(0, 0, 0, this, false);
	}

	protected void onResume()
	{
	    super.onResume();
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenHeight = displayMetrics.heightPixels;
		this.screenWidth = displayMetrics.widthPixels;
		adjustHeight();
		// Each resume re-reads marks from QuizDatabase while rebuilding, without fetching again.
		populateLessons(false);
	}
}

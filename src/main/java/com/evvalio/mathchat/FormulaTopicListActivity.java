/*
 * Shows a scrollable, striped list of formula topics and opens a topic's detail screen when a row
 * is tapped. onCreate measures the usable screen and starts DownloadTopicsTask behind a cancelable
 * progress dialog, while onResume rebuilds the rows from whatever the topics list holds at that
 * moment. On create, resume and configuration change the screen size is re-read from the display
 * metrics and then reduced by computeContentHeight; populateTopics sizes the header, the scroll
 * area and the rows from those fields. topicViews and topics share indexes, which is how onClick
 * maps a tapped row back to its entry.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.quizapp.TopicListActivity1;

import app.quiz.ListEntry;

import java.util.ArrayList;
import java.util.List;

public class FormulaTopicListActivity extends Activity implements View.OnClickListener {

    public static int selectedTopic = 0;
    /**
     * Only element 0 is read, as the text of the header above the list.
     */
    public static final String[] headerTitles = {"Available Topics"};

    /**
     * Raw list whose elements are cast to ListEntry when rows are built and when a row is
     * clicked.
     */
    List topics = new ArrayList ();
    LinearLayout topicList;
    /**
     * Filled by populateTopics in the same order as topics, so index i in both refers to the same
     * topic.
     */
    TextView[] topicViews;
    /**
     * Holds the usable height after computeContentHeight has removed the status bar, not the raw
     * display height.
     */
    private int screenHeight;
    private int screenWidth;
    ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed, so tasks posted through it run on the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.layout_kahani_list1);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // Must follow the metrics read above, because computeContentHeight subtracts from the
        // current screenHeight rather than from a fresh value.
        computeContentHeight();

        // The id arguments are passed as zeros, and the download runs with a progress dialog shown
        // over this screen.
        startDownload(0, 0, 0, this, false);
    }
    
    @Override
    public void onBackPressed()
    {
    	FormulaTopicListActivity.this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // Only the stored sizes are updated here; the rows keep their old sizes until
        // populateTopics runs again.
        computeContentHeight();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        computeContentHeight();

        // Builds rows from the current contents of topics without starting a download.
        populateTopics(false);
    }

    /**
     * Reduces screenHeight in place, so each call must come right after a fresh metrics read, or
     * the status bar is subtracted twice.
     */
    void computeContentHeight() {

        int resId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");

        int statusBarHeight = 0;

        if (resId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resId);

        // subtract the status bar, or estimate it when its size is unknown
        if (resId > 0) {
            // Example: a 1920 px display with a 63 px status bar leaves 1857 px.
            screenHeight = screenHeight - statusBarHeight;
        }
        else {
            // Without the resource the bar is estimated: portrait 1920 tall loses 1920/20 = 96 and
            // keeps 1824, while landscape 1080 tall loses 1080/15 = 72 and keeps 1008.
            if (screenHeight > screenWidth) {
                // potrait
                screenHeight = screenHeight - (screenHeight / 20);
            }
            else {
                // landscape
                screenHeight = screenHeight - (screenHeight / 15);
            }
        }
    }

    void refreshTopics(boolean force) {
        // Posting defers ReloadTopicsTask to a later pass of the UI thread's message loop instead
        // of running it inside the caller.
        handler.post(new ReloadTopicsTask(this, force));
    }

    /**
     * Only the activity argument is used: it owns the dialog and is handed to the task.
     */
    public static void startDownload(int id, int subjectId, int materialId, FormulaTopicListActivity activity, boolean isSync) {
        activity.progressDialog = ProgressDialog.show(activity, "Downloading", "Please wait...", true);
        activity.progressDialog.setCancelable(true);
        // execute returns at once, so the caller carries on while the dialog stays visible.
        new DownloadTopicsTask(activity).execute(null, null, null);
    }

    void populateTopics(boolean forceReload) {
        // A forced reload starts a new download, but the rows below are still built from the
        // current topics.
        if (forceReload)
            startDownload(0, 0, 0, this, false);

        topicList = (LinearLayout) findViewById(R.id.lessonlist);
        // Clearing first keeps repeated resumes from appending a second copy of every row.
        topicList.removeAllViews();

        TextView title = (TextView) findViewById(R.id.topictitle);
        title.setGravity(Gravity.CENTER);
        title.setText(headerTitles[0]);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
        // With 1824 px usable, the header gets 1824/12 = 152 px.
        lp.height = screenHeight / 12;
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setBackgroundColor(0xff094965);
        title.setGravity(Gravity.CENTER);



        ScrollView sv = (ScrollView) findViewById(R.id.lessonlistwrap);
        // The list fills the rest, so for 1824 px: 1824 - 152 = 1672 px.
        sv.getLayoutParams().height = screenHeight - 0 - screenHeight / 12;

        // A fresh array replaces the old one, so onClick only matches rows from the latest build.
        topicViews = new TextView[topics.size()];

        for (int i = 0; i < topics.size(); i++) {

            topicViews[i] = new TextView(this);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            pp.width = screenWidth;
            pp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            topicViews[i].setText(((ListEntry) topics.get(i)).name);
            topicViews[i].setOnClickListener(this);
            topicViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            topicViews[i].setPadding(screenWidth / 20, 10, 0, 10);
            topicList.addView(topicViews[i], pp);

            // Even and odd rows get two close shades, which gives the stripes.
            if (i % 2 == 0) {
                topicViews[i].setBackgroundColor(0xfff0f8ff);
            } else {
                topicViews[i].setBackgroundColor(0xffebf4fa);
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Matches by identity against the row views, and the matching index picks the topic from
        // topics.
        for (int i = 0; i < topicViews.length; i++) {
            if (topicViews[i] == v) {

                Bundle b = new Bundle();
                b.putInt("id", ((ListEntry) topics.get(i)).groupId);
                b.putString("topic", ((ListEntry) topics.get(i)).name);
                b.putInt("subjectid", ((ListEntry) topics.get(i)).subjectId);
                // The subject label is fixed rather than taken from the entry.
                b.putString("subjecttopic", "Maths");

                Intent intent = new Intent(FormulaTopicListActivity.this,TopicListActivity1.class);
                intent.putExtras(b);

                startActivity(intent);
            }
        }
    }
}

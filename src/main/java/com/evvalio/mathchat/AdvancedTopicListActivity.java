package com.evvalio.mathchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.editor.StringTable2;
import app.editor.Topic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AdvancedTopicListActivity extends Activity implements View.OnClickListener{

    public static final String[] topicTitles = {"Topics"};

    public static int selectedTopic = 0;

    private int screenHeight;
    private int screenWidth;
    TextView[] topicViews;
    LinearLayout lessonList;

    ProgressDialog progressDialog;

    void computeLayoutHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            int statusbarHeight =  getResources().getDimensionPixelSize(resourceId);
            screenHeight -= statusbarHeight;
        } else {
            if(screenHeight > screenWidth) {
                screenHeight -= (screenHeight / 20);
            } else {
                screenHeight -= (screenHeight/15);
            }
        }
    }

    protected List topics = new ArrayList();
    public Handler handler = new Handler();
    void refreshLater(boolean refresh) {
        handler.post(new TopicRefreshRunnable(this, refresh));
    }


    void buildTopicList(boolean refresh) {
        ScrollView sc = (ScrollView)findViewById(R.id.lessonlistwrap);
        int offset = 0;
        if(refresh) startDownload(0, 0, 0, this, false);

        sc.getLayoutParams().height = screenHeight-offset-screenHeight*(15)/100;

        topicViews = new TextView[(topics.size())];
        lessonList = (LinearLayout) findViewById(R.id.lessonlist);
        lessonList.removeAllViews();
        if(refresh == false && topics.size() == 0) {
            TextView t = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = screenWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            t.setText("No Topics Available Yet");

            t.setOnClickListener(this);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            t.setPadding(screenWidth / 20, 10, 0, 10);
            lessonList.addView(t, params);
        }
        for (int i = 0; i < topics.size(); i++) {
            topicViews[i] = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = screenWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topicViews[i].setText(((Topic)topics.get(i)).name);
            topicViews[i].setOnClickListener(this);
            topicViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            topicViews[i].setPadding(screenWidth / 20, 10, 0, 10);
            lessonList.addView(topicViews[i], params);
            if (i % 2 == 0)
                topicViews[i].setBackgroundColor(0xFFF2F5A9);
            else
                topicViews[i].setBackgroundColor(0xFFF3F781);
        }
    }

    public void saveTopics() {

        try {

            File file = new File(getFilesDir(),"topiclist");

            FileOutputStream fop = new FileOutputStream(file);

            long today = System.currentTimeMillis();
            StringBuffer textBuff = new StringBuffer(100);
            textBuff.append(Long.toString(today));
            textBuff.append("\u0001");

            for(int i=0; i < topics.size(); i++) {
                textBuff.append(((Topic)topics.get(i)).serialize());
                textBuff.append("\u0001");
            }
            byte[] contentInBytes = textBuff.toString().getBytes();

            fop.write(contentInBytes);
            fop.close();

            return;

        } catch (Throwable t) {
        }
        return;
    }
    public  boolean isTopicListStale() {
        long updateDifferenceInSeconds = Long.MAX_VALUE;
        try {

            File file = new File(getFilesDir(),"topiclist");
            FileInputStream fin = new FileInputStream(file);
            byte[] content = new byte[(int)file.length()];
            fin.read(content);
            String str = new String(content);
            String words[] = str.split("\u0001");
            long today = System.currentTimeMillis();
            long before = Long.parseLong(words[0]);
            topics.clear();
            for(int i=1; i < words.length; i++) {
                topics.add(Topic.parse(words[i]));
            }
            updateDifferenceInSeconds = (today-before)/1000;

        } catch (Throwable t) {
        }
        if(updateDifferenceInSeconds <= (24*60*60)) return false;
        return true;

    }

    public static void startDownload(int fb, int st, final int topic, AdvancedTopicListActivity activity, boolean perm){
        activity.progressDialog = ProgressDialog.show(activity,"Downloading","Please wait...",true);
        activity.progressDialog.setCancelable(true);
        new TopicListDownloadTask(activity).execute(null,null,null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_kahani_list1);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        computeLayoutHeight();
        lessonList = (LinearLayout)findViewById(R.id.lessonlist);
        TextView t = (TextView)findViewById(R.id.topictitle);
        t.setGravity(Gravity.CENTER);
        t.setText(topicTitles[selectedTopic]);
        LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams)t.getLayoutParams();
        parm.height = screenHeight*15/100;
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP,24f);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        computeLayoutHeight();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        computeLayoutHeight();
        buildTopicList(isTopicListStale());
    }

    @Override
    public void onClick(View view) {
        for(int i=0; i < topicViews.length; i++) {
            if(topicViews[i] == view) {
                AdvancedListActivity.topicId = ((Topic)topics.get(i)).id;
                AdvancedListActivity.topicName = ((Topic)topics.get(i)).name;
                Intent intent = new Intent(this, AdvancedListActivity.class);
                startActivity(intent);
            }
        }
    }
}

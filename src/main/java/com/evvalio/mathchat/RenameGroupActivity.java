/*
 * Builds a rename screen on the registration layout and wires its button to RenameClickListener.
 * On each resume it reads the stored user name and user id through RegisterActivity's file
 * helpers, then sizes the title, name field, button, result text and progress bar from the screen
 * size. renameGroup starts a RenameGroupTask that is given this activity, the entered name and the
 * passed activity.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.io.StorageUtils;

public class RenameGroupActivity extends Activity {
    
    public static String savedName;

    private int screenHeight, screenWidth;
    /**
     * Both are refilled on every resume; userName is null when the "un" file is missing, empty or
     * unreadable.
     */
    String userId, userName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
    }
    
    /**
     * Each call builds a new RenameGroupTask and executes it with a three-element array of nulls.
     */
    final void renameGroup(String userName,Activity a){
    	new RenameGroupTask(this, userName, a).execute(new Void[]{null, null, null});
    }
    
    /**
     * onResume calls this first because every size below is computed from screenHeight and
     * screenWidth.
     */
    private void measureScreen(){
    	DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);        
        
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

    }
    
    @Override
    protected void onResume(){    	
    	super.onResume();

    	measureScreen();
        userName =RegisterActivity.loadUserName(this);  
        // Reads the user info file written by saveUserInfo; loadUserInfo returns null when
        // that file is missing or cannot be parsed, leaving userId null.
        GroupRole userInfo = RegisterActivity.loadUserInfo(this);
        userId = userInfo == null ? null : userInfo.userId;
        
        TextView tv = (TextView)findViewById(R.id.userNamePromptTitle);
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        tv.setGravity(Gravity.LEFT);
        // Title, field and button each take one seventh of the screen height, and fitTextSize's
        // result is applied as pixels rather than sp here.
        titleLp.height = screenHeight/7;
        titleLp.width = screenWidth*8/10;
        titleLp.leftMargin = screenWidth/10 ;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,StorageUtils.fitTextSize(this, titleLp.height, 18));
        tv.setText("Please Enter New Name");
        
        EditText et = (EditText)findViewById(R.id.userName);
        RelativeLayout.LayoutParams etLp = (RelativeLayout.LayoutParams)et.getLayoutParams();
        etLp.height = screenHeight/7;
        etLp.topMargin = titleLp.height;
        etLp.width = screenWidth*8/10;
        etLp.leftMargin = screenWidth/10 ;
        et.setSingleLine();
        et.setGravity(Gravity.LEFT);
        et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX,StorageUtils.fitTextSize(this, etLp.height, 18));
        // The field is cleared on every resume, so text typed before the activity paused is
        // dropped.
        et.setText("");

        Button bt = (Button)findViewById(R.id.okButton);
        RelativeLayout.LayoutParams btLp = (RelativeLayout.LayoutParams)bt.getLayoutParams();
        btLp.height = screenHeight/7;
        // The button sits below the title and field with a gap of one twentieth of the height; for
        // a 1400 px screen that is 200 + 70 + 200 = 470 px from the top.
        btLp.topMargin = titleLp.height + screenHeight/20 + etLp.height;
        btLp.width = screenWidth*8/10;
        btLp.leftMargin = screenWidth/10 ;
        bt.setGravity(Gravity.CENTER);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,StorageUtils.fitTextSize(this, btLp.height, 18));
        
        TextView resultText = (TextView)findViewById(R.id.resultText);
        RelativeLayout.LayoutParams resultLp = (RelativeLayout.LayoutParams)resultText.getLayoutParams();
        resultText.setGravity(Gravity.LEFT);
        resultText.setText("");
        resultLp.height = screenHeight/5;
        resultLp.width = screenWidth*8/10;
        // Same stacking one row further down: for 1400 px this is 200 + 70 + 200 + 70 + 200 = 740
        // px, with a height of 280 px.
        resultLp.topMargin = titleLp.height + screenHeight/20 + etLp.height + screenHeight/20 + btLp.height;
        resultLp.leftMargin = screenWidth/10 ;
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX,StorageUtils.fitTextSize(this, resultLp.height, 18));
        
        //progress covers the name field and the button
        ProgressBar progress = (ProgressBar)findViewById(R.id.myProgress);
        RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams)progress.getLayoutParams();
        progressLp.height = etLp.height + btLp.height;
        progressLp.topMargin = titleLp.topMargin + titleLp.height;
        progressLp.width = screenWidth*8/10;
        progressLp.leftMargin = screenWidth/10 ;
        // The bar starts hidden; its box spans the field and the button.
        progress.setVisibility(View.GONE);
        
        // The listener receives the field, progress bar, button and result view configured above,
        // so it is attached only after their layout is set.
        bt.setOnClickListener(new RenameClickListener(this, et, progress, bt, resultText));
    }
    
}

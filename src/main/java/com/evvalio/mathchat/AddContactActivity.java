/*
 * Shows a screen where the user types a friend's user ID and starts a lookup task for it. onCreate
 * only installs the shared activity_register layout with no title bar. onResume measures the
 * display, reloads the stored user name and ID, and stacks the views in rows one eighth of the
 * screen high, 80% of its width wide and indented by a tenth. OK gets an AddContactClickListener
 * and Cancel gets a CancelContactListener; lookupContact runs an AddContactTask.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.graphics.Typeface;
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

public class AddContactActivity extends Activity{
	/**
	 * Display size in pixels, refreshed by measureScreen at the start of every onResume.
	 */
	private int screenHeight;
	private int screenWidth;
	/**
	 * Package-private and refilled on every onResume from RegisterActivity's stored data.
	 */
	String userName, userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Builds a new AddContactTask for each lookup and starts it with three null arguments.
	 */
	final void lookupContact(String userIdToSearch, Activity c)
	{
		AddContactTask act = new AddContactTask(this, userIdToSearch, c);
		act.execute((Void)null, (Void)null, (Void)null);
	}
	private void measureScreen()
	{
		//Measure Screen Size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;	
	}
	@Override
	protected void onResume() {
		super.onResume();
		measureScreen();
		int i, lastTop;
		// i is the row height and lastTop is the top margin of the next row; an 800 px tall screen
		// gives 100 px rows.
		i = screenHeight/8;
		userName = RegisterActivity.loadUserName(this);
		// Without a stored user record loadUserInfo returns null and userId stays null.
		GroupRole userInfo = RegisterActivity.loadUserInfo(this);
		userId = userInfo == null ? null : userInfo.userId;
		TextView title = (TextView)findViewById(R.id.userNamePromptTitle);
		lastTop = 0;
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams)title.getLayoutParams();
		title.setGravity(Gravity.LEFT);
		params.height =  i;
		params.width =  (8*screenWidth)/10;
		params.leftMargin =  screenWidth/10;
		params.topMargin =  lastTop;
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, params.height, 18));
		title.setText("Please Enter Friend's User ID");
		title.setGravity(Gravity.CENTER);

		lastTop += params.height;
		final EditText edit = (EditText)findViewById(R.id.userName);
		params =
				(RelativeLayout.LayoutParams)edit.getLayoutParams();
		params.height = i;
		params.topMargin = lastTop;
		params.width = (8*screenWidth)/10;
		params.leftMargin = screenWidth/10;
		edit.setSingleLine();
		edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, params.height, 18));
		// onResume rebuilds the screen, so returning to the activity clears any typed ID and the
		// previous result text.
		edit.setText("");

		lastTop += params.height;
		final Button okButton = (Button)findViewById(R.id.okButton);
		params = (RelativeLayout.LayoutParams)okButton.getLayoutParams();
		params.height = i;
		params.topMargin = lastTop;
		params.width = (8*screenWidth)/10;
		params.leftMargin = screenWidth/10;
		okButton.setGravity(Gravity.CENTER);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, params.height, 18));
		
		lastTop += params.height;
		Button cancelButton = (Button)findViewById(R.id.cancelButton);
		params = (RelativeLayout.LayoutParams)cancelButton.getLayoutParams();
		cancelButton.setText("Cancel");
		params.width = (8*screenWidth)/10;
		params.topMargin = lastTop;
		params.height = i;
		params.leftMargin = screenWidth/10;

		ProgressBar pb = (ProgressBar)findViewById(R.id.myProgress);
		params = (RelativeLayout.LayoutParams)pb.getLayoutParams();
		// The progress bar is a square two rows high whose top is lastTop minus its height. With
		// 100 px rows lastTop is 300 here, so the bar spans 100 to 300 px over the field and OK
		// rows.
		params.height = 4*i/2;
		params.topMargin = lastTop - (params.height);
		params.width = params.height;
		params.leftMargin =  screenWidth/10;
		pb.setVisibility(View.GONE);

		TextView helpText = (TextView)findViewById(R.id.helpText);
		helpText.setVisibility(View.GONE);

		// Moves three rows past the Cancel top, so with 100 px rows the result text starts at 600
		// px and is 150 px tall.
		lastTop += 3*i;
		
		TextView resultText = (TextView)findViewById(R.id.resultText);
		params = (RelativeLayout.LayoutParams)resultText.getLayoutParams();
		resultText.setGravity(Gravity.LEFT);
		resultText.setText("");
		params.height = 3*i/2;
		params.width = (8*screenWidth)/10;
		params.topMargin = lastTop;
		params.leftMargin = screenWidth/10;
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, params.height, 14));
		resultText.setTypeface(Typeface.DEFAULT_BOLD);
		

		okButton.setOnClickListener(new AddContactClickListener(this, edit, pb, okButton, resultText));
		cancelButton.setOnClickListener(new CancelContactListener(this));
	}
}

/*
 * Shows a screen where the user types a name for a new group and starts a creation task. onCreate
 * installs the shared activity_register layout with no title bar. onResume measures the display,
 * reloads the stored user name and ID, and places the title, input, OK and Cancel in rows one
 * eighth of the screen high, with the progress bar and result text below. OK gets an
 * AddGroupClickListener, Cancel a CancelGroupListener, and createGroup runs an AddGroupTask.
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

public class AddGroupActivity extends Activity{
	private int screenHeight;
	private int screenWidth;
	/**
	 * Package-private and reloaded on every onResume; userId is null when
	 * RegisterActivity.loadUserInfo returns null.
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
	 * Each call builds a new AddGroupTask with the group name and both activities, then starts it
	 * with three null arguments.
	 */
	final void createGroup(String groupName, Activity c)
	{
		AddGroupTask act = new AddGroupTask(this, groupName, c);
		act.execute((Void)null, (Void)null, (Void)null);
	}
	private void measureScreen()
	{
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
		// Row height is an eighth of the screen height; e.g. 1280 px gives 160 px rows at tops 0,
		// 160, 320 and 480.
		i = screenHeight/8;
		userName = RegisterActivity.loadUserName(this);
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
		// Text size comes from StorageUtils.fitTextSize for the row height with 18 as its last
		// argument.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, params.height, 18));
		title.setText("Please Enter Name for new Group");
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
		// Because this runs on every resume, any typed group name and earlier result are cleared.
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
		params.height = 4*i/2;
		// A square two rows high, placed so its bottom meets the Cancel row's top; with 160 px
		// rows it covers 160 to 480 px.
		params.topMargin = lastTop - (params.height);
		params.width = params.height;
		params.leftMargin =  screenWidth/10;
		pb.setVisibility(View.GONE);

		TextView helpText = (TextView)findViewById(R.id.helpText);
		helpText.setVisibility(View.GONE);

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
		

		// This listener takes the result view before the progress bar, an argument order unlike
		// AddContactClickListener's.
		okButton.setOnClickListener(new AddGroupClickListener(this, edit, resultText, pb, okButton));
		cancelButton.setOnClickListener(new CancelGroupListener(this));
	}
}

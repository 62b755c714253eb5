/*
 * Shows a screen for adding a member by typed user ID, or by picking from the stored contacts.
 * onResume lays out the shared activity_register views in rows one eighth of the screen high and
 * attaches an AddGroupMemberClickListener to OK. It relabels the Cancel slot "Choose from List"
 * with a ChooseFromListListener. showContactChooser builds a dialog with one clickable row per
 * contact from ChatDatabase, and addMember starts an AddGroupMemberTask for a given ID.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.ChatDatabase;
import app.io.StorageUtils;

import java.util.List;

public class AddGroupMemberActivity extends Activity {
	private int screenHeight;
	private int screenWidth;
	/**
	 * Package-private and refilled from RegisterActivity's stored data on every onResume.
	 */
	String userName, userId;
	public static String sharedName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title bar
        setContentView(R.layout.activity_register);
	}
	/**
	 * Builds a fresh AddGroupMemberTask for the given ID and both activities and starts it with
	 * three null arguments.
	 */
	final void addMember(String userIdToSearch, Activity c)
	{
		AddGroupMemberTask act = new AddGroupMemberTask(this, userIdToSearch, c);
		act.execute((Void)null, (Void)null, (Void)null);
	}
	/**
	 * Inflates the contactchooser layout, reads every contact from the ChatDatabase instance and
	 * adds one ContactItemView row per contact to its LinearLayout before showing the dialog. With
	 * no contacts the dialog shows with no rows.
	 */
	void showContactChooser()
	{
		final LayoutInflater li=LayoutInflater.from(this);
		final View promptsView = li.inflate(R.layout.contactchooser, null);

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		ChatDatabase db = ChatDatabase.getInstance(this);
		List<ContactEntry> names = db.getContacts();

		alertDialogBuilder.setView(promptsView);
		final LinearLayout ll=(LinearLayout)promptsView.findViewById(R.id.contactlinearlayout);
		// The dialog is created before the rows are added; they still show because they go into
		// promptsView, which the dialog already holds.
		final AlertDialog d = alertDialogBuilder.create();
		// One listener instance serves every row and is given the dialog it belongs to.
		ContactItemClickListener clickListener = new ContactItemClickListener(this, d); 
		// Row text size comes from StorageUtils.dpToPx for 20, and is then applied as raw pixels.
		// A row is 1.9 times that, e.g. 40 px text gives 76 px rows.
		int fontsize=StorageUtils.dpToPx(20.0F);
		int h = (int) (1.9*fontsize);
		for(int i=0; i<names.size(); i++)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
		    params.width=LinearLayout.LayoutParams.MATCH_PARENT;
		    params.height=h;
			ContactItemView cnt;
			cnt = new ContactItemView(this);
			cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
			cnt.setText(names.get(i).name);
			cnt.setPadding(5, 0, 0, 0);
		    cnt.setOnClickListener(clickListener);
			cnt.setMaxLines(1);
			cnt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			// Rows alternate between two opaque background colours: i = 0 gets the second colour,
			// i = 1 the first, and so on.
			if(((i+1)%2)==0)
				cnt.setBackgroundColor(0xFFF2F5A9);
			else
				cnt.setBackgroundColor(0xFFF3F781);
			ll.addView(cnt, params);
		}
		d.show();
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
		// Row height is an eighth of the screen height; e.g. 800 px gives 100 px rows.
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
		// Rebuilt on each resume, so typed input and the previous result text are cleared.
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
		// The Cancel button slot is reused here for picking from the contact list, so this screen
		// has no Cancel.
		cancelButton.setText("Choose from List");
		params.width = (8*screenWidth)/10;
		params.topMargin = lastTop;
		params.height = i;
		params.leftMargin = screenWidth/10;

		ProgressBar pb = (ProgressBar)findViewById(R.id.myProgress);
		params = (RelativeLayout.LayoutParams)pb.getLayoutParams();
		params.height = 4*i/2;
		// Two rows high and square, with its bottom at the top of the list button row; with 100 px
		// rows it spans 100 to 300 px.
		params.topMargin = lastTop - (params.height);
		params.width = params.height;
		params.leftMargin =  screenWidth/10;
		pb.setVisibility(View.GONE);

		TextView helpText = (TextView)findViewById(R.id.helpText);
		helpText.setVisibility(View.GONE);

		// Leaves three rows below the list button's top, so with 100 px rows the result text
		// starts at 600 px and is 150 px high.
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
		

		okButton.setOnClickListener(new AddGroupMemberClickListener(this, edit, resultText, pb, okButton));
		cancelButton.setOnClickListener(new ChooseFromListListener(this));
	}
}

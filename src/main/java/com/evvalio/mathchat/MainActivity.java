/*
 * Main menu screen. On each resume it reloads the user name, user info and display settings from
 * RegisterActivity storage, reads the screen size, and then refreshMainMenu sizes the menu tiles
 * and sets their click listeners. On its first refresh it shows any stored messages. For a
 * registered user who is not "guest", checkRegistration compares a stored registration id, saved
 * in SharedPreferences together with an app version, and starts one of two background tasks.
 * saveRegId stores the id, reports it through RegistrationSender, and writes a "regSuccess" marker
 * file when the result is 0. userName and userState must be loaded, and updateScreenMetrics run,
 * before refreshMainMenu reads them.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.appbrain.h_2;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evvalio.matheditor.DisplayUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * onActivityResult switches on a literal 99, which equals this value, so the two must stay in
	 * step.
	 */
	public static int requestCode = 99;
	
	/**
	 * Created while the activity is constructed on the main thread, so the Runnables that
	 * scheduleUiUpdate posts run on that thread.
	 */
	public Handler uiHandler = new Handler();
	
	GoogleCloudMessaging gcmInstance;
	Context appContext;
	String userName;
	/**
	 * Loaded in onResume and onActivityResult. A status of 0 together with a non-null userName
	 * selects the registered branch in refreshMainMenu, and saveRegId reads its token.
	 */
	GroupRole userState;
	ProgressDialog progressDialog;
	/**
	 * Height in pixels of the bounds of "A", drawn by a Paint sized with DisplayUtil.toPixels(24);
	 * it is measured once in onCreate.
	 */
	private int textHeight;
	int screenWidth, screenHeight;
	/**
	 * Cancelled and set to null by dismissPending on pause, resume and destroy.
	 */
	private PendingTask pendingTask;

	
	/**
	 * These three defaults are overwritten with the stored settings each time refreshMainMenu
	 * runs.
	 */
	int fontSize =20;
	int textStyle = 0;
	int optionsFlag = 1;
	/**
	 * Cleared on the first refreshMainMenu, so the messages dialog opens at most once for each
	 * instance of the activity.
	 */
	boolean firstRun = true;
	boolean pendingFlag = false;

	/**
	 * **********************************************************************
	 * Display the stored messages in a dialog.
	 * 
	 */
	void showMessages(boolean alwaysShow)
	{
		// The dialog is built only when there are stored messages or the caller passes alwaysShow.
		// refreshMainMenu passes false, so an empty store shows nothing there.
		List<Message> unreadMsgList = ChatDatabase.getInstance(this).getMessages();
		int tableRows = 0;
		int textSize = 16;
		
		if(unreadMsgList.size() != 0 || alwaysShow)
		{
			LayoutInflater factory = LayoutInflater.from(this);
			final View topicChoiceView = factory.inflate(R.layout.forumchooser, null);

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setView(topicChoiceView);

			LinearLayout linearLayout = (LinearLayout) topicChoiceView
					.findViewById(R.id.topiclinearlayout);
			        
			// Both button listeners receive this activity; what Clear and Cancel do is decided in
			// those listener classes.
			alert.setPositiveButton("Clear", new ClearListener(this))
			.setNegativeButton("Cancel", new CancelListener(this));
			
			AlertDialog cDialog = alert.create();

	        TextView topicTitle = (TextView)topicChoiceView.findViewById(R.id.topicTitle);
			topicTitle.setText("Messages");
	        
	        double extraSpace = 1.9; 
	        
	        int rowHeight = (int) (DisplayUtil.toPixels(this, 20.0F) * extraSpace);
			
			for(int i = 0; i < unreadMsgList.size(); i++)
	        {
		        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        tvParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
		        tvParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				
		        TextView tv1 = new TextView(this);  
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		        tv1.setText(unreadMsgList.get(i).getText());
		        tv1.setPadding(5, 0, 0, 0);
		        tableRows ++;
		        // Rows alternate shades by list index: even indices get the first colour and odd
		        // indices get the second.
		        if(i % 2 == 0)
		        {
		        	tv1.setBackgroundColor(0xFFF0F8FF);
		        }
		        else
		        {
		        	tv1.setBackgroundColor(0xFFEBF4FA);
		        }
		        linearLayout.addView(tv1,tvParams);
	        }
	        
			// Placeholder row for an empty list. tableRows is 0 here and becomes 1, which is odd,
			// so the row gets 0xFFF3F781.
			if(alwaysShow && unreadMsgList.size() == 0)
	        {
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        tvParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
		        tvParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				
		        TextView tv1 = new TextView(this);  
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		        tv1.setText("No messages");
		        tv1.setPadding(5, 0, 0, 0);
		        tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		        tableRows ++;
		        if(tableRows % 2 == 0)
		        {
		        	tv1.setBackgroundColor(0xFFF2F5A9);
		        }
		        else
		        {
		        	tv1.setBackgroundColor(0xFFF3F781);
		        }
		        linearLayout.addView(tv1,tvParams);
	        }
			
			cDialog.show();
		}
	}

	private String getStoredRegId(Context context)
	{
		// Uses the preference file named after the class's simple name, the same file saveRegId
		// writes.
		final SharedPreferences prefs = getSharedPreferences(
				MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		String id = prefs.getString("regId", "");
		if (id.isEmpty()) {
			return "";
		}
		// A missing version reads as Integer.MIN_VALUE, which never equals 31, so an id saved
		// without a version yields "".
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		if (registeredVersion != getAppVersion(context)) {
			return "";
		}
		return id;
	}

	private void runRegistration(String storedRegId)
	{
		new RegisterTask (MainActivity.this, storedRegId).execute(null, null, null);
	}
	
	public String checkRegistration()
	{
		// An empty stored id starts a new RegistrationTask. A stored id with no regSuccess marker
		// reruns RegisterTask with that id. Otherwise nothing starts. Any Throwable makes the
		// method return "".
		String storedRegId ="";
		try
		{	
			gcmInstance = GoogleCloudMessaging.getInstance(this);
			appContext = getApplicationContext();
			storedRegId = getStoredRegId(appContext);
			if (storedRegId.isEmpty())
			{
				startRegistrationTask();
			}
			else if (!isRegSuccess())
			{
				runRegistration(storedRegId);
			}
		}
		catch (Throwable t)
		{
			storedRegId = "";
		}
		return storedRegId;
	}
	
	private static int getAppVersion(Context context)
	{
		// Ignores the context. Changing this constant makes every stored id mismatch in
		// getStoredRegId, so registration starts again.
		return 31;
	}
	
	final void saveRegId(Context context, String regId)
	{
		try
		{
			final SharedPreferences prefs = getSharedPreferences(
					MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			int appVersion = getAppVersion(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("regId", regId);
			editor.putInt("appVersion", appVersion);
			// commit writes synchronously, so the id and version are stored before the server call
			// below runs.
			editor.commit();
			// Sends the first 32 characters of the token. A null userState or a token shorter than
			// 32 characters throws; the Throwable is swallowed, leaving the id saved but no marker
			// written.
			int res = RegistrationSender.register(userName, userState.token.substring(0,32), regId);
			if(res == 0)
			{
				markRegSuccess();
			}
		}
		catch(Throwable t)
		{
			
		}
	}
	
	/**
	 * Records that the system has registered with the server
	 */
	public void markRegSuccess()
	{
		try
		{
			// Only the existence of this file matters to isRegSuccess; the "OK" content is never
			// read. Write failures are ignored.
			File regSuccessFile = new File(getFilesDir(), "regSuccess");
			FileOutputStream fos = new FileOutputStream(regSuccessFile);
			byte[] by = new String("OK").getBytes();
			fos.write(by);
			fos.close();
		}
		catch (Throwable t)
		{
		}
	}
	
	/**
	 * Checks if system has successfully registered with the server since last install
	 */
	public boolean isRegSuccess()
	{
		boolean success = false;
		
		try
		{
			// The files directory is app-private and is removed on uninstall, so after a reinstall
			// the marker is gone and registration runs again.
			File regSuccessFile = new File(getFilesDir(), "regSuccess");
			return regSuccessFile.exists();
		}
		catch (Throwable t)
		{
		}
		
		return success;
	}

	
	private void startRegistrationTask()
	{
		new RegistrationTask (MainActivity.this).execute(null, null, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// Measures the height of one glyph at 24 units for textHeight.
		Paint tvPaint = new Paint();
        tvPaint.setTextSize(DisplayUtil.toPixels(this, (float)24));
        tvPaint.setTypeface(Typeface.DEFAULT);
        tvPaint.setColor(Color.BLACK);
        tvPaint.setStyle(Paint.Style.FILL);

        Rect bounds = new Rect();
        tvPaint.getTextBounds("A", 0, 1, bounds);
        textHeight = bounds.height();
        
		h_2.b(this);
		
		// On first launch with no saved name, it stores "guest" and a GroupRole with a random
		// token, the current version code and status 0. The local userState hides the field, which
		// stays unset until onResume loads it.
		String savedUserName = RegisterActivity.loadUserName(this);
		if(savedUserName == null)
		{
			RegisterActivity.saveUserName("guest", this);
			GroupRole userState = new GroupRole();
			userState.token = RegisterActivity.generateRandomId();
			userState.version = RegisterActivity.getVersionCode(this);
			userState.status = 0;
			RegisterActivity.saveUserInfo(userState, this);
		}	
	}

	@Override
	public void onBackPressed()
	{
		h_2.a().b(this);
		super.onBackPressed();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Screen metrics and user data are refreshed first because refreshMainMenu reads them.
		updateScreenMetrics();
		userState = RegisterActivity.loadUserInfo(this);
		userName = RegisterActivity.loadUserName(this);
		userState = RegisterActivity.loadUserInfo(this);
		// For request code 99, a user with status 0 gets the menu refreshed, and any other state
		// finishes the activity. Other codes only reload.
		switch(requestCode)
		{
		case 99:
			if(userName != null && userState != null &&
			   userState.status == 0)
			{
				refreshMainMenu();
			}
			else
			{
				finish();
			}
			break;
		}
	}
	
	public void onPause()
	{
		// Cancels the pending task before the activity leaves the foreground.
		dismissPending();
		super.onPause();
	}
	
	void dismissPending()
	{
		if(pendingTask != null)
		{
			pendingTask.cancel();
			pendingTask = null;
		}
	}
	
	protected void onDestroy()
	{
		dismissPending();
		super.onDestroy();
	}
	
	void scheduleUiUpdate()
	{
		uiHandler.post(new UiUpdater(this));
	}

	private void updateScreenMetrics()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    screenHeight = displayMetrics.heightPixels;
	    screenWidth = displayMetrics.widthPixels;
	}


	protected void onResume()
	{
		super.onResume();
		AlarmReceiver.setAlarm(this, false);
		NotificationHelper.clearNotifications(this);
		// Order matters: metrics and user data have to be current before refreshMainMenu sizes
		// views and chooses the register branch.
		updateScreenMetrics();
		userName = RegisterActivity.loadUserName(this);
		userState = RegisterActivity.loadUserInfo(this);
		refreshMainMenu();
		dismissPending();
	}
		
	void showFontSizeDialog()
	{
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.textinputdialog, null);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setView(textEntryView);
		final EditText fontsizeEntry = (EditText) textEntryView
				.findViewById(R.id.editTextDialogUserInput);
		// The numeric input type restricts the keyboard to digits; the OK listener receives the
		// field to read the value.
		fontsizeEntry.setInputType(InputType.TYPE_CLASS_NUMBER);
		TextView promptText = (TextView) textEntryView.findViewById(R.id.textView1);
        promptText.setText("Enter New Font Size");
		fontsizeEntry.setText("");
		
		alert.setPositiveButton("OK", new FontSizeOkListener(this, fontsizeEntry))
			.setNegativeButton("Cancel", new FontSizeCancelListener(this));
		
		AlertDialog cDialog = alert.create();
		// The show listener gets the same field, so it can act on it once the dialog is displayed.
		cDialog.setOnShowListener(new FontDialogShowListener(this, fontsizeEntry));
		cDialog.show();
	}
	
	void refreshMainMenu()
	{
		// Reloaded on every refresh, so changes saved by the settings dialogs show up when the
		// menu is rebuilt.
		fontSize = RegisterActivity.loadFontSize(this);
		textStyle = RegisterActivity.loadFontStyle(this);
		optionsFlag = RegisterActivity.loadOption(this);
		
		((TextView)findViewById(R.id.deffontsizev)).setText(Integer.toString(fontSize));
		
		// A style of 0 is shown as "Italic" and any other value as "Normal".
		if(textStyle == 0)
		{
			((TextView)findViewById(R.id.deftextstylev)).setText("Italic");
		}
		else
		{
			((TextView)findViewById(R.id.deftextstylev)).setText("Normal");
		}
		
		// 0 is shown as "Off" and any other value as "On".
		if(optionsFlag == 0)
		{
			((TextView)findViewById(R.id.defoptionsv)).setText("Off");
		}
		else
		{
			((TextView)findViewById(R.id.defoptionsv)).setText("On");
		}
		
		(findViewById(R.id.deffontsize)).setOnClickListener(new FontSizeClickListener(this));
		(findViewById(R.id.deftextstyle)).setOnClickListener(new TextStyleClickListener(this));
		(findViewById(R.id.defoptions)).setOnClickListener(new OptionsClickListener(this));

		ImageView iv = (ImageView) findViewById(R.id.image);
		android.widget.RelativeLayout.LayoutParams ivLayout = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		// The height is 8% of the screen and the width keeps the 964:314 ratio, clamped to the
		// screen width. Example: 480x2000 gives a height of 160 and a width of 491, which is over
		// 480, so the width becomes 480 and the height 156.
		ivLayout.height = screenHeight*8/100;
		ivLayout.width = ivLayout.height*964/314;
		if(ivLayout.width > screenWidth)
		{
			ivLayout.width = screenWidth;
			ivLayout.height = ivLayout.width * 314 /964;
		}
		ivLayout.topMargin = 0;
		
		// Each tile is a square 30% of the screen width, and the register button is three times
		// that. Example: a width of 1080 gives tiles of 324 and a button of 972x81.
		int margin = 3 * screenWidth / 10;
		
		android.widget.RelativeLayout.LayoutParams mainLayout = (RelativeLayout.LayoutParams) findViewById(R.id.mainmenuwrap).getLayoutParams();
		// Places the menu directly below the image and indents it by 5% of the screen width.
		mainLayout.topMargin = ivLayout.height;
		mainLayout.leftMargin = screenWidth/20;
		mainLayout.width = screenWidth;
		
		iv.setLayoutParams(ivLayout);
		
		TableRow.LayoutParams tLayout = (TableRow.LayoutParams) findViewById(R.id.register).getLayoutParams();
		tLayout.width = margin * 3;
		tLayout.height = tLayout.width/12;
		tLayout.leftMargin = 0;
		// For a registered user other than "guest", checkRegistration runs on every refresh and
		// the button becomes an unclickable greeting. Otherwise it stays a clickable sign-up
		// button.
		if(userName != null && userState != null &&
		   userState.status == 0 && !"guest".equals(userName))
		{    
			checkRegistration();
			findViewById(R.id.register).setBackgroundColor(Color.WHITE);
			((Button)findViewById(R.id.register)).setText("Welcome, " + userName);
			((Button)findViewById(R.id.register)).setTextColor(Color.BLACK);
			findViewById(R.id.register).setClickable(false);
		}
		else
		{
		    findViewById(R.id.register).setVisibility(View.VISIBLE);
			findViewById(R.id.register).setOnClickListener(new RegisterClickListener(this));
		}
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.starteditor).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.starteditor)).setOnClickListener(new EditorClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.openlastsaved).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.openlastsaved)).setOnClickListener(new OpenLastClickListener(this));

		tLayout = (TableRow.LayoutParams) findViewById(R.id.viewposts).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.viewposts)).setOnClickListener(new PostsClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.helpandsupport).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.helpandsupport)).setOnClickListener(new HelpClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.rateapp).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.rateapp)).setOnClickListener(new RateClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.styleeditor).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.styleeditor)).setOnClickListener(new StyleEditorClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.memorygame).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.memorygame)).setOnClickListener(new MemoryGameClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.facebookpage).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.facebookpage)).setOnClickListener(new FacebookClickListener(this));
		
		tLayout = (TableRow.LayoutParams) findViewById(R.id.formulae).getLayoutParams();
		tLayout.width = margin;
		tLayout.height = margin;
		(findViewById(R.id.formulae)).setOnClickListener(new FormulaeClickListener(this));
		
		(findViewById(R.id.addlhelp)).setOnClickListener(new AddHelpClickListener(this));
		// onResume calls this method on every resume, and the flag limits the messages dialog to
		// the first call.
		if(firstRun)
		{
			firstRun = false;
			showMessages(false);
		}
	}
	
	public String readTosText(Context ctx)
	{
		// Lines are joined without separators because readLine drops line endings. On any failure
		// the error is logged and null is returned.
		String contents = null;
		try
		{
			StringBuilder info = new StringBuilder();
			InputStream is = ctx.getAssets().open("tos");
			BufferedReader br= new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while((line = br.readLine()) != null)
			{
				info.append(line);
			}
			br.close();
			contents = info.toString();

		}
		catch (Throwable t)
		{
			Log.e("ERROR", "Problem Reading infoFile");
		}		
		return contents;
	}
	
	void showTosDialog()
	{
		LayoutInflater factory = LayoutInflater.from(this);
		final View websiteView = factory.inflate(R.layout.webdialog, null);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setPositiveButton("OK", new TosOkListener(this));
        alert.setView(websiteView);
        TextView wv = (TextView) websiteView.findViewById(R.id.webView);
        
        TextView tv = (TextView) websiteView.findViewById(R.id.detTitle);
        // The text is taken from the HTML in the terms asset, and the builder's show creates and
        // displays the dialog.
        wv.setText(Html.fromHtml(readTosText(this)));
        alert.show();
	}
}

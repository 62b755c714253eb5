/*
 * Shows saved equations from ChatDatabase as a paged list of ten entries per page, filtered by
 * topic and filter words, under a title bar of action buttons. onResume reads the screen size and
 * user data and calls refreshList, which rebuilds every row. The fields firstIndex, lastIndex,
 * anchorIndex, preferNewer, restoringScroll and scrollPosition carry paging and scroll state from
 * one rebuild to the next. Tapping a row toggles its selection through chatClick, and
 * selectedEquations and saveEquationImage read that selection. A topic chooser built by
 * populateTopicList sends its rows to listeners that pick, rename or delete a topic and then
 * rebuild the list.
 */
package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.app.MathApp;

import app.database.ChatDatabase;
import app.database.TopicDatabase;
import app.editor.PageLayout;
import app.editor.Topic;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.StorageUtils;
import charset.tables.EditController;
import charset.tables.LineItem;
import charset.tables.TextBlock;
import charset.tables.Vector3;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedMessageActivity extends BaseEquationActivity {
	/**
	 * Created and used outside the code shown here; nothing in this class sets it.
	 */
	ProgressDialog progressDialog;
	String userName;
	/**
	 * Reloaded from RegisterActivity on every resume and activity result, so it reflects the
	 * latest registration data.
	 */
	GroupRole userInfo;
	/**
	 * Starts null in the constructor and is never assigned in this class.
	 */
	PageLayout selectedEquation;
	/**
	 * Set by onPause when a page is showing, and cleared by the next refreshList after it posts a
	 * ScrollRestoreTask to return to scrollPosition.
	 */
	boolean restoringScroll;
	ChatTouchListener touchListener;
	/**
	 * Entry header format: "kk" is the hour from 1 to 24, and the minutes follow after a space.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * Filter words passed to ChatDatabase.getSavedMessages; empty until a result with request code
	 * 1001 brings new words.
	 */
	private String filterText;
	/**
	 * Static, so the selected topic outlives this activity instance; 0 is shown as "ALL",
	 * showTopicChooser resets it to 0, and onActivityResult may set it.
	 */
	public static int topicId = 1;
	/**
	 * The page is the half-open range [firstIndex, lastIndex) of the sorted message list;
	 * lastIndex stays 0 until a page is built.
	 */
	int firstIndex;
	int lastIndex;
	protected boolean needsScroll;
	/**
	 * Pixel offset for the scroll view: either saved by onPause or estimated by refreshList for
	 * the entry it wants to bring into view.
	 */
	protected int scrollPosition;
	protected int anchorIndex;
	/**
	 * Chooses the scroll target: true means the entry at the previous lastIndex - 2, false means
	 * the entry at anchorIndex - 1.
	 */
	protected boolean preferNewer;
	public Handler handler;
	protected int pendingCount;
	private int statusBarTop;
	/**
	 * Raw map from topic id to name, filled by refreshList and read when entry headers are built.
	 */
	Map topicNames;

	public SavedMessageActivity() {
		preferNewer = true;
		touchListener = new ChatTouchListener(this);
		dateFormat = new SimpleDateFormat("dd-MMM-yy kk mm");
		filterText = "";
		firstIndex = 0;
		lastIndex = 0;
		needsScroll = false;
		scrollPosition = 0;
		anchorIndex = 0;
		handler = new Handler();
		pendingCount = 0;
		topicNames = new HashMap();
		selectedEquation = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(1);
		setContentView(R.layout.activity_chat);
		FontLoader.loadFonts(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Screen size and user data are reloaded here because refreshList in the following
		// onResume depends on them.
		updateScreenSize();

		this.userInfo = RegisterActivity.loadUserInfo(this);
		this.userName = RegisterActivity.loadUserName((Context) this);
		this.userInfo = RegisterActivity.loadUserInfo(this);
		// Only an OK result with request code 1001 that carries "words" replaces the filter and
		// topic. The bytes are decoded with the platform default charset, and the new values take
		// effect in the refreshList that onResume runs afterwards.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				byte[] filterInfo = bundle.getByteArray("words");
				if (filterInfo != null) {
					filterText = new String(filterInfo);
					topicId = bundle.getInt("topic");
				}
			}
		}
	}

	@Override
	public void onPause() {
		// Only when a page has been built is the current offset saved, so the next refreshList
		// restores it rather than computing a new target.
		if(lastIndex!=0){
			this.restoringScroll = true;
			final ScrollView cScrollView = (ScrollView) findViewById(R.id.chatscroll);
			scrollPosition = cScrollView.getScrollY();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void scheduleRefresh() {
		// Posting defers the refresh until the current UI event has finished.
		this.handler.post(new ScheduleRefreshTask(this));
	}

	/**
	 * These base-class callbacks do nothing here; refreshList puts the shared EditController in
	 * read-only mode.
	 */
	@Override
	public void onIndexChanged(int i) {
	}

	@Override
	public void onPlotCleared() {
	}

	@Override
	public void onEquationReady(Object o, LineItem b) {
	}

	@Override
	public void setModeFlag(int typeDialog, boolean saved) {
	}

	int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's own dimension resource. An id of 0 means none was found, and the
		// height is then reported as 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void chatClick(View view) {

		// The selected flag on each EquationView is the only selection state; export, and anything
		// built on selectedEquations, read it straight from the views.
		EquationView eView = (EquationView) view;
		if (eView.selected == false)
			eView.selected = true;
		else
			eView.selected = false;

		if (eView.selected) {
			// Selected rows are painted pink and deselected rows white again, so the colour always
			// matches the flag.
			eView.setBackgroundColor(0xFFDD3377);
		} else {
			eView.setBackgroundColor(0xFFFFFFFF);
		}
	}

	void showRenameDialog() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.textinputdialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		if (dateFormat == null)
			dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		// The input starts empty. Handling of the entered name is left to RenameConfirmListener,
		// and RenameShowListener receives the input field when the dialog appears.
		userInput.setText("");
		alertDialogBuilder.setPositiveButton("OK",
				new RenameConfirmListener(this, userInput)).setNegativeButton(
				"Cancel", new RenameCancelListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new RenameShowListener(this, userInput));
		alertDialog.show();
	}

	/**
	 * Writes the first selected equation in the chat list to /mathnotes/maths/<nm>.png on external
	 * storage and returns whether a file was written; false when the asset check stops it,
	 * nothing is selected or saving fails.
	 */
	boolean saveEquationImage(String nm, boolean silent) {
		boolean saved = false;
		FileOutputStream fout = null;
		// Like every image export of the app, this one stops at the check of the asset out.
		if (MathApp.assetChecksum != -22153) {
			Toast.makeText(this, MathApp.encodedStrings[949], Toast.LENGTH_LONG).show();
			return saved;
		}
		try {
			LinearLayout chatList = (LinearLayout) findViewById(R.id.chatlist);
			int count = chatList.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = chatList.getChildAt(i);
				if (view instanceof EquationView) {
					EquationView eView = (EquationView) chatList.getChildAt(i);
					if (eView.selected) {
						PageLayout eqn = eView.equation;
						File sdCardRoot = Environment
								.getExternalStorageDirectory();
						File dir = new File(sdCardRoot.getAbsolutePath()
								+ "/mathnotes/maths");
						dir.mkdirs();
						File file = new File(dir, nm + ".png");

						final int pad = 10;
						fout = new FileOutputStream(file);
						// Worked example: with maxWidth 300, totalHeight 200 and screenWidth 1080,
						// the width is 320, which is raised to 972; the height is 240, which is
						// raised to 486.
						int width = eqn.maxWidth + 2 * pad;
						int contentHeight = eqn.totalHeight + 4 * pad;
						int height = contentHeight;
						if (width < 9 * screenWidth / 10)
							width = 9 * screenWidth / 10;

						// Keep the image at least half as tall as it is wide
						if (height < width / 2)
							height = width / 2;

						int xt = pad;
						int yt = pad * 2;
						// Centre the content vertically when the image was made taller
						if (contentHeight < height) {
							// With the numbers above, yt is (486 - 240) / 2 = 123, which is over
							// 10 and so becomes 113.
							yt = (height - contentHeight) / 2;
							if (yt > pad)
								yt -= pad;
						}
						Bitmap image = Bitmap.createBitmap(width, height,
								Bitmap.Config.RGB_565);
						Canvas mCanvas = new Canvas(image);
						Paint mPaint = new Paint();
						// RGB_565 has no alpha channel, and a new bitmap starts with zeroed
						// pixels, so it is filled white before any formula is drawn.
						mPaint.setColor(Color.argb(255, 255, 255, 255));
						mPaint.setStyle(Paint.Style.FILL);
						mCanvas.drawRect(0, 0, image.getWidth(),
								image.getHeight(), mPaint);
						mCanvas.translate(xt, yt);
						// Lines are stacked downward: after each TextBlock is painted, the canvas
						// moves down by y + x of its measured bounds plus its smallLineHeight.
						for (int j = 0; j < eqn.items.size(); j++) {
							TextBlock formula = (TextBlock) eqn.items.get(j);
							Vector3 formulaBounds = formula.measure();
							// top is set to the height above the baseline before drawing so the
							// formula renders relative to its own top edge.
							formula.top = (int) formulaBounds.y;
							int top = (int) formulaBounds.y;
							int bottom = (int) (formulaBounds.y + formulaBounds.x);
							formula.paint(mCanvas,
									EditController.getInstance().mode, top, bottom);
							int top2 = (int) (formulaBounds.y + formulaBounds.x);
							mCanvas.translate(0, ((TextBlock) eqn.items.get(j))
									.smallLineHeight() + top2);
						}

						// PNG is lossless, so the quality value of 100 does not affect the output.
						// The bitmap is recycled right after compressing because its pixels are no
						// longer needed.
						image.compress(Bitmap.CompressFormat.PNG, 100, fout);
						image.recycle();
						saved = true;
						// Registering the path with MediaStore makes the file visible to gallery
						// apps.
						ContentValues values = new ContentValues(2);
						values.put("mime_type", "image/png");
						values.put("_data", file.getAbsolutePath());
						values.put("orientation", Integer.valueOf(0));
						getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
						// Only the first selected equation is exported
						break;
					}
				}
			}

			// Silent mode skips only the success and nothing-selected toasts; failures caught
			// below still show a toast.
			if (silent)
				return saved;

			if (saved)
				Toast.makeText(this,
						"File Saved /mathnotes/maths/" + nm + ".png",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(
						this,
						"Please select an equation and then click export image icon.",
						Toast.LENGTH_LONG).show();
		} catch (Throwable tt) {
			// Catching Throwable also catches the OutOfMemoryError that a large bitmap can raise,
			// and that case gets its own message.
			if (tt instanceof OutOfMemoryError)
				Toast.makeText(this,
						"Try writing fewer lines. Not enough memory to save as image.",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG)
						.show();
		}
		return saved;
	}

	/**
	 * screenWidth and screenHeight are inherited fields from which nearly every size in
	 * refreshList and populateTopicList is derived, so this runs before those methods.
	 */
	private void updateScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateScreenSize();
		userName = RegisterActivity.loadUserName((Context) this);
		userInfo = RegisterActivity.loadUserInfo(this);
		refreshList();
	}

	void showRenameTopicDialog(String nm, final int id,
			final LinearLayout topicList, final Dialog topicDialog) {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.textinputdialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

		if (dateFormat == null)
			dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		TextView title = (TextView) promptsView.findViewById(R.id.textView1);
		title.setText("Enter Name for Topic");
		// The input is prefilled with the current name, and the topic id, list and chooser dialog
		// are handed to RenameTopicConfirmListener.
		userInput.setText(nm);
		alertDialogBuilder.setPositiveButton("OK",
				new RenameTopicConfirmListener(this, userInput,id, topicList, topicDialog)).setNegativeButton(
				"Cancel", new RenameTopicCancelListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new RenameTopicShowListener(this, userInput));
		alertDialog.show();
	}

	void populateTopicList(LinearLayout listLayout, Dialog topicDialog, boolean forSharing) {
		// Row height is 1.9 times a 20dp icon; at a density of 2 the icon is 40px and each row is
		// 76px.
		int iconSize = StorageUtils.dpToPx(20);
		int itemHeight = (int) (1.9*iconSize);
		List<Topic> topics = TopicDatabase.getInstance(this).getTopics();
		listLayout.removeAllViews();
		TextView headTopicPicker = new TextView(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		p.width = LinearLayout.LayoutParams.MATCH_PARENT;
		headTopicPicker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headTopicPicker.setTextColor(Color.WHITE);
		headTopicPicker.setTypeface(Typeface.DEFAULT_BOLD);
		headTopicPicker.setBackgroundColor(0xFF094965);
		headTopicPicker.setGravity(Gravity.CENTER);
		headTopicPicker.setText("Choose Topic");
		listLayout.addView(headTopicPicker, p);
		TopicSelectListener topicSelectListener = new TopicSelectListener(this, forSharing, topicDialog);
		TopicDeleteListener topicDeleteListener = new TopicDeleteListener(this, listLayout, topicDialog);
		TopicEditListener topicEditListener = new TopicEditListener(this, listLayout, topics, topicDialog);
		for (int i = 0; i < topics.size(); i++) {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp1.height = itemHeight;
			LinearLayout listItem = new LinearLayout(this);
			listItem.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The name column takes 80% of the screen minus two square icons; on a 1080px screen
			// with 76px rows that is 864 - 152 = 712px.
			lp.width = 8 * screenWidth / 10 - 2 * itemHeight;
			lp.height = itemHeight;
			TopicTextView topicNameView = new TopicTextView(this);
			topicNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
			// A topic named "NONE", in any letter case, is shown as "ALL" and gets no edit or
			// delete icon.
			if (topics.get(i).name.equalsIgnoreCase("NONE"))
				topicNameView.setText("ALL");
			else
				topicNameView.setText(topics.get(i).name);
			topicNameView.setPadding(5, 0, 0, 0);

			// The three listeners are shared by all rows and tell rows apart by the topicId stored
			// on each view.
			topicNameView.setOnClickListener(topicSelectListener);
			topicNameView.setMaxLines(1);
			topicNameView.topicId = topics.get(i).id;
			topicNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			listItem.addView(topicNameView, lp);
			
			if(!topics.get(i).name.equalsIgnoreCase("NONE")){
				LinearLayout.LayoutParams lpaddEdit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lpaddEdit.width = itemHeight;
				lpaddEdit.height = itemHeight;
				TopicIconView addEditTopicView = new TopicIconView(this);
				addEditTopicView.setImageResource(R.drawable.editnew);
				addEditTopicView.topicId = topics.get(i).id;
				listItem.addView(addEditTopicView, lpaddEdit);
				addEditTopicView.setOnClickListener(topicEditListener);
	
				LinearLayout.LayoutParams lpdelete = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lpdelete.width = itemHeight;
				lpdelete.height = itemHeight;
				TopicIconView deleteTopicView = new TopicIconView(this);
				deleteTopicView.topicId = topics.get(i).id;
				deleteTopicView.setImageResource(R.drawable.icondelete);
				listItem.addView(deleteTopicView, lpdelete);
				deleteTopicView.setOnClickListener(topicDeleteListener);
			}

			// Rows alternate between two light blue backgrounds.
			if (i % 2 == 0)
				listItem.setBackgroundColor(0xFFF0F8FF);
			else
				listItem.setBackgroundColor(0xFFEBF4FA);
			listLayout.addView(listItem, lp1);
		}

	}

	void showTopicChooser(boolean forSharing) {
		// The topic stays 0, shown as "ALL", unless a topic is picked in the chooser.
		topicId = 0;
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.topicchooser, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		LinearLayout topicList = (LinearLayout) promptsView.findViewById(R.id.topiclinearlayout);
		final AlertDialog topicDialog = alertDialogBuilder.create();
		populateTopicList(topicList, topicDialog, forSharing);
		topicDialog.show();
	}

	/** The equations of the selected rows, in list order. */
	List<PageLayout> selectedEquations() {
		List<PageLayout> selected = new ArrayList<PageLayout>();
		LinearLayout chatList = (LinearLayout) findViewById(R.id.chatlist);
		for (int i = 0; i < chatList.getChildCount(); i++) {
			View view = chatList.getChildAt(i);
			// Headers, hint text and paging buttons are also children of the list and are skipped
			// by the instanceof test.
			if (view instanceof EquationView && ((EquationView) view).selected)
				selected.add(((EquationView) view).equation);
		}
		return selected;
	}

	void refreshList() {
		List<Topic> topics = TopicDatabase.getInstance(this).getTopics();
		for (int i = 0; i < topics.size(); i++) {
			// Entries are only added or overwritten here, never removed.
			this.topicNames.put(topics.get(i).id, topics.get(i).name);
		}

		statusBarTop = statusBarHeight;
		final TableLayout titleTable = (TableLayout) findViewById(R.id.titletable);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTable.getLayoutParams(); 
		// The title bar is 1/12 of the screen high. The title takes what is left after six square
		// buttons of that size; for example, with a 1920x1080 screen, 1080 - 6 * 160 = 120px, and
		// the result is clamped at 0.
		lp.width = screenWidth;
		lp.height = screenHeight / 12;
		lp.topMargin = statusBarTop;
		lp.leftMargin = 0;
		
		TableRow.LayoutParams lpPix = (TableRow.LayoutParams) findViewById(
				R.id.chatTitle).getLayoutParams();
		lpPix.height = screenHeight / 12;
		lpPix.width = Math.max(0, screenWidth - 6 * screenHeight / 12);
		((TextView) findViewById(R.id.chatTitle)).setPadding(screenWidth / 80, 0,
				0, 0);
		((TextView) findViewById(R.id.chatTitle)).setTextSize(
				TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this,
						screenHeight / 12, 16));
		((TextView) findViewById(R.id.chatTitle)).setText("Saved");
		
		TableRow.LayoutParams tableRowLayoutParam1 = (TableRow.LayoutParams) findViewById(R.id.chatduplicate).getLayoutParams();
		tableRowLayoutParam1.height = screenHeight / 12;
		tableRowLayoutParam1.width = screenHeight / 12;
		findViewById(R.id.chatduplicate).setOnClickListener(
				new DuplicateClickListener(this));

		TableRow.LayoutParams tableRowLayoutParam2 = (TableRow.LayoutParams) findViewById(R.id.chatnew).getLayoutParams();
		tableRowLayoutParam2.height = screenHeight / 12;
		tableRowLayoutParam2.width = screenHeight / 12;
		
		TableRow.LayoutParams tableRowLayoutParam3 = (TableRow.LayoutParams) findViewById(R.id.chatshare).getLayoutParams();
		tableRowLayoutParam3.height = screenHeight / 12;
		tableRowLayoutParam3.width = screenHeight / 12;
		findViewById(R.id.chatshare).setOnClickListener(
				new ShareClickListener(this));
		findViewById(R.id.chatnew).setOnClickListener(new NewClickListener(this));

		TableRow.LayoutParams tableRowLayoutParam4 = (TableRow.LayoutParams) findViewById(R.id.chatexport).getLayoutParams();
		tableRowLayoutParam4.height = screenHeight / 12;
		tableRowLayoutParam4.width = screenHeight / 12;
		findViewById(R.id.chatexport).setOnClickListener(
				new ExportClickListener(this));

		TableRow.LayoutParams tableRowLayoutParam5 = (TableRow.LayoutParams) findViewById(R.id.chatdelete).getLayoutParams();
		tableRowLayoutParam5.height = screenHeight / 12;
		tableRowLayoutParam5.width = screenHeight / 12;
		findViewById(R.id.chatdelete).setOnClickListener(
				new DeleteClickListener(this));

		TableRow.LayoutParams tableRowLayoutParam6 = (TableRow.LayoutParams) findViewById(R.id.chatfilter).getLayoutParams();
		tableRowLayoutParam6.height = screenHeight / 12;
		tableRowLayoutParam6.width = screenHeight / 12;
		findViewById(R.id.chatfilter).setOnClickListener(
				new FilterClickListener(this));

		final ScrollView cScrollView = (ScrollView) findViewById(R.id.chatscroll);
		lp = (RelativeLayout.LayoutParams) cScrollView.getLayoutParams();
		lp.width = screenWidth;
		// The scroll area fills the screen below the title bar, less the status bar height and the
		// top offset (statusBarTop).
		lp.height = screenHeight - screenHeight / 12 - getStatusBarHeight() - statusBarTop;
		lp.topMargin = screenHeight / 12 + statusBarTop;
		lp.leftMargin = 0;

		// The messages for the current topic and filter are sorted by PageLayout's natural
		// ordering before the page is cut from them.
		List<PageLayout> chatList = ChatDatabase.getInstance(this).getSavedMessages(topicId, filterText);
		Collections.sort(chatList);
		LinearLayout cLin = (LinearLayout) findViewById(R.id.chatlist);
		// The list is rebuilt from scratch: a grey header, a hint, an optional Show Newer button,
		// a header and an EquationView for each entry, then Show Older.
		cLin.removeAllViews();
		TextView blackBar = new TextView(this);
		LinearLayout.LayoutParams lpBar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpBar.width = screenWidth;
		lpBar.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		cLin.addView(blackBar, lpBar);
		blackBar.setBackgroundColor(Color.LTGRAY);
		blackBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		String equationTopicText = TopicDatabase.getInstance(this).getTopicName(topicId);
		// Topic 0 is always labelled "ALL", whatever the database returns for it.
		if (topicId == 0)
			equationTopicText = "ALL";
		blackBar.setText(equationTopicText + " Saved Equation");

		TextView messageText = new TextView(this);
		LinearLayout.LayoutParams lpMessage = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpMessage.width = screenWidth;
		lpMessage.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		cLin.addView(messageText, lpMessage);
		messageText.setBackgroundColor(Color.WHITE);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageText.setText("To edit: Select an item and click notepad icon");

		// A new EditController is created on each refresh, with a no-op owner and readOnly set, so
		// rendering the saved equations cannot edit them.
		CanvasRenderer actionListener = new CanvasRenderer(this);
		EditController.create(actionListener);
		EditController.getInstance().setOwner(new NoOpListener());
		EditController.getInstance().readOnly = true;

		// The end of the previously shown page decides where to scroll to
		int previousLastIndex = this.lastIndex;
		// Worked example: with 35 messages, a firstIndex of 20 shows 20 to 29, and a firstIndex of
		// 30 gives 40, which is clamped to 35.
		lastIndex = firstIndex + 10;
		if (lastIndex > chatList.size())
			lastIndex = chatList.size();

		if (firstIndex < 0)
			firstIndex = 0;

		// Show Newer appears only when the page does not start at the first message.
		if (firstIndex > 0) {
			Button showNewer = new Button(this);
			showNewer.setText("Show Newer..");
			showNewer.setOnClickListener(new ShowNewerListener(this, cScrollView));
			cLin.addView(showNewer);
		}

		if (!restoringScroll)
			needsScroll = false;

		// Only the entry headers' margins and heights are summed, at screenHeight / 35 + 14dp +
		// screenHeight / 40 per entry; on a 1920px screen at density 2 that is 54 + 28 + 48 =
		// 130px.
		int desiredScrollPosition = 0;
		for (int i = firstIndex; i < lastIndex; i++) {
			try {
				TextView tCarText = new TextView(this);
				PageLayout sEqn = chatList.get(i);
				Calendar cal = Calendar.getInstance();
				// The cast to long happens before the multiplication, so converting seconds to
				// milliseconds cannot overflow int.
				cal.setTimeInMillis((long) sEqn.timestamp * 1000);
				Date date = cal.getTime();
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.width = 95 * screenWidth / 100;
				lp2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				tCarText.setBackgroundColor(0xFFC6D9F1);
				// topicNames is filled from TopicDatabase at the start of refreshList; an entry whose
				// topic is not there falls back to showing the raw id.
				String topicTitle = (String) this.topicNames.get(sEqn.topicId);
				if (topicTitle == null)
					topicTitle = "Topic ID=" + sEqn.topicId;
				// The header is rendered with Html.fromHtml, so the topic name appears white and
				// underlined after the save time.
				String topicText = "Saved at " + dateFormat.format(date)
						+ " <FONT COLOR=WHITE><U>"+ topicTitle + "</U></FONT>";
				tCarText.setText(Html.fromHtml(topicText));
				tCarText.setOnClickListener(new EntryClickListener(this, sEqn));
				tCarText.setGravity(Gravity.CENTER_VERTICAL);
				lp2.leftMargin = screenWidth / 40;
				lp2.topMargin = screenHeight / 35;
				lp2.height = screenHeight / 40;
				tCarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				desiredScrollPosition += lp2.topMargin;
				desiredScrollPosition += StorageUtils.dpToPx(14);
				cLin.addView(tCarText, lp2);

				EquationView cView = new EquationView(this);
				cView.activity = this;
				cView.equation = chatList.get(i);
				// parse and layout run before maxWidth and totalHeight are read, and totalHeight
				// sets the row height.
				cView.equation.parse();
				cView.equation.layout(this);
				int w = chatList.get(i).maxWidth;
				int h = chatList.get(i).totalHeight;
				desiredScrollPosition += screenHeight / 40;
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp3.width = 95 * screenWidth / 100;
				lp3.height = h;
				lp3.leftMargin = screenWidth / 40;

				cView.setBackgroundColor(0xFFFFFFFF);
				lp3.topMargin = 0;
				cLin.addView(cView, lp3);
				cView.setOnTouchListener(touchListener);
				// The scroll target is chosen only when not restoring a saved offset. Example: if
				// the previous page ended at 20 and preferNewer is set, the entry at index 18
				// becomes the target when it is on this page.
				if (!restoringScroll) {
					if (preferNewer) {
						if (previousLastIndex - 2 == i) {
							this.scrollPosition = desiredScrollPosition;
							this.needsScroll = true;
						}
					} else {
						if (this.anchorIndex - 1 == i) {
							this.scrollPosition = desiredScrollPosition;
							this.needsScroll = true;
						}
					}
				}
			} catch (Exception ex) {
			}
		}

		// Show Older is added after every page, including the last one.
		Button showOlder = new Button(this);
		showOlder.setText("Show Older..");
		showOlder.setOnClickListener(new ShowOlderListener(this,cScrollView));
		cLin.addView(showOlder);
		if (!restoringScroll) {
			// Scrolling is posted 50 ms later because the children just added have not been laid
			// out yet.
			if (needsScroll) {
				cScrollView.postDelayed(new ScrollDownTask(this,
						cScrollView), 50L);
			} else {
				cScrollView.postDelayed(new ScrollTopTask(this, cScrollView), 50L);
			}
		} else {
			cScrollView.postDelayed(new ScrollRestoreTask(this,cScrollView), 50L);
			// The restore flag is consumed here, so the next refresh computes its scroll target
			// again.
			restoringScroll = false;
		}

		needsScroll = false;
	}
	/**
	 * The chooser's delete icon: the topic is removed, the chooser closes and the list is shown
	 * again.
	 */
	static class TopicDeleteListener implements View.OnClickListener {
		SavedMessageActivity activity;
		Dialog topicDialog;

		TopicDeleteListener(SavedMessageActivity activity, LinearLayout topicList, Dialog topicDialog) {
			this.activity = activity;
			this.topicDialog = topicDialog;
		}

		@Override
		public void onClick(View v) {
			// The chooser is dismissed and the list rebuilt with the current topicId, which
			// showTopicChooser set to 0 unless a topic was picked.
			TopicDatabase.getInstance(activity).deleteTopic(((TopicIconView) v).topicId);
			topicDialog.dismiss();
			activity.refreshList();
		}
	}

	/**
	 * The chooser's edit icon: asks for the topic's new name.
	 */
	static class TopicEditListener implements View.OnClickListener {
		SavedMessageActivity activity;
		LinearLayout topicList;
		List<Topic> topics;
		Dialog topicDialog;

		TopicEditListener(SavedMessageActivity activity, LinearLayout topicList, List<Topic> topics, Dialog topicDialog) {
			this.activity = activity;
			this.topicList = topicList;
			this.topics = topics;
			this.topicDialog = topicDialog;
		}

		@Override
		public void onClick(View v) {
			// The search runs over the topic list captured when the chooser was built, and it
			// opens a rename dialog for each entry with a matching id.
			int id = ((TopicIconView) v).topicId;
			for (Topic topic : topics) {
				if (topic.id == id)
					activity.showRenameTopicDialog(topic.name, id, topicList, topicDialog);
			}
		}
	}
}

/*
 * Shows a scrollable list of quiz items for one topic. onCreate reads the topic and subject from
 * the intent extras, measures the screen and starts a background download behind a progress
 * dialog. buildQuizList runs on resume and on every configuration change. It clears the container
 * and adds views for each entry in topics, choosing a formula view, an image, bold HTML text with
 * links, or a WebView by the entry's sortKey. Every size is derived from screenWidth and
 * screenHeight, which are re-read and reduced by the status bar before each rebuild.
 */
package com.evvalio.quizapp;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.R;

import app.editor.ParentNode;
import app.editor.RankedBlock;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import charset.tables.EditController;
import charset.tables.LineItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListActivity1 extends BaseEquationActivity implements
		View.OnClickListener {

	/**
	 * Created by startDownload as an indeterminate, cancelable dialog, and reachable through the
	 * activity passed to it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Holds RankedBlock entries in display order; each entry's sortKey (0 to 3) selects the kind
	 * of view built for it.
	 */
	List topics = new ArrayList();

	/**
	 * Filled from the intent extras in onCreate, with the subject held in child; name becomes the
	 * title bar text.
	 */
	ParentNode topicInfo = new ParentNode();

	TopicTouchListener touchHandler = new TopicTouchListener(TopicListActivity1.this);

	LinearLayout quizContainer;

	public Handler handler = new Handler();

	int themeMode = 0; // default configuration
	/**
	 * Re-created with the size of topics on every rebuild.
	 */
	TextView listViews[];

	/**
	 * Holds QuizIconEntry items that pair an image name with the ImageMessageView still waiting
	 * for that image's bytes.
	 */
	List pendingImages = new ArrayList();

	/**
	 * Maps an image name, as found in a block's label, to encoded image bytes that showScaledImage
	 * decodes.
	 */
	Map imageCache = new HashMap();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Metrics are re-read because rotation swaps width and height, and both adjustForStatusBar
		// and buildQuizList depend on fresh values.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		adjustForStatusBar();
		this.buildQuizList(false);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Subtracts the status bar from screenHeight, so it must run exactly once after each fresh
	 * metrics read. Without the system dimension it estimates instead: portrait 1920 becomes 1920
	 * - 96 = 1824, and landscape 1080 becomes 1080 - 72 = 1008.
	 */
	void adjustForStatusBar() {

		int statusBarHeight;
		int statusBarHeightId = getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (statusBarHeightId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(
					statusBarHeightId);
			screenHeight = screenHeight - statusBarHeight;
		} else {
			// No status bar dimension available: estimate it from the screen height
			if (screenHeight > screenWidth) {
				screenHeight = screenHeight - screenHeight/20;
			} else {
				screenHeight = screenHeight - screenHeight/15;
			}
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_quiz_list1);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		adjustForStatusBar();

		// The launching intent must carry extras, because the getInt calls below dereference the
		// bundle directly.
		Bundle extras = getIntent().getExtras();
		FontLoader.loadFonts(this);

		this.topicInfo.id = extras.getInt("id");
		this.topicInfo.name = extras.getString("topic");
		this.topicInfo.child.id = extras.getInt("subjectid");
		this.topicInfo.child.name = extras.getString("subjecttopic");

		quizContainer = ((LinearLayout) this.findViewById(R.id.quizlist));

		startDownload(0, 0, 0, this, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming rebuilds the views with current sizes but passes false, so no new download
		// starts.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		adjustForStatusBar();
		this.buildQuizList(false);
	}

	/**
	 * When copy is true a new download starts first, and the rebuild below then uses topics as it
	 * currently stands.
	 */
	void buildQuizList(final boolean copy) {
		ScrollView swrap = (ScrollView) findViewById(R.id.quizlistwrap);
		if (copy == true) {
			startDownload(0, 0, 0, this, false);

		}

		// Leaves room for the title bar, which is screenHeight/12 tall, e.g. 1824 - 152 = 1672
		// pixels of scroll area.
		swrap.getLayoutParams().height = screenHeight - 0 - screenHeight/12;
		((LinearLayout.LayoutParams) swrap.getLayoutParams()).topMargin = 0;

		listViews = new TextView[topics.size()];
		quizContainer = (LinearLayout) this.findViewById(R.id.quizlist);
		// Clearing first keeps repeated rebuilds from stacking duplicate rows.
		quizContainer.removeAllViews();

		// The shared EditController is recreated, read-only and with a no-op owner, before any
		// formula block is parsed or laid out.
		EditController.create(new CanvasRenderer(this));
		EditController.getInstance().setOwner(
				new NoOpListener());
		EditController.getInstance().readOnly = true;
		styleTitleBar();
		for (int i = 0; i < topics.size(); i++) {
			try {
				final RankedBlock ch = (RankedBlock) topics.get(i);
				Calendar c = Calendar.getInstance();
				java.util.Date curTime = c.getTime();

				// Parsing and layout must happen first so totalHeight can size the row. Width is
				// 95% and the left margin 2.5%, so 1080 pixels gives 1026 wide with 27 on each
				// side.
				if (ch.sortKey == 0) { // quiz message
					MathView text = new MathView(this);
					text.activity = this;
					text.text = (RankedBlock) topics.get(i);
					ch.parse();
					ch.layout(this);
					int viewWidth = ((RankedBlock) topics.get(i)).maxWidth;
					int viewHeight;
					viewHeight = ((RankedBlock) topics.get(i)).totalHeight;

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.width = screenWidth * 95 / 100;
					params.height = viewHeight;
					params.leftMargin = screenWidth / 40;
					text.setBackgroundColor(Color.WHITE);
					params.topMargin = 0;

					quizContainer.addView(text, params);
					text.setOnTouchListener(touchHandler);
				} else if (ch.sortKey == 1) { // image message
					ImageMessageView txt = new ImageMessageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.width = screenWidth * 95 / 100;
					params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					params.leftMargin = screenWidth / 40;
					params.topMargin = 0;
					txt.setBackgroundColor(Color.WHITE);
					txt.message = ch;
					quizContainer.addView(txt, params);
					// The view is added before showScaledImage so its layout params exist when
					// that method sets the height.
					txt.setOnClickListener(this);
					// Images already in imageCache are shown at once. Others are queued in
					// pendingImages, keyed by the image name in ch.label, to be filled in later.
					if (imageCache.get(ch.label) != null) {

						byte image[] = (byte[]) imageCache.get(ch.label);
						this.showScaledImage(txt, ch.label, image);
					} else {
						QuizIconEntry ide = new QuizIconEntry();
						ide.title = ch.label;
						ide.icon = txt;
						pendingImages.add(ide);

					}
				}
				// Parts alternate as title then link: "A--u1--B" yields A linked to u1, then B
				// with no link, since an odd count leaves the last title bare.
				if (ch.sortKey == 2) { // text message: titles and links separated by "--"

					String lines[] = ch.label.split("--");

					for (int j = 0; j < lines.length; j = j + 2) {
						String content = lines[j];
						content = "<B>" + content + "</B>";
						FormulaTextView txt = new FormulaTextView(this);
						String link = "";
						if (j + 1 < lines.length) {
							link = lines[j + 1];
							content = content + "<BR><A HREF=" + link + ">"
									+ link + "</A>";
							txt.link = link;

						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						int width = screenWidth * 95 / 100;
						txt.message = ch;
						params.width = width;
						params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						params.leftMargin = screenWidth / 40;
						if (j == 0)
							params.topMargin = 0;
						else
							params.topMargin = 0;
						txt.setBackgroundColor(Color.WHITE);
						txt.setTextColor(Color.BLACK);
						txt.setText(Html.fromHtml(content));

						txt.setOnClickListener(this);
						txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

						quizContainer.addView(txt, params);
					}
				}

				if (ch.sortKey == 3) { // web message

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					WebView webview = new WebView(this);
					params.width = screenWidth * 95 / 100;
					params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					params.leftMargin = screenWidth / 40;
					params.topMargin = 0;
					// replaceAll takes a regex, but these tokens contain no special characters, so
					// they are replaced literally; URLP expands to the base CGI address.
					ch.label = ch.label.replaceAll("##", "&");
					ch.label = ch.label.replaceAll("%%", "=");
					ch.label = ch.label.replaceAll("URLP",
							"http://www.mathquiz.example/cgi/");
					// Only theme modes 1 and 2 pass through; any other value builds the page head
					// in mode 0.
					int mode = 0;
					if (themeMode == 2)
						mode = 2;
					if (themeMode == 1)
						mode = 1;
					String html = ChatHtmlBuilder.build(mode, this);
					html = html + ch.label;
					// The asset base URL lets relative references in the HTML resolve to files
					// bundled in the app.
					webview.loadDataWithBaseURL("file:///android_asset/", html,
							"text/html", "utf-8", null);
					webview.setOnLongClickListener(new QuizLongClickListener(
							this));
					quizContainer.addView(webview, params);
				}
			} catch (Exception e) {
			}

			// Runs for every item, even when building its view threw: a white spacer of
			// screenHeight/50, then a coloured rule.
			TextView top = new TextView(this);
			LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			topParams.width = screenWidth * 95 / 100;
			topParams.height = screenHeight / 50;
			topParams.leftMargin = screenWidth / 40;
			top.setBackgroundColor(Color.WHITE);
			quizContainer.addView(top, topParams);

			TextView text = new TextView(this);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lineParams.width = screenWidth * 95 / 100;
			int pixHeight = screenHeight / 80;
			if (screenHeight > 8)
				pixHeight = 8;
			lineParams.height = pixHeight;
			lineParams.leftMargin = screenWidth / 40;
			text.setBackgroundColor(0xFF094965);
			quizContainer.addView(text, lineParams);

			// The second spacer is skipped after the last item so the list ends on the rule.
			if(i !=topics.size()-1)
			{
				top = new TextView(this);
			topParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			topParams.width = screenWidth * 95 / 100;
			topParams.height = screenHeight / 50;
			topParams.leftMargin = screenWidth / 40;
			top.setBackgroundColor(Color.WHITE);
			quizContainer.addView(top, topParams);
			}

		}
	}

	/**
	 * The title is made full width and screenHeight/12 tall, which matches the space buildQuizList
	 * removes from the scroll area.
	 */
	void styleTitleBar() {
		TextView title = (TextView) findViewById(R.id.chatTitle);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (title
				.getLayoutParams());
		params.width = screenWidth;
		params.height = screenHeight/12;
		title.setOnClickListener(this);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		title.setPadding(10, 10, 0, 10);
		title.setText(topicInfo.name);
		((TextView) findViewById(R.id.chatTitle))
				.setBackgroundColor(0xFF094965);
		((TextView) findViewById(R.id.chatTitle)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.chatTitle))
				.setTypeface(Typeface.DEFAULT_BOLD);
		((TextView) findViewById(R.id.chatTitle))
				.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

	}

	void postUpdate(final boolean image) {

		// Posting to the handler, created with the activity, runs UpdateTask on the main thread,
		// so background code can call this.
		handler.post(new UpdateTask(this, image));

	}

	/**
	 * Scales the image to 95% of the screen width while keeping its aspect ratio: 400x300 on a
	 * 1080 screen becomes 1026 wide and 300*1026/400 = 769 high. The bytes must decode to an
	 * image.
	 */
	void showScaledImage(ImageView view, String link, byte barray[]) {
		Bitmap loadedBMP = BitmapFactory.decodeByteArray(barray, 0,
				barray.length);
		int pixWidth = loadedBMP.getWidth();
		int pixHeight = loadedBMP.getHeight();
		int pixWidLimit = (screenWidth * 95) / 100;
		int pixHeightLimit = (pixHeight * pixWidLimit) / pixWidth;
		// Density 0 is Bitmap.DENSITY_NONE, so the bitmap is drawn at its pixel size without
		// density rescaling.
		loadedBMP.setDensity(0);
		loadedBMP = Bitmap.createScaledBitmap(loadedBMP, pixWidLimit,
				pixHeightLimit, true);
		// The extra 5 pixels give the row a little room below the scaled bitmap.
		view.getLayoutParams().height = pixHeightLimit + 5;
		view.setImageBitmap(loadedBMP);
		view.invalidate();
	}

	public static int sequence = 0;
	public static final String titles[] = { "Available Quizzes" };

	/**
	 * Shows the dialog on the given activity, then runs a Message task built with that activity.
	 */
	public static void startDownload(final int topicid, final int subjectid,
			final int type, final TopicListActivity1 tl, boolean forced) {

		tl.progressDialog = ProgressDialog
				.show(tl, "Downloading", "Please wait...", true);
		

		tl.progressDialog.setCancelable(true);

		Message m = new Message(tl);
		m.execute(new Void[] { null, null, null });
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Equation-editor callbacks are given empty bodies, so these events have no effect on this
	 * read-only list.
	 */
	@Override
	public void onIndexChanged(int numBytes) {
	}

	@Override
	public void onEquationReady(Object output, LineItem r) {
	}

	@Override
	public void onPlotCleared() {
	}

	@Override
	public void setModeFlag(int typeDialog, boolean saved) {
	}
}

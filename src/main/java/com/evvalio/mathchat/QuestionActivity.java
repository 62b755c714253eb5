/*
 * Shows a paged question-and-answer thread. Posts of every kind sit in one flat list, indexPosts
 * groups them into questions and per-parent lists of answers, comments and reviews, and renderChat
 * turns up to ten questions at a time, with their children, into views in the scroll list. For
 * chat type "p" the loaded posts and the scroll offset are written to the "pqa" file in onPause
 * and read back in onResume, which then calls setupTitleBar and, through it, renderChat; other
 * chat types start a ChatLoader instead. Downloads, votes, deletes and image uploads run as tasks
 * that show progressDialog, and the callers save scrollPosition and set refreshing first so the
 * next render returns to the same place. Results from the editor (codes 1000 and 1001) and from
 * the image picker (code 99) come back through onActivityResult.
 */
package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.SparseArray;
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
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.EditType;
import app.editor.ImageEntry;
import app.editor.StringTable2;
import app.editor.TextLine;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.ImageDecoder;
import app.io.StorageUtils;
import charset.tables.EditController;
import charset.tables.LineItem;
import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;
import forum.ForumListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked", "unused", "deprecation"})
public class QuestionActivity extends BaseEquationActivity {
	
	// Static, so it is shared by every instance of this screen. It maps an image name (a post's
	// suffix) to downloaded bytes. addPostView shows a cached image at once and queues any other,
	// and saveImagePostAsFile can only export an image whose bytes are here.
	public static Map imageBytesCache = new HashMap();
	
	GroupRole account;
	ProgressDialog progressDialog;
	boolean topicsLoaded = false;
	// Only picks the sort button's label in renderChat; downloadPage sets it back to false.
	boolean sortById = false;
	// Set before a vote, delete, editor launch or pause. The next renderChat then skips the anchor
	// logic, scrolls through RefreshScrollRunnable and clears the flag.
	boolean refreshing = false;
	SimpleDateFormat dateFormat;
	// Flat list of TextLine posts of all types. indexPosts must run after it changes so the
	// lookups below match it.
	List posts = new ArrayList();
	int startQid = 0;
	int topic = 0;
	// Reset to this value after a new question is posted. renderChat lowers it to the rank of the
	// last question it draws, and the download tasks receive it.
	int nextQid = 9999999;
	int statusBarHeight = 0;
	// Question posts keyed by rank; renderChat treats a post as a main post only if its rank is a
	// key here.
	Map questionsById = new HashMap();
	Map unusedPostsById = new HashMap();
	// These three map a parent post's id (a child's endX) to a List of TextLine, with no two
	// entries of equal rank in one list.
	SparseArray commentsByQid = new SparseArray();
	SparseArray reviewsByQid = new SparseArray();
	SparseArray answersByQid = new SparseArray();
	Map extraIndex = new HashMap();
	Map extraLookup = new HashMap();
	Map extraTable = new HashMap();
	PostTouchListener touchListener = new PostTouchListener(this);
	ImagePostClickListener imageClickListener = new ImagePostClickListener(this);
	// Id of a question to refresh; onResume refreshes it once and sets it back to -1.
	int pendingQid = -1;
	private boolean focusNext;
	// These three flags decide where handleImageResult sends image bytes, and each is cleared once
	// it has been used.
	boolean awaitingImageSave = false;
	boolean awaitingAnswer = false;
	boolean awaitingComment = false;
	TextLine selectedPost = null;
	int selectedIndex = -1;
	// PendingImage entries for image posts whose bytes are not yet in imageBytesCache; cleared at
	// the start of every renderChat.
	List pendingImages = new ArrayList();
	// True when the screen was opened with a "qid" extra; the first repositioning render then
	// empties the lists before downloading.
	boolean jumpToQuestion = false;
	public Handler handler = new Handler();
	protected int scrollPosition = 0;
	protected boolean restoreScroll = false;
	protected int userType = 0;
	String userName;
	protected String lastWords = "";
	// pageStart and pageEnd are a range of indexes into the question posts being drawn; pageEnd is
	// pageStart plus 10, capped at the number of questions.
	int pageStart = 0;
	int pageEnd = 0;
	// Choose which question's offset becomes the scroll position after a render: the last question
	// of the previous page when anchorNewest is set, otherwise the one at anchorIndex.
	int anchorIndex = 0;
	boolean anchorNewest = true;
	boolean hasMore = false;
	// Rank of the first question on the current page.
	int firstVisibleId = 0;
	String chatName;
	String chatType;
	private boolean isNamedChat;
	private AnswerPromptClickListener unansweredClickListener;
	// Counts calls to loadImagesInBackground.
	int imageLoadRounds = 0;
	private ChatLoader loader;
	
	// Stops and drops the ChatLoader if there is one. onResume calls it before starting a new
	// loader, so a pause and resume does not leave two loaders running.
	void releaseLoader() {
		if(loader != null) {
			loader.stop(); loader = null;
		}
	}

	// Rebuilds the four lookups from posts. Example: question rank 12; answer rank 15 with endX 12
	// goes in answersByQid[12]; a comment with endX 15 goes in commentsByQid[15] under the answer.
	// A later question with the same rank replaces the earlier one in questionsById.
	void indexPosts() {
		// Clear all existing oneToMany mappings
		commentsByQid.clear();
		answersByQid.clear();
		reviewsByQid.clear();
		questionsById.clear();
		// Posts are grouped by type (startX): 1 is a question keyed by its own id, 4 is a comment, 3
		// is an answer and 2 is a review. Types 2 to 4 are keyed by endX, which is the parent
		// post's id, so a comment on an answer is filed under the answer's id.
		for(int i = 0; i < posts.size(); i++) {
			TextLine cp = (TextLine) posts.get(i);
			if(cp.startX == 1)
				questionsById.put(cp.rank, cp);
			if(cp.startX == 4) {
				int pid = cp.endX;
				List l = (List) commentsByQid.get(pid);
				if(l == null) {
					l = new ArrayList(); 
					commentsByQid.put(pid, l);
				}
				boolean found = false;
				// A linear scan of the parent's list. A post whose rank is already there, such as
				// one loaded both from the cache and from a download, is skipped and the first
				// copy is kept.
				for(int p2 = 0; p2 < l.size(); p2++) {
					if(((TextLine) l.get(p2)).rank == cp.rank) {
						found = true;
						break;
					}
				}
				if(!found) l.add(cp);
			}
			
			if(cp.startX == 3) {
				int pid = cp.endX;
				List l = (List) answersByQid.get(pid);
				if(l == null) {
					l = new ArrayList(); 
					answersByQid.put(pid, l);
				}
				boolean found = false;
				for(int p2 = 0; p2 < l.size(); p2++) {
					if(((TextLine) l.get(p2)).rank == cp.rank) {
						found = true;
						break;
					}
				}
				if(!found) l.add(cp);
			}	
			if(cp.startX == 2) {
				int pid = cp.endX;
				List l = (List) reviewsByQid.get(pid);
				if(l == null) {
					l = new ArrayList(); 
					reviewsByQid.put(pid, l);
				}
				boolean found = false;
				for(int p2 = 0; p2 < l.size(); p2++) {
					if(((TextLine) l.get(p2)).rank == cp.rank) {
						found = true;
						break;
					}
				}
				if(!found) l.add(cp);
			}	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_question);
		// Both "name" and "type" extras are required; if either is missing the activity finishes
		// at once.
		Intent i = getIntent();
		Bundle extras = i.getExtras();		
		account = RegisterActivity.loadUserInfo(this);
		userName = RegisterActivity.loadUserName((Context) this);
		chatName = extras.getString("name");
		chatType = extras.getString("type");
		userType = extras.getInt("isMine");
		if(chatName == null || chatType == null) {
			this.finish();
			return;
		}
		// Type "g" marks a named chat, whose title always shows chatName.
		if(chatType.equals("g")) isNamedChat = true;
		else isNamedChat = false;
		FontLoader.loadFonts(this);
		// Delete the question cache left behind in case of a crash
		new File(getFilesDir(), "pqa").delete();
		// A "qid" extra asks to open at that question: nextQid becomes qid + 1 (qid 500 gives
		// 501), and jumpToQuestion makes the first render clear the list before it downloads.
		int qid = extras.getInt("qid", -1);
		if(qid != -1) {
			nextQid = extras.getInt("qid") + 1;
			jumpToQuestion = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Closing the more menu does not consume the press; super.onBackPressed still runs and
		// leaves the screen.
		if(findViewById(R.id.moremenulist).getVisibility() == View.VISIBLE) 
			findViewById(R.id.moremenulist).setVisibility(View.GONE);
		super.onBackPressed();
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	// Fills a dialog with one row per entry in StringTable2.labels2, in alternating shades of
	// yellow. All rows share one TopicChooserListener, which holds the dialog so it can close it.
	// Row height is 1.9 times the text size: at 40 px text a row is 76 px.
	void showTopicChooser() {
	    LayoutInflater li = LayoutInflater.from(this);
	   	View promptsView = li.inflate(R.layout.topicchooser, null);		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		// Resets topic before the user chooses, so a dismissed dialog leaves topic 0.
		topic = 0;
		// Topics to choose
		LinearLayout ltl = (LinearLayout) promptsView.findViewById(R.id.topiclinearlayout);
		final AlertDialog a = alertDialogBuilder.create();
		TopicChooserListener tl = new TopicChooserListener(this, ltl, a);
		int textsize = StorageUtils.dpToPx(20);
		int myn = (int)(textsize * 1.9);
		int tabg = 0;
		for(int i = 0; i < StringTable2.labels2.length; i++) {
			// add topic
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams1.height = myn;
			TextView tv = new TextView(this);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			tv.setText(StringTable2.labels2[i]);
			tv.setPadding(5, 0, 0, 0);
			tv.setOnClickListener(tl);
			tv.setMaxLines(1);
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			tabg++;
			if(tabg % 2 == 0) tv.setBackgroundColor(0xfff2f5a9);
			else tv.setBackgroundColor(0xfff3f781);
			ltl.addView(tv, layoutParams1);
		}
		a.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen size is read again because another activity was in front and the display size
		// may have changed meanwhile.
		updateScreenSize();
		// Code 1000 returns the words filter. Deleting "pqa" and emptying posts means onResume
		// finds no cache, so firstPost stays true and a fresh download starts with the new words
		// and topic.
		if(requestCode == 1000 && resultCode == RESULT_OK) {
			try { new File(getFilesDir(), "pqa").delete(); } catch (Exception e) { }
			Bundle ext = data.getExtras();
			byte b[] = ext.getByteArray("words");
			if(b != null) { 
			   lastWords = new String(b);
			   topic = ext.getInt("topic");
			}
			posts.clear();
		}
		// Code 1001 returns from the post editor. "NQ" means a new question was posted: paging,
		// the lookups and nextQid are reset and "pqa" is removed, so the whole list is downloaded
		// again. Any other type keeps the list and stores the post's id, which onResume then
		// refreshes.
		if(requestCode == 1001 && resultCode == RESULT_OK) {
			Bundle ext = data.getExtras();
			if("NQ".equals(ext.getString("msgtype"))) {
				// Question posting case
				try {
			   // Reinitialize data structures
			   pageStart = 0;
			   refreshing = false;
			   restoreScroll = false;
			   scrollPosition = 0;
			   pageEnd = 0;
			   anchorIndex = 0;
			   anchorNewest = false;
			   posts.clear();
			   commentsByQid.clear();
			   answersByQid.clear();
			   reviewsByQid.clear();
			   questionsById.clear();
			   nextQid = 9999999;
			   new File(getFilesDir(), "pqa").delete();
				} catch (Exception e) { }
				pendingQid = -1;
			} else {
			   pendingQid = ext.getInt("id");
			}
		}	
		// Code 99 returns from the image picker. The URI is resolved to a file path through the
		// MediaStore DATA column and the confirm dialog opens. A failed query ends in the first
		// toast; running out of memory while decoding ends in the second.
		if(requestCode == 99 && resultCode == RESULT_OK) {
		   try {
			Uri selectedImageUri = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filePath = cursor.getString(columnIndex);
			cursor.close();
			showImageConfirm(filePath, 0, 0);
		   } catch(Exception e) {
			Toast.makeText(this, "Could not open image. Please retry", Toast.LENGTH_LONG).show();
		   } catch (OutOfMemoryError e) {
			 Toast.makeText(this, "Try with a smaller image. No memory to decode", Toast.LENGTH_LONG).show();
		   }
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		releaseLoader();
		// Only "p" chats are cached. The file holds the scroll offset followed by each post's
		// serialize() output, each followed by ':', e.g. "480:A:B:". onResume splits on ':' and
		// parses each piece on its own.
		if(chatType.equals("p")) {
			ScrollView containerScrollView = (ScrollView) this.findViewById(R.id.chatscroll);
			// Makes the render after resume take the RefreshScrollRunnable path instead of the
			// anchor logic.
			refreshing = true;
			// Remember the scroll position and the loaded posts
			int scrollY = containerScrollView.getScrollY();
			StringBuffer sb = new StringBuffer();
			sb.append(Integer.toString(scrollY));
			sb.append(':');			
			for(int i = 0; i < posts.size(); i++) {
				TextLine cpost = (TextLine) posts.get(i);				
				sb.append(cpost.serialize());
				sb.append(':');
			}			
			try{				
				File lf = new File(getFilesDir(), "pqa");
				FileOutputStream lfos = new FileOutputStream(lf);
				lfos.write(sb.toString().getBytes());
				lfos.close();
			} catch(Throwable t) { }
		}
	}
	
	@Override
	protected void onDestroy() {
		// Delete the question cache left behind in case of a crash
		try { new File(getFilesDir(), "pqa").delete(); } catch(Throwable t) { }
		// Stops the loader before teardown so it no longer uses this activity.
		releaseLoader();
		super.onDestroy();
	}
	
	// Runs renderChat on the UI thread through handler, so code off that thread can ask for a
	// redraw.
	void postRefresh(boolean shouldReposition) {
		handler.post(new RefreshRunnable(this, shouldReposition));
	}
	
	void postScrollTo(boolean shouldReposition, int restoreScrollPosition) {		
		handler.post(new ScrollRestoreRunnable(this, restoreScrollPosition, shouldReposition));
	}
	
	// Looks up the platform's status_bar_height dimension, or returns 0 if the resource is not
	// found.
	int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
		    result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;	
	}
	
	// Writes the inherited screenWidth and screenHeight, on which every layout size in this class
	// depends.
	private void updateScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateScreenSize();
		userName = RegisterActivity.loadUserName((Context) this);
		account = RegisterActivity.loadUserInfo(this);
		// The ChatLoader runs only while the screen is in front; onPause stops it and this starts
		// it again for chat types other than "p".
		releaseLoader();
		if(!"p".equals(chatType)) {
			loader = new ChatLoader(this); loader.start();
		}
		restoreScroll = false; 
		boolean firstPost = false;
		// Rebuilds the posts from "pqa". A missing or unreadable file leaves firstPost true, so
		// setupTitleBar triggers a fresh download. A record that does not parse is left out.
		if(chatType.equals("p")){
		   try {
			File lf = new File(getFilesDir(), "pqa");
			FileInputStream lfis = new FileInputStream(lf);
			byte bb[] = new byte[ (int)lf.length() ];
			lfis.read(bb);
			lfis.close();
			String s = new String(bb);
			String parts[] = s.split(":");
			// If the first field is not a number, the outer catch sets firstPost, so the list is
			// downloaded instead of restored.
			scrollPosition = Integer.parseInt(parts[0]);
			// If a record throws while parsing, indexPosts and restoreScroll are skipped for this
			// pass while firstPost stays false.
			try {
			posts.clear();
			for(int i = 1; i < parts.length; i++) {
					posts.addAll(ForumListView.parseItems(parts[i]));
			}
			indexPosts();
			restoreScroll = true;
			} catch (Throwable t) { }
		   } catch(Throwable t) { firstPost = true; }
		   // A post made from the editor, or an image answer, is fetched by id now that the cached
		   // list is back.
		   if(pendingQid != -1) {
			   refreshChat(pendingQid, this);
			   pendingQid = -1;
		   }
		} else firstPost = true;
		// With firstPost true, setupTitleBar renders with shouldReposition, and that render starts
		// downloadPage.
		setupTitleBar(firstPost);
	}

	// Copies a post into the extras the editor reads. For "CO" with a nonzero qid, both "id" and
	// "qid" take qid instead of the post's rank and endX. Example: a comment on question 12 sends
	// id 12 and qid 12. "imageID" is set only for image posts (level 1 with a non-empty suffix),
	// and null otherwise.
	void fillPostExtras(Bundle ext, TextLine cpost, String type, int qid) {
		ext.putString("name", chatName);
		ext.putString("type", chatType);
		ext.putString("msgtype", type);		
		ext.putString("name1", cpost.source);
		if("CO".equals(type) && qid != 0)
			ext.putInt("id", qid);
		else
			ext.putInt("id", cpost.rank);
		if(cpost.level == 1 && cpost.suffix != null && cpost.suffix.equals("") == false) {
			ext.putString("imageID", cpost.suffix);
		} else ext.putString("imageID", null);
		ext.putString("datetime", cpost.content);
		ext.putInt("type1", cpost.startX);
		if("CO".equals(type) && qid != 0)
			ext.putInt("qid", qid);
		else
			ext.putInt("qid", cpost.endX);
		// lineNumber is sent as both "mqid" and "level"; indent and spacing are sent as the upvote
		// and downvote counts.
		ext.putInt("mqid", cpost.lineNumber);
		ext.putInt("upvotes", cpost.indent);
		ext.putInt("downvotes", cpost.spacing);
		ext.putInt("level", cpost.lineNumber);
		ext.putInt("topic", cpost.ascent);
		ext.putByteArray("msg", cpost.data);
	}
	
	// Places the hidden menu just under the title bar (screenHeight/12 plus the status bar) across
	// the right 85% of the screen. On a 1080-px-wide screen it is 918 px wide with a 162 px left
	// margin. It then wires each item to its listener and hides the review item.
	void layoutMoreMenu() {
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.moremenulist);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
		layoutParams.topMargin = screenHeight/12 + statusBarHeight;
		layoutParams.width = screenWidth * 85 / 100;
		layoutParams.leftMargin = screenWidth * 15 / 100;
		layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		ll.setLayoutParams(layoutParams);
		ll.setVisibility(View.GONE);
		this.findViewById(R.id.qanswer).setOnClickListener(new AnswerClickListener(this)); 
		this.findViewById(R.id.qcomment).setOnClickListener(new CommentClickListener(this)); 
		((TextView)this.findViewById(R.id.qupvote)).setText("Upvote/Like");
		this.findViewById(R.id.qupvote).setOnClickListener(new UpvoteClickListener(this)); 
		this.findViewById(R.id.qexport).setOnClickListener(new ExportClickListener(this)); 
		((TextView)this.findViewById(R.id.qflag)).setText("Flag Post As Inappropriate");
		this.findViewById(R.id.qflag).setOnClickListener(new FlagClickListener(this)); 
		this.findViewById(R.id.qunanswered).setOnClickListener(new MarkUnansweredClickListener(this)); 
		this.findViewById(R.id.qedit).setOnClickListener(new EditClickListener(this)); 
		this.findViewById(R.id.qreview).setOnClickListener(new ReviewClickListener(this)); 
		this.findViewById(R.id.qdelete).setOnClickListener(new DeleteClickListener(this)); 
		findViewById(R.id.qaccept).setOnClickListener(new AcceptClickListener(this));
		findViewById(R.id.qreject).setOnClickListener(new RejectClickListener(this));
		findViewById(R.id.qreview).setVisibility(View.GONE);
	}

	// Only the author may delete: the post's source must equal the user name read fresh from
	// storage, or it returns false and does nothing. Otherwise it saves the scroll offset and sets
	// refreshing, so the redraw after DeletePostTask lands in the same place.
	protected boolean deleteIfOwner(TextLine cpost) {
		final String userName1 = RegisterActivity.loadUserName((Context) this);
		final GroupRole account1 = RegisterActivity.loadUserInfo(this);
		if(cpost.source.equals(userName1) == false) return false;
		refreshing = true;
		scrollPosition = ((ScrollView) this.findViewById(R.id.chatscroll)).getScrollY();
		progressDialog = ProgressDialog.show(QuestionActivity.this, "Deleting", "Please wait...", true);
		progressDialog.setCancelable(true);
		final TextLine cpost1 = cpost; 
		new DeletePostTask(this, cpost1, userName1, account1).execute(null, null, null);
		return true;
	}

	// The same list as showTopicChooser, but ImageTopicChooserListener also carries the image
	// bytes pb, so the chosen topic goes with that image.
	void showTopicChooserForBytes(byte[] pb) {
	    LayoutInflater li = LayoutInflater.from(this);
	   	View promptsView = li.inflate(R.layout.topicchooser, null);		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		topic = 0;
		// Topics to choose
		LinearLayout ltl = (LinearLayout) promptsView.findViewById(R.id.topiclinearlayout);
		final AlertDialog a = alertDialogBuilder.create();
		ImageTopicChooserListener tl = new ImageTopicChooserListener(this, ltl, a, pb);
		int textsize = StorageUtils.dpToPx(20);
		int myn = (int)(textsize * 1.9);
		int tabg = 0;
		for(int i = 0; i < StringTable2.labels2.length; i++) {
			// add topic
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams1.height = myn;
			TextView tv = new TextView(this);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			tv.setText(StringTable2.labels2[i]);
			tv.setPadding(5, 0, 0, 0);
			tv.setOnClickListener(tl);
			tv.setMaxLines(1);
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			tabg++;
			if(tabg % 2 == 0) tv.setBackgroundColor(0xfff2f5a9);
			else tv.setBackgroundColor(0xfff3f781);
			ltl.addView(tv, layoutParams1);
		}
		a.show();
	}

	// Decodes with a 95%-of-width target, then sizes the preview at 80% of the width with the
	// aspect ratio kept. Example: a 1000×500 bitmap on a 1000-px screen gives iw 800, ih 400 and a
	// view height of 410. Any failure, including running out of memory, is swallowed, and no
	// dialog appears.
	void showImageConfirm(String filePath, int len, int w) {
	    try {
		LayoutInflater li = LayoutInflater.from(this);
	   	View promptsView = li.inflate(R.layout.imageconfirm, null);		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		int iw = screenWidth * 95 / 100;
		Bitmap bm = ImageDecoder.decodeBitmap(Uri.fromFile(new File(filePath)), iw, -1);
		int h = bm.getWidth(), v = bm.getHeight();
		iw = screenWidth * 80 / 100;
		int ih = v * iw / h;
		bm.setDensity(0);		
		alertDialogBuilder.setView(promptsView);
		topic = 0;
		final ImageView iview = (ImageView) promptsView.findViewById(R.id.imagetochoose);
		iview.setImageBitmap(bm);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iview.getLayoutParams();
		layoutParams.height = ih + 10;
		layoutParams.width = iw;
		final AlertDialog a = alertDialogBuilder.create();
		a.show();
		promptsView.findViewById(R.id.okImgButton).setOnClickListener(new ImageConfirmListener(this, bm, a));
		promptsView.findViewById(R.id.cancelImgButton).setOnClickListener(new ImageCancelListener(this, a));
	    } catch(Throwable t) { 
	    }
	}	

	// Routes picked image bytes. awaitingImageSave goes to uploadAnswerImage. awaitingAnswer or
	// awaitingComment uploads as "AN" or "CO" for selectedPost and stores its lineNumber in
	// pendingQid. Otherwise the image becomes a question image with the given qid and level. If
	// selectedPost is null in the answer or comment branch, the flags stay set and nothing is
	// uploaded.
	void handleImageResult(byte data[], int qid, int level) {
		if(awaitingImageSave) {
			awaitingImageSave = false; 
			if(selectedPost != null)
				uploadAnswerImage(data);
		} else	if(awaitingAnswer || awaitingComment) {
			// handle image upload case differently
		   if(selectedPost != null) {
			   pendingQid = selectedPost.lineNumber;
			   if(awaitingAnswer) {
				   awaitingAnswer = false; awaitingComment = false;
				   uploadPostImage(data, "AN");
			   } else {
				   awaitingAnswer = false; awaitingComment = false;
				   uploadPostImage(data, "CO");
			   }
		   }
		} else uploadQuestionImage(data, qid, level);
	}

	// This and the next two upload methods act only for "p" chats; for any other type the bytes
	// are dropped.
	protected void uploadAnswerImage(byte[] data) {
		if(chatType.equals("p")) {
			new AnswerImageUploadTask(this, data).execute(null,null,null);

		}
	}

	protected void uploadPostImage(byte[] data, String type) {
		if(chatType.equals("p")) {
			new PostImageUploadTask(this, type, data).execute(null,null,null);

		}
	}

	protected void uploadQuestionImage(byte[] data, int qid, int level) {
		if(chatType.equals("p")) {
			new QuestionImageUploadTask(this, data, qid, level).execute(null,null,null);
		}		
	}
	
	// Saves the scroll offset and sets refreshing before VoteTask starts, so the redraw that
	// follows keeps the user's place; voteType is passed on to the task unchanged.
	protected void recordVote(TextLine cp, boolean voteType) {
		if(chatType.equals("p")) {
			progressDialog = ProgressDialog.show(QuestionActivity.this, "Recording Vote", "Please wait...", true);
			progressDialog.setCancelable(true);
			refreshing = true;
			scrollPosition = ((ScrollView) this.findViewById(R.id.chatscroll)).getScrollY();
			new VoteTask(this, cp, voteType).execute(null,null,null);

		}
	}

	// Exports the post's formulas as PNG pages the way the forum's export does (StorageUtils.saveImage,
	// which stops at the out check and shows its own messages). Returns true once the export is
	// started.
	boolean saveQuestionAsImage(String fileName, boolean alreadyExported, QuestionView qv) {
		boolean result = false;
		try {
			StorageUtils.saveImage(new ImageEntry(fileName, this, qv.post, 0, false, 1.0f));
			result = true;
		} catch (Throwable e) {
			// OutOfMemoryError is an Error, not an Exception, so only the Throwable catch sees it,
			// and it gets its own message.
			if(e instanceof OutOfMemoryError)
			 Toast.makeText(this, "Not enough memory to save as image.", Toast.LENGTH_LONG).show();
			else
			 Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
		}
		return result;
	}
	
	// Copies the cached image bytes onto a white RGB_565 bitmap so any transparent areas come out
	// white, then saves it as a PNG. This requires the image to be in imageBytesCache; if it is
	// not, the catch shows the failure message. Like the forum's export, it stops at the out check.
	boolean saveImagePostAsFile(String fileName, boolean alreadyExported
			, ImagePostView imagePostView) {
		boolean result = false;
		if (MathApp.assetChecksum != -22153) {
			Toast.makeText(this, MathApp.encodedStrings[949], Toast.LENGTH_LONG).show();
			return result;
		}
		try {
			// Creates the evvalio/maths folder under external storage if needed; the file is named
			// fileName plus ".png".
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evvalio/maths");
			folder.mkdirs();
			File f = new File(folder, fileName+".png");
			FileOutputStream fos = new FileOutputStream(f);
			// The cache is read twice by suffix. A missing entry throws a NullPointerException,
			// which ends in the generic failure toast.
			Bitmap bitmap = BitmapFactory.decodeByteArray((byte[]) imageBytesCache.get(imagePostView.post.suffix)
					, 0, ((byte[]) imageBytesCache.get(imagePostView.post.suffix)).length);
			Bitmap.Config conf = Bitmap.Config.RGB_565; // specifies 16 bits per pixel
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), conf); // this creates a MUTABLE bitmap
			Canvas canvas = new Canvas(bitmap1);			
			Paint baseColor = new Paint();
			baseColor.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			baseColor.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), baseColor);
			canvas.drawBitmap(bitmap, 0, 0, baseColor);
			bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
			bitmap1.recycle();
			result = true;		
			// Tell the media scanner about the new file so that it is
			// immediately available to the user.
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
			// The MediaStore row records the file's path and type with orientation 0, so the
			// gallery lists it without rotation.
			values.put(MediaStore.Images.Media.ORIENTATION, 0);
			ContentResolver cr = getContentResolver();
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// The toast is skipped when alreadyExported is true, but the file is still written.
			if(alreadyExported == false)
				Toast.makeText(this, "File Saved /evvalio/maths/" + fileName + ".png", Toast.LENGTH_LONG).show();
			result = true;
		} catch (Throwable e) {
			if(e instanceof OutOfMemoryError)
			 Toast.makeText(this, "Not enough memory to save as image.", Toast.LENGTH_LONG).show();
			else
			 Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
		}
		return result;
	}	
	
	// Opens an empty text field whose OK and Cancel listeners receive the field and the
	// QuestionView. dateFormat (day-month-year-hour-minute-second) is created on first use and
	// kept. The input listeners do the real work.
	void showAnswerInputDialog(QuestionView qv) { 
	    LayoutInflater li = LayoutInflater.from(this);
	   	View promptsView = li.inflate(R.layout.textinputdialog, null);		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
    if(dateFormat == null)			
	   dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");				
		userInput.setText("");
		// set dialog message
		alertDialogBuilder.setPositiveButton("OK", new InputOkListener(this, userInput, qv))
		.setNegativeButton("Cancel", new InputCancelListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new InputShowListener(this, userInput));
		alertDialog.show();
	}
	
	// The same dialog as showAnswerInputDialog, but its listeners work on an ImagePostView.
	void showImageCommentDialog(ImagePostView ipv) {   
	    LayoutInflater li = LayoutInflater.from(this);
	   	View promptsView = li.inflate(R.layout.textinputdialog, null);		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		if(dateFormat == null)
		   dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");				
		userInput.setText("");
		// set dialog message
		alertDialogBuilder.setPositiveButton("OK", new ImageInputOkListener(this, userInput, ipv))
		.setNegativeButton("Cancel", new ImageInputCancelListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new ImageInputShowListener(this, userInput));
		alertDialog.show();
	}	
	
	// Goes through handler so tasks running off the UI thread can show a toast.
	protected void postToast(final String s) {
		handler.post(new ToastRunnable(this, s));
	}
	
	// Static and given the activity explicitly. It captures the current scrollPosition so
	// RefreshTask can return the view there once post i has been fetched.
	public static void refreshChat(int i, final QuestionActivity a) {
		a.progressDialog = ProgressDialog.show(a, "Refreshing", "Please wait...", true);
		a.progressDialog.setCancelable(true);
		final int j = i;
		final int scrollTo = a.scrollPosition;
		new RefreshTask(a, j, scrollTo).execute(null,null,null);
	}
	
	// The task receives the activity's nextQid as it stands now, together with the caller's
	// startQid and topic.
	public static void downloadQuestions(int mode, int startQid, int topicId
			, final QuestionActivity a, boolean shouldReposition) {
		a.progressDialog = ProgressDialog.show(a, "Downloading", "Please wait...", true);
		a.progressDialog.setCancelable(true);
		int nextQid = a.nextQid;
		new DownloadQuestionsTask(a, nextQid, mode, startQid, topicId, shouldReposition).execute(null, null, null);
	}

	// Reuses the passcode layout to ask for a question id, with a number-only keypad;
	// GotoOkListener reads the field.
	void showPasscodeDialog() {
	    LayoutInflater li = LayoutInflater.from(this);
	   	View promptsView = li.inflate(R.layout.passcodeinputdialog, null);		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.passCode);
		TextView tvl = (TextView) promptsView.findViewById(R.id.textView1);
		tvl.setText("Enter Question ID");
		userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		userInput.setText("");
		// set dialog message
		alertDialogBuilder
			.setPositiveButton("OK", new GotoOkListener(this, userInput))
			.setNegativeButton("Cancel", new GotoCancelListener(this));
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.setOnShowListener(new GotoShowListener(this, userInput));
		alertDialog.show();
	}
	
	// Once topicsLoaded is set, it always goes through downloadQuestions in mode 1 with
	// repositioning, whatever mode and goForNew were. Otherwise DownloadPageTask gets mode,
	// startQid, topicId, goForNew and the current nextQid.
	public static void downloadPage(int mode, int startQid, int topicId
			, final QuestionActivity a, boolean goForNew) {
		if(a.topicsLoaded) {
			a.sortById = false;
			downloadQuestions(1, startQid, topicId, a, true);
		} else {
			if(a.userType == 1) {
				a.sortById = false;
			}
			a.progressDialog = ProgressDialog.show(a, "Downloading", "Please wait...", true);
			a.progressDialog.setCancelable(true);
			int nextQid = a.nextQid;
			new DownloadPageTask(a, nextQid, mode, startQid, topicId, goForNew).execute(null, null, null);
		}		
	}
	
	// Guests only get a toast. Everyone else has the post and the FORUM_ANSWER mode placed in the
	// shared MathApp.settings for KeyboardActivity, which is started with request code 1001 so
	// onActivityResult handles its result.
	public void openAnswerEditor(TextLine cp) {		
		if("guest".equals(userName) == false) {
			refreshing = true;
			// Launch the KeyBoard activity here
			MathApp.settings.mode = EditType.FORUM_ANSWER;
			MathApp.settings.document = cp;
			Intent i = new Intent(this, KeyboardActivity.class);
			Bundle ext = new Bundle();
			fillPostExtras(ext, cp, "AN", 0);
			i.putExtras(ext);
			this.startActivityForResult(i, 1001);
		} else showCreateIdMessage();
	}

	// Rebuilds the whole list from posts and the lookups. The scroll view sits below the title bar
	// (screenHeight/12 plus the status bar). A sort button comes first for "p" chats, then one
	// page of questions, each followed by its comments, visible reviews, answers (each with its
	// own comments and reviews) or an unanswered prompt.
	void renderChat(boolean shouldReposition) {
		ScrollView containerScrollView = (ScrollView) this.findViewById(R.id.chatscroll);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerScrollView.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenHeight - screenHeight / 12 - this.getStatusBarHeight() - statusBarHeight;	
		pendingImages.clear();
		lp.topMargin = screenHeight / 12 + statusBarHeight;
		lp.leftMargin = 0;
		LinearLayout topmostlayout = (LinearLayout) this.findViewById(R.id.chatlist);
		topmostlayout.removeAllViews();
		if(chatType.equals("p")) {
		   Button btn = new Button(QuestionActivity.this);
		   if(sortById)
		       btn.setText("Sort By Question ID");
		   else
			   btn.setText("Sort by Recent Activity");
		   btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		   btn.setOnClickListener(new SortClickListener(this, btn));
		   topmostlayout.addView(btn);
		}
		// Main posts are the posts whose rank is a question key, in the order they appear in
		// posts.
		List mainPosts = new ArrayList();
		for(int ii = 0; ii < posts.size(); ii++) {
			if(questionsById.containsKey(((TextLine)posts.get(ii)).rank))
				mainPosts.add(posts.get(ii));
		}
		// Example: pageStart 20 with 35 questions gives pageEnd 30; with 25 questions it gives 25,
		// a short last page.
		int prevPageEnd = pageEnd; 
		pageEnd = pageStart + 10;
		if(pageEnd > mainPosts.size()) pageEnd = mainPosts.size();		
		if(pageStart < 0) pageStart = 0;
		// "Newer" is offered when this is not the first page, or when hasMore says the server has
		// more.
		if(pageStart > 0 || hasMore) {
		   Button btn = new Button(QuestionActivity.this);
		   btn.setText("Show Newer Questions..");
		   btn.setOnClickListener(new NewerQuestionsClickListener(this, containerScrollView));
		   topmostlayout.addView(btn);
		}
		int w11 = 0;
		// restoreScroll from onResume survives only when refreshing; otherwise the anchor loop
		// below decides it again.
		if(!refreshing) restoreScroll = false;
		for(int ii = pageStart; ii < pageEnd; ii++) {
		try {
			TextLine cpost = (TextLine) mainPosts.get(ii);
			// After the loop this holds the rank of the last question drawn, which later downloads
			// receive.
			nextQid = cpost.rank;
			if(ii == pageStart)
				firstVisibleId = cpost.rank;
			// to reposition at the last post that was seen by the user
			if(!refreshing) {
				if(anchorNewest) {
					if(prevPageEnd - 1 == ii) { scrollPosition = w11; restoreScroll = true; }
				} else if(anchorIndex == ii) {
					scrollPosition = w11;
	    			restoreScroll = true;
	    		}
			}
			// Questions and their own children are indented screenWidth/80 and answers with their
			// children screenWidth/20: on a 1080-px screen that is 13 and 54 px.
			int w = screenWidth / 80;
			w11 += addPostView(cpost, topmostlayout, w, cpost.rank);
			focusNext = false;
			List comments = (List) commentsByQid.get(cpost.rank);
			List reviews = (List) reviewsByQid.get(cpost.rank);
			if(comments != null)
			for(int ij = 0; ij < comments.size(); ij++) {
				w11 += addPostView((TextLine) comments.get(ij), topmostlayout, w, cpost.rank);
			}
			if(reviews != null)
			for(int ij = 0; ij < reviews.size(); ij++) {
				// A review is shown only to the question's author or to the review's author.
				if(cpost.source.equals(userName) || ((TextLine) reviews.get(ij)).source.equals(userName))
					w11 += addPostView((TextLine) reviews.get(ij), topmostlayout, w, cpost.rank);
			}
			// Child lists come from the lookups filled by indexPosts; a question or answer with no
			// children has no entry, which gives null here.
			List answers = (List) answersByQid.get(cpost.rank);
			// Sorts answers in place with TextLine's natural order, so the stored list order
			// changes too.
			if(answers != null)
				Collections.sort(answers);
			boolean atLeast1Answer = false;
			if(answers != null)
			for(int ik = 0; ik < answers.size(); ik++) {
				atLeast1Answer = true;
				w11 += addPostView((TextLine) answers.get(ik), topmostlayout, screenWidth/20, ((TextLine)answers.get(ik)).rank);
				List comments1 = (List) commentsByQid.get(((TextLine)answers.get(ik)).rank);
				List reviews1 = (List) reviewsByQid.get(((TextLine)answers.get(ik)).rank);
				if(comments1 != null)
				for(int ij = 0; ij < comments1.size(); ij++) {
					w11 += addPostView((TextLine) comments1.get(ij), topmostlayout, screenWidth / 20, ((TextLine)answers.get(ik)).rank);
				}
				if(reviews1 != null)
				for(int ij = 0; ij < reviews1.size(); ij++) {
					if(((TextLine) answers.get(ik)).source.equals(userName) || ( ((TextLine) reviews1.get(ij)).source.equals(userName) ) )
						w11 += addPostView((TextLine) reviews1.get(ij), topmostlayout, screenWidth/20, ((TextLine)answers.get(ik)).rank);
				}			
			}
			// A question with no answer gets a clickable prompt instead, counted as 24 dp of
			// height; one AnswerPromptClickListener is created lazily and shared by every prompt.
			if(!atLeast1Answer) {
				UnansweredQuestionView questionView = new UnansweredQuestionView(this);
				questionView.post = cpost;
				questionView.setText("Question " + cpost.rank + " not answered yet. Click to answer"); 
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.width = screenWidth;
				layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				layoutParams2.topMargin = 0;	
				questionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				topmostlayout.addView(questionView, layoutParams2);
				w11 += StorageUtils.dpToPx(12*2);
				if(unansweredClickListener == null)
					unansweredClickListener = new AnswerPromptClickListener(this);
				questionView.setOnClickListener(unansweredClickListener);
			}
		   } catch(Exception e) { }
		}
		if(chatType.equals("p")) {
			   Button btn = new Button(QuestionActivity.this);
			   btn.setText("Show More..");
			   btn.setOnClickListener(new MoreQuestionsClickListener(this, containerScrollView));
			   topmostlayout.addView(btn);
		}
		// The page has already been drawn from the old list; clearing it here makes the download
		// below start from an empty list.
		if(jumpToQuestion && shouldReposition) {
			posts.clear();
			commentsByQid.clear();
			answersByQid.clear();
			reviewsByQid.clear();
			questionsById.clear();
			hasMore = true;
			sortById = false;
			jumpToQuestion = false;
		}
		if(shouldReposition) {
			downloadPage(1, startQid, topic, this, false);
		}
		
		if(pendingImages.size() > 0) {
			loadImagesInBackground();
		}
		// Scrolling is delayed 50 ms so the new views are laid out before the offset is applied.
		if(!refreshing) {
			if(restoreScroll) 
				containerScrollView.postDelayed(new ScrollToSavedRunnable(this, containerScrollView), 50);
			else 
				containerScrollView.postDelayed(new DefaultScrollRunnable(this, containerScrollView), 50);
		} else {
			containerScrollView.postDelayed(new RefreshScrollRunnable(this, containerScrollView), 50);
			refreshing = false;
		}
		// Cleared at the end so the next render decides the scroll position anew.
		restoreScroll = false;
	}

	void showCreateIdMessage() {
		Toast.makeText(this, "You need to create User ID to use this feature", Toast.LENGTH_LONG).show();
	}
	
	// Sizes the title bar to screenHeight/12 with square buttons of that size. The title gets the
	// width left beside them: on 1080×1920 the buttons are 160 px, so the title is 1080 − 960 =
	// 120 px for "p" chats and 1080 − 320 = 760 px otherwise. Math.max keeps the width from going
	// negative.
	void setupTitleBar(boolean shouldReposition) {
		statusBarHeight = super.statusBarHeight;
		layoutMoreMenu();
		TableLayout rl = (TableLayout) this.findViewById(R.id.titletable);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenHeight/12;
		lp.topMargin = statusBarHeight;
		lp.leftMargin = 0;
		TableRow.LayoutParams tlp = (TableRow.LayoutParams) findViewById(R.id.chatTitle).getLayoutParams();		
		tlp.height = screenHeight/12;
		tlp.width = Math.max(0, screenWidth - screenHeight * 6 / 12);
		if(!chatType.equals("p")) tlp.width = screenWidth - screenHeight * 2 / 12;
		((TextView) findViewById(R.id.chatTitle)).setPadding(0, 0, 0, 0);
		((TextView) findViewById(R.id.chatTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((TextView) findViewById(R.id.chatTitle)).setGravity(Gravity.CENTER);
		if(isNamedChat) ((TextView) findViewById(R.id.chatTitle)).setText(chatName);
		else if(chatName.equals("public")) ((TextView) findViewById(R.id.chatTitle)).setText("Q&A");
		else ((TextView) findViewById(R.id.chatTitle)).setText(chatName);
		tlp = (TableRow.LayoutParams) findViewById(R.id.chatnew).getLayoutParams();		
		tlp.height = screenHeight/12;
		tlp.width = screenHeight / 12;
		findViewById(R.id.chatnew).setOnClickListener(new NewQuestionClickListener(this));
		tlp = (TableRow.LayoutParams) findViewById(R.id.chatfilter).getLayoutParams();		
		tlp.height = screenHeight/12;
		tlp.width = screenHeight / 12;
		findViewById(R.id.chatfilter).setOnClickListener(new FilterClickListener(this));
		tlp = (TableRow.LayoutParams) findViewById(R.id.chargoto).getLayoutParams();		 
		tlp.height = screenHeight/12;
		tlp.width = screenHeight / 12;
		findViewById(R.id.chargoto).setOnClickListener(new GotoClickListener(this));
		TextView questionFlag = (TextView) this.findViewById(R.id.chatuns);
		tlp = (TableRow.LayoutParams) findViewById(R.id.chatuns).getLayoutParams();		
		tlp.height = screenHeight/12;
		tlp.width = screenHeight / 12;
		findViewById(R.id.chatuns).setOnClickListener(new UnansweredFilterClickListener(this, questionFlag));
		tlp = (TableRow.LayoutParams) findViewById(R.id.chatmy).getLayoutParams();
		tlp.height = screenHeight/12;
		tlp.width = screenHeight / 12;
		// User type 1 shows the public-posts icon on the "my posts" button; non-"p" chats hide
		// that button and the filter button.
		if(userType == 1) findViewById(R.id.chatmy).setBackgroundResource(R.drawable.publicposts);
		findViewById(R.id.chatmy).setOnClickListener(new MyPostsClickListener(this));
		if(!chatType.equals("p")) { findViewById(R.id.chatmy).setVisibility(View.GONE); findViewById(R.id.chatfilter).setVisibility(View.GONE); }
		tlp = (TableRow.LayoutParams) findViewById(R.id.chatmore).getLayoutParams();
		tlp.height = screenHeight/12;
		tlp.width = screenHeight / 12;
		findViewById(R.id.chatmore).setOnClickListener(new MoreMenuClickListener(this));
		// EditController is created again on each call with a renderer for this activity and a
		// listener that does nothing; the formula views' parse and layout calls come after this.
		EditController.create(new CanvasRenderer(this));
		EditController.getInstance().setOwner(new NoOpListener());
		if(chatType.equals("p")) 
		   renderChat(shouldReposition);
	}

	// Adds a header line plus either a formula view (level 0) or an image view (level 1 with a
	// non-empty suffix, the image's name). Returns the approximate height added, in pixels, which
	// renderChat uses to work out scroll offsets.
	int addPostView(TextLine cpost, LinearLayout topmostLayout, int w, int qid) {
		TextView tv = new TextView(this);
		int addedVs = 0;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = screenWidth * 85 / 100;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// The screenHeight/25 top margin (76 px on a 1920-px screen) is added to the height
		// estimate before comments and reviews have their margin set to 0.
		layoutParams.topMargin = screenHeight / 25;
		addedVs += layoutParams.topMargin;
		if(cpost.startX == 4) 
			layoutParams.topMargin = 0;
		if(cpost.startX == 2) 
			layoutParams.topMargin = 0;
		tv.setBackgroundColor(0xffc6d9f1);
		layoutParams.leftMargin = w;				
		if(focusNext) { 
			tv.setFocusable(true);
			tv.requestFocus();
		}
		// indent and spacing carry the upvote and downvote counts (see fillPostExtras). Likes are
		// shown in bold when indent > 0. When indent is 0 or less and below spacing the header
		// turns red: indent 0 with spacing 2 is red, indent 0 with spacing 0 is plain.
		switch(cpost.startX) {
		   case 1:
			   // question made by particular user
			   if(chatType.equals("p")) {
				   if(cpost.indent > 0)
					   tv.setText(Html.fromHtml("Question No."+cpost.rank+" by "+cpost.source + " on " + cpost.content
							   + " <B>Likes: " + cpost.indent + "</B>"));
				   else if(cpost.indent >= cpost.spacing) 
					   tv.setText(Html.fromHtml("Question No."+cpost.rank+" by "+cpost.source + " on " + cpost.content));
				   else 
					{ tv.setBackgroundColor(0xffff0000); tv.setText(Html.fromHtml("Question No."+cpost.rank+" by "+cpost.source + " on " + cpost.content)); }
			   }
			   else tv.setText("Question by "+cpost.source + " on " + cpost.content);
			   break;
		   case 2:
			   // review
			   tv.setText("Reviewed by "+cpost.source + " on " + cpost.content);
			   break;
		   case 3: {		
			   // answer
			   if(chatType.equals("p")) {
				   if(cpost.indent > 0) 
					   tv.setText(Html.fromHtml("Answer:  by "+cpost.source + " on " + cpost.content + " <B>Likes: " + cpost.indent + "</B>"));
				   else if(cpost.indent >= cpost.spacing)
					   tv.setText(Html.fromHtml("Answer:  by "+cpost.source + " on " + cpost.content));
				   else 
				    { tv.setBackgroundColor(0xffff0000); tv.setText(Html.fromHtml("Answer:  by "+cpost.source + " on " + cpost.content)); }
			   }
			   else tv.setText("Answered by "+cpost.source + " on " + cpost.content);
			   break;
		   }
		   case 4:
			   // comment
			   if(cpost.indent > 0)
				   tv.setText(Html.fromHtml("Commented by "+cpost.source + " on " + cpost.content + " <B>Likes: " + cpost.indent + "</B>"));
			   else if(cpost.indent >= cpost.spacing) 
				   tv.setText("Commented by "+cpost.source + " on " + cpost.content);
			   else 
				 { tv.setBackgroundColor(0xffff0000); tv.setText(Html.fromHtml("Commented by "+cpost.source + " on " + cpost.content)); }
			   break;
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The header height is estimated as 15 dp, not measured.
		addedVs += StorageUtils.dpToPx(12*1.25f);
		topmostLayout.addView(tv, layoutParams);
		// A formula post (level 0) is parsed and laid out first, because its totalHeight sets both
		// the view height and the height estimate.
		if(cpost.level == 0) {
		  cpost.parse();
		  cpost.layout(this);
		  int addHoriz = cpost.maxWidth;
		  int addVert = cpost.totalHeight;
		  addedVs += cpost.totalHeight;
		  int requiredWidth = screenWidth * 95/100;
		  QuestionView answerView = new QuestionView(this);
		  answerView.activity = this;
		  answerView.post = cpost;
		  answerView.questionId = qid;
		  answerView.setBackgroundColor(Color.WHITE);
		  LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  layoutParams2.width = requiredWidth;
		  layoutParams2.height = addVert;
		  if(cpost.startX == 4) {
			  answerView.setBackgroundColor(0xffddd9c3);
		  }
		  layoutParams2.leftMargin = w;
		  layoutParams2.topMargin = 0;					
		  topmostLayout.addView(answerView, layoutParams2);
		  answerView.setOnTouchListener(touchListener);
		}
		if(cpost.level == 1 && cpost.suffix != null && cpost.suffix.equals("") == false) {
			ImagePostView imagePostView = new ImagePostView(this);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.width = screenWidth * 95 / 100;
			layoutParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams3.leftMargin = w;
			layoutParams3.topMargin = 0;
			imagePostView.setBackgroundColor(Color.WHITE);
			imagePostView.setOnClickListener(imageClickListener);
			imagePostView.post = cpost; imagePostView.questionId = qid;
			topmostLayout.addView(imagePostView, layoutParams3);
			// Cached bytes are shown now; otherwise the view is queued in pendingImages for the
			// background load started at the end of renderChat.
			if(imageBytesCache.get(cpost.suffix) != null)
				showScaledImage(imagePostView, cpost.suffix, (byte[]) imageBytesCache.get(cpost.suffix));
			else {
				// Image not cached yet; queue it for background loading
				PendingImage pimg = new PendingImage();
				pimg.imageId = cpost.suffix;
				pimg.view = imagePostView;
				pendingImages.add(pimg);
			}
		}
		return addedVs;
	}

	// Scales to 90% of the screen width with the aspect ratio kept. Example: 600×400 on a 1080-px
	// screen gives iw 972, ih 648 and a view height of 658.
	void showScaledImage(ImageView imageView, String cacheUrl, byte[] bitmapData) {
		Bitmap bm = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
		int w = bm.getWidth(), h = bm.getHeight();
		int iw = screenWidth * 90 / 100;
		int ih = h * iw / w;
		bm.setDensity(0);
		bm = Bitmap.createScaledBitmap(bm, iw, ih, true);
		imageView.getLayoutParams().height = ih + 10;
		imageView.setImageBitmap(bm);
		imageView.invalidate();
	}

	// Counts the round and starts an ImageLoadTask; it returns true in every case.
	protected boolean loadImagesInBackground() {
		imageLoadRounds++;
		for(int ii = 0; ii < pendingImages.size(); ii++) {
			PendingImage pimg = (PendingImage) pendingImages.get(ii);
		}
		new ImageLoadTask(this).execute(null, null, null);
		return true;
	}

	// Stores the new view mode, empties posts and downloads the first page with goForNew set.
	protected void setSortMode(int userType1) {
		userType = userType1;
		posts.clear();
		downloadPage(1, startQid, topic, this, true);
	}
	
	// These equation callbacks do nothing on this screen.
	@Override
	public void onIndexChanged(int error) {
	}

	@Override
	public void onPlotCleared() {
	}

	@Override
	public void onEquationReady(Object source, LineItem listener) {
	}	

	@Override
	public void setModeFlag(int typeDialog, boolean saved) {
	}

	// Clears the selection of every other QuestionView and of every ImagePostView, restoring the
	// comment colour for type 4 posts and white otherwise, then toggles v. v must be a
	// QuestionView or the cast fails.
	public void questionClick(View v) {
		LinearLayout topmostLayout = (LinearLayout) this.findViewById(R.id.chatlist);
		int vc = topmostLayout.getChildCount();
		for(int i = 0; i < vc; i++) {
			if(topmostLayout.getChildAt(i) instanceof QuestionView) {
				QuestionView qv = (QuestionView) topmostLayout.getChildAt(i);
				if(qv != v) {
					if(qv.selected) {
						qv.selected = false;
						if(qv.post.startX == 4)
							qv.setBackgroundColor(0xffddd9c3);
						else qv.setBackgroundColor(Color.WHITE);
					}
				}
			} else if(topmostLayout.getChildAt(i) instanceof ImagePostView) {
				ImagePostView qv = (ImagePostView) topmostLayout.getChildAt(i);
				if(qv != null) {
					if(qv.selected) {
						qv.selected = false;
						if(qv.post.startX == 4)
							qv.setBackgroundColor(0xffddd9c3);
						else qv.setBackgroundColor(Color.WHITE);
					}
				}
			}
		}
		QuestionView qv = (QuestionView) v;
		if(qv.selected) qv.selected = false; else qv.selected = true;
		if(qv.selected) qv.setBackgroundColor(0xffdd3377);
		else qv.setBackgroundColor(Color.WHITE);
	}

	// The mirror of questionClick for image posts: every other selected view is cleared the same
	// way, then v is toggled.
	public void selectImagePost(ImagePostView v) {
		LinearLayout topmostLayout = (LinearLayout) this.findViewById(R.id.chatlist);
		int vc = topmostLayout.getChildCount();
		for(int i = 0; i < vc; i++) {
			if(topmostLayout.getChildAt(i) instanceof ImagePostView) {
				ImagePostView qv = (ImagePostView) topmostLayout.getChildAt(i);
				if(qv != v) {
					if(qv.selected) {
						qv.selected = false;
						if(qv.post.startX == 4)
							qv.setBackgroundColor(0xffddd9c3);
						else qv.setBackgroundColor(Color.WHITE);
					}
				}
			} else if(topmostLayout.getChildAt(i) instanceof QuestionView) {
				QuestionView qv = (QuestionView) topmostLayout.getChildAt(i);
				if(qv != null) {
					if(qv.selected) {
						qv.selected = false;
						if(qv.post.startX == 4)
							qv.setBackgroundColor(0xffddd9c3);
						else qv.setBackgroundColor(Color.WHITE);
					}
				}
			}
		}
		if(v.selected) v.selected = false; else v.selected = true;
		if(v.selected) v.setBackgroundColor(0xffdd3377);
		else v.setBackgroundColor(Color.WHITE);
	}
	

	// The names below are also classes of other screens in this package.

	// Draws the list again.
	static class RefreshRunnable implements Runnable {
		QuestionActivity activity;
		boolean shouldReposition;

		RefreshRunnable(QuestionActivity activity, boolean shouldReposition) {
			this.activity = activity;
			this.shouldReposition = shouldReposition;
		}

		/**
		 * Runs on whichever thread posted it, which is the UI thread when it goes through handler.
		 */
		public void run() {
			activity.renderChat(shouldReposition);
		}
	}

	// The title bar's filter: the questions of a topic, or those holding words typed in the editor.
	static class FilterClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
		QuestionActivity activity;

		FilterClickListener(QuestionActivity activity) {
			this.activity = activity;
		}

		/**
		 * Offers two choices: the first opens the topic chooser, the second the words filter.
		 */
		public void onClick(View v) {
			new AlertDialog.Builder(activity).setItems(new String[]{MathApp.encodedStrings[72], "Words"}, this).show();
		}

		public void onClick(DialogInterface dialog, int which) {
			if (which == 0)
				activity.showTopicChooser();
			else
				PostEditor.filter(activity);
		}
	}

	// Deletes the selected post if it is the user's own.
	static class DeleteClickListener extends MoreMenuItemListener {
		DeleteClickListener(QuestionActivity activity) {
			super(activity);
		}

		/**
		 * The result is ignored, so tapping delete on someone else's post does nothing visible.
		 */
		void act(TextLine post) {
			activity.deleteIfOwner(post);
		}
	}

	// Exports the selected post to an image: its formulas, or its picture.
	static class ExportClickListener extends MoreMenuItemListener {
		ExportClickListener(QuestionActivity activity) {
			super(activity);
		}

		/**
		 * The export goes through a name dialog for the selected view; if that view is neither a
		 * QuestionView nor an ImagePostView, nothing happens.
		 */
		void act(TextLine post) {
			View v = MoreMenuClickListener.selectedView(activity);
			if (v instanceof QuestionView)
				activity.showAnswerInputDialog((QuestionView) v);
			else if (v instanceof ImagePostView)
				activity.showImageCommentDialog((ImagePostView) v);
		}
	}
}

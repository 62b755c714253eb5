/*
 * Runs the full-screen math editor: a vertical list of MathBlockView rows, each holding one
 * TextBlock, with a two-row button toolbar and a KeyView keyboard below it. EditController is the
 * shared engine: setHistory makes one row's block current, renderCurrentBlock paints that block
 * into the single rowBitmap, and onEquationReady adds the cursor at currentCell. onCreate picks
 * the mode (chat message, notebook edit, search filter, forum post or reply) from the intent
 * extras and MathApp.settings, sizes the layout, then restores a matching draft from the kbs file
 * or loads the quoted message or edited document. Clicks and touches edit currentCell through the
 * engine, after which updateCanvas redraws the row and pushes an undo step. Pausing or going back
 * writes the draft to kbs unless the work was saved, while save, send, share and filter finish it
 * through the database, the server or the validator.
 */
package com.evvalio.matheditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.util.Base64;
import android.widget.ImageView;

import charset.tables.Cell;
import charset.tables.CharEntry;
import charset.tables.EditController;
import charset.tables.KeyTables;
import charset.tables.LineItem;
import charset.tables.Palette;
import charset.tables.TextBlock;
import charset.tables.TextRun;
import charset.tables.Vector3;
import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;
import app.editor.StringTable2;

import app.construction.ConstructionEditor;
import app.construction.Shape;
import app.database.ChatDatabase;
import app.database.TopicDatabase;
import app.dialogs.EditableListDialog;
import app.editor.Document;
import app.editor.EditType;
import app.editor.EditorDialog;
import app.editor.EditorSession;
import app.editor.ImageEntry;
import app.editor.ObjectParser;
import app.editor.PageLayout;
import app.editor.TextLine;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.StorageUtils;
import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener for every toolbar and popup button and its own touch
 * listener for the keyboard view, so onClick and onTouch are the entry points for nearly all
 * editing input.
 */
public class KeyboardActivity extends BaseEquationActivity implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Option ids shown in the long-press menu for an ordinary line; each id indexes optionLabels
	 * and is the opt value handled by onBlockItemClick.
	 */
	public static final int[] rowOptionOrder = {0, 1, 4, 2, 3, 5, 16};

	/**
	 * Used by showRowOptions when the current row is one of the read-only quoted rows, so such a
	 * row offers only "Copy line".
	 */
	public static final int[] filterOptionIds = {3};
	/**
	 * Used instead of rowOptionOrder when the cursor is inside a matrix; ids 6 to 15 are the
	 * matrix cases in onBlockItemClick.
	 */
	public static final int[] matrixOptionIds = {6,7,9,10,8,11,12,13,15,14};

	/**
	 * Position in this array is the option id, so the order must stay in step with the case
	 * numbers in onBlockItemClick and with rowOptionOrder and matrixOptionIds; entry 16 is read
	 * from MathApp.encodedStrings rather than written here.
	 */
	public static final String[] optionLabels = {"Insert line below", "Insert line above", "Delete line", 
		"Copy line", "Duplicate line", "Insert copied line", "Insert row below","Insert row above", 
		"Delete row", "Insert column to the right", "Insert column to the left", "Delete columns", "Insert seperator to the right", 
		"Insert seperator to the left","Delete seperator to the right","Delete seperator to the left",
		MathApp.encodedStrings[375]
	};
	/**
	 * Asset paths for the special key images; createKeyBitmaps loads them by index into
	 * keyBitmaps, so the index of each path is also the index its bitmap is read from.
	 */
	private static final String[] keyBitmapPaths = {"bitmaps/tab.png","bitmaps/shiftnotactive.png","bitmaps/shiftactive.png",
												"bitmaps/backspace.png","bitmaps/spacekey.png","bitmaps/sqrt.png","bitmaps/newline.png"};

	/**
	 * Filled lazily by createKeyBitmaps, one entry per keyBitmapPaths entry in the same order.
	 */
	public Bitmap[] keyBitmaps = new Bitmap[keyBitmapPaths.length];

	/**
	 * Cursor position inside the current block, obtained from hitTest. Its payload, when not null,
	 * is a canvas that updateCanvas reuses instead of rendering again, which is why most edit
	 * handlers set payload to null first.
	 */
	private LineItem currentCell;
	/**
	 * Canvas from the most recent renderCurrentBlock or dispatchClick; the cursor and selection
	 * are painted onto it, and the engine's click and delete calls receive it.
	 */
	private Canvas currentCanvas;
	/**
	 * Each renderCurrentBlock call replaces this with a fresh bitmap, so a row that was given the
	 * previous bitmap keeps its own picture while the next row is rendered.
	 */
	private Bitmap rowBitmap;
	MathBlockView currentRow; // WYSIWYG editor
	CanvasRenderer renderer; // Renders the current row
	Handler handler;
	private SimpleDateFormat dateFormat;
	/**
	 * Event kinds passed to recordEvent: ROWEDITED for changes inside a row, ROWLISTCHANGED when
	 * rows are inserted or deleted.
	 */
	static final int ROWEDITED = 0;
	static final int ROWLISTCHANGED = 1;

	/**
	 * Holds MathBlockView views in display order. Rows before firstEditableRow come from the quoted
	 * message and are read-only.
	 */
	private List rows = new ArrayList();

	/**
	 * Picture of a quoted question whose level is 1. It is not part of rows, so every rebuild of
	 * the row container adds it back first, using the saved width and height.
	 */
	private ImageView pastedImageView = null;

	private int pastedImageWidth = 0;
	private int pastedImageHeight = 0;

	/**
	 * Set by option 3 (copy line) and taken once by option 5, which resets it to null;
	 * showRowOptions hides option 5 while this is null.
	 */
	private TextBlock copiedRow = null;
	
	private ScrollTouchListener2 rowTouchListener;
	private ScrollTouchListener2 rowLongTouchListener;
	private PreviewClickListener rowClickListener;
	private ItemClickListener optionClickListener;

	/**
	 * Drives the save, send and filter paths. onCreate sets "FILTER" or "EDIT" for the local
	 * notebook and the EditorSession type code for forum posts; the default "m" stands for a chat
	 * message or a new equation.
	 */
	String messageType = "m";
	/**
	 * Null for a new equation, the name from the extras for a chat, otherwise "me" or "forum"; its
	 * Base64 form is part of the draft key written by saveState.
	 */
	String chatName ;
	/**
	 * "c" or "g" from the extras for chats, "p" for forum posts, null otherwise; sendMessage sends
	 * nothing while it or chatName is null.
	 */
	String chatType;

	/**
	 * Index in rows of the first row the user may edit; quoted rows before it are skipped by
	 * serializeNewRows and are limited to navigation and copy in onClick and showRowOptions.
	 */
	private int firstEditableRow = 0;

	/**
	 * Zero means no topic has been picked: save and send then open a chooser first. It is filled
	 * from the edited PageLayout, from the quoted line's ascent, or from a choice in the chooser.
	 */
	int topicId = 0;
	int level = 0;
	/**
	 * Set once a topic is tapped in the chooser; afterwards showTopicOrFilter in filter mode goes
	 * straight back instead of offering the list again.
	 */
	boolean filterDone = false;


	/**
	 * True after a save or a successful send. While true, pausing writes no draft and a back press
	 * deletes the kbs file; every updateCanvas call sets it back to false.
	 */
	boolean saved = false;

	/**
	 * Forum line being answered. Its ascent field carries the topic id, lineNumber the line id
	 * matched against drafts, level 1 marks a quote stored as a picture, and data holds the quoted
	 * rows.
	 */
	TextLine questionMessage;
	/**
	 * Notebook document being edited. A PageLayout is a saved equation with a database record; any
	 * other Document type is written back by saveEditedMessage through parse. handleError sets it
	 * to null.
	 */
	private Document editedMessage;

	/**
	 * Always screen height minus toolbar, keyboard and status bar; layoutLongClickMenu and
	 * layoutMainViews both compute it, so they must run after the toolbar and keyboard heights are
	 * known.
	 */
	private int rowAreaHeight; // Row area in WYSIWYG Editor showing current row
	public int keyboardHeight; // Bottom area showing the keyboard
	public int keyboardOffset = 0;

	private int toolbarHeight; // Area containing the editor buttons


    /**
     * Static and chosen in onCreate before layoutKeyboardButtons reads it: two rows of ten button
     * ids. Each popup group swaps its buttons with the ones in the same columns of one of these
     * rows.
     */
    private static int[][] activeButtonIds;
	private static int[] activeSecondaryIds;


	private KeyView keyView;
	ProgressDialog sendProgress;

	boolean showHelp = true;
	
	/**
	 * The three toolbars differ only in the last key of the first row: save, send or filter.
	 */
	private static final int[][] normalKeyIds = new int[][]{
			{R.id.fontcolor, R.id.boldfont,R.id.italicfont,R.id.fontstyle,R.id.undo,R.id.up, R.id.redo,R.id.sup, R.id.top, R.id.save},	
			{R.id.select, R.id.sin,R.id.matrix,R.id.divide,R.id.left, R.id.down, R.id.right,R.id.sub, R.id.bottom, R.id.more},
	};


	private static final int[][] sendKeyIds = new int[][]{
		{R.id.fontcolor, R.id.boldfont,R.id.italicfont,R.id.fontstyle,R.id.undo,R.id.up, R.id.redo,R.id.sup, R.id.top, R.id.sendnow},	
		{R.id.select, R.id.sin,R.id.matrix,R.id.divide,R.id.left, R.id.down, R.id.right,R.id.sub, R.id.bottom, R.id.more},
	};

	private static final int[][] filterKeyIds = new int[][]{
		{R.id.fontcolor, R.id.boldfont,R.id.italicfont,R.id.fontstyle,R.id.undo,R.id.up, R.id.redo,R.id.sup, R.id.top, R.id.filter},	
		{R.id.select, R.id.sin,R.id.matrix,R.id.divide,R.id.left, R.id.down, R.id.right,R.id.sub, R.id.bottom, R.id.more},
	};

	/**
	 * The -1 entries pad the array to ten columns so column ii lines up with
	 * activeButtonIds[0][ii]; a shown matrix button hides the main toolbar key in the same column.
	 */
	private static final int[] matrixButtonIds = new int[]{R.id.regularmatrix, R.id.determinant, R.id.bracketmatrix,R.id.openmatrix,R.id.openmatrixright,-1,-1,-1,-1,-1};
	/**
	 * Shown in place of the second toolbar row, columns 0 to 4.
	 */
	private static final int[] fontStyleButtonIds = new int[] {R.id.fontnormal, R.id.fontdouble, R.id.fontcursive,R.id.fontfrak,R.id.fontcalligraphy,-1,-1,-1,-1,-1};

	/**
	 * Shown in place of the second toolbar row, columns 0 to 2; layoutKeyboardButtons paints each
	 * with its palette colour.
	 */
	private static final int[] colorButtonIds = new int[] {R.id.color0, R.id.color1, R.id.color2,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Shown in place of the first toolbar row, columns 3 to 9. The filter variant used for chats
	 * and forum posts lacks the export and share keys in columns 4 and 5.
	 */
	private static final int[] secondaryButtonIds = new int[] {-1, -1,-1,R.id.keylatex,R.id.keyexport,R.id.keyshare,R.id.copy,R.id.paste,R.id.fontdec, R.id.fontinc};
	private static final int[] filterSecondaryButtonIds = new int[] {-1, -1,-1,R.id.keylatex,-1,-1,R.id.copy,R.id.paste,R.id.fontdec, R.id.fontinc};

	/**
	 * Line height in dp for new blocks, read from storage in onCreate and converted with dpToPx.
	 */
	public int fontSize = 20;
	/**
	 * Read from storage in onCreate; configureKeyView treats 1 as one key table variant and any
	 * other value as the other.
	 */
	public int keyboardMode = 0;
	/**
	 * 1 shows the lettered options tab beside the rows; any other value leaves a narrow blank
	 * strip without a click handler.
	 */
	public int optionsEnabled = 1;


	/**
	 * Every layout method derives its sizes from screenWidth and screenHeight, so this must run
	 * before them in onCreate and onResume.
	 */
	private void initDisplayMetrics()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
	}
	


	/**
	 * Writes the engine clipboard to the app's files directory so a copied selection survives
	 * between editor sessions; loadCopyBuffer reads it back on each resume. Any failure is
	 * swallowed.
	 */
	void saveCopyBuffer() {
		try {
			File file = new File(getFilesDir(), "copyBuffer");
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(EditController.getInstance().clipboard.serialize());
			fos.close();
		} catch (Throwable th) {

		}
	}

 	/**
 	 * When no file exists, the FileInputStream constructor throws before the clipboard is touched,
 	 * so the current clipboard stays as it is.
 	 */
 	void loadCopyBuffer() {
		try {
			File file = new File(getFilesDir(), "copyBuffer");
			FileInputStream fis = new FileInputStream(file);
			byte[] data = new byte[(int)file.length()];
			fis.read(data);
			fis.close();
			// load copy buffer
			EditController.getInstance().clipboard.items.clear();
			EditController.getInstance().clipboard.leftFloats.clear();
			EditController.getInstance().clipboard.rightFloats.clear();
			EditController.getInstance().clipboard.readHeader(data, 1);
		}
		catch (Throwable ex) {
			
		}
	}
	

	/**
	 * Order matters here: layoutKeyboardButtons sets toolbarHeight, configureKeyView sets
	 * keyboardHeight from it, and layoutLongClickMenu computes rowAreaHeight from both, which
	 * createInitialRow needs when it sizes the first row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		  WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_editor);

		EditType mode = MathApp.settings.mode;
		Bundle extras = getIntent().getExtras();
		String extraType = extras!=null?extras.getString("type"):null;
		chatName=null;
		chatType=null;

		computeBarInsets();

		saved = false;

		fontSize = StorageUtils.readFontSize();

		keyboardMode = StorageUtils.readFontStyle();



		// A chat message ("m") comes with the chat's name and type ("c" contact, "g" group) in the
		// extras. A new equation (or no mode) is a blank new equation; "me" means the local notebook
		// (edit or filter); the forum modes are replies.
		if("c".equals(extraType)||"g".equals(extraType))
		{
			chatName = extras.getString("name");
			chatType = extras.getString("type");
			findViewById(R.id.save).setVisibility(View.GONE);
			findViewById(R.id.filter).setVisibility(View.GONE);
			activeButtonIds = sendKeyIds;
			activeSecondaryIds = filterSecondaryButtonIds;
		}
		else
		if(mode!=EditType.EQN_NEW&&mode!=EditType.EDIT_TYPE_NULL) 
		{
			// Outside chats, the notebook ("me") and the forum modes take separate paths: the
			// notebook edits or filters local documents, the forum posts questions and replies.
			chatName = EditorSession.isForumMode()?"forum":"me";
			if("me".equals(chatName))
			{
				if(mode==EditType.FORUM_FILTER)
					messageType = "FILTER";
				else
					messageType = "EDIT";

				if("EDIT".equals(messageType))
				{
					// A saved equation, or the quiz document whose notes are edited.
					editedMessage = MathApp.settings.document;
					// Only a PageLayout carries a topic and level; other documents leave both at
					// 0.
					if(editedMessage instanceof PageLayout)
					{
					topicId = ((PageLayout)editedMessage).topicId;

					level = ((PageLayout)editedMessage).level;
					}
					
				}

				if("FILTER".equals(messageType))
				{
					// Filter mode keeps only the filter key; the search terms are handed over when
					// the user goes back.
					findViewById(R.id.sendnow).setVisibility(View.GONE);
					findViewById(R.id.save).setVisibility(View.GONE);
					activeButtonIds = filterKeyIds;
					activeSecondaryIds = secondaryButtonIds;
				}
				else
				{	
					activeButtonIds = normalKeyIds;
					activeSecondaryIds = secondaryButtonIds;
					findViewById(R.id.sendnow).setVisibility(View.GONE);
					findViewById(R.id.filter).setVisibility(View.GONE);
				}
				
			}
			else
			{
				chatType = "p";

				// The type code from EditorSession decides later whether the send task posts an
				// edit or a new post, and whether a quoted line is loaded.
				messageType = EditorSession.currentTypeCode();

				// Only "m" and "NQ" start without a quoted message; every other type carries the
				// forum line being answered in the settings.
				if(!(messageType.equals("m")||messageType.equals("NQ")))
				{
					// For forum types the settings hold the quoted line; its ascent and lineNumber
					// are reused here as topic id and line id.
					questionMessage = (TextLine) MathApp.settings.document;

					topicId = questionMessage.ascent;
					
					level = questionMessage.lineNumber;
				}

				findViewById(R.id.save).setVisibility(View.GONE);
				findViewById(R.id.filter).setVisibility(View.GONE);
				activeButtonIds = sendKeyIds;
				activeSecondaryIds = filterSecondaryButtonIds;
			}
		}
		else
		{
			activeButtonIds = normalKeyIds;
			activeSecondaryIds = secondaryButtonIds;
			findViewById(R.id.sendnow).setVisibility(View.GONE);
			findViewById(R.id.filter).setVisibility(View.GONE);
		}
		
		// The engine is created fresh for each editor screen with this activity's renderer, and
		// fonts must be loaded before any block is measured or rendered.
		renderer = new CanvasRenderer(this);
		EditController.create(renderer);
		EditController.getInstance().setOwner(new NoOpListener());
		FontLoader.loadFonts(this);
		
		initDisplayMetrics();

		
		layoutKeyboardButtons();
		
		configureKeyView();
		

		layoutLongClickMenu();
		
		// Now deserialize and create rows
			
		String mtype = null;
		// Defaults for when no draft can be read: id -1 and a null mtype make every isSaved check
		// below false.
		int id =-1;
		String name1 = "";
		String name2 = "";
		String msgType = "";
		List savedState=null;
		try
		{
			// The draft is deleted as soon as it is read, so it is restored at most once; onPause
			// and onBackPressed write a new one.
			File file = new File(getFilesDir(), "kbs");
			FileInputStream fis = new FileInputStream(file);
			byte[] data = new byte[(int)file.length()];
			fis.read(data);
			fis.close();
			file.delete(); // Delete file after reading the content

			// Draft layout is type&id&name&name2&chattype&rows. The limit of 6 keeps any '&' bytes
			// inside the serialized rows in the last field, and ISO-8859-1 maps each byte to one
			// char and back, so the binary row data survives the String round trip.
			String[] parms = new String(data, "ISO-8859-1").split("&", 6);
			mtype = parms[0];
			id = Integer.parseInt(parms[1]);
			name1 = parms[2];
			name2 = parms[3];
			msgType = parms[4];
			savedState = ObjectParser.parseObjects(parms[5].getBytes("ISO-8859-1"));


		}
		catch(Throwable e)
		{
			
		}

		// For types other than RE and ED the quoted message is shown read-only above a new
		// editable row; RE and ED edit the quoted message's rows themselves.
		if(!("RE".equals(messageType)||"ED".equals(messageType)))
		{
			if(questionMessage!=null)
			{
				// Load Saved State if conditions match

				boolean isSaved = false;
				if(savedState!=null)
				{
					try
					{
						// Forum replies match on the line id.
						if ("p".equals(chatType)) {
							// A forum draft is reused only when it was written for a forum post
							// ("p") with the same type code and the same quoted line id.
							if("p".equals(msgType)&&(messageType.equals(mtype))&&(id==questionMessage.lineNumber))
								isSaved = true;
						}

					}
					catch(Throwable th)
					{
						
					}
				}

				// Level 1 quotes are a stored picture, any other level a list of rows.
				if(questionMessage.level!=1)
					loadMessageRows(true);
				else
					loadQuestionImage();

				// Counting quoted rows here makes them read-only. A picture quote adds nothing to
				// rows, so firstEditableRow stays 0.
				firstEditableRow = rows.size();
				if(isSaved)
					loadRows(savedState);
				else
					createInitialRow();
			}
		}
		else
		{	
			boolean isSaved = false;
			if(savedState!=null)
			{
				try
				{

					if ("p".equals(chatType)) {
						if("p".equals(msgType)&&(messageType.equals(mtype))&&(id==questionMessage.lineNumber))
							isSaved = true;
					}

				}
				catch(Throwable th)
				{
					
				}
			}
	
			// Without a matching draft, loadMessageRows(false) loads the quoted rows as the
			// editable ones and places the cursor in the last one.
			if(isSaved)
				loadRows(savedState);
			else
				loadMessageRows(false);
		}

		if("EDIT".equals(messageType))
		{	
				// A notebook draft matches when it was written in EDIT mode for the same saved
				// message id; otherwise the document's stored rows are loaded.
				boolean isSaved = (messageType.equals(mtype))&&(editedMessage instanceof PageLayout)&&(((PageLayout)editedMessage).messageId==id);
				if(isSaved)
					loadRows(savedState);
				else
					loadEditedRows();
		}
		else
		if(("NEW".equals(messageType))||(editedMessage == null&&questionMessage==null)) {
			// Chats and new equations match on type, Base64 chat name and chat type. Without a
			// match nothing is loaded, and layoutMainViews then creates the first empty row
			// because currentRow is still null.
			boolean isSaved = (messageType.equals(mtype))&&name1.equals(encodeDraftName(chatName))&&msgType.equals(chatType!=null?chatType:"");
			if(isSaved)
				loadRows(savedState);
					
		}


		layoutMainViews();
		
		// The _Help_ marker file is created in onResume after the tips are first shown, so later
		// sessions skip them.
		File file = new File(getFilesDir(), "_Help_");
		if(file.exists())
		{
			showHelp = false;
		}
		
	}

	/**
	 * Static so the send and share tasks can delete the draft after a successful send.
	 */
	static void clearSavedState(Activity ctx) {
		try {
			File file = new File(ctx.getFilesDir(), "kbs");
			file.delete();
		}
		catch(Throwable th) {

		}	
	}
	

	/**
	 * Closes at most one overlay per call, the row options menu before the presets panel, and
	 * returns true only if something was closed.
	 */
	boolean hideOverlaysIfShown()
	{
		if(findViewById(R.id.longClickMenu).getVisibility()==View.VISIBLE) {
			findViewById(R.id.longClickMenu).setVisibility(View.GONE);
    	}
    	else
	    if(findViewById(R.id.presetLayout).getVisibility()==View.VISIBLE) {
    		findViewById(R.id.presetLayout).setVisibility(View.GONE);
    	}
    	else
    		return false;
    
    	return true;
	}

	/**
	 * The serialized blocks of the editable rows are concatenated with nothing between them;
	 * quoted rows are left out. Sizes are summed first so the output is allocated once. Example:
	 * blocks of 5 and 7 bytes give a 12-byte array with the second block at offset 5; no editable
	 * rows give an empty array.
	 */
	byte[] serializeNewRows()
	{
		List l = new ArrayList();
		int len = 0;
		for(int ii=firstEditableRow;ii<rows.size();ii++) {
			byte[] data = ((MathBlockView)rows.get(ii)).formula.serialize();
			l.add(data);
			len += data.length;
		}
		byte[] output = new byte[len];
		int offs = 0;
		for(int kk=0;kk<l.size();kk++) {
			byte[] data = (byte[])l.get(kk);
			System.arraycopy(data,0,output,offs,data.length);
			offs += data.length;
		}
		return output;
	}


	@Override
	public void onBackPressed()
	{
		// Copy buffer and draft are written before the overlay check, so even a back press that
		// only closes a menu stores the current work.
		saveCopyBuffer();
		if(!saved)
		{
			try{
				saveState();
			}
			catch(Throwable th)
			{
				
			}
		}
		else
		{
				File file = new File(getFilesDir(), "kbs");
				file.delete();
		}
    	if(hideOverlaysIfShown())
    		return;

		// In filter mode the editor does not close here; the validator receives the search terms
		// and ends the screen itself.
		if("FILTER".equals(messageType)) {

			// Construct words string

			byte[] output = serializeNewRows();
			// Drops the first two bytes and the last byte of the serialized rows. Example: a
			// 10-byte output gives a 7-byte array holding output[2] to output[8].
			byte[] words = new byte[output.length-3];
			for(int ii=2;ii<output.length-1;ii++)
				words[ii-2] = output[ii];

			// The validator runs the search and closes the screen.
			MathApp.settings.state.validate(words, this);
			return;
		}
    	super.onBackPressed();
    }



	/**
	 * Layout is rebuilt on each resume. populatePresets runs only here, after
	 * layoutKeyboardButtons and configureKeyView have fixed the heights its panel uses.
	 */
	@Override
	protected void onResume()
	{
		initDisplayMetrics();
		layoutKeyboardButtons();
		configureKeyView();
		populatePresets();
		layoutMainViews();
		layoutLongClickMenu();
		loadCopyBuffer();

		if(showHelp) {
			showHelpDialog();
			File file = new File(getFilesDir(), "_Help_");
			// Create it to say we already showed it
			try {
				file.createNewFile();
			} catch (Exception ex) {
			}
			showHelp = false;
		}
		super.onResume();
	}  
	
	/**
	 * Returns one sixth of the keyboard height. Example: width 1080 and leftKeys 0 give (216-0)/2
	 * = 108. A row is capped at 80 dp.
	 */
	public int getRowHeight(int leftKeys) {
		// One fifth of the screen width minus leftKeys, halved with integer division. Example:
		// width 1080 and leftKeys 0 give 216, then 108.
		int buttonHeight = (int)((screenWidth*0.2f) - leftKeys)/2;  // 5 keys
    	
    	// The cap applies once the height converted to dp reaches 80; smaller heights are returned
    	// in pixels as computed.
    	if(buttonHeight/getResources().getDisplayMetrics().density>=80)
    		return StorageUtils.dpToPx(Float.valueOf(80.0f));

		return buttonHeight;
	}
	
	/**
	 * Called after every click and touch so the select, italic and bold buttons show the engine's
	 * current selection and style flags.
	 */
	private void updateToggleStates() {
		if(EditController.getInstance().getSelection()!=null)
			findViewById(R.id.select).setBackgroundResource(R.drawable.selectactive);
		else
			findViewById(R.id.select).setBackgroundResource(R.drawable.selectnotactive);


		if(EditController.getInstance().italicActive)
			findViewById(R.id.italicfont).setBackgroundResource(R.drawable.italicactive);
		else
			findViewById(R.id.italicfont).setBackgroundResource(R.drawable.italicnotactive);

		if(EditController.getInstance().boldActive)
			findViewById(R.id.boldfont).setBackgroundResource(R.drawable.boldactive);
		else
			findViewById(R.id.boldfont).setBackgroundResource(R.drawable.boldnotactive);

	}

	/**
	 * Shallow copy: the list is new but the MathBlockView objects are shared.
	 */
	public List getRowsCopy() {
		List copy = new ArrayList();
		for(int ii=0;ii<rows.size();ii++)
			copy.add(rows.get(ii));
		return copy;
	}

	/**
	 * Does nothing in filter mode; otherwise it is option 0 applied to the current row.
	 */
	public void insertLineBelow() {
		if("FILTER".equals(messageType)==false) {
			onBlockItemClick(0, currentRow);
		}
	}

	/**
	 * opt indexes optionLabels: 0 below, 1 above, 2 delete, 3 copy, 4 duplicate, 5 insert copied
	 * line, 6 to 15 matrix and separator edits on the current cell, 16 insert drawing below.
	 */
	public void onBlockItemClick(int opt, MathBlockView row) {
		
		findViewById(R.id.longClickMenu).setVisibility(View.GONE);
		Log.d("SSS", "OPT="+opt);
		switch(opt) {
			case 0:
			case 1:
			case 4:
			case 5: 
			case 16:
					// Insert a new, duplicated or copied line, or a drawing
				{

				// The outgoing row is rendered once more so it keeps a bitmap of its final state
				// before rowBitmap is replaced for the new row.
				refreshCanvas();

				TextBlock row_ = null;
				if(opt==4) {
					// Duplicate clones the block the engine has as current, which is the current
					// row's block rather than necessarily the row passed in.
					row_ = EditController.getHistory().clone();
				
				}
				else
				if(opt==5)	{
						row_ = copiedRow;
						copiedRow = null;
					}
				// Option 16 inserts a drawing block instead of a text block.
				if(opt==16)
					row_ = new ConstructionEditor();

				// Options 0 and 1, and option 5 when nothing was copied, get a new empty block:
				// one wallTile run, the same one-item shape that saveState treats as an empty row.
				if(row_==null) {
					row_ = new TextBlock();

					row_.lineHeight = StorageUtils.dpToPx(fontSize);
					TextRun element_ = new TextRun(row_);
					element_.style = CharEntry.wallTile;

					row_.items.add(element_);
				}

				MathBlockView rr = new MathBlockView(this);
				rr.activity = this;

				rr.formula = row_;
				int index = rows.indexOf(row);
				// Options 0, 4 and 16 insert after the given row, 1 and 5 before it. If the row is
				// not in the list (index -1), both branches insert at position 0 whenever the list
				// is not empty; a row at the last index gets the new row appended.
				if(opt!=1&&opt!=5) {
					if(index<rows.size()-1)
						rows.add(index+1, rr);
					else
						rows.add(rr);
					}
					else
					{// Insert above the given row

						if(index>=0)
							rows.add(index,rr);
						else
							rows.add(0,rr);

					}

					refreshCanvas();

				// refreshCanvas above still rendered the old current block, because the engine has
				// not switched yet, so the old row keeps that picture.
				currentRow.bitmap = getCurrentRowBitmap();
				currentRow.invalidate();
		
				currentRow = rr;
				canvasView = rr;
	

					if(rowTouchListener==null) {
						rowTouchListener = new ScrollTouchListener2(this);
					}
					currentRow.setOnTouchListener(rowTouchListener);
				
				
				
				// The engine must switch to the new block before renderCurrentBlock, which always
				// draws the engine's current block.
				EditController.setHistory(row_);
					try
					{
						currentCanvas = (Canvas)renderCurrentBlock();
					}
					catch(Throwable th)
					{
						handleError(th,true);
					}
					currentRow.setMyHeight(getCurrentRowBitmap().getHeight());
					currentRow.setMyWidth(getCurrentRowBitmap().getWidth());



					// The cursor starts at the top-left of the new block, and its payload is
					// cleared so the next update renders again.
					currentCell =  row_.hitTest(0, 0);
					currentCell.payload = null;

						EditController.getInstance().clearSelection(currentCell);


					renderCurrentCell();

					// Remove all rows and add new rows

					((LinearLayout)findViewById(R.id.mathRows)).removeAllViews();

					// The container is rebuilt from scratch so the new view lands at its list
					// position; the quoted picture goes first, then each row at its stored size.
					if(pastedImageView!=null)
					{
						LinearLayout.LayoutParams lps =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lps.width = pastedImageWidth;
						lps.height = pastedImageHeight;
						((LinearLayout)findViewById(R.id.mathRows)).addView(pastedImageView, lps );
					}

					for(int ii=0;ii<rows.size();ii++) {
						LinearLayout.LayoutParams lps =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lps.width = ((MathBlockView)rows.get(ii)).myWidth;
						lps.height = ((MathBlockView)rows.get(ii)).myHeight;
						((LinearLayout)findViewById(R.id.mathRows)).addView((MathBlockView)rows.get(ii), lps );
					}

				// The undo step records the new row's index and content.
				recordEvent(ROWLISTCHANGED, rows.indexOf(currentRow), currentRow.formula, currentCell,getRowsCopy());

				}
				break;
			case 2:             // Delete line
				// With more than one row, the row is removed and the one now at its index, or the
				// last row, becomes current. With a single row it is emptied to one wallTile run
				// instead. The count includes quoted rows.
				if(rows.size()>1) {
				
				int crIdx = rows.indexOf(row);
				refreshCanvas();
				row.bitmap = getCurrentRowBitmap();

				if(rows.remove(row)) {
					
					// Example: deleting index 1 of three rows makes the old third row current;
					// deleting index 2 of three leaves crIdx 2, which is not below the new size 2,
					// so row 1 becomes current.
					if(crIdx<rows.size())
						currentRow = (MathBlockView)rows.get(crIdx);
					else
						currentRow = (MathBlockView)rows.get(rows.size()-1);
					

					EditController.setHistory(currentRow.formula);
					((LinearLayout)findViewById(R.id.mathRows)).removeView(row);
					



					try{
					currentCanvas = (Canvas)renderCurrentBlock();
					}
					catch(Throwable th)
					{
						handleError(th,true);
					}

					currentCell =  EditController.getHistory().hitTest(0, 0);

					EditController.getInstance().clearSelection(currentCell);
					


					recordEvent(ROWLISTCHANGED, rows.indexOf(currentRow), currentRow.formula, currentCell,getRowsCopy());
					renderCurrentCell();
					invalidateRow();

					}
				}
				else
				{
					// All three lists are emptied so no floating items survive the reset.
					row.formula.items.clear();
					row.formula.leftFloats.clear();
					row.formula.rightFloats.clear();
					TextRun elem = new TextRun(row.formula);

					elem.style = CharEntry.wallTile;
					row.formula.items.add(elem);

					currentRow = row;

					try{
					currentCanvas = (Canvas)renderCurrentBlock();
					}
					catch(Throwable th)
					{
						handleError(th,true);
					}
					currentCell = row.formula.hitTest(0, 0);
					EditController.getInstance().clearSelection(currentCell);


					recordEvent(ROWLISTCHANGED, 0, currentRow.formula, currentCell,getRowsCopy());
					renderCurrentCell();
					invalidateRow();
				}
				break;
			
			case 3: // Copy line
				// A clone, so later edits to the row do not change what option 5 will insert.
				copiedRow = EditController.getHistory().clone();
				break;
			case 6:
			case 7:

				// Options 6 and 7 ("Insert row below/above") both go to alignLeft; the flag is
				// true for option 6.
				EditController.getInstance().alignLeft(currentCell,opt==6);
				updateCanvas(true, true);
				break;

			// Option 8 ("Delete row") goes to scrollUp on the current cell.
			case 8:
				EditController.getInstance().scrollUp(currentCell);

				updateCanvas(true, true);
				break;

			case 9:
			case 10:

				// Options 9 and 10 (insert column right or left) go to alignRight; the flag is
				// true for option 9.
				EditController.getInstance().alignRight(currentCell,opt==9);
				updateCanvas(true, true);
				break;

			// Option 11 ("Delete columns") goes to scrollDown on the current cell.
			case 11:
				EditController.getInstance().scrollDown(currentCell);

				updateCanvas(true, true);
				break;

			case 12:
			case 13:
				// Options 12 and 13 (insert separator right or left) go to testItems; the flag is
				// true for option 12.
				EditController.getHistory().testItems(currentCell,opt==12);

				updateCanvas(true, true);
				break;

			case 14:
			case 15:
				// opt 14 is "Delete seperator to the right": the engine's true means the right one.
				EditController.getHistory().hasEditable(currentCell,opt==14);

				updateCanvas(true, true);
				break;
		}
	}

	/**
	 * Computes rowAreaHeight as well as placing the menu. Example: width 1080 gives a menu 864
	 * wide with a 108 left margin; its top is half the row area and its height that of the
	 * keyboard.
	 */
	private void layoutLongClickMenu() {
		rowAreaHeight = screenHeight-toolbarHeight-keyboardHeight-statusBarHeight;

		ScrollView longClickMenu = (ScrollView)findViewById(R.id.longClickMenu);
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)longClickMenu.getLayoutParams();
		rlp.topMargin = rowAreaHeight/2;
		rlp.width = 8*(screenWidth)/10;
		rlp.leftMargin = screenWidth/10;
		rlp.height = keyboardHeight;
		longClickMenu.setBackgroundColor(Color.TRANSPARENT);
		
		longClickMenu.setVisibility(View.GONE);


		
	}
	
	/**
	 * Builds the first editable row: one empty block in a view 90% of the screen wide and as tall
	 * as the row area. It is added to the container before rendering and recorded as the first
	 * undo step at index 0.
	 */
	private void createInitialRow() {
		TextBlock row = new TextBlock();
		row.lineHeight = StorageUtils.dpToPx(fontSize);
		TextRun elem = new TextRun(row);
		elem.style = CharEntry.wallTile;
		row.items.add(elem);
		currentRow = new MathBlockView(this);
		currentRow.activity = this;
		currentRow.formula = row;
		EditController.setHistory(row);
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.width = (screenWidth*9)/10;
		lp1.height = rowAreaHeight;
		((LinearLayout)findViewById((R.id.mathRows))).addView(currentRow,lp1);
		currentCanvas = (Canvas)renderCurrentBlock();
		
		currentCell =  row.hitTest(0, 0);
		EditController.getInstance().clearSelection(currentCell);
		
		renderCurrentCell();
		rows.add(currentRow);
		
		if(rowTouchListener==null)
			rowTouchListener = new ScrollTouchListener2(this);
		
		currentRow.setOnTouchListener(rowTouchListener);		
		recordEvent(ROWEDITED,0, row, currentCell,getRowsCopy());

	}
	
	/**
	 * The wrapper takes rowAreaHeight as last computed by layoutLongClickMenu; the same formula is
	 * recomputed below for the scroll area and options tab.
	 */
	private void layoutMainViews() {
		
		LinearLayout row = ((LinearLayout)findViewById(R.id.fullWrapper));
		RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams)row.getLayoutParams();
		pm.topMargin = statusBarHeight;
		pm.width = screenWidth;
		pm.height=rowAreaHeight;
		pm.leftMargin = 0;


		rowAreaHeight = (screenHeight-toolbarHeight-keyboardHeight)-statusBarHeight; // keyboard area excluded

		
		ScrollView sv = ((ScrollView)findViewById(R.id.textWrapper));
		
		LinearLayout.LayoutParams pm1 = (LinearLayout.LayoutParams)sv.getLayoutParams();
		pm1.topMargin = 0;
		// Example: width 1080 gives a row area 972 wide, and an options tab 90 wide when enabled
		// or 54 when not.
		pm1.width = (screenWidth*9)/10;
		pm1.leftMargin=0;
		pm1.height = rowAreaHeight;


		optionsTab = (TextView)findViewById(R.id.tapforoptions);
		LinearLayout.LayoutParams pm2 = (LinearLayout.LayoutParams)optionsTab.getLayoutParams();
		pm2.leftMargin = 0;
		pm2.width = screenWidth/12;
		pm2.height =rowAreaHeight;
		pm2.topMargin = 0;
		if (optionsEnabled == 1)
		{
			// The tab is narrow, so the label is written one character per line.
			optionsTab.setText("L\nI\nN\nE\n&\nM\nA\nT\nR\nI\nX\n\nO\nP\nT\nI\nO\nN\nS");
			optionsTab.setBackgroundColor(Color.argb(255,219, 238, 244));
			optionsTab.setTextColor(Color.BLACK);
			optionsTab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showRowOptions(currentRow, 0, 0);
				}
			});
		}
		else
		{
			pm2.width = screenWidth/20;
			optionsTab.setText("");
			optionsTab.setBackgroundColor(Color.TRANSPARENT);
			optionsTab.setOnClickListener(null);
		}
		
		// Nothing has been loaded yet (a new equation, or a draft that did not match), so the
		// editor starts with one empty row.
		if(currentRow==null)
        {
			LinearLayout rowContainer = (LinearLayout)findViewById(R.id.mathRows);
			rowContainer.removeAllViews();
        	createInitialRow();
        }
		
	}

	/**
	 * Writes into the static KeyTables arrays, so the choice applies to every later lookup in the
	 * process until this runs again. Both branches write the same primary entries; only the
	 * secondary entries, the engine's styleGroup and the italic flag differ.
	 */
	private void configureKeyView() {
		keyView = (KeyView)findViewById(R.id.keyView);	
	
		if(keyboardMode == 1)
		{
			EditController.getInstance().styleGroup = 1;
			EditController.getInstance().italicActive = false;
			keyView.mode = 0;
			for(int ii=16;ii<=22;ii++) {
				KeyTables.primaryTable[ii][5][0] = 18;
				KeyTables.secondaryTable[ii][5][0] = 0;
			}
			KeyTables.primaryTable[25][5][0] = 18;
				KeyTables.secondaryTable[25][5][0] = 0;
			KeyTables.primaryTable[14][5][0] = 18;
				KeyTables.secondaryTable[14][5][0] = 0;
			KeyTables.primaryTable[15][5][0] = 18;
				KeyTables.secondaryTable[15][5][0] = 23;
		}
		else
		{
			EditController.getInstance().styleGroup = 0;
			EditController.getInstance().italicActive = true;
			keyView.mode = 1;
			for(int ii=16;ii<=22;ii++) {
				KeyTables.primaryTable[ii][5][0] = 18;
				KeyTables.secondaryTable[ii][5][0] = 1;
			}
			KeyTables.primaryTable[25][5][0] = 18;
				KeyTables.secondaryTable[25][5][0] = 1;
			KeyTables.primaryTable[14][5][0] = 18;
				KeyTables.secondaryTable[14][5][0] = 1;
			KeyTables.primaryTable[15][5][0] = 18;
				KeyTables.secondaryTable[15][5][0] = 2;
		}
		
		// Example: a row height of 108 gives a keyboard 648 px high, placed directly above the
		// toolbar.
		keyboardHeight = 6*getRowHeight(0);

		// keyWidth and keyHeight receive the size of the whole keyboard area, not of a single key.
		int bttnWidth = screenWidth;
		int bttnHeight = keyboardHeight;
		
		keyView.keyWidth = bttnWidth;
		keyView.keyHeight = bttnHeight;
	
		RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams)keyView.getLayoutParams();
		pm.height = keyboardHeight;
		pm.width = bttnWidth;
		pm.leftMargin = 0;
		// The keyboard sits directly above the toolbar at the bottom of the screen.
		pm.topMargin = screenHeight-keyboardHeight-toolbarHeight;
		
		keyView.setOnTouchListener(this);
		keyView.invalidate();


	}
	
	/**
	 * Loads and measures a preset so populatePresets can size its grid row by the tallest entry.
	 */
	int measurePreset(ExpressionLayout entry) {
		entry.loadItems();
		entry.measure(this);
		return entry.totalHeight;
	}

	/**
	 * These touch listeners return true, so Android does not also run the click listener set in
	 * layoutKeyboardButtons; ArrowRepeatListener calls onClick itself.
	 */
	public void setupArrowButtons()
	{
		findViewById(R.id.left).setOnTouchListener(new ArrowRepeatListener());
		findViewById(R.id.right).setOnTouchListener(new ArrowRepeatListener());
	}

	/**
	 * Each preset cell is a quarter of the screen wide minus 1 px and the grid row's height minus
	 * 1 px, which leaves a 1 px gap between cells. Clicks go to the shared PreviewClickListener.
	 */
	int addExpressionView(ExpressionLayout entry, int topMargin, int leftMargin, RelativeLayout rLayout, int maxHeight) {
		if(rowClickListener==null)
			rowClickListener = new PreviewClickListener();
		rowClickListener.activity = this;
		ExpressionView dv = new ExpressionView(this);
		dv.editor = this;

		entry.loadItems();
		entry.measure(this);
		dv.layout = entry;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.topMargin = topMargin;
		rlp.leftMargin = leftMargin;
		rlp.width = screenWidth/4 -1;
		rlp.height = maxHeight-1;
		dv.setMyWidth(screenWidth/4 -1);
		dv.setMyHeight(maxHeight-1);
		rLayout.addView(dv, rlp);

		dv.setOnClickListener(rowClickListener);
		return entry.totalHeight;
	}

	/**
	 * Presets are laid out four per grid row. Each grid row is as tall as its tallest entry, and
	 * its top is the sum of the heights before it. Example: heights 40, 60, 50, 30 and then 20
	 * give a first row 60 tall at top 0 and a second row 20 tall at top 60.
	 */
	private void populatePresets() {
		RelativeLayout presetPanel = (RelativeLayout)findViewById(R.id.presetLayout);
		RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams)presetPanel.getLayoutParams();
		rlp1.width = screenWidth;
		// The panel covers both the keyboard and the toolbar.
		rlp1.height = keyboardHeight+toolbarHeight;
		rlp1.topMargin = screenHeight-keyboardHeight-toolbarHeight;

		List entries = ChatDatabase.getInstance(this).getPresets();
		int topMargin = 0;
		int maxHeight = 0;

		for(int ii=0;ii<entries.size();ii+=4)
		{
			topMargin += maxHeight;

			maxHeight = 0;
			if(ii<entries.size())
				maxHeight = Math.max(measurePreset((ExpressionLayout)entries.get(ii)),0);
			if(ii+1<entries.size())
				maxHeight = Math.max(measurePreset((ExpressionLayout)entries.get(ii+1)),maxHeight);
			if(ii+2<entries.size())
				maxHeight = Math.max(measurePreset((ExpressionLayout)entries.get(ii+2)),maxHeight);
			if(ii+3<entries.size())
				maxHeight = Math.max(measurePreset((ExpressionLayout)entries.get(ii+3)),maxHeight);


			if(ii<entries.size())
				addExpressionView((ExpressionLayout)entries.get(ii),topMargin,0, presetPanel,maxHeight);
			if(ii+1<entries.size())
				addExpressionView((ExpressionLayout)entries.get(ii+1),topMargin,screenWidth/4, presetPanel,maxHeight);
			if(ii+2<entries.size())
				addExpressionView((ExpressionLayout)entries.get(ii+2),topMargin,screenWidth/2, presetPanel,maxHeight);
			if(ii+3<entries.size())
				addExpressionView((ExpressionLayout)entries.get(ii+3),topMargin,screenWidth*3/4, presetPanel,maxHeight);

		}
		presetPanel.setVisibility(View.GONE);
	}

	private void layoutKeyboardButtons() {
		// Ten keys and nine gaps fill the width. Example: width 1080 gives keySize 98, gap (1080 -
		// 980) / 9 = 11 and toolbarHeight 2 * 98 + 11 = 207; row tops are 0 and 109 and each key
		// starts 109 px after the last.
		int keySize = screenWidth / 11;
		
		int gap = (screenWidth - keySize * 10) / 9;

		toolbarHeight = (keySize * 2) +gap;
		
		int tpMargin = screenHeight-toolbarHeight;
		int lMargin = 0;

		int bttnWidth = screenWidth;
		int bttnHeight = screenHeight - tpMargin;
		
		RelativeLayout buttonView = (RelativeLayout)findViewById(R.id.buttonView);
		RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams)buttonView.getLayoutParams();
		pm.topMargin = tpMargin;
		pm.leftMargin = lMargin;
		pm.width = bttnWidth;
		pm.height = bttnHeight;
		
		for(int kk=0;kk<2;kk++) {
			int topMargin = kk*(keySize+gap);
			lMargin = 0;
			
			
			for(int ii=0;ii<10;ii++)
			{
				int bttnId = activeButtonIds[kk][ii];

				Button bttn = (Button)findViewById(bttnId);
				bttn.setOnClickListener(this);
		
				
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)bttn.getLayoutParams();
				lp.topMargin = topMargin;
				lp.leftMargin = lMargin;
				lp.width = keySize;
				lp.height = keySize;

				// Popup buttons get the same box as the main key in their column and start hidden;
				// the toggle methods swap them with that key.
				if(kk==0)
				{
					int ctrlId = matrixButtonIds[ii];
					if(ctrlId!=-1) {

						Button extraBttn =(Button)findViewById(ctrlId);
						extraBttn.setOnClickListener(this);
						extraBttn.setVisibility(View.GONE);

						RelativeLayout.LayoutParams lpme = (RelativeLayout.LayoutParams)extraBttn.getLayoutParams();
						lpme.topMargin = topMargin;
						lpme.leftMargin = lMargin;
						lpme.width = keySize;
						lpme.height = keySize;

					}
				}


				if(kk==0)
				{
					int ctrlId = activeSecondaryIds[ii];
					if(ctrlId!=-1) {

						Button extraBttn =(Button)findViewById(ctrlId);
						extraBttn.setOnClickListener(this);
						extraBttn.setVisibility(View.GONE);

						RelativeLayout.LayoutParams lpme = (RelativeLayout.LayoutParams)extraBttn.getLayoutParams();
						lpme.topMargin = topMargin;
						lpme.leftMargin = lMargin;
						lpme.width = keySize;
						lpme.height = keySize;

					}
				}

				if(kk==1)
				{
					int ctrlId = fontStyleButtonIds[ii];
					if(ctrlId!=-1) {

						Button extraBttn =(Button)findViewById(ctrlId);
						extraBttn.setOnClickListener(this);
						extraBttn.setVisibility(View.GONE);

						RelativeLayout.LayoutParams lpme = (RelativeLayout.LayoutParams)extraBttn.getLayoutParams();
						lpme.topMargin = topMargin;
						lpme.leftMargin = lMargin;
						lpme.width = keySize;
						lpme.height = keySize;

					}


					ctrlId = colorButtonIds[ii];
					if(ctrlId!=-1) {
						Button extraBttn =(Button)findViewById(ctrlId);
						extraBttn.setOnClickListener(this);
						extraBttn.setVisibility(View.GONE);
						// Color button ii shows the Palette row it applies in onClick: 0, 2 and 3.
						int colorRow = ii==0 ? 0 : ii+1;
						extraBttn.setBackgroundColor(Color.argb(255, Palette.colorsPrimary[colorRow][0],Palette.colorsPrimary[colorRow][1],Palette.colorsPrimary[colorRow][2]));
						RelativeLayout.LayoutParams lpme = (RelativeLayout.LayoutParams)extraBttn.getLayoutParams();
						lpme.topMargin = topMargin;
						lpme.leftMargin = lMargin;
						lpme.width = keySize;
						lpme.height = keySize;
					}
				}

				lMargin += (keySize+gap);
			}
		}
		
		// Arrow touch listeners are attached last, after the click listeners set above.
		updateToggleStates();
		setupArrowButtons();
	}
	
	/**
	 * Base64 without line wrapping keeps '&' and newlines out of the name, so the draft's split on
	 * '&' stays intact; a null name or an encoding failure gives an empty string.
	 */
	private static String encodeDraftName(String name) {
		if(name==null)
			return "";
		try {
			return Base64.encodeToString(name.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Throwable th) {
			return "";
		}
	}

	/**
	 * Writes the draft that onCreate restores, in the field order it splits on. The id is the
	 * saved message id in EDIT mode and the quoted line id for forum posts, otherwise -1; the
	 * second name is always empty.
	 */
	void saveState(){
		try
		{
			// A single editable row holding one item is the empty state built by createInitialRow,
			// so no draft is written for it.
			if((firstEditableRow+1==rows.size())&&(((MathBlockView)rows.get(firstEditableRow)).formula.items.size()==1))
				return;
			File file = new File(getFilesDir(), "kbs");
			FileOutputStream fos = new FileOutputStream(file);

			String data = new String(serializeNewRows(), "ISO-8859-1");

			StringBuffer sb = new StringBuffer();
			sb.append(messageType).append('&');
			int id = -1;
			String name1 = encodeDraftName(chatName);
			String name2 = "";
			String ctype = "";
			if("EDIT".equals(messageType))
			{
				if(editedMessage instanceof PageLayout)
					id = ((PageLayout)editedMessage).messageId;
			}
			else
			{
				if ("p".equals(chatType)) {
					if(questionMessage!=null)
						id = questionMessage.lineNumber;
				}
			}
			sb.append(id).append('&');
			sb.append(name1).append('&');
			sb.append(name2).append('&');
			sb.append(chatType!=null?chatType:ctype).append('&');
			sb.append(data);
			// ISO-8859-1 turns each char back into exactly one byte, so the row bytes are written
			// unchanged.
			fos.write(sb.toString().getBytes("ISO-8859-1"));
			fos.close();
		}
		catch(Throwable exc)
		{
			
		}
	}


	@Override
	public void onPause()
	{
		// After a save or successful send, saved is true and no draft is written, so the work is
		// not restored next time.
		if(!saved) saveState();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Only the screen metrics are refreshed here; the layout is recomputed by the layout
		// methods in onResume.
		initDisplayMetrics();

		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onEquationReady(Object canvas, LineItem mi_) {
		
		// The cursor is a 2 px bar at startOffset between the two vertical offsets the engine
		// placed; a selection is shaded first.
		if(currentCell!=null) {
			EditController.getInstance().paintSelection(canvas, mi_);
			renderer.drawTile(canvas, mi_.startOffset, Math.min(mi_.endOffset, mi_.width), 2, Math.abs(mi_.width-mi_.endOffset), 0, 0, 0);
		}
		else
			Log.d("KBD", "NULL");
		
		}


	/**
	 * Paints the cursor for currentCell onto currentCanvas; it does not render the block again.
	 */
	void renderCurrentCell() {
		onEquationReady(currentCanvas, currentCell);
	}
	
	/**
	 * Renders the engine's current block into a new rowBitmap and gives it to the current row. A
	 * render failure goes to handleError, which stores the rows as a new saved message.
	 */
	void refreshCanvas() {

		try{
			currentCanvas = (Canvas)renderCurrentBlock();
		}
		catch(Throwable th)
		{
			handleError(th,true);
		}
		currentRow.bitmap = getCurrentRowBitmap();
		currentRow.invalidate();

	}

	/**
	 * True if any matrix button is shown; the toggle methods show and hide the group together.
	 */
	public boolean isMatrixVisible()
	{
		boolean matrixState = false;

		for ( int ii = 0;ii<matrixButtonIds.length;ii++)
		{
			if( matrixButtonIds[ii]==-1)
				continue;

			if(findViewById(matrixButtonIds[ii]).getVisibility() == View.VISIBLE) {
				matrixState = true;
				break;
			}

		}

		return matrixState;
	}

	public boolean isSecondaryRowVisible()
	{
		boolean secondaryState= false;

		for ( int ii = 0;ii<activeSecondaryIds.length;ii++)
		{
			if( activeSecondaryIds[ii]==-1)
				continue;

			if(findViewById(activeSecondaryIds[ii]).getVisibility() == View.VISIBLE) {
				secondaryState = true;
				break;
			}

		}
		return secondaryState;
	}

	/**
	 * Only the first real id is checked, since the group is always shown and hidden as a whole.
	 */
	public boolean isFontStyleVisible()
	{
		boolean fontStyleState = false;

		for ( int ii = 0;ii<fontStyleButtonIds.length;ii++)
		{
			if( fontStyleButtonIds[ii]==-1)
				continue;


			fontStyleState =  findViewById(fontStyleButtonIds[ii]).getVisibility() == View.VISIBLE;
			break;

		}

		return fontStyleState;
	}

	public boolean isColorVisible()
	{
		boolean colorState = false;

		for ( int ii = 0;ii<colorButtonIds.length;ii++)
		{
			if( colorButtonIds[ii]==-1)
				continue;


			colorState =  findViewById(colorButtonIds[ii]).getVisibility() == View.VISIBLE;
			break;

		}

		return colorState;
	}
	
	
	/**
	 * Each hidden popup button gives its column back to the main toolbar key in the first row.
	 */
	public void hideMatrixButtons() {
		if(isMatrixVisible()) {

			for ( int ii = 0;ii<matrixButtonIds.length;ii++)
			{
				if( matrixButtonIds[ii]==-1)
					continue;

				findViewById(matrixButtonIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[0][ii]).setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideSecondaryButtons() {
		if(isSecondaryRowVisible()) {

			for ( int ii = 0;ii<activeSecondaryIds.length;ii++)
			{
				if( activeSecondaryIds[ii]==-1)
					continue;

				findViewById(activeSecondaryIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[0][ii]).setVisibility(View.VISIBLE);
			} 
		}
	}

	/**
	 * Font style buttons occupy the second toolbar row, so the keys restored are from
	 * activeButtonIds[1].
	 */
	public void hideFontStyleButtons() {
		if(isFontStyleVisible()) {

			for ( int ii = 0;ii<fontStyleButtonIds.length;ii++)
			{
				if( fontStyleButtonIds[ii]==-1)
					continue;

				findViewById(fontStyleButtonIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[1][ii]).setVisibility(View.VISIBLE);
			} 
		}
	}	

	public void hideColorButtons()
	{
		if(isColorVisible()) {

			for ( int ii = 0;ii<colorButtonIds.length;ii++)
			{
				if( colorButtonIds[ii]==-1)
					continue;

				findViewById(colorButtonIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[1][ii]).setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * The state of the first real button decides the direction for the whole group, so all buttons
	 * flip together.
	 */
	public void toggleFontStyleButtons(){
		boolean fontStyleState = false;

		for ( int ii = 0;ii<fontStyleButtonIds.length;ii++)
		{
			if( fontStyleButtonIds[ii]==-1)
				continue;

			fontStyleState =  findViewById(fontStyleButtonIds[ii]).getVisibility() == View.VISIBLE;
			break;
		}

		for(int ii=0;ii<fontStyleButtonIds.length;ii++)
		{
			if( fontStyleButtonIds[ii]==-1)
				continue;

			if(fontStyleState)
			{
				findViewById(fontStyleButtonIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[1][ii]).setVisibility(View.VISIBLE);
			}

			else
			{
				findViewById(fontStyleButtonIds[ii]).setVisibility(View.VISIBLE);
				findViewById(activeButtonIds[1][ii]).setVisibility(View.GONE);
			}
		}
	}

	public void toggleColorButtons()
	{
		boolean colorState = false;

		for ( int ii = 0;ii<colorButtonIds.length;ii++)
		{
			if( colorButtonIds[ii]==-1)
				continue;

			colorState =  findViewById(colorButtonIds[ii]).getVisibility() == View.VISIBLE;
			break;
		}

		for(int ii=0;ii<colorButtonIds.length;ii++)
		{
			if( colorButtonIds[ii]==-1)
				continue;

			if(colorState)
			{
				findViewById(colorButtonIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[1][ii]).setVisibility(View.VISIBLE);
			}

			else
			{
				findViewById(colorButtonIds[ii]).setVisibility(View.VISIBLE);
				findViewById(activeButtonIds[1][ii]).setVisibility(View.GONE);
			}
		}
	}

	public void toggleSecondaryButtons() {

		boolean secondaryState = false;

		for ( int ii = 0;ii<activeSecondaryIds.length;ii++)
		{
			if( activeSecondaryIds[ii]==-1)
				continue;

			secondaryState =  findViewById(activeSecondaryIds[ii]).getVisibility() == View.VISIBLE;
			break;

		}

		for(int ii=0;ii<activeSecondaryIds.length;ii++)
		{
			if( activeSecondaryIds[ii]==-1)
				continue;

			if(secondaryState)
			{
				findViewById(activeSecondaryIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[0][ii]).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(activeSecondaryIds[ii]).setVisibility(View.VISIBLE);
				findViewById(activeButtonIds[0][ii]).setVisibility(View.GONE);
			}
		}
	}


	
	/**
	 * Same swap as the other toggles, on the first toolbar row's columns 0 to 4.
	 */
	public void toggleMatrixButtons() {
		

		boolean matrixState = false;

		for ( int ii = 0;ii<matrixButtonIds.length;ii++)
		{
			if( matrixButtonIds[ii]==-1)
				continue;

			matrixState =  findViewById(matrixButtonIds[ii]).getVisibility() == View.VISIBLE;
			break;

		}

		for(int ii=0;ii<matrixButtonIds.length;ii++)
		{
			if( matrixButtonIds[ii]==-1)
				continue;

			if(matrixState)
			{
				findViewById(matrixButtonIds[ii]).setVisibility(View.GONE);
				findViewById(activeButtonIds[0][ii]).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(matrixButtonIds[ii]).setVisibility(View.VISIBLE);
				findViewById(activeButtonIds[0][ii]).setVisibility(View.GONE);
			}
	}
	}



	// Updates canvas if requested, otherwise the cell's own canvas is used to draw
	void updateCanvas(boolean... params) {
		// params[0] says whether to push an undo step and params[1] whether to render again when
		// the cell has no cached canvas; both default to true. Example: updateCanvas(false)
		// renders again but records no undo step.
		boolean updateDb = params.length>0?params[0]:true;
		boolean comfortableWidth = (params.length>1)?params[1]:true;
		// A canvas cached in the cell's payload is reused as it is; with comfortableWidth false
		// and no payload, currentCanvas is left as it was.
		if(currentCell.payload==null)
		{
			if(comfortableWidth) {
				try{
					currentCanvas = (Canvas)renderCurrentBlock();
				}
				catch(Throwable th)
				{
					handleError(th,true);
				}
			}
		}
		else
			currentCanvas = (Canvas)currentCell.payload;
		
		// Line breaks are handled before the cursor is painted and the view resized.
		EditController.getHistory().handleBreaks(currentCell);
		renderCurrentCell();
		invalidateRow();

		if(updateDb)
			recordEvent(ROWEDITED,  rows.indexOf(currentRow), EditController.getHistory(), currentCell,getRowsCopy());

		// Any edit makes the work unsaved again, so the next pause writes a draft.
		saved = false;
	}
	
	
	
	/**
	 * The file name field is filled with the current time when the dialog appears; OK exports the
	 * rows as a picture without sharing them.
	 */
	void showKeyExportDialog() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.textinputdialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
		        this);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		if(dateFormat==null)
		dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		userInput.setText("");
		
		alertDialogBuilder
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					saveAsImage(userInput.getText().toString(), false);
				}
			})
		  .setNegativeButton("Cancel",null);

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface dialog) {
					userInput.setText(dateFormat.format(new Date()));
				}
			});
        
       // show it
       alertDialog.show();
	}

	/**
	 * Lines are joined without newlines because the text is HTML and fromHtml ignores them.
	 * Returns null if the asset cannot be read.
	 */
	public String loadHelpText(Context context)
	{
		String text = null;
		try {

			StringBuilder buf=new StringBuilder();
			InputStream json= context.getAssets().open("newhelp");
			BufferedReader in =
					new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String str;

			while ((str=in.readLine()) != null) {
				buf.append(str);
			}

			in.close();
			text = buf.toString();
		} catch (Throwable t) {
			Log.e("ERROR", "Problem Reading infoFile");
		}
		return text;

	}

	void showHelpDialog()
	{
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.webdialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
		        this);

	
		alertDialogBuilder.setPositiveButton("OK",null);
		alertDialogBuilder.setView(promptsView);
		TextView detailsView = (TextView)promptsView.findViewById(R.id.webView);
		TextView titleText = (TextView)promptsView.findViewById(R.id.detTitle);

		titleText.setText("Important Tips and Whats New");

		detailsView.setText(Html.fromHtml(loadHelpText(this)));

		detailsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		alertDialogBuilder.show();


	}


	/**
	 * Exports the editable rows as PNG pages through StorageUtils. A share (gotoAlbum) exports at
	 * once and needs the copy left in my_images; returns false when that copy is missing or on any
	 * failure.
	 */
	boolean saveAsImage(String filename, boolean gotoAlbum)
	{
		// The file name passed in is used both for the export and for the cache copy checked
		// below.
		boolean success = false;
		try {
				PageLayout page = new PageLayout();
				page.data = serializeNewRows();
				ImageEntry entry = new ImageEntry(filename, this, page, 0, false, 1.0f);
				// The dirty flag carries gotoAlbum to StorageUtils.saveImage.
				entry.dirty = gotoAlbum;
				StorageUtils.saveImage(entry);
				success = true;
				if (gotoAlbum)
					success = new File(new File(getCacheDir(), "my_images"), filename + ".png").exists();
			} catch (Throwable extmem) {
				Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
			}

		return success;
	}

	
	/**
	 * Each block parsed from the document gets its own view. A block is rendered while it is the
	 * engine's current block, so every view holds its own bitmap, sized to that render. The last
	 * block ends as current, with the cursor at its top-left.
	 */
	void loadEditedRows() {
		if(editedMessage!=null) {
			LinearLayout rContainer = (LinearLayout)findViewById(R.id.mathRows);
			rContainer.removeAllViews();
			List eqs = ObjectParser.parseObjects(editedMessage.data);		
			for(int ii=0;ii<eqs.size();ii++)
			{
				TextBlock r = (TextBlock)eqs.get(ii);

				MathBlockView rr = new MathBlockView(this);
				rr.formula = r;
				rr.activity = this;
				currentRow = rr;

				if(rowTouchListener==null)
					rowTouchListener = new ScrollTouchListener2(this);
				rowTouchListener.activity = this;
				currentRow.setOnTouchListener(rowTouchListener);

				rows.add(rr);

				EditController.setHistory(r);
				
				try{
					currentCanvas = (Canvas)renderCurrentBlock();
				}
				catch(Exception exc)
				{
					handleError(exc,true);
				}
				rr.bitmap = getCurrentRowBitmap();

				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.width = getCurrentRowBitmap().getWidth();
				lp1.height = getCurrentRowBitmap().getHeight();
				rr.setMyHeight(getCurrentRowBitmap().getHeight());
				rr.setMyWidth(getCurrentRowBitmap().getWidth());

				rContainer.addView(rr, lp1);

			}
			
			currentCell =  currentRow.formula.hitTest(0, 0);
			EditController.getInstance().clearSelection(currentCell);


			renderCurrentCell();


		}
	}


	/**
	 * Appends to rows, so quoted rows already loaded stay in front. If one block fails to render,
	 * it and every later block are dropped and the previous row becomes current.
	 */
	void loadRows(List savedState) {
		LinearLayout rContainer = (LinearLayout)findViewById(R.id.mathRows);

		int ii = 0;
		for(ii=0;ii<savedState.size();ii++) {
			TextBlock r = (TextBlock)savedState.get(ii);
			MathBlockView rr = new MathBlockView(this);
			rr.formula = r;
			rr.activity = this;
			currentRow = rr;

			if(rowTouchListener==null)
				rowTouchListener = new ScrollTouchListener2(this);
			rowTouchListener.activity = this;
			currentRow.setOnTouchListener(rowTouchListener);

			rows.add(rr);
			
			EditController.setHistory(r);
			try{
				currentCanvas = (Canvas)renderCurrentBlock();
			
				rr.bitmap = getCurrentRowBitmap();

				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp1.width = getCurrentRowBitmap().getWidth();
				lp1.height = getCurrentRowBitmap().getHeight();
				rr.setMyHeight(getCurrentRowBitmap().getHeight());
				rr.setMyWidth(getCurrentRowBitmap().getWidth());
				rContainer.addView(rr, lp1);

			}
			catch(Throwable th) {
				// The failed view was never added to the container, so only the list entry needs
				// to go.
				rows.remove(rr);
				currentRow = (MathBlockView)rows.get(rows.size()-1);
				EditController.setHistory((TextBlock)savedState.get(ii-1)); // Select valid row
				// Ensure remaining savedState values are not picked up

				int now = savedState.size();
				for(int kk=ii;kk<now;kk++) {
					savedState.remove(ii);
				}
				handleError(th,true);
				
				
				break;
			}
		}
		
		if(currentRow!=null)
		{
			currentCell =  currentRow.formula.hitTest(0, 0);
			EditController.getInstance().clearSelection(currentCell);

			renderCurrentCell();

		}
	}


	/**
	 * With cleanEdited true, the rows are stored as a new saved message, because editedMessage is
	 * null when saveEditedMessage runs. Only an OutOfMemoryError shows a dialog; other errors are
	 * silent.
	 */
	void handleError(Throwable th, boolean cleanEdited)
	{
		if(cleanEdited) {
			editedMessage = null;
			saveEditedMessage();
			}
			if (th instanceof OutOfMemoryError)
			{
				if(cleanEdited)
					showInfoDialog("ERROR-OUT OF MEMORY"+"\n"+"Please try writing fewer lines"+"\n"+
						"Please open \"View Saved\" and reedit the equation");
				else
					showInfoDialog("ERROR-OUT OF MEMORY"+"\n"+"Please try writing fewer lines"+"\n"+
						"If problem persists please contact us at info@mathpad.example");
				}

	}

	/**
	 * Returns the decoded picture, or null if the bytes are not an image BitmapFactory can read.
	 */
	Bitmap decodeBitmap(byte[] data)
	{
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The picture is scaled to 90% of the screen width with its aspect ratio kept. Example: a 600
	 * x 400 picture on a 1080 screen becomes 972 x 648.
	 */
	void loadQuestionImage()
	{
		if(questionMessage!=null&&questionMessage.level==1)
		{
			byte[] data = StorageUtils.readFileBytes(questionMessage.suffix, false);
			if(data!=null) {
				LinearLayout rContainer = ((LinearLayout) findViewById(R.id.mathRows));
				ImageView imgIV = new ImageView(this);
				Bitmap bmp = decodeBitmap(data);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.width = (screenWidth * 9) / 10;
				lp.height = (int) ((float) lp.width / (float) bmp.getWidth() * (float) bmp.getHeight());

				imgIV.setImageBitmap(bmp);
				{
					pastedImageWidth = lp.width;
					pastedImageHeight = lp.height;
				}
				rContainer.addView(imgIV, lp);

				pastedImageView = imgIV;
			}
		}		
	}

	void showInfoDialog(String errorMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Information");
		builder
				.setMessage(errorMessage)
				.setCancelable(false)
				.setPositiveButton("OK",null);


		// create alert dialog
		AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * The flag only decides whether the cursor is placed here. With true the rows are the
	 * read-only quote, and the caller loads the editable rows afterwards.
	 */
	void loadMessageRows(boolean savedState) {
		if(questionMessage!=null) {
			LinearLayout rContainer = (LinearLayout)findViewById(R.id.mathRows);
			rContainer.removeAllViews();
			List msg = ObjectParser.parseObjects(questionMessage.data);
			int ii = 0;
			for(ii=0;ii<msg.size();ii++) {
				TextBlock r = (TextBlock)msg.get(ii);

				MathBlockView rr = new MathBlockView(this);
				rr.formula = r;
				rr.activity = this;
				currentRow = rr;

				if(rowTouchListener==null)
					rowTouchListener = new ScrollTouchListener2(this);
				rowTouchListener.activity = this;
				if(rowLongTouchListener==null)
					rowLongTouchListener = new ScrollTouchListener2(this);
				rowLongTouchListener.activity = this;

				if(!savedState)
					currentRow.setOnTouchListener(rowTouchListener);
				else
					currentRow.setOnTouchListener(rowTouchListener);

				rows.add(rr);

				EditController.setHistory(r);
				try {
					currentCanvas = (Canvas)renderCurrentBlock();
					rr.bitmap = getCurrentRowBitmap();

					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp1.width = getCurrentRowBitmap().getWidth();
					lp1.height = getCurrentRowBitmap().getHeight();
					rr.setMyHeight(getCurrentRowBitmap().getHeight());
					rr.setMyWidth(getCurrentRowBitmap().getWidth());


					rContainer.addView(rr, lp1);
				}

				catch(Throwable th) {
					// Remaining message blocks are dropped so a failed render does not leave half
					// the quote; handleError gets false, which keeps the edited document.
					rows.remove(rr);
					currentRow = (MathBlockView)rows.get(rows.size()-1);
					EditController.setHistory((TextBlock)msg.get(ii-1)); // Select valid row
					// Ensure remaining message values are not picked up

					int now = msg.size();
					for(int kk=ii;kk<now;kk++) {
						msg.remove(ii);
					}
					handleError(th,false);
					break;
				}
			}
			if(!savedState) {
				currentCell =  currentRow.formula.hitTest(0, 0);
				EditController.getInstance().clearSelection(currentCell);

				renderCurrentCell();
			}
		}
	}


	/**
	 * topicId is reset first; a pick arrives through onTopicSelected, which saves with the chosen
	 * id.
	 */
	void showTopicChooser()
	{
		topicId = 0;
		// Topics can be added, renamed and deleted in the list; a pick arrives in onTopicSelected.
		EditableListDialog.show(new EditorDialog(100, "Choose Topic", "Enter Name for Topic", "Enter Name for Topic",
				true, true, true, TopicDatabase.getInstance(this).getTopics(), this, null));
	}


	void showTopicOrFilter(boolean showTopicChooser, boolean showFilterOption)
	{
		// Once a topic has been picked, filter mode goes straight back to hand over the search
		// terms.
		if(filterDone)
		{
			if("FILTER".equals(messageType))
				onBackPressed();

		}
		else
		{
			if(showTopicChooser)
			{
				showTopicChooser();
			}
			else
			{
				LayoutInflater li = LayoutInflater.from(this);
				View promptsView = li.inflate(R.layout.topicchooser, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);

				alertDialogBuilder.setView(promptsView);
				if((showTopicChooser||showFilterOption))
				{
					// When the filter option is asked for, topicId is preset to 21 before any
					// pick.
					topicId = 21;
				}
				else
					topicId = 0;

				LinearLayout ll = (LinearLayout)promptsView.findViewById(R.id.topiclinearlayout);

				AlertDialog dg = alertDialogBuilder.create();
				final AlertDialog chooser = dg;
				View.OnClickListener topicChooserListener = new View.OnClickListener() {
					public void onClick(View v) {
						// The tag is the topic's index; the choice ends the filter or sends the question.
						topicId = (Integer) v.getTag();
						// filterDone makes a later call in filter mode skip the list.
						filterDone = true;
						chooser.dismiss();
						if("FILTER".equals(messageType))
							onBackPressed();
						else
							sendMessage();
					}
				};
				int textSize = StorageUtils.spToPxInt(20);
				int buttonSize = (int)(textSize*1.9);

				int count=0;
				// One tappable line per label, tagged with its index; lines alternate between two
				// background colours.
				for(int ii=0;ii<StringTable2.labels2.length;ii++)
				{
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
					lp.height=buttonSize;

					TextView topicName = new TextView(this);
					topicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					topicName.setText(StringTable2.labels2[ii]);
					topicName.setTag(ii);
					topicName.setPadding(5,0,0,0);
					topicName.setOnClickListener(topicChooserListener);
					topicName.setMaxLines(1);
					topicName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					count++;
					if(count%2==0)
						topicName.setBackgroundColor(0xFFF0F8FF);
					else
						topicName.setBackgroundColor(0xFFEBF4FA);

					ll.addView(topicName,lp);
				}



				dg.show();
			}

		}

	}

	/**
	 * Makes the snapshot's row index current, or the first row if it is out of range, then
	 * rebuilds the views with the pasted image first.
	 */
	void restoreFromHistory(Cell ss)
	{
		// The snapshot keeps only the edited row's index; the row list itself stays as it is.
		boolean currRowFound = false;
		// The step keeps only the edited row's index; the row list stays as it is.
		{
			for(int ii=0;ii<rows.size();ii++) {
				if(ii==ss.rowIndex) {
					currentRow = (MathBlockView)rows.get(ii); 
					currRowFound = true;
				}
			}
		}
		Log.d("ROW", "currRowFound="+currRowFound);

		// Falls back to row 0 when the index no longer exists.
		if(!currRowFound) {
			EditController.setHistory(((MathBlockView)rows.get(0)).formula);
			currentRow = (MathBlockView)rows.get(0);
		}	
						
		
		((LinearLayout)findViewById(R.id.mathRows)).removeAllViews();

		if(pastedImageView!=null) {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.width = pastedImageWidth;
			lp1.height = pastedImageHeight;
			((LinearLayout)findViewById(R.id.mathRows)).addView(pastedImageView, lp1);
		}
		
		// Re-add all rows
		for(int ii=0;ii<rows.size();ii++) {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.width = ((MathBlockView)rows.get(ii)).myWidth;
			lp1.height = ((MathBlockView)rows.get(ii)).myHeight;
			((LinearLayout)findViewById(R.id.mathRows)).addView((MathBlockView)rows.get(ii), lp1);
			((MathBlockView)rows.get(ii)).invalidate();
		}				
	}

	
	/**
	 * Posts the editable rows under the forum type code (NQ, ED, CO, AN). A reply takes rank, id
	 * and position from the line it answers; a new question sends its topic. Success ends the
	 * screen, with the type code and the thread posted to as its result.
	 */
	public static void startSendTask(final KeyboardActivity ctx)
	{
		new AsyncTask<Void, Void, ServerResponse>() {
			@Override
			protected ServerResponse doInBackground(Void... unused) {
				// A new post sends its topic in bottom; a reply takes rank, line id and position
				// fields from the line it answers.
				int rank = 0, level = 0, top = 0, bottom = ctx.topicId;
				if (ctx.questionMessage != null) {
					rank = ctx.questionMessage.rank;
					level = ctx.questionMessage.lineNumber;
					top = ctx.questionMessage.baseline;
					bottom = ctx.questionMessage.ascent;
				}
				// Runs on the background thread; the serialized rows are sent as a String.
				String data = new String(ctx.serializeNewRows());
				if ("ED".equals(ctx.messageType))
					return ServerApi.postEditedQuestion(MathApp.userName, "public", MathApp.session.text, data, "P", ctx.messageType, rank, level, top, bottom);
				return ServerApi.postQuestion(MathApp.userName, "public", MathApp.session.text, data, "P", ctx.messageType, rank, level, top, bottom);
			}

			@Override
			protected void onPostExecute(ServerResponse response) {
				ctx.sendProgress.dismiss();
				// Success clears the draft and sets saved, so onPause does not write it again.
				if (response.status.equals(ResponseCode.SUCCESS)) {
					ctx.saved = true;
					clearSavedState(ctx);
					Toast.makeText(ctx, "Question Posted", Toast.LENGTH_LONG).show();
					ctx.setResult(RESULT_OK, new Intent().putExtra("msgtype", ctx.messageType)
							.putExtra("id", ctx.questionMessage == null ? 0 : ctx.questionMessage.lineNumber));
					ctx.finish();
				} else
					Toast.makeText(ctx, "Failed Please try again", Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	/**
	 * Sends the editable rows as a message into the chat named in the extras and keeps it as this
	 * user's message under the id the server gives it. Success ends the screen.
	 */
	public static void startShareTask(final KeyboardActivity ctx)
	{
		// Rows are serialized on the UI thread before the task starts, so later edits cannot
		// change what is sent.
		final byte[] data = ctx.serializeNewRows();
		new AsyncTask<Void, Void, ServerResponse>() {
			@Override
			protected ServerResponse doInBackground(Void... unused) {
				// NO_PADDING drops the trailing '=' signs, and any newlines are removed.
				String encodedData = Base64.encodeToString(data, Base64.NO_PADDING).replace("\n", "");
				return ServerApi.sendMessage(MathApp.userName, MathApp.session.text, ctx.chatName, ctx.chatType, encodedData);
			}

			@Override
			protected void onPostExecute(ServerResponse response) {
				ctx.sendProgress.dismiss();
				try {
					// The server's message is parsed as the new message id; a non-numeric message
					// counts as a failure and the screen stays open.
					ChatDatabase.getInstance(ctx).addQueuedMessage(ctx.chatName, Integer.parseInt(response.message), data, ctx.chatType);
					ctx.saved = true;
					clearSavedState(ctx);
					ctx.finish();
				} catch (NumberFormatException e) {
					Toast.makeText(ctx, "Failed Please try again", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		try {
			Button bttn = (Button) v;
			// Any key other than a group's own toggle closes that popup group, so at most one
			// group is open after a click.
			if(bttn.getId()!=R.id.matrix)
				hideMatrixButtons();
			if(bttn.getId()!=R.id.fontstyle)
				hideFontStyleButtons();
			if(bttn.getId()!=R.id.more)
				hideSecondaryButtons();
			if(bttn.getId()!=R.id.fontcolor)
				hideColorButtons();
			// On a read-only quoted row only moving, selecting, copying, the options key and send
			// are allowed; every other key is ignored.
			if (rows.indexOf(currentRow) < firstEditableRow) {
				switch(bttn.getId()) {
					case R.id.up:
					case R.id.sendnow:
					case R.id.select:
					case R.id.left:
					case R.id.down:
					case R.id.right:
					case R.id.more:
					case R.id.copy:
						break;
    	    	default:
    	    	return;
    	    	}
   			}
    	
			hideOverlaysIfShown();
    	
			// Clear the selection unless the button works on it
			switch (bttn.getId()) {
				// These keys work on the selection or only move, so it is kept; every other key
				// clears it first.
				case R.id.fontcolor:
				case R.id.boldfont:
				case R.id.italicfont:
				case R.id.up:
				case R.id.top:
				case R.id.select:
				case R.id.left:
				case R.id.down:
				case R.id.right:
				case R.id.bottom:
				case R.id.more:
				case R.id.copy:
				case R.id.color0:
				case R.id.color1:
				case R.id.color2:
					break;
				default:
					EditController.getInstance().clearSelection(currentCell);
					break;
			}

			switch (bttn.getId()) {
				case R.id.fontcolor:
					toggleColorButtons();
					break;

				// With a selection, the bold key restyles it and redraws; without one, it toggles
				// the flag for the next input only, with no redraw.
				case R.id.boldfont:
					if (EditController.getInstance().getSelection() != null) {
						EditController.getInstance().toggleGroup(currentCell);
						updateCanvas(true, true);
					} else
						EditController.getInstance().toggleBold(null);
					break;

				case R.id.italicfont:
					if (EditController.getInstance().getSelection() != null) {
						EditController.getInstance().toggleStrike(currentCell);
						updateCanvas(true, true);
					} else
						EditController.getInstance().toggleItalic(null);
					break;

				case R.id.filter:
					showTopicOrFilter(false, false);
					break;

				case R.id.fontstyle:
					toggleFontStyleButtons();
					break;

				case R.id.undo:
				{
					// Fetch one step back
					currentCell.payload = null;
					// Undo restores the snapshot's row index, replaces that row's block with the
					// first block parsed from the snapshot, makes it the engine's block, renders
					// it and puts the cursor back at the saved caret.
					Cell ss = EditController.getInstance().undo();
					if (ss != null) {
						refreshCanvas();

						restoreFromHistory(ss);
						currentRow.formula = (TextBlock) ObjectParser.parseObjects(ss.data).get(0);
						EditController.setHistory(currentRow.formula); // sync current row info

						try{
							currentCanvas = (Canvas)renderCurrentBlock();
						}
						catch(Throwable th)
						{
							handleError(th,true);
						}
						currentCell = EditController.getHistory().hitTest(ss.caretX, ss.caretY);
						EditController.getInstance().clearSelection(currentCell);
						renderCurrentCell();

						invalidateRow();

					}
					break;
				}

				// Moving keys redraw with updateCanvas(false), so they add no undo step.
				case R.id.up:
					currentCell.payload = null;
					EditController.getHistory().advanceFloatsReverse(currentCell);

					updateCanvas(false);
					break;

				case R.id.redo:
				{
					// Fetch one step forward
					Cell ss = EditController.getInstance().redo();
					// Redo follows the same steps as undo, with the next snapshot.
					if (ss != null) {
						refreshCanvas();

						restoreFromHistory(ss);
						currentRow.formula = (TextBlock) ObjectParser.parseObjects(ss.data).get(0);
						EditController.setHistory(currentRow.formula); // sync current row info

						try{
						currentCanvas = (Canvas)renderCurrentBlock();
					}
					catch(Throwable th)
					{
						handleError(th,true);
					}

						currentCell = EditController.getHistory().hitTest(ss.caretX, ss.caretY);
						renderCurrentCell();

						invalidateRow();
					}
					break;
				}

				case R.id.sup:

					currentCell.payload = null;
					EditController.getHistory().moveCursorBackward(currentCell);
					updateCanvas(true);
					break;

				case R.id.top:
					currentCell.payload = null;
					EditController.getHistory().tryFloatItemLeft(currentCell);
					updateCanvas(true);
					break;

				case R.id.save:
					// A new document without a topic asks for one first; the pick then saves
					// through onTopicSelected.
					if(topicId==0&&editedMessage ==null) {
						showTopicOrFilter(true,false);
					}
					else
						saveEditedMessage();
					break;

				case R.id.sendnow:
					// A new forum post without a topic opens the chooser, and a pick there sends
					// it.
					if("p".equals(chatType)&&topicId==0&&questionMessage==null) {
						showTopicOrFilter(false, true);
					}
					else
						sendMessage();
					break;

				case R.id.regularmatrix:
					currentCell.payload = null;
					EditController.getHistory().insertCharAt(CharEntry.tiles[1][19], currentCell, EditController.getDepth(), 2);
					updateCanvas(true);
					break;

				case R.id.determinant:
					currentCell.payload = null;
					EditController.getHistory().insertCharAt(CharEntry.tiles[1][18], currentCell, EditController.getDepth(), 2);
					updateCanvas(true);
					break;

				case R.id.bracketmatrix:
					currentCell.payload = null;
					EditController.getHistory().insertCharAt(CharEntry.tiles[5][31], currentCell, EditController.getDepth(), 2);

					updateCanvas(true);

					break;

				case R.id.openmatrix:
					currentCell.payload = null;
					EditController.getHistory().insertCharAt(CharEntry.tiles[5][30], currentCell, EditController.getDepth(), 2);

					updateCanvas(true);
					break;

				case R.id.openmatrixright:
					currentCell.payload = null;
					EditController.getHistory().insertCharAt(CharEntry.tiles[4][198], currentCell, EditController.getDepth(), 2);
					updateCanvas(true);
					break;

				// Style numbers: normal 0, fraktur 1, calligraphy 2, double 3, cursive 4.
				case R.id.fontnormal:
					EditController.getInstance().applyStyle(0, null);
					break;

				case R.id.fontdouble:
					EditController.getInstance().applyStyle(3, null);
					break;

				case R.id.fontcalligraphy:
					EditController.getInstance().applyStyle(2, null);
					break;

				case R.id.fontfrak:
					EditController.getInstance().applyStyle(1, null);
					break;

				case R.id.fontcursive:
					EditController.getInstance().applyStyle(4, null);
					break;

				case R.id.select:
					currentCell.payload = null;
					if (EditController.getInstance().getSelection() != null)
						EditController.getInstance().clearSelection(currentCell);
					else
						EditController.getInstance().setSelection(currentCell);

					updateCanvas(false);
					break;

				case R.id.sin:
					findViewById(R.id.presetLayout).setVisibility(View.VISIBLE);
					break;

				case R.id.matrix:
					toggleMatrixButtons();
					break;

				case R.id.divide:
				{
					currentCell.payload = null;
					EditController.getHistory().insertChar(CharEntry.tiles[5][197], currentCell, EditController.getDepth());
					// The cell's glyph and kind are saved after the insert and restored between
					// the two moves, so tryFloatItemLeft starts from the insert position rather
					// than from where tryFloatItem left the cursor.
					TextRun csCurrentElement = currentCell.glyph;
					LineItem.ItemKind csCurrentMarker = currentCell.kind;
					EditController.getHistory().tryFloatItem(currentCell);
					currentCell.glyph = csCurrentElement;
					currentCell.kind = csCurrentMarker;
					EditController.getHistory().tryFloatItemLeft(currentCell);
					updateCanvas(true);
					break;
				}

				case R.id.left:
					currentCell.payload = null;

					// With a selection, the left arrow calls onDeleteBefore on the current canvas
					// instead of moving.
					if (EditController.getInstance().getSelection() != null) {
						EditController.getInstance().onDeleteBefore(currentCanvas, currentCell);
					} else
						EditController.getHistory().advanceItemsThenFloats(currentCell);


					updateCanvas(false);
					break;

				case R.id.down:
					currentCell.payload = null;
					EditController.getHistory().advanceLeftFloats(currentCell);
					updateCanvas(false);
					break;

				case R.id.right:
					currentCell.payload = null;

					// With a selection, the right arrow calls onInsertAfter on the current canvas
					// instead of moving.
					if (EditController.getInstance().getSelection() != null) {
						EditController.getInstance().onInsertAfter(currentCanvas, currentCell);
					} else
						EditController.getHistory().advanceFloatsFirst(currentCell);

					updateCanvas(false);
					break;

				case R.id.sub:
					currentCell.payload = null;
					EditController.getHistory().moveCursorLeftward(currentCell);

					updateCanvas(true);
					break;

				case R.id.bottom:
					currentCell.payload = null;
					EditController.getHistory().tryFloatItem(currentCell);

					updateCanvas(true);
					break;

				case R.id.more:
					toggleSecondaryButtons();
					break;

				case R.id.keyexport:
					showKeyExportDialog();
					break;

				case R.id.keylatex:
				{
					// The editable rows as LaTeX, shown with a copy button.
					PageLayout page = new PageLayout();
					page.data = serializeNewRows();
					page.parse();
					showLatexDialog(page.toLatex(), true);
					break;
				}

				case R.id.keyshare:
				{
					String stamp = Long.toString(System.currentTimeMillis());
					if (saveAsImage(stamp, true)) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("image/png");
						i.putExtra(Intent.EXTRA_STREAM, StorageUtils.getShareUri(stamp + ".png", i));
						startActivity(Intent.createChooser(i, "Share"));
					} else
						Toast.makeText(this, "Error Occurred", Toast.LENGTH_LONG).show();
					break;
				}

				case R.id.fontdec:
					// Each press changes the current block by 3 in the direction given and records
					// an undo step.
					EditController.getHistory().grow(-3f);

					updateCanvas(true, true);
					break;
				case R.id.fontinc:
					EditController.getHistory().grow(3f);

					updateCanvas(true, true);
					break;

				case R.id.copy:
					// Copying changes nothing in the block, so no undo step is recorded.
					EditController.getInstance().copySelection(currentCell);
					updateCanvas(false, true);
					break;

				case R.id.paste:
					// The engine clipboard, possibly loaded from the copyBuffer file, is inserted
					// at the cursor.
					EditController.getInstance().insertRow(currentCell);
					updateCanvas(true, true);
					break;

				// Color buttons map to Palette indices 0, 2 and 3; index 1 is not offered.
				case R.id.color0:
					// With a selection the colour is applied to it; without one it is set for the
					// next input.
					if (EditController.getInstance().getSelection() != null)
						EditController.getInstance().setFontSize(currentCell, 0);
					else
						EditController.getInstance().setDepth(0);
					updateCanvas(true, true);
					break;

				case R.id.color1:
					if (EditController.getInstance().getSelection() != null)
						EditController.getInstance().setFontSize(currentCell, 2);
					else
						EditController.getInstance().setDepth(2);
					updateCanvas(true, true);
					break;

				case R.id.color2:
					if (EditController.getInstance().getSelection() != null)
						EditController.getInstance().setFontSize(currentCell, 3);
					else
						EditController.getInstance().setDepth(3);
					updateCanvas(true, true);
					break;

				case R.id.color3:
					// These ids have no buttons in the toolbar arrays; they set the value 0
					// without redrawing.
					EditController.getInstance().setDepth(0);
					break;

				case R.id.color4:
					EditController.getInstance().setDepth(0);
					break;

				case R.id.color5:
					EditController.getInstance().setDepth(0);
					break;

				case R.id.color6:
					EditController.getInstance().setDepth(0);
					break;

				case R.id.color7:
					EditController.getInstance().setDepth(0);
					break;

				default:
					break;
			}

			updateToggleStates();
		}
		catch(Throwable th)
		{
			// Any failure while handling a key writes the draft, so the work is kept even if the
			// screen then closes.
			saveState();
		}
		
	}
	public void saveEditedMessage() {
		// The first save of a new document creates a record and keeps it as editedMessage, so
		// later saves update that same record.
		if(editedMessage == null)
		{
			// Create a new message and save

			PageLayout message = new PageLayout();
			message.data = serializeNewRows();
			message.topicId = topicId;
			message.level = level;
			editedMessage = message;
			
			ChatDatabase cd = ChatDatabase.getInstance(this);
			cd.insertSavedMessage(message);
		}
		else
		if(editedMessage instanceof PageLayout)
		{
			editedMessage.data = serializeNewRows();
			ChatDatabase cd = ChatDatabase.getInstance(this);
			cd.updateSavedMessage((PageLayout)editedMessage);
		}
		else
		{
			// Quiz notes are written back into the quiz document being edited.
			editedMessage.data = serializeNewRows();
			// The rows are written back into the document and parsed again.
			editedMessage.parse();
		}

		saved = true;
		Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();

	}
	public void sendMessage() { 
	// The progress dialog appears before the checks; with no chat name or type nothing is sent and
	// it stays until the user cancels it.
	sendProgress = ProgressDialog.show(this, "Sending message",
			  "Please wait...", true);
	sendProgress.setCancelable(true);

	// Chat messages ("m") go through the share task, forum posts through the send task.
	if(chatName!=null&&chatType!=null) {	
		// Chat messages ("m") go through the share task, every other type code through the send
		// task.
		if(messageType.equals("m"))
			startShareTask(this);
		else
			startSendTask(this);
	}

}

	/**
	 * Returns null if the asset is missing or cannot be decoded.
	 */
	public static Bitmap loadAssetBitmap(Context ctx, String name)
	{
		AssetManager mngr = ctx.getAssets();
		Bitmap bmp = null;
		try {
			InputStream is = mngr.open(name);
			bmp = BitmapFactory.decodeStream(is);
		} catch (Throwable th) {

		}

		return bmp;
	}


	/**
	 * Scales both axes independently to the requested size. Example: a 64 x 64 image scaled to 98
	 * x 98 uses factor 1.53 on each axis.
	 */
	public Bitmap scaleBitmap(Bitmap bmpSrc, int height, int width) {
		int oldHeight_ = bmpSrc.getHeight();
		int oldWidth_ = bmpSrc.getWidth();


        // calculate the scale
        float scaleWidth = ((float) width) / oldWidth_;
        float scaleHeight = ((float) height) / oldHeight_;


        // create a matrix object
        Matrix matrix_ = new Matrix();
        // resize the bit map
        matrix_.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
       return Bitmap.createBitmap(bmpSrc, 0, 0, oldWidth_, oldHeight_,
                        matrix_, false);

	}

	public void createKeyBitmaps()
	{
		for(int ii=0;ii<keyBitmaps.length;ii++) {
			if(keyBitmaps[ii]==null) {
				// Keys are square and fit both the width of a key grid column and the height of a
				// grid row. Example: 10 columns and 6 rows on a 1080 x 648 keyboard give min(108,
				// 108) = 108. Only empty entries are loaded, so repeated calls cost nothing.
				int min = Math.min(screenWidth / KeyTables.secondaryTable[0][0].length, keyboardHeight / KeyTables.secondaryTable[0].length);

				keyBitmaps[ii] = scaleBitmap(loadAssetBitmap(this, keyBitmapPaths[ii]), min, min);
			}
		}
	}


	/**
	 * Reset on each press; while true, the release after a long press places no ordinary click.
	 */
	public boolean pointActionDone = false;

	long timestamp = 0;  
	public DeferredPointAction pendingPointAction;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Touches are ignored while a read-only quoted row or a drawing row is current.
			if (rows.indexOf(currentRow) < firstEditableRow || currentRow.formula instanceof ConstructionEditor)
				return true;

			// A touch closes overlays and clears any selection before it is handled.
			hideOverlaysIfShown();
			EditController.getInstance().clearSelection(currentCell);


			// A release before the 500 ms delay cancels the pending long-press action and places
			// the cursor at the release point through dispatchClick.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!pointActionDone) {
					v.removeCallbacks(pendingPointAction);

					pendingPointAction = null;

					int xx = (int) event.getX();
					int yy = (int) event.getY();

					currentCanvas = (Canvas) EditController.getInstance().dispatchClick(currentCanvas, xx, yy, null, currentCell);


					if (currentCanvas != null) {

						recordEvent(ROWEDITED, rows.indexOf(currentRow), EditController.getHistory(), currentCell, getRowsCopy());
						hideFontStyleButtons();
						hideMatrixButtons();
						hideSecondaryButtons();
						hideColorButtons();
						hideOverlaysIfShown();

					} else {
						// A null canvas from dispatchClick is treated as a request to delete the
						// current line.
						onBlockItemClick(2, currentRow); // delete row

					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The long-press action runs after 500 ms unless a release cancels it first.
				pendingPointAction = new DeferredPointAction(event.getX(), event.getY(), this);
				v.postDelayed(pendingPointAction, 500);

				pointActionDone = false;
			}

			updateToggleStates();
		}
		catch (Throwable xz)
		{
			handleError(xz,true);
		}

		// Returning true keeps the view sending the release that follows a press.
		return true;
	}


	/**
	 * Long-press path: dispatchClick with the extra true flag. A null result leaves the canvas as
	 * it is and asks the user to pick a key.
	 */
	public void handlePoint(int x, int y) {
		Canvas canvas = (Canvas) EditController.getInstance().dispatchClick(currentCanvas,x, y, null, currentCell,true);


		if (canvas != null) {
			currentCanvas = canvas;
			updateToggleStates();
			hideFontStyleButtons();
			hideMatrixButtons();
			hideSecondaryButtons();
			hideColorButtons();
			hideOverlaysIfShown();

		} else
			Toast.makeText(this,"Select a key to place in this position",
					Toast.LENGTH_SHORT).show();

	}

	
	@Override
	public void onIndexChanged(int mode) {
		keyView.mode = mode;
		keyView.invalidate();
	}
	

	/**
	 * Only resizes and redraws the current row view to the size of rowBitmap; it does not render,
	 * so rowBitmap must already exist.
	 */
	public void invalidateRow() {
		 Bitmap bmp = rowBitmap;
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
	
		canvasView = currentRow;
		currentRow.setMyHeight(bmpHeight);
		currentRow.setMyWidth(bmpWidth);
		currentRow.invalidate();
		 
	
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)currentRow.getLayoutParams();
		lp.width = currentRow.myWidth;
		lp.height = currentRow.myHeight;
		
		currentRow.setLayoutParams(lp);
			
	}

	public Bitmap getCurrentRowBitmap()
	{
		return rowBitmap;
	}


	TextView optionsTab = null;

	
	/**
	 * In filter mode no menu opens. The menu's top is the summed height of the rows above the
	 * given row, minus the scroll offset, plus the scroll view's top margin and the block's
	 * measured height. Example: rows of 100 and 150 above, scrolled by 40, give 210 before the
	 * block height is added.
	 */
	public boolean showRowOptions(MathBlockView row, float x, float y) {

        if("FILTER".equals(messageType))
        return true;
		int rowIndex = rows.indexOf(currentRow);

		ScrollView sv = ((ScrollView)findViewById(R.id.textWrapper));
		int scrollY = sv.getScrollY();

		int rowY = 0;
		for(int ii=0;ii<rows.size();ii++) {
			if(rows.get(ii)!=row)
				rowY += ((MathBlockView)rows.get(ii)).myHeight;
			else
				break;
		}
		int relY = rowY-scrollY;

		int h = relY+((LinearLayout.LayoutParams)sv.getLayoutParams()).topMargin;
		

		ScrollView longClickMenu = (ScrollView)findViewById(R.id.longClickMenu);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)longClickMenu.getLayoutParams();
		
		Vector3 b = row.formula.measure();
		rlp.topMargin = (int)(h+(b.x+b.y));
		

		LinearLayout optionsView = (LinearLayout)findViewById(R.id.longClickOptions);
		optionsView.removeAllViews();

		int[] useOptionOrder;
		optionClickListener = new ItemClickListener(this);

		// The option set depends on the current row: editable rows get the line options or, when
		// the cursor is in a tagged item, the matrix options; quoted rows get only copy.
		if(rowIndex>=firstEditableRow) {

			if (!EditController.getHistory().containsTagged(currentCell))
				useOptionOrder = rowOptionOrder;
			else
				useOptionOrder = matrixOptionIds;

		}
		else
			useOptionOrder = filterOptionIds;

		for(int ii=0;ii<useOptionOrder.length;ii++) {
				TokenTextView ov = new TokenTextView(this);
				ov.kind = useOptionOrder[ii];
				ov.owner = row;
				ov.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

			ov.setText(optionLabels[useOptionOrder[ii]]);
			Log.d("OPTS","ID="+useOptionOrder[ii]+" STR="+optionLabels[useOptionOrder[ii]]);
			ov.setTextColor(Color.BLACK);

			if(ii%2 == 0)
				ov.setBackgroundColor(0xFFF2F5A9);
			else
				ov.setBackgroundColor(0xFFF3F781);
			ov.setOnClickListener(optionClickListener);

				// "Insert copied line" is left out while nothing has been copied.
				if(ov.kind != 5||copiedRow!=null)
					optionsView.addView(ov);


			
		}
		longClickMenu.setVisibility(View.VISIBLE);

		return true;
	}
	
	/**
	 * Keeps the current row and the engine's current block in step; both must change together.
	 */
	public void setCurrentRow(MathBlockView r) {
		this.currentRow = r;
		EditController.setHistory(r.formula);		
	}


	/**
	 * The outgoing row keeps a bitmap of its final state, then the touched row is rendered and the
	 * cursor placed at the touch point.
	 */
	public void selectCell(MathBlockView row, int xx, int yy) {
		refreshCanvas();
		currentRow.bitmap = getCurrentRowBitmap();
		currentRow.invalidate();
		setCurrentRow(row);


		
		try{
		currentCanvas = (Canvas)renderCurrentBlock();
		}
		catch(Throwable th)
		{
			handleError(th,true);
		}

		currentCell = EditController.getHistory().hitTest(xx, yy);
		EditController.getInstance().clearSelection(currentCell);
		renderCurrentCell();
		invalidateRow();
	}

	public void showExpressionItems(List list) {
		// Only the first block of the chosen preset is pasted; an empty list just closes the
		// panel.
		if(list.size()>=1) {
			TextBlock ii = (TextBlock)list.get(0);

			EditController.getInstance().pasteRows(ii,currentCell);

			updateCanvas(true);
		}
		hideOverlaysIfShown();
	}

	/**
	 * Renders the current block onto a new white row bitmap at least as wide as the row area and
	 * returns the canvas it was painted on. render draws the block half a small line down, so the
	 * bitmap holds a small line beside the block's height, half above and half below it, as the
	 * saved rows are laid out.
	 */
	Object renderCurrentBlock() {
		TextBlock block = EditController.getHistory();
		Vector3 size = block.measure();
		// Width is at least the row area and height at least 1 px. Example: measured width 500 on
		// a 1080 screen gives 972; an ascent-plus-descent sum of 40 with a small line of 8 gives
		// 49.
		rowBitmap = Bitmap.createBitmap(Math.max((int) size.z + 1, getContentWidth()), Math.max((int) (size.y + size.x) + block.smallLineHeight() + 1, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rowBitmap);
		canvas.drawColor(Color.WHITE);
		return block.render(canvas);
	}

	/**
	 * One undo step: the block's bytes with the row index and the cursor. The row list itself is
	 * not kept.
	 */
	void recordEvent(int kind, int rowIndex, TextBlock block, LineItem cell, List rowList) {
		// The block is serialized now, so later edits to the same block do not change the stored
		// step.
		EditController.getInstance().pushUndo(kind, cell, block.serialize(), rowIndex);
	}

	/**
	 * Called by the engine after a key went in: the row is drawn again with its cursor.
	 */
	@Override
	public void onPlotCleared() {
		currentCell.payload = null;
		updateCanvas(false);
	}

	/**
	 * Nothing on this screen follows the dashboard's mode flags.
	 */
	@Override
	public void setModeFlag(int flag, boolean resize) {
	}

	@Override
	public void onTopicSelected(EditorDialog dialog, int id) {
		// The chosen topic is stored and the document saved with it at once.
		topicId = id;
		saveEditedMessage();
	}

	@Override
	public void onTopicRenamed(EditorDialog dialog, int id, String name) {
		// The dialog's list is reloaded so it shows the new name.
		TopicDatabase.getInstance(this).updateTopicName(id, name);
		dialog.history = TopicDatabase.getInstance(this).getTopics();
	}

	/**
	 * Text typed into a text field goes into the block at the cursor: characters removed there
	 * (before) are deleted before the cursor, then the count characters from start are inserted.
	 */
	public void onEditorTextChanged(String text, int start, int before, int count) {
		// Example: text "abcd" with start 3, before 2 and count 1 deletes two characters at the
		// cursor and then inserts "d".
		for (int ii = 0; ii < before; ii++)
			EditController.getHistory().deleteAt(currentCell);
		if (count > 0)
			EditController.getInstance().applyText(currentCanvas, text.substring(start, start + count), currentCell);
		currentCell.payload = null;
		updateCanvas(true);
	}

	public void refreshKeyboard() {
		keyView.invalidate();
	}

	/**
	 * Repeats an arrow's click every 100 ms once it has been held for 500 ms.
	 */
	class ArrowRepeatListener implements View.OnTouchListener, Runnable {
		View held;

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				held = v;
				// The first click fires at once on press, the repeats start after 500 ms; release
				// or cancel removes the pending run.
				KeyboardActivity.this.onClick(v);
				v.postDelayed(this, 500);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.removeCallbacks(this);
				held = null;
			}
			return true;
		}

		public void run() {
			if (held != null) {
				KeyboardActivity.this.onClick(held);
				held.postDelayed(this, 100);
			}
		}
	}

	// Drawing blocks: the drawing in the current row is edited through these.

	/** The view showing the block being edited. */
	public View canvasView;

	/** The row area is 90% of the screen width. */
	public int getContentWidth() {
		return (screenWidth*9)/10;
	}

	/** A copy of the picked shape joins the drawing in the current row and is selected. */
	public void addDrawShape(Shape shape) {
		// The engine's current block must be a drawing here, or the cast fails.
		ConstructionEditor drawing = (ConstructionEditor) EditController.getHistory();
		Shape copy = shape.duplicate();
		drawing.objects.add(copy);
		drawing.registerObject(copy);
		drawing.selectedObject = copy;
		canvasView.invalidate();
	}

	/** As addDrawShape, then the view is fitted to the new shape. */
	public void insertShape(Shape shape) {
		// The selected object is the copy just added, so the fit applies to the new shape.
		addDrawShape(shape);
		((ConstructionEditor) EditController.getHistory()).fitObjectToView(((ConstructionEditor) EditController.getHistory()).selectedObject);
		canvasView.invalidate();
	}

	/**
	 * Duplicate works only with a selected shape; the dialog is dismissed after any tool.
	 */
	public View.OnClickListener drawToolListener = new View.OnClickListener() {
		public void onClick(View v) {
			ConstructionEditor drawing = (ConstructionEditor) EditController.getHistory();
			if (v.getId() == R.id.draw_duplicate && drawing.selectedObject != null)
				addDrawShape(drawing.selectedObject);
			if (v.getId() == R.id.draw_axis)
				drawing.initializeAxes();
			if (v.getId() == R.id.draw_point)
				drawing.startPickPoint();
			DrawDialogs.dialog.dismiss();
			canvasView.invalidate();
		}
	};

	/** Slider value in tenths of a millimetre; kept for the next shapes too. */
	public void setLineThickness(int value) {
		// Example: a slider value of 25 gives a stroke width of 2.5 for the selected shape; the
		// value is also stored for later shapes.
		StorageUtils.writeLineThickness(value);
		ConstructionEditor drawing = (ConstructionEditor) EditController.getHistory();
		if (drawing.selectedObject != null)
			drawing.selectedObject.strokeWidth = value / 10.0f;
		canvasView.invalidate();
	}

	/**
	 * gridStep is static, so the step applies to every drawing.
	 */
	public void setStepValue(int value) {
		ConstructionEditor.gridStep = value;
		canvasView.invalidate();
	}

	/**
	 * Example: 150 sets the drawing's scale to 1.5.
	 */
	public void setScalePercent(int value) {
		((ConstructionEditor) EditController.getHistory()).scale = value / 100.0;
		canvasView.invalidate();
	}
}

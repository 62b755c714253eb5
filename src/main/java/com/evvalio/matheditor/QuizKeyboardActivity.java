package com.evvalio.matheditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import charset.tables.Cell;
import charset.tables.CharEntry;
import charset.tables.EditController;
import charset.tables.KeyTables;
import charset.tables.LineItem;
import charset.tables.Palette;
import charset.tables.TextBlock;
import charset.tables.TextRun;
import charset.tables.Vector3;
import com.evvalio.mathchat.R;
import com.evvalio.mathchat.RegisterActivity;
import com.evvalio.quizapp.QuizDatabase;

import app.database.ChatDatabase;
import app.editor.ObjectParser;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuizKeyboardActivity extends BaseEquationActivity implements View.OnClickListener, View.OnTouchListener {

	// Indices into optionLabels
	public static final int[] shortOptionIds = {
		0, 1, 4, 2, 3, 5 };
	public static final int[] longOptionIds = {
		6, 7, 9, 10, 8, 11, 12, 13, 15, 14 };
	public static final String[] optionLabels = 
		{"Insert line below",	"Insert line above",
		"Delete line", "Copy line",
		"Duplicate line", "Insert copied line",
		
		"Insert row below",	"Insert row above",
		"Delete row",
		
		"Insert column to the right", "Insert column to the left",
		"Delete columns",
		
		"Insert seperator to the right", 
		"Insert seperator to the left",
		"Delete seperator to the right",
		"Delete seperator to the left"
		};

	private static final String[] bitmapAssets = { 
		 "bitmaps/tab.png", "bitmaps/shiftnotactive.png",
		 "bitmaps/shiftactive.png", "bitmaps/backspace.png",
		 "bitmaps/spacekey.png", "bitmaps/sqrt.png", 
		 "bitmaps/newline.png" };

	private static final int[][] sendKeyIds = { 
			{	R.id.fontcolor,
				R.id.boldfont,
				R.id.italicfont,
				R.id.fontstyle,
				R.id.undo,
				R.id.up,
				R.id.redo,
				R.id.sup,
				R.id.top,
				R.id.save },
				
			{   R.id.select, R.id.sin,
				R.id.matrix, R.id.divide, 	  
				R.id.left, R.id.down, 
				R.id.right, R.id.sub,
				R.id.bottom,
				R.id.more }
		};
	
	private static final int[][] sendKeyIdsAlt = { 
		{	R.id.fontcolor,
			R.id.boldfont,
			R.id.italicfont,
			R.id.fontstyle,
			R.id.undo,
			R.id.up,
			R.id.redo,
			R.id.sup,
			R.id.top,
			R.id.sendnow },
			
		{ R.id.select, R.id.sin,
			R.id.matrix, R.id.divide,  	  
			R.id.left, R.id.down, 
			R.id.right, R.id.sub,
			R.id.bottom,
			R.id.more }
		};
	
	private static final int[] matrixButtonIds = {
		R.id.regularmatrix, R.id.determinant, R.id.bracketmatrix,
		R.id.openmatrix, R.id.openmatrixright, -1 , -1 , -1 , -1, -1 
	};


	private static final int[] fontButtonIds = {
		R.id.fontnormal, R.id.fontdouble, R.id.fontcursive,
		R.id.fontfrak, R.id.fontcalligraphy, -1 , -1, -1, -1, -1 
	};
	

	private static final int[] colorButtonIds = {
		R.id.color0, R.id.color1, R.id.color2, 
		-1, -1, -1, -1, -1, -1, -1 
	};

	private static final int[] copyPasteIds = {
		-1, -1, -1,
		-1, -1, -1, 
		R.id.copy, R.id.paste, R.id.fontdec, R.id.fontinc
	};
	
	private static final int[] copyPasteIdsAlt = {
		-1, -1, -1,
		-1, -1, -1, 
		R.id.copy, R.id.paste, R.id.fontdec, R.id.fontinc
	};
	
	public Bitmap[] iconBitmaps = new Bitmap[7];
	private List rows = new ArrayList();
	private int editorHeight;
	private int questionId;
	private int optionId;
	private static int[][] buttonIds;
	private static int[] extraButtonIds;
	private int buttonAreaHeight;
	private int keyHeight;
	private KeyView keyboardView;
	MathBlockView activeRow;
	private Canvas currentCanvas;
	private LineItem currentNode;
	private TextBlock clipboardRow = null;
	private byte[] savedText;
	private String pendingText;
	private String msgType = "n";
	private String quizType = "q";
	private int quizId;
	private int lockedRowCount = 0;
	private int topicId = 0;
	ProgressDialog sendDialog;
	private boolean saved = false;
	private float fontScale = 0;
	public int basePadding = 20;
	CanvasRenderer drawer;
	private Bitmap rowBitmap;
	static final int ROWEDITED = 0;
	static final int ROWLISTCHANGED = 1;
	public int keyMode = 0;
	public int optionsMode = 1;
	TextView optionsTab = null;
	private TouchHandler touchHandler;
	private RowTouchListener rowTouchListener;
	private ItemClickListener optionsClickListener;
	private PreviewClickListener presetClickListener;
	DeferredPointAction longPressTask;
	public boolean longPressFired = false;
	long lastTouchTime = 0L;

	private void readDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_editor);
		Bundle extras = getIntent().getExtras();
		pendingText = null;
			
		computeBarInsets();
		saved = false;
		basePadding = RegisterActivity.loadFontSize(this);
		keyMode = RegisterActivity.loadFontStyle(this);
		optionsMode = RegisterActivity.loadOption(this);
		
		 if (extras!=null) {
			 quizId = extras.getInt("quizid");
		     msgType = extras.getString("msgtype");
		     quizType = extras.getString("type");
		     questionId = extras.getInt("qid");
		     optionId = extras.getInt("optionid");
		     
		     buttonIds = sendKeyIds;
		     extraButtonIds = copyPasteIds;
			 // Neither is in the toolbar rows: left shown they would lie over the colour button.
			 findViewById(R.id.sendnow).setVisibility(View.GONE);
			 findViewById(R.id.filter).setVisibility(View.GONE);
		 }
		 else {
		     buttonIds = sendKeyIds;
		     extraButtonIds = copyPasteIds;
			 findViewById(R.id.sendnow).setVisibility(View.GONE);
			 findViewById(R.id.filter).setVisibility(View.GONE);
		 }
		 
		drawer = new CanvasRenderer(this);
		EditController.create(drawer);
		// Register our event listener
		EditController.getInstance().setOwner(new NoOpListener());

		FontLoader.loadFonts(this);
		readDisplayMetrics();

		layoutButtons();
		layoutKeyboard();

		layoutEditor();
		
		// Consume a leftover draft file
		try {
			File file = new File(getFilesDir(), "kbs");
			FileInputStream reader = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			reader.read(data);
			reader.close();				
			String[] parts = new String(data).split("&");						
			Integer.parseInt(parts[1]);
			ObjectParser.parseObjects(parts[5].getBytes());
			file.delete();
		} catch (Exception e) {
		}
		
		if (msgType.equals("e"))
		{
			savedText = extras.getByteArray("text");
			loadRowsFromBytes(false);
		}
		
		if (msgType.equals("qe"))
		{
			savedText = extras.getByteArray("text");
			questionId = extras.getInt("qid");
			fontScale  = extras.getFloat("fontscale");
		    loadRowsFromBytes(true);
			String savedText = QuizDatabase.getInstance(this).getNote(questionId);
    		
		    if (savedText != null)
		    {
    			List rows = ObjectParser.parseObjects(savedText.getBytes());
    			loadRows(rows);
    		}
    		else
    		{
    			createFirstRow();
    		}
		    
		}
		
		// The editor area is what is left of the screen
		// after the keyboard and the buttons
		layoutTextArea();
	
    }
    
    void loadRows(List formulas)
    {
		LinearLayout frame = (LinearLayout)findViewById(R.id.mathRows);
		
		for (int i = 0; i < formulas.size(); i++)
		{
			TextBlock formula = (TextBlock)formulas.get(i);
			MathBlockView rv = new MathBlockView(this);
			rv.formula = formula;
			rv.activity = this;
			activeRow = rv;
			if (touchHandler == null)
			{
		        touchHandler = new TouchHandler(this);
			}
	        touchHandler.activity = this;
			activeRow.setOnTouchListener(touchHandler);
			rows.add(rv);
			EditController.setHistory(formula);
			currentCanvas = (Canvas) renderCurrentBlock();			
			rv.bitmap = currentBitmap();

			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
			ll.width = rv.bitmap.getWidth();
			ll.height = rv.bitmap.getHeight();
			rv.setMyHeight(currentBitmap().getHeight());
			rv.setMyWidth(currentBitmap().getWidth());
			frame.addView(rv, ll);
		}
		
		if (activeRow != null) {
			currentNode = activeRow.formula.hitTest(
				0, 0);
	
			EditController.getInstance().clearSelection(currentNode);
			refreshCanvas();
		}   

    }


    boolean closeOpenMenus() {
		
		if (findViewById(R.id.longClickMenu).getVisibility() == View.VISIBLE) {
			findViewById(R.id.longClickMenu).setVisibility(View.GONE);
			return true;
		}
		else if (findViewById(R.id.presetLayout).getVisibility() == View.VISIBLE) {
			findViewById(R.id.presetLayout).setVisibility(View.GONE);
			return true;
		}
		else
		{
			return false;
		}
		
    }
    
    byte[] serializeRows()
    {
    	int dataSize = 0;
    	List l = new ArrayList();
    	for (int j  = lockedRowCount; j < rows.size(); j++) {
    			MathBlockView rv = (MathBlockView)rows.get(j);
    			byte[] data = rv.formula.serialize();
       			l.add(data);
       			dataSize += data.length;
    	}
    	
    	byte[] ord = new byte[dataSize];
    	int startPoint = 0;
    	
    	for (int j = 0; j < l.size(); j++)  {
    		byte[] rd = (byte[])l.get(j);
    		System.arraycopy(rd, 0, ord, startPoint, rd.length); 
    		startPoint = startPoint + rd.length;
    	}
    	
    	return ord;
    }
    
    @Override
    public void onBackPressed() {             
    	if (!saved) {
    		try {
    			saveDraft();
    			
    		} catch (Throwable e) {
    		}
    	}
    	else
    	{
    		File file = new File(getFilesDir(), "kbs");
    		file.delete();
    	}
    	
    	if (closeOpenMenus()) return;
    	
    	if ("FILTER".equals(msgType)) {
    		Intent resultIntent = new Intent();
    		Bundle b = new Bundle();
    		byte[] serialized = serializeRows();
    		byte[] singleLineData = new byte[serialized.length - 3];
    		for (int m = 2; m < serialized.length - 1; m++)
    		{
    			singleLineData[m - 2] = serialized[m];
    		}
    		b.putByteArray("words", singleLineData);									
    		b.putInt("topic", topicId);
    		resultIntent.putExtras(b);
    		setResult(Activity.RESULT_OK, resultIntent);
    	}
    	byte[] serialized = serializeRows();	
		QuizDatabase.getInstance(this).saveNote(questionId, new String(serialized));
		    	    	
    	super.onBackPressed();
    }
    
    
    @Override
    protected void onResume() {
		readDisplayMetrics();
    	layoutButtons();
		layoutKeyboard();
		layoutPresets();
		
    	layoutTextArea();
    	layoutEditor();
    	super.onResume();
    }
    
    
    private int computeSpacing(int buttonCount) {

    	int pad = (int) (screenWidth * 0.2f - buttonCount) / 2;

		if (pad / getResources().getDisplayMetrics().density >= 80)
			pad = StorageUtils.dpToPx((float)80);
		
		return pad;    		

    }
    
    private void updateToggleBackgrounds() {
        if (EditController.getInstance().getSelection() != null)
        {
      		findViewById(R.id.select).setBackgroundResource(R.drawable.selectactive);
        	
        }
        else 
        {
        	findViewById(R.id.select).setBackgroundResource(R.drawable.selectnotactive);
        }

		if (EditController.getInstance().italicActive) {
			findViewById(R.id.italicfont).setBackgroundResource(R.drawable.italicactive);
		} else {
			findViewById(R.id.italicfont).setBackgroundResource(R.drawable.italicnotactive);
		}

		if (EditController.getInstance().boldActive)
			findViewById(R.id.boldfont).setBackgroundResource(R.drawable.boldactive);
		else
			findViewById(R.id.boldfont).setBackgroundResource(R.drawable.boldnotactive);

    }
    
	public List copyRowList()
	{    	
    	List copiedRows = new ArrayList();
    	for (int j  = 0; j < rows.size(); j++) {
			copiedRows.add(rows.get(j));
    	}
    	return copiedRows;
	}

    public void addNewRow()
    {    	
    	if (!"FILTER".equals(msgType))
    		applyRowOption(0, activeRow);
    }
    

    public void applyRowOption(int option, MathBlockView row) {
    	findViewById(R.id.longClickMenu).setVisibility(View.GONE);

    	Log.d("SSS", "OPT=" + option);
    	switch (option) {
    		case 3: // copy line
    			clipboardRow = EditController.getHistory().clone();
    			break;
    		case 4: // duplicate line
    		case 5: // insert copied line
    		case 0: // insert line below
    		case 1: // insert line above
    			syncActiveRow();
    			TextBlock newFormula = null;
    			if (option == 4) {
    				newFormula = EditController.getHistory().clone();
    			}
    			else if (option == 5) {
    				newFormula = clipboardRow;
    				clipboardRow = null;
    			}
    			if (newFormula == null) {
    				newFormula = new TextBlock();
    				newFormula.lineHeight = StorageUtils.dpToPx((float) basePadding);
        			TextRun e = new TextRun(newFormula);
        			e.style = CharEntry.wallTile;
        			newFormula.items.add(e);    				
    			}
            	MathBlockView newRow = new MathBlockView(this);
            	newRow.activity = this;
            	newRow.formula = newFormula;
    			int rowIndex = rows.indexOf(row);

    			if ((option == 1) || (option == 5)) {
            		if (rowIndex >= 0)
            			rows.add(rowIndex, newRow);
            		else
            			rows.add(0, newRow);            			
    			}
        		else {
    	    		if (rowIndex < (rows.size() - 1))
    	    			rows.add(rowIndex + 1, newRow);
    	    		else
    	    			rows.add(newRow);
        		}
    			syncActiveRow();
    			activeRow.bitmap = currentBitmap();
        		activeRow.invalidate();
    			
				activeRow = newRow;
		        if (touchHandler == null)
				{
			        touchHandler = new TouchHandler(this);
				}
				activeRow.setOnTouchListener(touchHandler);    			
    			EditController.setHistory(newFormula);
    			currentCanvas = (Canvas) renderCurrentBlock();
    			
    			activeRow.setMyHeight(currentBitmap().getHeight());
    			activeRow.setMyWidth(currentBitmap().getWidth());
    			
    			currentNode = newFormula.hitTest(
    				0, 0);
    	        currentNode.payload = null;

    	        EditController.getInstance().clearSelection(currentNode);
    	        refreshCanvas();

    	        ((LinearLayout)findViewById(R.id.mathRows)).removeAllViews();
        		for (int n = 0; n < rows.size(); n++)
        		{
        	    	LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	    	ll.width = ((MathBlockView)rows.get(n)).myWidth;
        	    	ll.height = ((MathBlockView)rows.get(n)).myHeight;
        	    	((LinearLayout)findViewById(R.id.mathRows)).addView((View)rows.get(n), ll);
        		}

         		recordEvent(ROWLISTCHANGED, rows.indexOf(activeRow), activeRow.formula, currentNode, copyRowList());
    			break;

    		case 2: // delete line
    			if (rows.size() <= 1) {
    				row.formula.items.clear();
    				row.formula.leftFloats.clear();
    				row.formula.rightFloats.clear();
    				TextRun e = new TextRun(row.formula);
    				e.style = CharEntry.wallTile;
    				row.formula.items.add(e);
    				activeRow = row;
    				currentCanvas = (Canvas) renderCurrentBlock();
        			currentNode = row.formula.hitTest(
        				0, 0);
    				EditController.getInstance().clearSelection(currentNode);
    				recordEvent(ROWLISTCHANGED, 0, activeRow.formula, currentNode, copyRowList());
    		        refreshCanvas();
        			updateRowSize();
        			return;
        		}

    			int ix = rows.indexOf(row);
    			syncActiveRow();
    			row.bitmap = currentBitmap();
    	        if (rows.remove(row)) {
    	        	MathBlockView np;
    	        	if (ix < rows.size())
    	        		np = (MathBlockView)rows.get(ix);
    	        	else
    	        		np = (MathBlockView)rows.get(rows.size() - 1);
    				activeRow = np;
    				EditController.setHistory(np.formula);
    	    		((LinearLayout)findViewById(R.id.mathRows)).removeView(row);

    	    		currentCanvas = (Canvas) renderCurrentBlock();
        			currentNode = EditController.getHistory().hitTest(0, 0);
        	        EditController.getInstance().clearSelection(currentNode);
             		recordEvent(ROWLISTCHANGED, rows.indexOf(activeRow), activeRow.formula, currentNode, copyRowList());
    				refreshCanvas();
           			updateRowSize();
    	        }
    			break;    			

    		case 6: // insert row below
    			EditController.getInstance().alignLeft(currentNode, true);
    	        refreshEditor(true, true);
    			break;    	

    		case 7: // insert row above
    			EditController.getInstance().alignLeft(currentNode, false);
    	        refreshEditor(true, true);
    			break;    	

    		case 8: // delete row
    			EditController.getInstance().scrollUp(currentNode);
    	        refreshEditor(true, true);
    			break;    	
    			
    		case 9: // insert column to the right
    			EditController.getInstance().alignRight(currentNode, true);
    	        refreshEditor(true, true);
    			break;    	

    		case 10: // insert column to the left
    			EditController.getInstance().alignRight(currentNode, false);
    	        refreshEditor(true, true);
    			break;    	

    		case 11: // delete columns
    			EditController.getInstance().scrollDown(currentNode);
    	        refreshEditor(true, true);
    			break;    			

	    	case 12: // insert separator to the right
				EditController.getHistory().testItems(currentNode, true);
	            refreshEditor(true, true);
	    		break;    	

	    	case 13: // insert separator to the left
				EditController.getHistory().testItems(currentNode, false);
	            refreshEditor(true, true);
	    		break;    	
	
    		case 14: // delete separator to the right
    			EditController.getHistory().hasEditable(currentNode, true);
	            refreshEditor(true, true);
    			break;    	

    		case 15: // delete separator to the left
    			EditController.getHistory().hasEditable(currentNode, false);
	            refreshEditor(true, true);
    			break;    				
	}

    	
    }
    

	private void layoutEditor() {
				
		editorHeight = screenHeight - buttonAreaHeight
			- keyHeight - statusBarHeight;

		// --------------------------------
		// Set up the longClickMenu
	
		ScrollView sv = (ScrollView)findViewById(R.id.longClickMenu);
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)sv.getLayoutParams();
		ll.topMargin = editorHeight / 2;
		ll.width = screenWidth * 8 / 10;
		ll.leftMargin = screenWidth / 10;
		ll.height = keyHeight;
		sv.setBackgroundColor(Color.TRANSPARENT);
		sv.setVisibility(View.GONE);
		
	}
    
    private void createFirstRow() {
		TextBlock fm = new TextBlock();
		fm.lineHeight = StorageUtils.dpToPx((float) basePadding);
		TextRun e = new TextRun(fm);
		e.style = CharEntry.wallTile;
		fm.items.add(e);
		
        activeRow = new MathBlockView(this);
        activeRow.activity = this;
		activeRow.formula = fm;
		EditController.setHistory(fm);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	ll.width = screenWidth * 9 / 10;
    	ll.height = editorHeight;
    	((LinearLayout)findViewById(R.id.mathRows)).addView(activeRow, ll);						
		
        currentCanvas = (Canvas) renderCurrentBlock();

		currentNode = fm.hitTest(
			0, 0);

        EditController.getInstance().clearSelection(currentNode);
        refreshCanvas();
        rows.add(activeRow);
        if (touchHandler == null)
		{
	        touchHandler = new TouchHandler(this);
		}
		activeRow.setOnTouchListener(touchHandler);    
		recordEvent(ROWEDITED, 0, fm, currentNode, copyRowList());

    }

	private void layoutTextArea() {
		LinearLayout rl = (LinearLayout) findViewById(R.id.fullWrapper);
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		ll.topMargin = statusBarHeight;
		ll.width = screenWidth;
		ll.height = editorHeight;
		ll.leftMargin = 0;

		editorHeight = screenHeight - buttonAreaHeight
				- keyHeight - statusBarHeight;
		
		
		ScrollView sv = (ScrollView) findViewById(R.id.textWrapper);
		LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) sv.getLayoutParams();
		ll2.topMargin = 0;
		ll2.width = screenWidth * 9 / 10;
		ll2.leftMargin = 0;
		ll2.height = editorHeight;

		optionsTab = (TextView)findViewById(R.id.tapforoptions);
		LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) optionsTab.getLayoutParams();
		ll3.leftMargin = 0;
		ll3.width = screenWidth / 12;
		ll3.height = editorHeight;
		ll3.topMargin = 0;

		if (optionsMode == 1) {
			optionsTab.setText("L\nI\nN\nE\n&\nM\nA\nT\nR\nI\nX\n\nO\nP\nT\nI\nO\nN\nS");
			int colour = Color.argb(255, 219, 238, 244);
			optionsTab.setBackgroundColor(colour);
			optionsTab.setTextColor(Color.BLACK);
			optionsTab.setOnClickListener(new OptionsTabClickListener(this));
		}
		else
		{
			ll3.width = screenWidth / 20;
			optionsTab.setText("");
			optionsTab.setBackgroundColor(Color.TRANSPARENT);
			optionsTab.setOnClickListener(null);
		}	
		
		if (activeRow == null) {
	        ((LinearLayout)findViewById(R.id.mathRows)).removeAllViews();
			createFirstRow();
		}
		
	}
	
	
	private void layoutKeyboard() {
		

		keyboardView = (KeyView) findViewById(R.id.keyView);
		
		if (keyMode == 1) {
			EditController.getInstance().styleGroup = 1;
			EditController.getInstance().italicActive = false;
			keyboardView.mode = 0;
			for (int ui = 16; ui <= 22; ui++) {
				KeyTables.primaryTable[ui][5][0] = 18;
				KeyTables.secondaryTable[ui][5][0] = '\0';
			}
			KeyTables.primaryTable[25][5][0] = 18;
			KeyTables.secondaryTable[25][5][0] = '\0';
			KeyTables.primaryTable[14][5][0] = 18;
			KeyTables.secondaryTable[14][5][0] = '\0';
			KeyTables.primaryTable[15][5][0] = 18;
			KeyTables.secondaryTable[15][5][0] = '\u0017';
		}
		else
		{
			EditController.getInstance().styleGroup = 0;
			EditController.getInstance().italicActive = true;
			keyboardView.mode = 1;
			for (int ui = 16; ui <= 22; ui++) {
				KeyTables.primaryTable[ui][5][0] = 18;
				KeyTables.secondaryTable[ui][5][0] = '\u0001';
			}
			KeyTables.primaryTable[25][5][0] = 18;
			KeyTables.secondaryTable[25][5][0] = '\u0001';
			KeyTables.primaryTable[14][5][0] = 18;
			KeyTables.secondaryTable[14][5][0] = '\u0001';
			KeyTables.primaryTable[15][5][0] = 18;
			KeyTables.secondaryTable[15][5][0] = '\u0002';
			
		}

		keyHeight = computeSpacing(0) * 6;

		keyboardView.keyWidth = screenWidth;
		keyboardView.keyHeight = keyHeight;
		
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) keyboardView
		.getLayoutParams();

		ll.height = keyHeight;
		ll.width = screenWidth;
		ll.leftMargin = 0;
		ll.topMargin = screenHeight - keyHeight - buttonAreaHeight;
		
		EditController.getInstance().italicActive = keyMode != 1;
		keyboardView.setOnTouchListener(this);
	}
	
	int measurePreset(ExpressionLayout preset) {
		preset.loadItems();
		preset.measure(this);
		return preset.totalHeight;
	}
	
	int addPresetButton(ExpressionLayout preset, int y, int x, RelativeLayout rl, int h) {	
		
		if (presetClickListener == null)
			presetClickListener = new PreviewClickListener();
		presetClickListener.activity = this;
		
		ExpressionView btn = new ExpressionView(this);
		btn.editor = this;
		preset.loadItems();
		preset.measure(this);
		btn.layout = preset;
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		ll.topMargin = y;
		ll.leftMargin = x;
		ll.width = screenWidth / 4 - 1;
		ll.height = h - 1;
		btn.setMyWidth(screenWidth / 4 - 1);
		btn.setMyHeight(h - 1);
		rl.addView(btn, ll);		
		btn.setOnClickListener(presetClickListener);
		
		return preset.totalHeight;
		
		
	}
		
	private void layoutPresets() {		
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.presetLayout);
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)rl.getLayoutParams();
		ll.width = screenWidth;
		ll.height = keyHeight + buttonAreaHeight;
		ll.topMargin = screenHeight - keyHeight - buttonAreaHeight;
		
		List presetList = ChatDatabase.getInstance(this).getPresets();
		int y = 0;
		
		// Four presets per line, each line as tall as its tallest preset
		for (int j = 0; j < presetList.size(); j = j + 4)  {
			
			int h = 0;
			if (j < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j);
				int hm = measurePreset(preset);
				h = Math.max(hm, h);
			}			
			
			if (j + 1 < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j + 1);
				int hm = measurePreset(preset);
				h = Math.max(hm, h);
			}
			
			if (j + 2 < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j + 2);
				int hm = measurePreset(preset);
				h = Math.max(hm, h);				
			}
			
			if (j + 3 < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j + 3);
				int hm = measurePreset(preset);
				h = Math.max(hm, h);
			}
						
			if (j < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j);
				addPresetButton(preset, y, 0, rl, h);
			}			
			
			if (j + 1 < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j + 1);
				addPresetButton(preset, y, screenWidth / 4, rl, h);
			}
			
			if (j + 2 < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j + 2);
				addPresetButton(preset, y, screenWidth / 2, rl, h);
			}
			
			if (j + 3 < presetList.size())
			{
				ExpressionLayout preset = (ExpressionLayout)presetList.get(j + 3);
				addPresetButton(preset, y, screenWidth * 3 / 4, rl, h);
			}
			
			y += h;
		}
		
		
		rl.setVisibility(View.GONE);
		
		
	}
	
	private void layoutButtons() {
		int buttonSize = screenWidth / 11;		
		int adjustedKeyPadding = (screenWidth - (buttonSize * 10)) / 9;
		buttonAreaHeight = buttonSize * 2 + adjustedKeyPadding;
		int buttonAreaY = screenHeight - buttonAreaHeight;
        
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.buttonView);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		ll.topMargin = buttonAreaY;
		ll.leftMargin = 0;
		ll.width = screenWidth;
		ll.height = screenHeight - buttonAreaY;
		
		for (int h = 0; h < 2; h++) {
			int y = buttonSize * h + adjustedKeyPadding * h;
			int x = 0;
			for (int i = 0; i < 10; i++) {
				int btnId = buttonIds[h][i];
				Button btn = (Button) findViewById(btnId);
				btn.setOnClickListener(this);
				RelativeLayout.LayoutParams rr = (RelativeLayout.LayoutParams) btn.getLayoutParams();
				rr.topMargin = y;
				rr.leftMargin = x;
				rr.width = buttonSize;
				rr.height = buttonSize;

				if (h == 0) {
					btnId = matrixButtonIds[i];
					if (btnId != -1) {
						btn = (Button) findViewById(btnId);
						btn.setOnClickListener(this);
						btn.setVisibility(View.GONE);
						rr = (RelativeLayout.LayoutParams) btn.getLayoutParams();
						rr.topMargin = y;
						rr.leftMargin = x;
						rr.width = buttonSize;
						rr.height = buttonSize;
					}
				}

				if (h == 0) {
					btnId = extraButtonIds[i];
					if (btnId != -1) {
						btn = (Button) findViewById(btnId);
						btn.setOnClickListener(this);
						btn.setVisibility(View.GONE);
						rr = (RelativeLayout.LayoutParams) btn.getLayoutParams();
						rr.topMargin = y;
						rr.leftMargin = x;
						rr.width = buttonSize;
						rr.height = buttonSize;
					}
				}

				if (h == 1) {
					btnId = fontButtonIds[i];
					if (btnId != -1) {
						btn = (Button) findViewById(btnId);
						btn.setOnClickListener(this);
						btn.setVisibility(View.GONE);
						rr = (RelativeLayout.LayoutParams) btn.getLayoutParams();
						rr.topMargin = y;
						rr.leftMargin = x;
						rr.width = buttonSize;
						rr.height = buttonSize;
					}
				}

				if (h == 1) {
					btnId = colorButtonIds[i];
					if (btnId != -1) {
						btn = (Button) findViewById(btnId);
						btn.setOnClickListener(this);
						btn.setVisibility(View.GONE);
						// Color button i shows the Palette row it applies in onClick: 0, 2 and 3.
						int colorRow = i == 0 ? 0 : i + 1;
						btn.setBackgroundColor(Color.argb(255, Palette.colorsPrimary[colorRow][0], Palette.colorsPrimary[colorRow][1], Palette.colorsPrimary[colorRow][2]));
						rr = (RelativeLayout.LayoutParams) btn.getLayoutParams();
						rr.topMargin = y;
						rr.leftMargin = x;
						rr.width = buttonSize;
						rr.height = buttonSize;
					}
				}
				x += buttonSize + adjustedKeyPadding;
			}			
		}
		updateToggleBackgrounds();
	}
	
	void saveDraft() {
		
    	File file;
		try {
			file = new File(getFilesDir(), "kbs");
			   
	    	FileOutputStream writer = new FileOutputStream(file);
	    	byte[] serialized = serializeRows();
	    	String data = new StringBuffer().append(msgType).append('&').append(-1).append('&')
	    	.append("").append('&').append("").append('&').append((pendingText != null) ? pendingText : "")
	    	.append('&').append(new String(serialized)).toString();
	    	writer.write(data.getBytes());
	    	writer.close();
		} catch (Throwable e) {
		}
    		 
	}
    

    
    @Override
    public void onPause() {
    	if (!saved) {
    		saveDraft();
    	}
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		readDisplayMetrics();
		super.onConfigurationChanged(newConfig);
	}

    
    @Override
    public void onEquationReady(Object canvas, LineItem node) {		
		
		// The cursor is a 2 px bar at startOffset between the two vertical offsets the engine
		// placed; a selection is shaded first.
		if (currentNode != null) {
			EditController.getInstance().paintSelection(canvas, node);
			drawer.drawTile(canvas, node.startOffset, Math.min(node.endOffset, node.width), 2,
					Math.abs(node.width - node.endOffset), 0, 0, 0);				
			
		} else {
			Log.d("QKBD", "NULL");
		}

	}
    
    void ignoreFlags(boolean fb, boolean fb2)
    {
    	
    }

    void refreshCanvas()    {

      	onEquationReady(currentCanvas, currentNode);
    }

    void syncActiveRow()    {

 		currentCanvas = (Canvas) renderCurrentBlock();			
 		activeRow.bitmap = currentBitmap();
 		activeRow.invalidate();
    }
    
    public boolean isMatrixVisible() {
    	boolean vis = false;
    	for (int i = 0; i < matrixButtonIds.length; i++) {
        	if (matrixButtonIds[i] != -1) {	    	
        		vis = findViewById(matrixButtonIds[i]).getVisibility() == View.VISIBLE;
        		if (vis) return vis;
        	}
    	}
    	return vis;
    }

    public boolean isExtraVisible() {
    	boolean vis = false;
    	for (int i = 0; i < extraButtonIds.length; i++) {
        	if (extraButtonIds[i] != -1) {	    	
        		vis = findViewById(extraButtonIds[i]).getVisibility() == View.VISIBLE;
        		if (vis) return vis;
        	}
    	}
    	return vis;
    }
    
    public boolean isFontStyleVisible() {
    	boolean vis = false;
    	for (int i = 0; i < fontButtonIds.length; i++) {
        	if (fontButtonIds[i] != -1) {	    	
        		vis = findViewById(fontButtonIds[i]).getVisibility() == View.VISIBLE;
            	return vis;
        	}
    	}
    	return vis;
    }

    public boolean isColorVisible() {
    	boolean vis = false;
    	for (int i = 0; i < colorButtonIds.length; i++) {
        	if (colorButtonIds[i] != -1) {	    	
        		vis = findViewById(colorButtonIds[i]).getVisibility() == View.VISIBLE;
            	return vis;
        	}
    	}
    	return vis;
    }

    public void hideMatrixButtons() {
    	if (isMatrixVisible()) {
	    	for (int i = 0; i < matrixButtonIds.length; i++) {
	        	if (matrixButtonIds[i] != -1) {	
	        		findViewById(matrixButtonIds[i]).setVisibility(View.GONE);
	        		findViewById(buttonIds[0][i]).setVisibility(View.VISIBLE);        		
	        	}
	    	}
    	}
    }

    public void hideExtraButtons() {
    	if (isExtraVisible()) {
	    	for (int i = 0; i < extraButtonIds.length; i++) {
	        	if (extraButtonIds[i] != -1) {	
	        		findViewById(extraButtonIds[i]).setVisibility(View.GONE);
	        		findViewById(buttonIds[0][i]).setVisibility(View.VISIBLE);        		
	        	}
	    	}
    	}
    }

    public void hideFontButtons() {
    	if (isFontStyleVisible()) {
	    	for (int i = 0; i < fontButtonIds.length; i++) {
	        	if (fontButtonIds[i] != -1) {	
	        		findViewById(fontButtonIds[i]).setVisibility(View.GONE);
	        		findViewById(buttonIds[1][i]).setVisibility(View.VISIBLE);        		
	        	}
	    	}
    	}
    }

    public void hideColorButtons() {
    	if (isColorVisible()) {
	    	for (int i = 0; i < colorButtonIds.length; i++) {
	        	if (colorButtonIds[i] != -1) {	
	        		findViewById(colorButtonIds[i]).setVisibility(View.GONE);
	        		findViewById(buttonIds[1][i]).setVisibility(View.VISIBLE);        		
	        	}
	    	}
    	}
    }

    public void toggleFontButtons() {
    	
    	boolean vis = false;
    	for (int i = 0; i < fontButtonIds.length; i++) {
        	if (fontButtonIds[i] != -1) {	    	
        		vis = findViewById(fontButtonIds[i]).getVisibility() == View.VISIBLE;
        		break;
        	}
    	}

    	for (int i = 0; i < fontButtonIds.length; i++) {
    		
        	if (fontButtonIds[i] != -1) {
        		if (vis) { 
        			findViewById(fontButtonIds[i]).setVisibility(View.GONE);
        			findViewById(buttonIds[1][i]).setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			findViewById(fontButtonIds[i]).setVisibility(View.VISIBLE);
        			findViewById(buttonIds[1][i]).setVisibility(View.GONE);           			
        		}
    		}
    	}
    }
    
    public void toggleColorButtons() {
    	
    	boolean vis = false;
    	for (int i = 0; i < colorButtonIds.length; i++) {
        	if (colorButtonIds[i] != -1) {	    	
        		vis = findViewById(colorButtonIds[i]).getVisibility() == View.VISIBLE;
        		break;
        	}
    	}

    	for (int i = 0; i < colorButtonIds.length; i++) {
    		
        	if (colorButtonIds[i] != -1) {
        		if (vis) { 
        			findViewById(colorButtonIds[i]).setVisibility(View.GONE);
        			findViewById(buttonIds[1][i]).setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			findViewById(colorButtonIds[i]).setVisibility(View.VISIBLE);
        			findViewById(buttonIds[1][i]).setVisibility(View.GONE);           			
        		}
    		}
    	}
    }
    
    public void toggleExtraButtons() {
    	
    	boolean vis = false;
    	for (int i = 0; i < extraButtonIds.length; i++) {
        	if (extraButtonIds[i] != -1) {	    	
        		vis = findViewById(extraButtonIds[i]).getVisibility() == View.VISIBLE;
        		break;
        	}
    	}

    	for (int i = 0; i < extraButtonIds.length; i++) {
    		
        	if (extraButtonIds[i] != -1) {
        		if (vis) { 
        			findViewById(extraButtonIds[i]).setVisibility(View.GONE);
        			findViewById(buttonIds[0][i]).setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			findViewById(extraButtonIds[i]).setVisibility(View.VISIBLE);
        			findViewById(buttonIds[0][i]).setVisibility(View.GONE);           			
        		}
    		}
    	}
    }
    
    public void toggleMatrixButtons() {
    	
    	boolean vis = false;
    	for (int i = 0; i < matrixButtonIds.length; i++) {
        	if (matrixButtonIds[i] != -1) {	    	
        		vis = findViewById(matrixButtonIds[i]).getVisibility() == View.VISIBLE;
        		break;
        	}
    	}

    	for (int i = 0; i < matrixButtonIds.length; i++) {
    		
        	if (matrixButtonIds[i] != -1) {
        		if (vis) { 
        			findViewById(matrixButtonIds[i]).setVisibility(View.GONE);
        			findViewById(buttonIds[0][i]).setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			findViewById(matrixButtonIds[i]).setVisibility(View.VISIBLE);
        			findViewById(buttonIds[0][i]).setVisibility(View.GONE);           			
        		}
    		}
    	}
    }
    
  
    void refreshEditor(boolean ...argv) {
    	
    	boolean showModified = true;
    	boolean resetCanvas = true;
    	if (argv.length > 0)     		
    	{
    		showModified = argv[0];
    		if (argv.length > 1)     		
    			resetCanvas = argv[1];
    	}

		if (currentNode.payload != null)
			currentCanvas = (Canvas)currentNode.payload;
		else if (resetCanvas)
			currentCanvas = (Canvas) renderCurrentBlock();
		
		EditController.getHistory().handleBreaks(currentNode);
		refreshCanvas();
		updateRowSize();

		if (showModified) {
			recordEvent(ROWEDITED, rows.indexOf(activeRow), EditController.getHistory(), currentNode, copyRowList());
		}
		
		saved = false;
    }
    
	void loadRowsFromBytes(boolean locked) {
		
		if (savedText != null) {
			TextBlock fm = null;
			LinearLayout frame = (LinearLayout) findViewById(R.id.mathRows);
			frame.removeAllViews();
			
			List l = ObjectParser.parseObjects(savedText);
			for (int j =0; j < l.size(); j++) {
				fm = (TextBlock)l.get(j);
				MathBlockView rv = new MathBlockView(this);
				rv.formula = fm;
				rv.activity = this;
				activeRow = rv;
		        if (touchHandler == null)
				{
			        touchHandler = new TouchHandler(this);
				}
		        touchHandler.activity = this;
		        if (rowTouchListener == null) {
		        	rowTouchListener = new RowTouchListener(this);

		        }
		        rowTouchListener.activity = this;
		        if (!locked) {
					activeRow.setOnTouchListener(touchHandler);
				}
		        else
		        {
					activeRow.setOnTouchListener(touchHandler);
		        }
				rows.add(rv);
				EditController.setHistory(fm);
				currentCanvas = (Canvas) renderCurrentBlock();			
				rv.bitmap = currentBitmap();
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.width = currentBitmap().getWidth();			
				ll.height = currentBitmap().getHeight();
				rv.setMyHeight(currentBitmap().getHeight());
				rv.setMyWidth(currentBitmap().getWidth());
				frame.addView(rv, ll);
				
				fm.grow(fm.lineHeight * fontScale);
				currentCanvas = (Canvas) renderCurrentBlock();			
				rv.bitmap = currentBitmap();
				ll.width = currentBitmap().getWidth();			
				ll.height = currentBitmap().getHeight();
				rv.setMyHeight(currentBitmap().getHeight());
				rv.setMyWidth(currentBitmap().getWidth());
			}
			
			if (!locked) {
				currentNode = activeRow.formula.hitTest(
					0, 0);
				EditController.getInstance().clearSelection(currentNode);
				refreshCanvas();	
			}
			else
			{
				lockedRowCount = l.size();
			}
		
		}
	}

	
	void restoreSnapshot(Cell snap) {

		// Restores an undo or redo action to
		// the editor
		
		// The step keeps only the edited row's index; the row list stays as it is.
		List l = copyRowList();
		
		boolean currRowFound = false;
		if (l != null) {
		
			rows.clear();			
			for (int i = 0; i < l.size(); i++) {
				
				rows.add((MathBlockView)l.get(i));

				if (i == snap.rowIndex) {
					activeRow = (MathBlockView)l.get(i);
					currRowFound = true;
				}
			}
		}
				
		Log.d("ROW", "currRowFound="+currRowFound);

		if (!currRowFound) {
			EditController.setHistory(((MathBlockView)rows.get(0)).formula);
			activeRow = ((MathBlockView)rows.get(0));
		}
		

		((LinearLayout)findViewById(R.id.mathRows)).removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.width = ((MathBlockView)rows.get(i)).myWidth;			
			ll.height = ((MathBlockView)rows.get(i)).myHeight;
			((LinearLayout)findViewById(R.id.mathRows)).addView((View)rows.get(i), ll);			
			((MathBlockView)rows.get(i)).invalidate();
		}

	}
	
	@Override
	public void onClick(View v) {
		try {
		
		Button abtn = (Button) v;
		int btnId = abtn.getId();

		// Hide/show special panels
		// and menus based on the
		// button that was pressed
		
		if (btnId != R.id.matrix )
			hideMatrixButtons();

		if (btnId != R.id.fontstyle )
			hideFontButtons();
		
		if (btnId != R.id.more )
			hideExtraButtons();		

		if (btnId != R.id.fontcolor )
			hideColorButtons();	

		// Users can't edit rows that are 
		// part of the template, so only
		// navigation presses are allowed there
		if (rows.indexOf(activeRow) < lockedRowCount) {
		
			switch (btnId)
			{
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
		
		// Close context menus
		closeOpenMenus();	

		// Navigation, selection and colour buttons skip the refresh
		switch (btnId)
		{
			case R.id.fontcolor:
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
				EditController.getInstance().clearSelection(currentNode);
				break;
		}

		switch (btnId)
		{
			case R.id.italicfont:
	    		
	    		EditController.getInstance().toggleItalic(null);
				break;
			case R.id.undo:

	    		currentNode.payload = null;
				Cell s = EditController.getInstance().undo();
				if (s != null) {
					syncActiveRow();
					restoreSnapshot(s);
		    		activeRow.formula = (TextBlock) ObjectParser.parseObjects(s.data).get(0);
					EditController.setHistory(activeRow.formula);
					currentCanvas = (Canvas) renderCurrentBlock();
		            currentNode = EditController.getHistory().hitTest(s.caretX, s.caretY);
		            EditController.getInstance().clearSelection(currentNode);
		            refreshCanvas();
		            updateRowSize();

				}
				break;
				
			case R.id.redo:
				s = EditController.getInstance().redo();
				if (s != null) {
					syncActiveRow();
					restoreSnapshot(s);
		    		activeRow.formula = (TextBlock) ObjectParser.parseObjects(s.data).get(0);
					EditController.setHistory(activeRow.formula);
					currentCanvas = (Canvas) renderCurrentBlock();
					currentNode = EditController.getHistory().hitTest(s.caretX, s.caretY);
					refreshCanvas();
		            updateRowSize();
	
				}
				break;
				
				
			case R.id.fontcolor:
				toggleColorButtons();
				break;

			case R.id.save:
				saveQuiz();
				break;

			case R.id.sendnow:
				 sendMessage();
				 break;
				 
			case R.id.boldfont:
	    		EditController.getInstance().toggleBold(null);
				break;
				
			case R.id.sin:
				findViewById(R.id.presetLayout).setVisibility(View.VISIBLE);
				break;
				
			case R.id.fontstyle:
				toggleFontButtons();
				break;

			case R.id.filter:
				ignoreFlags(false, false);
				break;
			
			case R.id.sup:

	    		currentNode.payload = null;
				EditController.getHistory().moveCursorBackward(currentNode);
				refreshEditor(true);
				break;
				
			case R.id.top:

	    		currentNode.payload = null;
				EditController.getHistory().tryFloatItemLeft(currentNode);
				refreshEditor(true);
				break;
				
			case R.id.select:

	    		currentNode.payload = null;
	    		if (EditController.getInstance().getSelection() != null)
	    			EditController.getInstance().clearSelection(currentNode);
	    		else
					EditController.getInstance().setSelection(currentNode);
				refreshEditor(false);
				break;
				
			case R.id.matrix:
				toggleMatrixButtons();
				break;

			case R.id.regularmatrix:

	    		currentNode.payload = null;
	    		EditController.getHistory().insertCharAt(CharEntry.tiles[1][19], 
	    			currentNode, EditController.getDepth(), 2);
	    		refreshEditor(true);
	    		break;

			case R.id.determinant:

	    		currentNode.payload = null;
	    		EditController.getHistory().insertCharAt(CharEntry.tiles[1][18], 
	    			currentNode, EditController.getDepth(), 2);
	    		refreshEditor(true);
	    		break;
	    		
			case R.id.bracketmatrix:

	    		currentNode.payload = null;
	    		EditController.getHistory().insertCharAt(CharEntry.tiles[5][31], 
	        		currentNode, EditController.getDepth(), 2);
	    		refreshEditor(true);
	    		break;
	    		
			case R.id.openmatrix:

	    		currentNode.payload = null;
	    		EditController.getHistory().insertCharAt(CharEntry.tiles[5][30], 
	    			currentNode, EditController.getDepth(), 2);
	    		refreshEditor(true);
	    		break;
	    			    		
			case R.id.openmatrixright:

	    		currentNode.payload = null;
	    		EditController.getHistory().insertCharAt(CharEntry.tiles[4][198], 
	    			currentNode, EditController.getDepth(), 2);
	    		refreshEditor(true);
	    		break;
	    		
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
	    		
			case R.id.left:

	    		currentNode.payload = null;
	    		if (EditController.getInstance().getSelection() != null)
	    			EditController.getInstance().onDeleteBefore(currentCanvas, currentNode);
	    		else
					EditController.getHistory().advanceItemsThenFloats(currentNode);
				refreshEditor(false);
				break;	
				
			case R.id.up:

	    		currentNode.payload = null;
				EditController.getHistory().advanceFloatsReverse(currentNode);
				refreshEditor(false);
				break;	
				
			case R.id.down:

	    		currentNode.payload = null;
				EditController.getHistory().advanceLeftFloats(currentNode);
				refreshEditor(false);
				break;
				
			case R.id.right:

	    		currentNode.payload = null;
	    		if (EditController.getInstance().getSelection() != null)
	    			EditController.getInstance().onInsertAfter(currentCanvas, currentNode);
	    		else
					EditController.getHistory().advanceFloatsFirst(currentNode);
				refreshEditor(false);
				break;
				
			case R.id.more:
				toggleExtraButtons();
				break;				
				
	    	case R.id.fontdec:

				EditController.getHistory().grow(-3f);
	            refreshEditor(true, true);
	    		break;    	
			
	    	case R.id.fontinc:

	            EditController.getHistory().grow(3f);
	            refreshEditor(true, true);
	    		break;
	    		
	    	case R.id.copy:
	    		EditController.getInstance().copySelection(currentNode);
	            refreshEditor(false, true);
    			break;     			
	    	case R.id.paste:
	    		EditController.getInstance().insertRow(currentNode);
	            refreshEditor(true, true);
    			break;  	
	    		
				
			case R.id.bottom:

	    		currentNode.payload = null;
				EditController.getHistory().tryFloatItem(currentNode);
				refreshEditor(true);
				break;
				
			case R.id.divide:

	    		currentNode.payload = null;
				EditController.getHistory().insertChar(
					CharEntry.tiles[5][197], currentNode,
					EditController.getDepth());
				TextRun old = currentNode.glyph;
				LineItem.ItemKind oldMark = currentNode.kind;				
				EditController.getHistory().tryFloatItem(currentNode);				
				currentNode.glyph = old;
				currentNode.kind = oldMark;
				EditController.getHistory().tryFloatItemLeft(currentNode);
				refreshEditor(true);
				break;
				
			case R.id.sub:

	    		currentNode.payload = null;
				EditController.getHistory().moveCursorLeftward(currentNode);
				refreshEditor(true);
				break;

	    	case R.id.color0:
	    		if (EditController.getInstance().getSelection() != null)
	    			EditController.getInstance().setFontSize(currentNode, 0);
	    		else
	    			EditController.getInstance().setDepth(0);
	            refreshEditor(true, true);
	    		break;	    		
	    		
	    	case R.id.color1:
	    		if (EditController.getInstance().getSelection() != null)
	    			EditController.getInstance().setFontSize(currentNode, 2);
	    		else
	    			EditController.getInstance().setDepth(2);
	            refreshEditor(true, true);
	    		break;	    		
	    	case R.id.color2:
	    		if (EditController.getInstance().getSelection() != null)
	    			EditController.getInstance().setFontSize(currentNode, 3);
	    		else
	    			EditController.getInstance().setDepth(3);
	            refreshEditor(true, true);
	    		break;	    		
    		
	    	case R.id.color3:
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
			}
	
		
			updateToggleBackgrounds();
		
		}
		catch (Throwable e)
		{
			saveDraft();
		}

    }

	
	
    public void saveQuiz() {
		saved = true;
		byte[] serialized = serializeRows();
		QuizDatabase.getInstance(this).saveNote(questionId, new String(serialized));
		Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
	}
	
    public void sendMessage() {
        sendDialog = ProgressDialog.show(this, "Sending message",
                "Please wait...", true);
        sendDialog.setCancelable(true);
		saved = true;
	}
	


	public static Bitmap loadAssetBitmap(Context context,
		String filename) {
		AssetManager am = context.getAssets();
		
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeStream(am.open(filename));
		} catch (IOException e) {

		}
		return b;
	}
	
	public Bitmap scaleBitmap(Bitmap bitmap, int h, int w) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) w / width, (float) h / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				false);
	}
	
	public void loadIconBitmaps() {		
		
		for (int b = 0; b < iconBitmaps.length; b++) {
			if (iconBitmaps[b] == null) {
				int size = Math.min((screenWidth / KeyTables.secondaryTable[0][0].length),
							(keyHeight / KeyTables.secondaryTable[0].length));

				Bitmap src = loadAssetBitmap(this, bitmapAssets[b]);
				iconBitmaps[b] = scaleBitmap(src, size, size);			
			}
		}				
				
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		try {		
		if (rows.indexOf(activeRow) >= lockedRowCount) {
		
			closeOpenMenus();	
			EditController.getInstance().clearSelection(currentNode);
				
			if (e.getAction() == MotionEvent.ACTION_UP) {
					
			
				if (!longPressFired) { 
					v.removeCallbacks(longPressTask);
					longPressTask = null;
					int x = (int) e.getX();
					int y = (int) e.getY();
					currentCanvas = (Canvas) EditController.getInstance().dispatchClick(currentCanvas, x, y, 
						null, currentNode);

					if (currentCanvas != null)
					{
						recordEvent(ROWEDITED, rows.indexOf(activeRow), EditController.getHistory(), currentNode, copyRowList());

						hideFontButtons();
						hideMatrixButtons();
						hideExtraButtons();
						hideColorButtons();
						closeOpenMenus();	
					}
					else
					{
						applyRowOption(2, activeRow);						
					}					
				}
			} 
			else if (e.getAction() == MotionEvent.ACTION_DOWN) {   
				longPressTask = new DeferredPointAction(e.getX(), e.getY(), this);
				v.postDelayed(longPressTask, 500);
				longPressFired = false;
			}
			
		
			updateToggleBackgrounds();
		}
		}
		catch (Throwable th)
		{
		}
		
		return true;
		
	}

    public void handleTapAt(int x, int y)
	{		
		currentCanvas = (Canvas) EditController.getInstance().dispatchClick(currentCanvas, x, y, 
			null, currentNode, true);
		if (currentCanvas != null)
		{
			updateToggleBackgrounds();
			hideFontButtons();
			hideMatrixButtons();
			hideExtraButtons();
			hideColorButtons();
			closeOpenMenus();
		}
	}

	@Override
	public void onIndexChanged(int i) {		
		keyboardView.mode = i;
		keyboardView.invalidate();		
	}

	public void updateRowSize() {

		Bitmap bitmap = rowBitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		activeRow.setMyHeight(height);
		activeRow.setMyWidth(width);
		activeRow.invalidate();
    	LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)activeRow.getLayoutParams();
    	ll.width = activeRow.myWidth;
    	ll.height = activeRow.myHeight;
    	activeRow.setLayoutParams(ll);
	}
    
	public Bitmap currentBitmap() {				
		return rowBitmap;
	}  

    public boolean showLongClickMenu(MathBlockView row, float x, float y) {
    	if  ((!"FILTER".equals(msgType)) && (rows.indexOf(activeRow) >= lockedRowCount)) {
	
			ScrollView sv = (ScrollView)findViewById(R.id.textWrapper);			
			int scrollY = sv.getScrollY();
			int y3 = 0;
			
			// Sum the heights of the rows above the pressed one
			for (int i = 0; i < rows.size(); i++) {
				
				if (rows.get(i) == row) {
					break;
				}
				
				y3 += ((MathBlockView)rows.get(i)).myHeight;
			}

			y3 -= scrollY;
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)sv.getLayoutParams();
			y3 += ll.topMargin;
			
			ScrollView sv2 = (ScrollView)findViewById(R.id.longClickMenu);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)sv2.getLayoutParams();

			Vector3 b = row.formula.measure();
			rl.topMargin = (int) (y3 + (b.x + b.y));
			// Add the options to the menu
			LinearLayout menu = (LinearLayout)findViewById(R.id.longClickOptions);
			menu.removeAllViews();
			
			optionsClickListener = new ItemClickListener(this);
			
			int[] options;
			if (! EditController.getHistory().containsTagged(currentNode)) {
				options = shortOptionIds;
			}
			else
			{
				options = longOptionIds;
			}

			for (int j = 0; j < options.length; j++) {
				
				TokenTextView ov = new TokenTextView(this);

				ov.kind = options[j];				
				ov.owner = row;
				ov.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				ov.setText(optionLabels[options[j]]);
				Log.d("OPTS", "ID=" + options[j] + " STR=" + optionLabels[options[j]]);
				ov.setTextColor(Color.BLACK);
				if ((j % 2) == 0)
					ov.setBackgroundColor(-854615);
				else
					ov.setBackgroundColor(-788607);
				ov.setOnClickListener(optionsClickListener);
				// "Insert copied line" only shows when a line was copied
				if (!((ov.kind == 5) && (clipboardRow == null)))
					menu.addView(ov);
			}	
			
			sv2.setVisibility(View.VISIBLE);
		}
		
		return true;
	} 

    public void setActiveRow(MathBlockView row) {
    	activeRow = row;
		EditController.setHistory(row.formula);
    }
    
	public void selectRowAt(MathBlockView row, int x, int y) {
		syncActiveRow();
		activeRow.bitmap = currentBitmap();
		activeRow.invalidate();
		setActiveRow(row);
		currentCanvas = (Canvas) renderCurrentBlock();			
		currentNode = EditController.getHistory().hitTest(x, y);
		EditController.getInstance().clearSelection(currentNode);
		refreshCanvas();
		updateRowSize();
	}

	public void pasteSelection(List copiedRows) {
		// Pastes the first copied formula at the cursor
		if (copiedRows.size() >= 1) {
			TextBlock fm = (TextBlock)copiedRows.get(0);
			EditController.getInstance().pasteRows(fm, currentNode);
	        refreshEditor(true);
			
		}
		closeOpenMenus();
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
		rowBitmap = Bitmap.createBitmap(Math.max((int) size.z + 1, screenWidth * 9 / 10), Math.max((int) (size.y + size.x) + block.smallLineHeight() + 1, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rowBitmap);
		canvas.drawColor(Color.WHITE);
		return block.render(canvas);
	}

	/**
	 * One undo step: the block's bytes with the row index and the cursor. The row list itself is
	 * not kept.
	 */
	void recordEvent(int kind, int rowIndex, TextBlock block, LineItem cell, List rowList) {
		EditController.getInstance().pushUndo(kind, cell, block.serialize(), rowIndex);
	}

	/**
	 * Called by the engine after a key went in or a row was resized: the row is drawn again with
	 * its cursor. Rows resized while loading, before any cursor is placed, wait for their first
	 * drawing.
	 */
	@Override
	public void onPlotCleared() {
		if (currentNode == null)
			return;
		currentNode.payload = null;
		refreshEditor(false);
	}

	/**
	 * Nothing on this screen follows the dashboard's mode flags.
	 */
	@Override
	public void setModeFlag(int flag, boolean resize) {
	}
}

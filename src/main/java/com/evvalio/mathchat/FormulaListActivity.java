package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.mathcore.Bounds;
import com.evvalio.mathcore.EditorManager;
import com.evvalio.mathcore.FormulaLine;
import com.evvalio.mathcore.RenderListener;
import com.evvalio.matheditor.ActionListener;
import com.evvalio.matheditor.ChangeListener;
import com.evvalio.matheditor.ConfigHelper;
import com.evvalio.matheditor.DisplayUtil;
import com.evvalio.matheditor.DisplayUtils;
import com.evvalio.matheditor.EditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the formulas of the current topic, reusing the chat layout. The header buttons are
 * repurposed for share, export and filter.
 */
public class FormulaListActivity extends EditorActivity {
    GroupRole account;
    String accountName;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chat);
        ConfigHelper.setup(this);

    }

    /**
     * Shows a cancelable progress dialog and starts the download for topicNo. thisStart, thisEnd
     * and useOld are not read here.
     */
    public static void downloadTopic(int thisStart, int thisEnd, int topicNo, final FormulaListActivity formulaListActivity, boolean useOld) {

        formulaListActivity.progressDialog = ProgressDialog.show(formulaListActivity, "Downloading", "Please wait...", true);
        formulaListActivity.progressDialog.setCancelable(true);
        new DownloadFormulasTask(formulaListActivity, topicNo).execute(null, null, null);

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateScreenSize();

        account = RegisterActivity.loadUserInfo(this);
        accountName = RegisterActivity.loadUserName((Context) this);
        account = RegisterActivity.loadUserInfo(this);

        // Request 1001 returns search words as bytes together with a topic number. They are
        // decoded with the platform default charset.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                byte[] b = extras.getByteArray("words");
                // Both values change only when bytes are present. A missing array leaves the
                // current words and topic unchanged.
                if (b != null) {
                    words= new String(b);
                    topic=extras.getInt("topic");
                }
            }
        }


    }




    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Handler handler = new Handler();

    protected int offset = 0;

    /**
     * The refresh runs on the UI thread through the handler. The discard flag is passed on to
     * FormulaRefreshTask.
     */
    void postRefresh(final boolean discard) {
        handler.post(new FormulaRefreshTask(FormulaListActivity.this, discard));
    }

    private int statusBarHeight;

    int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    void showNewFormulaDialog() {
        LayoutInflater userInputDialogLayout = LayoutInflater.from(this);
        View entryDialogView = userInputDialogLayout.inflate(R.layout.textinputdialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(entryDialogView);
        final EditText editTextUserInput = (EditText) entryDialogView.findViewById(R.id.editTextDialogUserInput);
        // The formatter is created lazily because the field can be null here.
        if (dateFormat==null) dateFormat= new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        editTextUserInput.setText("");
        alertDialogBuilder
                .setPositiveButton("OK",
                        new InputDialogOkListener(this, editTextUserInput))
                .setNegativeButton("Cancel",
                        new InputDialogCancelListener(this));
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new InputDialogShowListener(this, editTextUserInput));

        alertDialog.show();
    }




    /**
     * Writes the first selected formula as a PNG under the external storage folder. Only the first
     * selected formula is exported, because the loop stops at the first match. Returns whether a
     * file was written.
     */
    boolean exportImage(String fileName, boolean b) {
        boolean valid=false;
        try {
            LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
            int childCount = chatlist.getChildCount();

            for (int k=0;k<childCount;k++) {
                if (chatlist.getChildAt(k) instanceof FormulaView) {
                    FormulaView fv=(FormulaView)chatlist.getChildAt(k);
                    if (fv.selected) {
                        Formula f= fv.formula;
                        File root = Environment.getExternalStorageDirectory();
                        File mydir = new File(root.getAbsolutePath() + "/examplesoft/maths");
                        mydir.mkdirs();
                        File file = new File(mydir, fileName+".png");// the File to save to
                        FileOutputStream fOut = new FileOutputStream(file);
                        int retWidth=f.width;
                        int retHeight=f.height;
                        // when b is set, small images are enlarged to a minimum size
                        if(b){if(retWidth<(screenWidth*9/10)) {
                            retWidth=(screenWidth*9/10);}
                            if(retHeight<(retWidth/2)){
                                retHeight=(retWidth/2);
                            }
                        }

                        // RGB_565 has no alpha channel, so the white rectangle is drawn to give a
                        // defined background.
                        Bitmap bitmap = Bitmap.createBitmap(retWidth,retHeight,Bitmap.Config.RGB_565);
                        Canvas c= new Canvas(bitmap);
                        Paint p = new Paint();
                        p.setColor(Color.argb(255, 255, 255, 255));
                        p.setStyle(Paint.Style.FILL);
                        c.drawRect(0, 0, retWidth, retHeight, p);
                        for (int i=0;i<f.lines.size();i++) {
                            FormulaLine current=(FormulaLine)f.lines.get(i);
                            Bounds bound= current.getBounds();
                            // Each line is drawn at its own ascent. The canvas then moves down by
                            // the line height plus spacing, so lines stack in order.
                            current.baseline=(int)bound.ascent;
                            current.draw(c, EditorManager.getInstance().drawSettings, (int)bound.ascent, (int)(bound.ascent+bound.descent));
                            c.translate(0, (int)(bound.ascent+bound.descent)+((FormulaLine)f.lines.get(i)).getSpacing());
                        }
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        bitmap.recycle();
                        valid=true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            valid=false;
            Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
            return valid;
        }

        // When b is set, the caller handles user feedback, so no toast is shown here.
        if (!b) {
            if (valid) {
                try {
                    Toast.makeText(this, "File Saved /examplesoft/maths/"+fileName+".png", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    Toast.makeText(this, "Please select an equation and then click export image icon.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
                }
            }
        }
        return valid;
    }


    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateScreenSize();
        accountName = RegisterActivity.loadUserName((Context) this);
        account = RegisterActivity.loadUserInfo(this);
        buildFormulaList(true);

    }

    /**
     * Lists topics from index 1 onward. Entry 0 of TopicNames.names is never offered. The topic is
     * reset to 1 before the user picks.
     */
    void showTopicChooser() {
        LayoutInflater userInputDialogLayout = LayoutInflater.from(this);
        View entryDialogView = userInputDialogLayout.inflate(R.layout.topicchooser, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(entryDialogView);

        topic=1;
        LinearLayout topiclinearlayout = (LinearLayout) entryDialogView.findViewById(R.id.topiclinearlayout);

        final AlertDialog alertDialog = alertDialogBuilder.create();


        TopicClickListener topicOCL = new TopicClickListener(this, topiclinearlayout, alertDialog);
        int thisHeight = DisplayUtil.dpToPx(this, 20.0F);
        // Each row is 1.9 times the text size. With 20 dp text that is 38 dp, truncated to an int
        // pixel value.
        double heightHeight = thisHeight * 1.9;
        int width = (int) heightHeight;
        int counter=0;
                for (int i=1;i<TopicNames.names.length;i++){
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = width;

                    TextView tv = new TextView(this);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, thisHeight);
                    tv.setText(TopicNames.names[i]);
                    tv.setPadding(5, 0, 0, 0);
                    tv.setOnClickListener(topicOCL);
                    tv.setMaxLines(1);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    counter++;
                    // Row backgrounds alternate, starting with the second color on the first row.
                    if(counter%2==0)tv.setBackgroundColor(0xFFF2F5A9);
                    else tv.setBackgroundColor(0xFFF3F781);
                    topiclinearlayout.addView(tv, lp);
                }

        alertDialog.show();
    }

    /**
     * Static, so the chosen topic is shared by all instances and persists while the process lives.
     */
    static int topic=1;
    /**
     * Rebuilds the header and the list. When download is true, a fresh download is also started
     * for the current topic.
     */
    void buildFormulaList(boolean download) {
        statusBarHeight = DisplayUtils.getTopInset(this);

        TableLayout table = (TableLayout) findViewById(R.id.titletable);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight / 12;
        layoutParams.topMargin = statusBarHeight;
        layoutParams.leftMargin = 0;

        TableRow.LayoutParams tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatTitle).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenWidth - ((screenHeight / 12) * 2);
        ((TextView) findViewById(R.id.chatTitle)).setPadding(screenWidth / 20, 0, 0, 0);
        ((TextView) findViewById(R.id.chatTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.fitTextSize(this, screenHeight / 12, 16));

        ((TextView) findViewById(R.id.chatTitle)).setText(TopicNames.names[topic]+" Formulae");

        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatnew).getLayoutParams();
        findViewById(R.id.chatnew).setVisibility(View.GONE);

        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;

        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatshare).getLayoutParams();
        findViewById(R.id.chatshare).setVisibility(View.GONE);
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;
        findViewById(R.id.chatshare).setOnClickListener(new ShareClickListener(this));

        findViewById(R.id.chatnew).setOnClickListener(new NewFormulaClickListener(this));

        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatexport).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;
        findViewById(R.id.chatexport).setOnClickListener(new ExportClickListener(this));
        findViewById(R.id.chatexport).setVisibility(View.VISIBLE);

        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatdelete).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;
        findViewById(R.id.chatdelete).setVisibility(View.GONE);
        findViewById(R.id.chatdelete).setOnClickListener(new DeleteFormulaClickListener(this));

        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatfilter).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;
        findViewById(R.id.chatfilter).setOnClickListener(new FilterClickListener(this));

        ScrollView scroll = (ScrollView) findViewById(R.id.chatscroll);
        layoutParams = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
        layoutParams.width = screenWidth;
        // Both the system status bar height and the top inset are subtracted, so the list ends
        // above the bottom of the screen.
        layoutParams.height = screenHeight - (screenHeight / 12) - getStatusBarHeight()-statusBarHeight;
        layoutParams.topMargin = screenHeight / 12+ statusBarHeight;
        layoutParams.leftMargin = 0;

        // The download is started before the list is drawn, so this pass shows the formulas
        // already held, or the placeholder.
        if (download) FormulaListActivity.downloadTopic(0, 0, topic, this, false);
        LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
        chatlist.removeAllViews();
        TextView tvsentime = new TextView(this);
        LinearLayout.LayoutParams timeLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLayout.width = screenWidth;
        timeLayout.height = LayoutParams.WRAP_CONTENT;
        // The placeholder text is added only when there are no formulas. Its text says whether a
        // download is in progress.
        if (formulas.size()==0) chatlist.addView(tvsentime, timeLayout);
        tvsentime.setBackgroundColor(Color.WHITE);
        tvsentime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        if (!download)
            tvsentime.setText("This list is currently being created. Please check again later.");
        else
            tvsentime.setText("Downloading. Please wait...");






        EditorManager.init(new ActionListener(this));
        EditorManager.getInstance().setChangeListener(
                new ChangeListener());
        EditorManager.getInstance().enabled = true;
        for (int i = 0; i < formulas.size(); i++) {
            try {
                FormulaView latexView = null;
                Formula o = (Formula) formulas.get(i);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                java.util.Date dateofMessage = cal.getTime();
                // A formula without a url is typeset locally. One with a url is shown as a web
                // page.
                if (o.url == null || "".equals(o.url)) {
                    latexView = new FormulaView(this);
                    latexView.activity = this;
                    latexView.formula = (Formula) formulas.get(i);
                    o.parse();
                    o.measure(this);
                    int width = ((Formula) formulas.get(i)).width;
                    int height = ((Formula) formulas.get(i)).height;
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    l.width = screenWidth * 95 / 100;
                    l.height = height;
                    l.leftMargin=screenWidth / 40;
                    latexView.setBackgroundColor(Color.WHITE);
                    l.topMargin = (screenHeight / 25);
                    chatlist.addView(latexView, l);
                    latexView.setOnTouchListener(touchListener);
                } else {
                    WebView webView = new WebView(this);

                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    l.width = screenWidth * 95 / 100;
                    // The web view height follows the formula's aspect ratio. For example, width
                    // 1026 with ratio 0.5 gives 513 px.
                    l.height=(int)(l.width*o.aspectRatio);
                    l.leftMargin=screenWidth / 40;
                    webView.setBackgroundColor(Color.WHITE);
                    l.topMargin = (screenHeight / 25);

                    chatlist.addView(webView, l);
                    webView.loadUrl("http://"+o.url);


                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onItemSelected(int oid) {

    }


    // Called when one of the formulas in the list is selected

    public void chatClick(final View view) {
        // Unlike the chat screen, this list keeps at most one selection. Every other selected view
        // is cleared before the tapped one toggles.
        try {
            LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
            int childCount = chatlist.getChildCount();

            for (int k=0;k<childCount;k++) {
                if (chatlist.getChildAt(k) instanceof FormulaView) {
                    FormulaView fv=(FormulaView)chatlist.getChildAt(k);
                    // The tapped view is skipped here, so a second tap on it deselects it below.
                    if(fv==view) continue;
                    if (fv.selected) {
                        fv.setBackgroundColor(Color.WHITE);
                        fv.selected = false;
                    }
                }
            }
        } catch (Exception e) {};
        FormulaView chatMsgView = (FormulaView) view;
        if (chatMsgView.selected) {
            chatMsgView.selected = false;
        } else {
            chatMsgView.selected = true;
        }

        if (chatMsgView.selected) {
            chatMsgView.setBackgroundColor(0xFFDD3377);
        } else {
            chatMsgView.setBackgroundColor(Color.WHITE);
        }
    }


    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy kk mm");
    private String words="";
    ProgressDialog progressDialog;

    boolean hasSelection=false;
    List formulas =new ArrayList();

    @Override
    public void onEditorUpdate() {

    }

    @Override
    public void renderSvg(Object svgDescription, RenderListener listener) {

    }

    FormulaListTouchListener touchListener = new FormulaListTouchListener(this);
}

/*
 * Shows the formulas of one topic in the same layout as the chat screen, each as a MathView, or as
 * a WebView when the formula has a label. onResume re-measures the screen and calls
 * buildFormulaList(true), which sizes the toolbar and starts a DownloadFormulasTask for the static
 * topic. It then renders whatever the formulas list already holds, showing a placeholder line
 * while that list is empty. Selection comes from chatClick and allows a single formula; the export
 * and share buttons hand it to exportImage. exportImage paints the selected formula's text blocks
 * into a white PNG under examplesoft/maths on external storage, and share then offers that file
 * through a FileProvider. The filter button opens a topic chooser that sets topic and rebuilds the
 * list.
 */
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

import androidx.core.content.FileProvider;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;

import app.editor.RankedBlock;
import app.editor.StringTable2;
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
import java.util.Date;
import java.util.List;

public class FormulaListActivity extends BaseEquationActivity {
    GroupRole account;
    String accountName;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chat);
        FontLoader.loadFonts(this);

    }

    /**
     * Shows a cancellable, indeterminate progress dialog, stores it in progressDialog, then starts
     * DownloadFormulasTask for topicNo with three null arguments.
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

        // Only request 1001 with RESULT_OK is handled, and data may carry the search words as
        // bytes plus a topic.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                byte[] b = extras.getByteArray("words");
                if (b != null) {
                    // The bytes are decoded with the platform default charset; topic is read only
                    // when words were present, and Bundle.getInt gives 0 if the "topic" key is
                    // absent.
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
     * Can be called from any thread; FormulaRefreshTask runs on the main thread with the given
     * discard flag.
     */
    void postRefresh(final boolean discard) {
        handler.post(new FormulaRefreshTask(FormulaListActivity.this, discard));
    }

    private int statusBarHeight;

    /**
     * Returns 0 when the platform has no status_bar_height dimension, otherwise its size in
     * pixels.
     */
    int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Builds a text-entry dialog from textinputdialog; the show listener receives the EditText,
     * and so do the OK listener and the Cancel listener, which gets only the activity.
     */
    void showNewFormulaDialog() {
        LayoutInflater userInputDialogLayout = LayoutInflater.from(this);
        View entryDialogView = userInputDialogLayout.inflate(R.layout.textinputdialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(entryDialogView);
        final EditText editTextUserInput = (EditText) entryDialogView.findViewById(R.id.editTextDialogUserInput);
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
     * Paints the first selected MathView in the list into fileName.png under examplesoft/maths and
     * returns true only if that file was written. With b false it also reports the outcome in a
     * toast; share passes true and acts on the return value.
     */
    boolean exportImage(String fileName, boolean b) {
        boolean valid=false;
        // Unless MathApp.assetChecksum equals this constant, a message from the app's string table
        // is shown and nothing is written.
        if (MathApp.assetChecksum != -22153) {
            Toast.makeText(this, MathApp.encodedStrings[949], Toast.LENGTH_LONG).show();
            return valid;
        }
        try {
            LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
            int childCount = chatlist.getChildCount();

            // Children that are not MathViews, such as WebViews and the placeholder text, are
            // skipped; the break after the first selected one means one image per call.
            for (int k=0;k<childCount;k++) {
                if (chatlist.getChildAt(k) instanceof MathView) {
                    MathView fv=(MathView)chatlist.getChildAt(k);
                    if (fv.selected) {
                        RankedBlock f= (RankedBlock) fv.text;
                        File root = Environment.getExternalStorageDirectory();
                        File mydir = new File(root.getAbsolutePath() + "/examplesoft/maths");
                        // mkdirs returns false when the folders already exist; the stream below
                        // still opens in that case.
                        mydir.mkdirs();
                        File file = new File(mydir, fileName+".png");// the File to save to
                        FileOutputStream fOut = new FileOutputStream(file);
                        // Example with b true on a 1080 px wide screen: a 400×120 formula becomes
                        // 972×486, with width raised to 9/10 of the screen and height to half the
                        // new width.
                        int retWidth=f.maxWidth;
                        int retHeight=f.totalHeight;
                        // when b is set, small images are enlarged to a minimum size
                        if(b){if(retWidth<(screenWidth*9/10)) {
                            retWidth=(screenWidth*9/10);}
                            if(retHeight<(retWidth/2)){
                                retHeight=(retWidth/2);
                            }
                        }

                        // RGB_565 has no alpha and starts black, so the full-size white rectangle
                        // provides the background.
                        Bitmap bitmap = Bitmap.createBitmap(retWidth,retHeight,Bitmap.Config.RGB_565);
                        Canvas c= new Canvas(bitmap);
                        Paint p = new Paint();
                        p.setColor(Color.argb(255, 255, 255, 255));
                        p.setStyle(Paint.Style.FILL);
                        c.drawRect(0, 0, retWidth, retHeight, p);
                        // Each block is measured and painted, then the canvas moves down by
                        // bound.y + bound.x plus the block's small line height, so the next block
                        // is drawn below it.
                        for (int i=0;i<f.items.size();i++) {
                            TextBlock current=(TextBlock)f.items.get(i);
                            Vector3 bound= current.measure();
                            current.top=(int)bound.y;
                            current.paint(c, EditController.getInstance().mode, (int)bound.y, (int)(bound.y+bound.x));
                            c.translate(0, (int)(bound.y+bound.x)+((TextBlock)f.items.get(i)).smallLineHeight());
                        }
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        // Pixel memory is freed once the PNG has been written.
                        bitmap.recycle();
                        valid=true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while writing shows a toast and returns false, whatever b is.
            valid=false;
            Toast.makeText(this, "Failed to save File", Toast.LENGTH_LONG).show();
            return valid;
        }

        // With b false, a written file is reported with its path; finding no selected formula
        // gives instructions to select one first.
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


    /**
     * Must run before buildFormulaList, which derives every size from screenHeight and
     * screenWidth.
     */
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
        // Every resume rebuilds the list and starts a new download for the current topic.
        buildFormulaList(true);

    }

    /**
     * Lists topics from index 1 onward. Entry 0 of StringTable2.labels2 is never offered. The topic is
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
        // Text is 20 dp and rows are 1.9 times that; if dpToPx returns 60, rows are (int)(60·1.9)
        // = 114 px high.
        int thisHeight = StorageUtils.dpToPx(20.0F);
        double heightHeight = thisHeight * 1.9;
        int width = (int) heightHeight;
        int counter=0;
                for (int i=1;i<StringTable2.labels2.length;i++){
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = width;

                    TextView tv = new TextView(this);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, thisHeight);
                    tv.setText(StringTable2.labels2[i]);
                    tv.setPadding(5, 0, 0, 0);
                    tv.setOnClickListener(topicOCL);
                    tv.setMaxLines(1);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // counter is incremented before the test, so the first row (topic 1) gets
                    // 0xFFF3F781, and every second row gets 0xFFF2F5A9.
                    counter++;
                    if(counter%2==0)tv.setBackgroundColor(0xFFF2F5A9);
                    else tv.setBackgroundColor(0xFFF3F781);
                    topiclinearlayout.addView(tv, lp);
                }

        alertDialog.show();
    }

    /**
     * Static, so the chosen topic is shared by all instances and survives recreation of the
     * activity while the process lives. It indexes StringTable2.labels2 for the title and must
     * stay within that array.
     */
    static int topic=1;
    void buildFormulaList(boolean download) {
        // Copies the inherited status bar offset; it shifts the title bar and the scroll area
        // down.
        statusBarHeight = super.statusBarHeight;

        TableLayout table = (TableLayout) findViewById(R.id.titletable);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight / 12;
        layoutParams.topMargin = statusBarHeight;
        layoutParams.leftMargin = 0;

        // Title cell leaves room for two square buttons: 1080 − (1920/12)·2 = 1080 − 320 = 760 px;
        // its text is labels2[topic] followed by " Formulae".
        TableRow.LayoutParams tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatTitle).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenWidth - ((screenHeight / 12) * 2);
        ((TextView) findViewById(R.id.chatTitle)).setPadding(screenWidth / 20, 0, 0, 0);
        ((TextView) findViewById(R.id.chatTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, screenHeight / 12, 16));

        ((TextView) findViewById(R.id.chatTitle)).setText(StringTable2.labels2[topic]+" Formulae");

        // Of the toolbar only export and filter stay visible; new, share and delete are hidden,
        // though each still gets its listener and its size.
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
        // Height is what remains under the title bar, less both the platform status bar and the
        // inherited offset: 1920 − 160 − 63 − 0 = 1697 px.
        layoutParams.height = screenHeight - (screenHeight / 12) - getStatusBarHeight()-statusBarHeight;
        layoutParams.topMargin = screenHeight / 12+ statusBarHeight;
        layoutParams.leftMargin = 0;

        // The download is only started here; the loop below renders the formulas already in the
        // list.
        if (download) FormulaListActivity.downloadTopic(0, 0, topic, this, false);
        LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
        chatlist.removeAllViews();
        TextView tvsentime = new TextView(this);
        LinearLayout.LayoutParams timeLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLayout.width = screenWidth;
        timeLayout.height = LayoutParams.WRAP_CONTENT;
        // The placeholder is added only while formulas is empty; with download true it reads as a
        // download notice, otherwise it says the list is still being created.
        if (formulas.size()==0) chatlist.addView(tvsentime, timeLayout);
        tvsentime.setBackgroundColor(Color.WHITE);
        tvsentime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        if (!download)
            tvsentime.setText("This list is currently being created. Please check again later.");
        else
            tvsentime.setText("Downloading. Please wait...");






        // A fresh EditController with a listener that ignores events must exist before the
        // formulas are parsed and laid out below.
        EditController.create(new CanvasRenderer(this));
        EditController.getInstance().setOwner(
                new NoOpListener());
        EditController.getInstance().modified = true;
        for (int i = 0; i < formulas.size(); i++) {
            try {
                MathView latexView = null;
                // Every element is expected to be a RankedBlock; a failed cast is caught below and
                // skips that item.
                RankedBlock o = (RankedBlock) formulas.get(i);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                java.util.Date dateofMessage = cal.getTime();
                // A null or empty label means the formula is drawn natively; any other label is
                // loaded as a web page instead.
                if (o.label == null || "".equals(o.label)) {
                    latexView = new MathView(this);
                    latexView.activity = this;
                    latexView.text = (RankedBlock) formulas.get(i);
                    // maxWidth and totalHeight are only meaningful after parse and layout.
                    o.parse();
                    o.layout(this);
                    int width = ((RankedBlock) formulas.get(i)).maxWidth;
                    int height = ((RankedBlock) formulas.get(i)).totalHeight;
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    l.width = screenWidth * 95 / 100;
                    l.height = height;
                    // A width of 95% with a left margin of 1/40 centres the view: on 1080 px that
                    // is 1026 px wide, with 27 px on each side.
                    l.leftMargin=screenWidth / 40;
                    latexView.setBackgroundColor(Color.WHITE);
                    l.topMargin = (screenHeight / 25);
                    chatlist.addView(latexView, l);
                    latexView.setOnTouchListener(touchListener);
                } else {
                    WebView webView = new WebView(this);

                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    l.width = screenWidth * 95 / 100;
                    // The download carries no aspect ratio, so the page keeps its own height.
                    l.leftMargin=screenWidth / 40;
                    webView.setBackgroundColor(Color.WHITE);
                    l.topMargin = (screenHeight / 25);

                    chatlist.addView(webView, l);
                    webView.loadUrl("http://"+o.label);


                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onIndexChanged(int oid) {

    }


    // Called when one of the formulas in the list is selected

    public void chatClick(final View view) {
        // Clears every other selected MathView first, so selection through chatClick leaves at
        // most one formula selected, the one exportImage will take.
        try {
            LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
            int childCount = chatlist.getChildCount();

            for (int k=0;k<childCount;k++) {
                if (chatlist.getChildAt(k) instanceof MathView) {
                    MathView fv=(MathView)chatlist.getChildAt(k);
                    // The tapped view is skipped so its own state is toggled below rather than
                    // cleared here.
                    if(fv==view) continue;
                    if (fv.selected) {
                        fv.setBackgroundColor(Color.WHITE);
                        fv.selected = false;
                    }
                }
            }
        } catch (Exception e) {};
        // The cast throws unless the tapped view is a MathView; the toggled state drives the pink
        // or white background.
        MathView chatMsgView = (MathView) view;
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


    /**
     * Export names files with this pattern; two exports in the same minute get the same name, and
     * the second overwrites the first.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy kk mm");
    private String words="";
    ProgressDialog progressDialog;

    boolean hasSelection=false;
    /**
     * Raw list of RankedBlock items, rendered in list order by buildFormulaList.
     */
    List formulas =new ArrayList();

    @Override
    public void onPlotCleared() {

    }

    @Override
    public void onEquationReady(Object svgDescription, LineItem listener) {

    }

    @Override
    public void setModeFlag(int typeDialog, boolean saved) {
    }

    /**
     * One listener instance, built with this activity, is attached to every MathView in the list.
     */
    FormulaListTouchListener touchListener = new FormulaListTouchListener(this);

    /**
     * A tap on a topic in the chooser shows that topic's formulas; rows start at topic 1.
     */
    static class TopicClickListener implements View.OnClickListener {
        FormulaListActivity activity;
        LinearLayout topicList;
        AlertDialog dialog;

        TopicClickListener(FormulaListActivity activity, LinearLayout topicList, AlertDialog dialog) {
            this.activity = activity;
            this.topicList = topicList;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The chooser's first row is labels2[1], so the row index is shifted by one: tapping
            // the third row selects topic 3.
            topic = topicList.indexOfChild(view) + 1;
            dialog.dismiss();
            // The dialog is closed, then the list is rebuilt with a new download for the chosen
            // topic.
            activity.buildFormulaList(true);
        }
    }

    /**
     * Filter: chooses the topic whose formulas are listed.
     */
    static class FilterClickListener implements View.OnClickListener {
        FormulaListActivity activity;

        FilterClickListener(FormulaListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showTopicChooser();
        }
    }

    /**
     * Export: saves the selected formula as a PNG named by the time.
     */
    static class ExportClickListener implements View.OnClickListener {
        FormulaListActivity activity;

        ExportClickListener(FormulaListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Names the file with dateFormat and passes b false, so the result is reported in a
            // toast.
            activity.exportImage(activity.dateFormat.format(new Date()), false);
        }
    }

    /**
     * Share: saves the selected formula as a PNG and offers it to other apps.
     */
    static class ShareClickListener implements View.OnClickListener {
        FormulaListActivity activity;

        ShareClickListener(FormulaListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Milliseconds since the epoch give a distinct name per press; b true enlarges small
            // images and suppresses the success toast.
            String stamp = Long.toString(System.currentTimeMillis());
            if (activity.exportImage(stamp, true)) {
                // Must be the same path exportImage wrote to; FileProvider.getUriForFile throws
                // IllegalArgumentException for a file outside the paths configured for this
                // authority.
                File file = new File(Environment.getExternalStorageDirectory(), "examplesoft/maths/" + stamp + ".png");
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/png");
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.evvalio.mathchat.provider", file));
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lets the user pick the target app every time, even if a default
                // exists.
                activity.startActivity(Intent.createChooser(i, "Share"));
            }
        }
    }
}

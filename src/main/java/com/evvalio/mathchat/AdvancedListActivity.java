/*
 * Shows the formulas of one topic as a vertical list and lets the user switch topics and save or
 * share the selected formula as a PNG image. onResume measures the screen, reloads the user info
 * and calls refreshLayout(true), which sizes the title bar and the scroll area, starts a download
 * for the static topicId and rebuilds the list from the items field. Each item becomes either a
 * WebView loaded from its label or a parsed and measured MathView. The static topicId and
 * topicName are shared with other screens and with the topic chooser. The toolbar listeners are
 * small static nested classes that hold the activity and call back into it; refreshLater posts a
 * rebuild through the handler.
 */
package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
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

import app.editor.PageLayout;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdvancedListActivity extends BaseEquationActivity {
    /**
     * Static, so a value set by another screen or by the chooser is still there when this activity
     * resumes and downloads.
     */
    static int topicId =1;

    static String topicName = "";
    TouchListener touchListener = new TouchListener(this);
    /**
     * Pattern for the names of exported images; the time fields are separated by spaces, so the
     * names contain spaces.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy kk mm");
    private String savedWords = "";
    boolean loaded = false;
    /**
     * Raw list that refreshLayout reads as RankedBlock items; DeleteClickListener removes entries
     * from it.
     */
    List items = new ArrayList();
    protected int state = 0;
    private int topOffset;
    String userKey;
    GroupRole user;
    ProgressDialog progressDialog;

    /**
     * Shows a cancelable, indeterminate progress dialog and stores it in the activity, then starts
     * a DownloadTask for topicid; the dialog is replaced on every call.
     */
    public static void startDownload(int fb, int st, final int topicid, AdvancedListActivity activity, boolean perm){
        activity.progressDialog = ProgressDialog.show(activity,"Downloading","Please wait...",true);
        activity.progressDialog.setCancelable(true);
        new DownloadTask(activity,topicid).execute(null,null,null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        FontLoader.loadFonts(this);

    }

    @Override
    public void onEquationReady(Object equation, LineItem listener) {

    }

    public void chatClick(View view) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
        // Screen size and user info are refreshed before the result is read, because this can run
        // before onResume.
        updateScreenSize();
        user = RegisterActivity.loadUserInfo(this);
        userKey = RegisterActivity.loadUserName(this);
        user = RegisterActivity.loadUserInfo(this);
        // Only request 1001 with RESULT_OK is handled; its extras carry the words as bytes and a
        // topic number, and topicId changes only when the words are present.
        if(requestCode == 1001 && resultCode ==  RESULT_OK) {
            Bundle b = dataIn.getExtras();
            byte[] w = b.getByteArray("words");
            if(w != null) {
                savedWords = new String(w);
                topicId = b.getInt("topic");
            }
            return;
        }

    }
    @Override
    public void onIndexChanged(int statuscode) {
    }

    @Override
    public void onPlotCleared() {
    }

    @Override
    public void setModeFlag(int typeDialog, boolean saved) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateScreenSize();
        userKey = RegisterActivity.loadUserName(this);
        user = RegisterActivity.loadUserInfo(this);
        refreshLayout(true);
    }

    void showTopicChooser() {
        LayoutInflater li = LayoutInflater.from(this);
        View chooserView = li.inflate(R.layout.topicchooser, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(chooserView);
        // Reset to the first topic; TopicClickListener overwrites it when a row is tapped.
        topicId = 1;
        LinearLayout topicLayout = (LinearLayout) chooserView.findViewById(R.id.topiclinearlayout);
        AlertDialog dialog = builder.create();
        TopicClickListener topicClickListener = new TopicClickListener(this, topicLayout, dialog);
        int textSize = StorageUtils.dpToPx(20f);
        // Row height is 1.9 times the text size; for example, a 60 px text size gives 114 px rows.
        int rowHeight = (int)(textSize*1.9);
        int count = 0;
        // index 0 is skipped, the chooser lists the remaining topic names
        for(int i=1; i < StringTable2.labels2.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = rowHeight;
            TextView t = new TextView(this);
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            t.setText(StringTable2.labels2[i]);
            t.setPadding(5,0,0,0);
            t.setOnClickListener(topicClickListener);
            t.setMaxLines(1);
            t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // count starts at 1 on the first row, so the first row gets the second color and the
            // rows then alternate.
            count++;
            if (count % 2 == 0)
                t.setBackgroundColor(0xFFF2F5A9);
            else
                t.setBackgroundColor(0xFFF3F781);
            topicLayout.addView(t, params);
        }
        dialog.show();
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
    /**
     * Posting defers the rebuild until after the current event, such as a click, has finished.
     */
    void refreshLater(boolean download) {
        handler.post(new RefreshRunnable(this,download));
    }

    /**
     * Looks up the platform's status bar dimension by name and returns 0 when the resource is not
     * found.
     */
    int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    void showTextInputDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.textinputdialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );

        alertDialogBuilder.setView(promptsView);

        final EditText input = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        // Only used when dateFormat has been set to null; the field is normally set where it is
        // declared.
        if(dateFormat == null)dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        input.setText("");

        alertDialogBuilder
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();


        // The positive button's listener is replaced once the dialog is shown, so a tap on OK runs
        // this code instead of the builder's listener, which dismisses the dialog automatically.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button cb = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String newName = input.getText().toString();
                    }
                });
            }
        });
        alertDialog.show();


    }


    /**
     * Writes the first selected EquationView in the chat list to /eqnworks/maths/nameIn.png on
     * external storage. It returns true only if an image was written. When notifyIn is true, the
     * canvas is enlarged and no message is shown.
     */
    boolean saveEquationImage(String nameIn, boolean notifyIn) {
        boolean saved = false;
        // When the checksum does not match, a message from the string table is shown and nothing
        // is written.
        if (MathApp.assetChecksum != -22153) {
            Toast.makeText(this, MathApp.encodedStrings[949], Toast.LENGTH_LONG).show();
            return saved;
        }
        try {
            LinearLayout eqnvlist = (LinearLayout)findViewById(R.id.chatlist);
            int c = eqnvlist.getChildCount();
            for(int i=0; i<c; i++) {
                // The loop stops at the first selected equation, so at most one file is written
                // per call.
                if(eqnvlist.getChildAt(i) instanceof EquationView) {
                    EquationView ev = (EquationView)eqnvlist.getChildAt(i);
                    if(ev.selected == true) {
                        PageLayout eqn = ev.equation;
                        File rootPath = Environment.getExternalStorageDirectory();
                        File storageFolder = new File(rootPath.getAbsolutePath() + "/eqnworks/maths");
                        storageFolder.mkdirs();
                        File file = new File(storageFolder, nameIn + ".png");
                        FileOutputStream fo = new FileOutputStream(file);
                        int wd = eqn.maxWidth;
                        int ht = eqn.totalHeight;
                        if(notifyIn) {
                            // Share images get a minimum size; for example, with a 1080 px screen
                            // a 500 x 100 equation gives a 972 x 486 canvas.
                            if(wd < 9*screenWidth/10) wd = 9*screenWidth/10;
                            if(ht < wd/2) ht = wd/2;
                        }
                        // RGB_565 has no alpha channel, so the canvas is filled with white first
                        // to give a plain background.
                        Bitmap image = Bitmap.createBitmap(wd, ht, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(image);
                        Paint p = new Paint();
                        p.setColor(Color.argb(255, 255, 255, 255));
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0, wd, ht, p);
                        // Each block is drawn at the current origin, then the canvas is moved down
                        // by its measured height plus the block's small line height, so the blocks
                        // stack vertically.
                        for(int j=0; j<eqn.items.size(); j++) {
                            TextBlock f = (TextBlock) eqn.items.get(j);
                            Vector3 metrics = f.measure();
                            f.top = (int)metrics.y;
                            int mathY = (int)(metrics.y+metrics.x);
                            f.paint(canvas, EditController.getInstance().mode, f.top, mathY);
                            int translateY = (int)(metrics.y+metrics.x) + ((TextBlock)eqn.items.get(j)).smallLineHeight();
                            canvas.translate(0,translateY);
                        }
                        image.compress(Bitmap.CompressFormat.PNG, 100, fo);
                        image.recycle();
                        saved = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this,"Failed to save File",Toast.LENGTH_LONG).show();
            return saved;
        }
        // The share caller shows its own chooser, so no message is shown here.
        if(notifyIn) return saved;
        if(saved) {
            try {
                Toast.makeText(this,"File Saved /eqnworks/maths/" + nameIn + ".png",Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this,"Failed to save File",Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Toast.makeText(this,"Please select an equation and then click export image icon.",Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this,"Failed to save File",Toast.LENGTH_LONG).show();
            }
        }
        return saved;
    }

    /**
     * Uses the display metrics, which include the status bar area; refreshLayout subtracts it
     * itself.
     */
    private void updateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

    }

    /**
     * Lays out the title bar and the list from the current screen size, then rebuilds the list
     * from items. When download is true, it also starts a new download for topicId.
     */
    void refreshLayout(boolean download) {
        topOffset = statusBarHeight;
        TableLayout ttbl = (TableLayout) findViewById(R.id.titletable);
        RelativeLayout.LayoutParams ttblp = (RelativeLayout.LayoutParams)ttbl.getLayoutParams();
        ttblp.width = screenWidth;
        // The title bar is one twelfth of the screen height; for example, 1920 px gives 160 px,
        // and every toolbar button is a 160 px square.
        ttblp.height = screenHeight/12;
        ttblp.topMargin = topOffset;
        ttblp.leftMargin = 0;

        TableRow.LayoutParams chatTitlep = (TableRow.LayoutParams) findViewById(R.id.chatTitle).getLayoutParams();
        chatTitlep.height = screenHeight/12;
        // The title fills the row width left after one square button, for example 1080 - 160 = 920
        // px.
        chatTitlep.width = screenWidth - screenHeight/12;
        ((TextView)findViewById(R.id.chatTitle)).setPadding(screenWidth/20,0,0,0);
        ((TextView)findViewById(R.id.chatTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP,StorageUtils.fitTextSize(this,(screenHeight/12),16));
        ((TextView)findViewById(R.id.chatTitle)).setText(topicName);
        TableRow.LayoutParams newp = (TableRow.LayoutParams) findViewById(R.id.chatnew).getLayoutParams();
        // The new, share, export and delete buttons are sized and given listeners but hidden; only
        // the filter button stays visible.
        findViewById(R.id.chatnew).setVisibility(View.GONE);
        newp.height = screenHeight/12;
        newp.width = screenHeight/12;


        TableRow.LayoutParams group2 = (TableRow.LayoutParams) findViewById(R.id.chatshare).getLayoutParams();
        findViewById(R.id.chatshare).setVisibility(View.GONE);
        group2.height = screenHeight/12;
        group2.width = screenHeight/12;


        findViewById(R.id.chatshare).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.chatnew).setOnClickListener(new NewClickListener(this));

        TableRow.LayoutParams savep = (TableRow.LayoutParams) findViewById(R.id.chatexport).getLayoutParams();
        savep.height = screenHeight/12;
        savep.width = screenHeight/12;
        findViewById(R.id.chatexport).setOnClickListener(new ExportClickListener(this));
        findViewById(R.id.chatexport).setVisibility(View.GONE);

        TableRow.LayoutParams delete = (TableRow.LayoutParams) findViewById(R.id.chatdelete).getLayoutParams();
        delete.height = screenHeight/12;
        delete.width = screenHeight/12;
        findViewById(R.id.chatdelete).setVisibility(View.GONE);
        findViewById(R.id.chatdelete).setOnClickListener(new DeleteClickListener(this));

        TableRow.LayoutParams filter = (TableRow.LayoutParams) findViewById(R.id.chatfilter).getLayoutParams();
        filter.height = screenHeight/12;
        filter.width = screenHeight/12;
        findViewById(R.id.chatfilter).setOnClickListener(new FilterClickListener(this));


        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)((ScrollView)findViewById(R.id.chatscroll)).getLayoutParams();
        rlp.width = screenWidth;
        // The scroll area starts below the title bar and the top offset. For example, 1920 - 160 -
        // 60 - 60 = 1640 px with a 60 px status bar and offset.
        rlp.height = screenHeight - screenHeight/12 - getStatusBarHeight() - topOffset;
        rlp.topMargin = (screenHeight/12) + topOffset;
        rlp.leftMargin = 0;


        if(download) {
            startDownload(0,0,topicId, this,false);
        }
        LinearLayout lessonList = (LinearLayout) findViewById(R.id.chatlist);
        lessonList.removeAllViews();
        TextView empty = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = screenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The placeholder is added only when there are no items; its text is still set afterwards.
        if(items.size() == 0) lessonList.addView(empty,params);
        empty.setBackgroundColor(Color.WHITE);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
        if(download == false)
            empty.setText("This list is currently being created. Please check again later.");
        else
            empty.setText("Downloading. Please wait...");

        // A fresh editor controller with a canvas renderer and an owner that does nothing must
        // exist before items are parsed and laid out below.
        EditController.create(new CanvasRenderer(this));
        EditController.getInstance().setOwner(new NoOpListener());
        EditController.getInstance().modified=true;

        // Items with a url are shown in a WebView. Others are parsed and
        // measured, then drawn as a MathView. If one item throws an error it is skipped and the
        // rest still render.
        for(int i=0; i < items.size(); i++) {
            try {
                RankedBlock t = (RankedBlock)items.get(i);
                Calendar cal = Calendar.getInstance();
                Date today = cal.getTime();
                // A non-empty label marks an item that is shown as a web page rather than drawn as
                // math.
                if(t.label != null && !"".equals(t.label)) {
                    WebView webView = new WebView(this);
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 95% of the screen width with a margin of one fortieth; for example, 1080 px
                    // gives a 1026 px view with a 27 px left margin.
                    int h = screenWidth*95/100;
                    // The download carries no aspect ratio, so the page keeps its own height.
                    parms.width = h;
                    parms.leftMargin= screenWidth/40;
                    parms.topMargin = screenHeight/25;
                    webView.setBackgroundColor(Color.WHITE);
                    lessonList.addView(webView,parms);
                    webView.loadUrl("http://"+t.label);
                    continue;
                }
                MathView fv = new MathView(this);
                fv.activity = this;
                fv.text = (RankedBlock)items.get(i);
                // parse and layout must run before totalHeight is read, because the view's height
                // comes from it.
                t.parse();
                t.layout(this);

                int width = ((RankedBlock)items.get(i)).maxWidth;
                int height = ((RankedBlock)items.get(i)).totalHeight;
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                parms.width = screenWidth*95/100;
                parms.height = height;
                parms.leftMargin= screenWidth/40;
                fv.setBackgroundColor(Color.WHITE);
                parms.topMargin = screenHeight/25;
                lessonList.addView(fv,parms);
                fv.setOnTouchListener(touchListener);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds the list on the UI thread; download also starts a new download.
     */
    static class RefreshRunnable implements Runnable {
        AdvancedListActivity activity;
        boolean download;

        RefreshRunnable(AdvancedListActivity activity, boolean download) {
            this.activity = activity;
            this.download = download;
        }

        @Override
        public void run() {
            activity.refreshLayout(download);
        }
    }

    /**
     * A tap on a topic in the chooser shows that topic's formulas; rows start at topic 1.
     */
    static class TopicClickListener implements View.OnClickListener {
        AdvancedListActivity activity;
        LinearLayout topicList;
        AlertDialog dialog;

        TopicClickListener(AdvancedListActivity activity, LinearLayout topicList, AlertDialog dialog) {
            this.activity = activity;
            this.topicList = topicList;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Chooser rows start at labels2 index 1, so the row at position r is topic r + 1; for
            // example, the first row selects topic 1.
            topicId = topicList.indexOfChild(view) + 1;
            topicName = StringTable2.labels2[topicId];
            dialog.dismiss();
            activity.refreshLayout(true);
        }
    }

    /**
     * Filter: chooses the topic whose formulas are listed.
     */
    static class FilterClickListener implements View.OnClickListener {
        AdvancedListActivity activity;

        FilterClickListener(AdvancedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showTopicChooser();
        }
    }

    /**
     * New: opens the text input dialog.
     */
    static class NewClickListener implements View.OnClickListener {
        AdvancedListActivity activity;

        NewClickListener(AdvancedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showTextInputDialog();
        }
    }

    /**
     * Delete: takes the selected formulas off the list.
     */
    static class DeleteClickListener implements View.OnClickListener {
        AdvancedListActivity activity;

        DeleteClickListener(AdvancedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            LinearLayout list = (LinearLayout) activity.findViewById(R.id.chatlist);
            // Views are not removed inside the loop, so child indices stay stable while the
            // selected items are taken out of items.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof MathView && ((MathView) list.getChildAt(i)).selected) {
                    activity.items.remove(((MathView) list.getChildAt(i)).text);
                }
            }
            // The rebuild does not download, so an emptied list shows the "being created" text.
            activity.refreshLater(false);
        }
    }

    /**
     * Export: saves the selected equation as a PNG named by the time.
     */
    static class ExportClickListener implements View.OnClickListener {
        AdvancedListActivity activity;

        ExportClickListener(AdvancedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The current time formatted with dateFormat becomes the file name; notifyIn is false,
            // so the user is told whether it worked.
            activity.saveEquationImage(activity.dateFormat.format(new Date()), false);
        }
    }

    /**
     * Share: saves the selected equation as a PNG and offers it to other apps.
     */
    static class ShareClickListener implements View.OnClickListener {
        AdvancedListActivity activity;

        ShareClickListener(AdvancedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Milliseconds since the epoch give a file name that does not contain spaces.
            String stamp = Long.toString(System.currentTimeMillis());
            if (activity.saveEquationImage(stamp, true)) {
                // Rebuilds the same path that saveEquationImage wrote to.
                File file = new File(Environment.getExternalStorageDirectory(), "eqnworks/maths/" + stamp + ".png");
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/png");
                // The file is exposed through the FileProvider authority as a content URI, and the
                // flag below lets the receiving app read it.
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.evvalio.mathchat.provider", file));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(i, "Share"));
            }
        }
    }
}

/*
 * Explains the backup and import options and lays out two buttons below the explanation. onResume
 * divides the screen height into 11 equal slots: the text takes eight, the backup button the next
 * one and the import button the one after it. The buttons get their own listener classes.
 * saveEquations writes a list of SavedEquation records to one file in /eqnworks/maths on external
 * storage. Each outcome is reported in a dialog that cannot be cancelled.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.matheditor.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class BackupActivity extends Activity {

    /**
     * The same name appears in the help text and in the file that saveEquations writes.
     */
    final String backupFileName = "savedEquation.bkp";

    private int screenHeight;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_backup);
    }

    @Override
    protected void onResume() {

        super.onResume();

        updateScreenSize();
        // With 11 slots and a 1100 px screen, each slot is 100 px; the text is 800 px high, the
        // backup button starts at 800 and the import button at 900.
        int numItems = 11;

        int currY = 0;
        TextView tx = (TextView)findViewById(R.id.backupText);
        RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams)tx.getLayoutParams();
        tx.setGravity(Gravity.LEFT);
        rparam.height = 8*(screenHeight/numItems);
        rparam.width = screenWidth*8/10;
        rparam.leftMargin = (screenWidth)/10;
        rparam.topMargin = currY;
        // currY collects the heights so far, so each view's top margin places it directly below
        // the previous one.
        currY += rparam.height;
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
        StringBuffer sb = new StringBuffer(512);
        sb.append("<B>Backup:</B> Export all saved Equation to a single file for backup.").
                append(" All saved equation will be written to file ").
                append("<FONT COLOR=RED><B>").append(backupFileName).append("</B></FONT>").
                append(" in sdcard folder <FONT COLOR=RED>/eqnworks/maths").append("</FONT>").append("<BR><BR>");
        sb.append("<B>Import:</B> Import Equation saved earlier using Backup Options.<BR>").
                append("Import will keep the existing equation in the app and add new equation from file ").
                append("<FONT COLOR=RED><B>").append(backupFileName).append("</B></FONT>").
                append(" in sdcard folder <FONT COLOR=RED>/eqnworks/maths").append("</FONT>").append("<BR>").
                append("Duplicate Equation will not be imported again.");
        tx.setText(Html.fromHtml(sb.toString()));
        tx.setGravity(Gravity.LEFT);

        Button btn = (Button)findViewById(R.id.backupButton);
        rparam = (RelativeLayout.LayoutParams)btn.getLayoutParams();
        // The backup button's text size is fitted to its one-slot height.
        rparam.height = screenHeight/numItems;
        rparam.topMargin = currY;
        currY += rparam.height;
        rparam.width = screenWidth*8/10;
        rparam.leftMargin = (screenWidth)/10;
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.fitTextSize(this, rparam.height, 18));

        Button importBtn = (Button)findViewById(R.id.importButton);
        rparam = (RelativeLayout.LayoutParams)importBtn.getLayoutParams();
        rparam.width = screenWidth*8/10;
        rparam.topMargin = currY;
        rparam.height = screenHeight/numItems;
        rparam.leftMargin = (screenWidth)/10;

        btn.setOnClickListener(new BackupClickListener(this));
        importBtn.setOnClickListener(new ImportClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The dialog cannot be cancelled, so the user must tap OK, which is handled by
     * ResultOkListener.
     */
    void showResult(String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
        alertDialogBuilder.setTitle("Result");
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",new ResultOkListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * An empty list only shows a message and creates no file.
     */
    private void saveEquations(List eqnlist) {
        int l = eqnlist.size();
        if(l == 0) {
            showResult("Nothing to Save.");
            return;
        }
        try {
            File rootPath = Environment.getExternalStorageDirectory();
            File storageFolder = new File(rootPath.getAbsolutePath() + "/eqnworks/maths");
            storageFolder.mkdirs();
            File file = new File(storageFolder,backupFileName);
            StringBuffer sb = new StringBuffer(2048);
            for(int i=0; i<l; i++) {
                SavedEquation e = (SavedEquation)eqnlist.get(i);
                // Fields are joined with = and records with &, with no & after the last record;
                // for two records the file reads a=d=p=m&b=d=p=m.
                sb.append(e.name).append("=").append(new String(e.data)).append("=").
                        append(e.properties).append("=").append(e.metadata);
                if(i != (l-1)) sb.append("&");
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
            showResult("Successfully Completed.");
        } catch(Throwable e) {
            showResult("Failed to Save File");
        }
    }
    private void updateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

    }

}

/*
 * The abstract activity holds the behaviour shared by equation screens. It shrinks the screen size
 * by the bar insets and applies that size to the content root. It keeps one progress dialog in
 * progressDialog and shows LaTeX or equation text in a shared three-row dialog with copy buttons.
 * Plotting runs from onPlotRequest to plotEquation, which samples the equation box's expression
 * 1024 times across the visible x range and hands the samples to addCurve. addCurve adds an origin
 * circle and axes if none exist and attaches a new curve to the construction editor.
 * plotEncodedEquation reaches addCurve with precomputed samples through mainHandler.
 */
package app.equation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.activities.LoginActivity;
import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.construction.ArcShape;
import app.construction.ConstructionEditor;
import app.construction.RotatedBox;
import app.construction.Shape;
import app.database.ChatDatabase;
import app.database.TopicDatabase;
import app.dialogs.Alerts;
import app.editor.Document;
import app.editor.EditorDialog;
import app.editor.ImageEntry;
import app.editor.ObjectParser;
import calc.expr.ComplexNumber;
import calc.expr.ComplexNumber2;
import calc.expr.ExpressionNormalizer;
import calc.expr.Operator;
import app.io.StorageUtils;
import app.math.render.FormulaExporter;
import charset.tables.LineItem;
import charset.tables.TextBlock;
import androidx.core.app.ActivityCompat;

import java.io.OutputStream;

public abstract class BaseEquationActivity extends androidx.appcompat.app.AppCompatActivity
{

    /**
     * Holds at most one dialog at a time: showProcessingDialog and showSavingDialog cancel any
     * existing one before making another, and dismissProgress cancels it and sets the field to
     * null, so a second dismissProgress does nothing.
     */
    public ProgressDialog progressDialog;

    /**
     * This class only reduces these values, in computeBarInsets, so they must already hold the
     * full display size before that call; applyWindowLayout then copies them to the content root.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Both stay 0 when the platform has no dimension resource for that bar, so nothing is
     * subtracted for it.
     */
    public int statusBarHeight = 0;
    public int navigationBarHeight = 0;
    public boolean isLandscape = false;
    public Document session;

    /**
     * When permission request 200 is granted, this equation is saved as an image; if it is still
     * null, nothing is saved and no message is shown.
     */
    public ImageEntry savedEquation;


    public boolean busy = false;
    public boolean processing = false;
    public boolean cancelled = false;
    /**
     * When true, showEquationsDialog hides its second and third text rows whatever the input
     * holds.
     */
    protected boolean readOnly = false;
    public boolean loading = false;
    public float touchX = 0, touchY = 0;
    public boolean plotReady = false;
    public boolean hasPlot = false;


    /**
     * Looks up the shape whose uniqueId equals objectId and acts only if it is a RotatedBox. It
     * makes sure an origin circle exists, builds a curve from the arrays and appends it to
     * editor.objects. The arrays are stored as given: secondaryCoords in curve.weights and weights
     * in curve.fillCoords. Every exception is swallowed without a message, so a failure part way
     * leaves the steps that had already run in place.
     */
    public void addCurve(float[] yCoords, float[] secondaryCoords, float[] xCoords, float[] weights, int objectId, ConstructionEditor editor, View editorView) {
        try {
            Shape shape = null;
            for(Object o : editor.objects){
                Shape s = (Shape)o;
                if(s.uniqueId == objectId){
                    shape = s;
                    break;
                }
            }
            // instanceof is false for null, so an objectId that matches no shape also returns here
            // and nothing changes.
            if(shape instanceof RotatedBox == false){
                return;
            }
            RotatedBox textShape = (RotatedBox)shape;
            // The diagram and type are set before the curve is built, so the text shape refers to
            // this editor even when it was created elsewhere.
            textShape.diagram = editor;
            textShape.type = 302;
            ArcShape originShape = null;
            // The origin circle is marked by a center index of Integer.MAX_VALUE; plotEquation finds
            // the origin the same way, so both must keep this marker in step.
            for(Object o : editor.objects){
                Shape s = (Shape)o;
                if(s instanceof ArcShape && ((ArcShape) s).center.index == Integer.MAX_VALUE){
                    originShape = (ArcShape)s;
                    break;
                }
            }
            if(originShape == null){
                // no origin circle yet: add one and set up the axes
                editor.addCircleAtSelection();
                // The style, the size adjustment and the axes are set right after the circle is
                // added, before the curve is built.
                editor.setSelectedStyle(Color.BLACK);
                int SHAPESIZE = ConstructionEditor.pointRadius;
                // Integer division: a pointRadius of 8 gives 6 for both sizes, and a pointRadius
                // of 10 gives 7 rather than 7.5.
                editor.adjustShape(3*SHAPESIZE/4, 3*SHAPESIZE/4, 0, 360*2);
                editor.initializeAxes();
            }

            Shape curve = new Shape();
            curve.type = 39;
            curve.yCoords = yCoords;
            curve.weights = secondaryCoords;
            curve.xCoords = xCoords;
            curve.fillCoords = weights;
            curve.strokeColor = Color.BLUE;
            // The curve is built against this editor before it joins the list; its uniqueId is
            // read only after the build and the add.
            curve.build(editor);
            editor.objects.add(curve);

            // The curve's id is kept in the text shape's secondaryColor field; invalidate then
            // asks editorView to redraw so the new curve appears.
            textShape.secondaryColor = curve.uniqueId;

            editorView.invalidate();
        }catch (Throwable t){

        }
    }

    /**
     * Dismisses the progress dialog
     */
    public void dismissProgress(){
        try{
            if(progressDialog != null){
                // If cancel throws, the catch leaves progressDialog set and the next call tries
                // again.
                progressDialog.cancel();
                progressDialog = null;
            }
        }catch (Throwable t){}
    }


    /**
     * Subclasses must implement onEquationReady, onIndexChanged, onPlotCleared and setModeFlag;
     * onDimensionChanged, onSelectionChanged, the topic hooks and onTextResult default to doing
     * nothing.
     */
    public abstract void onEquationReady(Object source, LineItem item);

    public abstract void onIndexChanged(int delta);

    public void onDimensionChanged(int delta) {}


    public void onSelectionChanged(final int newColor) {}


    public abstract void onPlotCleared();
    /**
     * Compute top and bottom status bar size
     */
    public void computeBarInsets(){
        // getIdentifier returns 0 when the platform lacks the named dimension, which is why each
        // lookup is guarded by a check for a positive id. The method shrinks screenWidth and
        // screenHeight in place, so run it once for each freshly set size.
        Resources resources = getResources();
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }else{
            isLandscape = false;
        }

        // In landscape the navigation bar comes off the width, otherwise off the height, and the
        // status bar always comes off the height. A 1080x2340 portrait screen with a 63-pixel
        // status bar and a 126-pixel navigation bar ends at 1080x2151.
        if(isLandscape){
            screenWidth -= navigationBarHeight;
        }else{
            screenHeight -= navigationBarHeight;
        }
        screenHeight -= statusBarHeight;
    }


    /**
     * Decodes result from Base64, writes the decoded bytes to url through the content resolver and
     * shows them with showLatexDialog(s1, false). An error flag, or decoded text equal to ERROR,
     * shows an error dialog instead. Each outcome dismisses the progress dialog, and all dialog
     * work is posted to mainHandler rather than run on the calling thread. The decode runs first
     * and outside any try, so text that is not valid Base64 throws out of this method even when
     * error is true.
     */
    public void saveLatexToUri(String result, Uri url, boolean error){
        final String s1 = new String(Base64.decode(result, Base64.DEFAULT));
        if(error){
            MathApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        dismissProgress();
                        Alerts.showDialog(BaseEquationActivity.this, "ERROR", "Could not generate latex. Verify that you are logged in and the equation does not contain diagrams");
                    }catch (Throwable t1){
                        return;
                    }
                }
            });
            return;
        }
        if("ERROR".equals(s1)) {
            MathApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        dismissProgress();
                        Alerts.showDialog(BaseEquationActivity.this, "ERROR", "Could not generate latex. Verify that you are logged in and the equation does not contain diagrams");
                    }catch (Throwable t1){
                        return;
                    }
                }
            });return ;
        }
        try {
            OutputStream on = MathApp.getAppContext().getContentResolver()
                    .openOutputStream(url);
            // getBytes uses the platform default charset. A failure opening or writing the stream
            // goes to the catch, which shows a generic error.
            on.write(s1.getBytes());
            on.close();
            MathApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        dismissProgress();
                        showLatexDialog(s1, false);
                    }catch (Throwable t1){
                        return;
                    }
                }
            });
        } catch (Throwable t) {
            MathApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        dismissProgress();
                        Alerts.showDialog(BaseEquationActivity.this, "ERROR", "Unknown Error");
                    }catch (Throwable t1){
                        return;
                    }
                }
            });
        }
    }
    public void openLogin()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only for dialog modes 100 and 102. After the topic is added, the dialog's history is
     * reloaded from the database so it includes the new topic.
     */
    public void addTopic(EditorDialog typeDialog, String topic){
        if(typeDialog.mode != 100 && typeDialog.mode != 102){
            return;
        }
        TopicDatabase.getInstance(BaseEquationActivity.this)
                .addTopic(topic);
        typeDialog.history = TopicDatabase.getInstance(BaseEquationActivity.this)
                .getTopics();

    }
    /**
     * A topic is deleted only when ChatDatabase returns no saved messages for it; otherwise a
     * toast explains why nothing was deleted. In either case the dialog's history is reloaded
     * afterwards.
     */
    public void deleteTopic(EditorDialog typeDialog, int topicId){
        if(typeDialog.mode != 100 && typeDialog.mode != 102){
            return;
        }
        if (ChatDatabase.getInstance(BaseEquationActivity.this)
                .getSavedMessages(topicId, "").size() == 0) {
            TopicDatabase.getInstance(BaseEquationActivity.this)
                    .deleteTopic(topicId);
        } else {
            Toast.makeText(BaseEquationActivity.this, "Cannot delete topic as it contains saved equation.",
                    Toast.LENGTH_LONG).show();
        }
        typeDialog.history = TopicDatabase.getInstance(BaseEquationActivity.this)
                .getTopics();
    }
    /**
     * onTopicRenamed and onTopicSelected do nothing here; subclasses may override them.
     */
    public void onTopicRenamed(EditorDialog typeDialog, int topicId, String topic){

    }
    public void onTopicSelected(EditorDialog typeDialog, int topicId){

    }
    public abstract void setModeFlag(int typeDialog, boolean saved);
    /**
     * Calls plotEquation directly, so the parsing and sampling run on whatever thread makes this
     * request.
     */
    public void onPlotRequest(ConstructionEditor editor, View view, RotatedBox eqnShape){
        plotEquation(editor,  view, eqnShape);
    }
    /**
     * Converts the expression in eqnShape to plain text, normalizes it and evaluates it at 1024
     * evenly spaced x values across the editor's visible range. The samples go to addCurve with a
     * null weights array. Any failure in parsing, normalizing or evaluating shows a single error
     * dialog.
     */
    public void plotEquation(ConstructionEditor editor, View drawView, RotatedBox eqnShape){
            try {
                // SIZE, the three array lengths and the step divisor below are all 1024 and must
                // change together, or entries are left unset or written past an array's end.
                final float SIZE = 1024;
                final float[] yCoords = new float[1024];
                final float[] secondaryCoords = new float[1024];
                final float[] values = new float[1024];


                // The exporter flag is static and is reset only after the sampling loop, so it
                // applies to every exporter call made in between.
                FormulaExporter.useMathAlphanumerics = true;

                StringBuffer stringBuffer = new StringBuffer();

                // The text layout is serialized and parsed again, and only the first parsed
                // object, cast to TextBlock, is written out as plain text.
                FormulaExporter.appendPlainBody((TextBlock) ObjectParser.parseObjects(eqnShape.textLayout.serialize()).get(0), stringBuffer);

                String expression = ExpressionNormalizer.normalize(stringBuffer.toString());

                // With no origin circle, the origin is taken as the editor's horizontal centre.
                float xOrigin = editor.width/2;
                ArcShape originShape = null;
                for(Object object : editor.objects) {
                    if (object instanceof ArcShape && ((ArcShape) object).center.index == Integer.MAX_VALUE) {
                        originShape = (ArcShape) object;
                        break;
                    }
                }
                if(originShape != null){
                    xOrigin = originShape.center.x;
                }
                // pos and neg are the shares of the width to the left and right of the origin:
                // width 1000 with the origin at 250 gives 0.25 and 0.75.
                float pos = xOrigin/editor.width;
                float neg = (editor.width*1f - xOrigin)/editor.width;
                float minX,maxX;
                // Once scaleFactor is set, the visible range is the width divided by that scale.
                // With width 1000 and scaleFactor 50, the span is 20 units.
                if(editor.scaleFactor != 1){
                    float scaledEditorwidth = editor.width/editor.scaleFactor;
                    minX = -1*pos*scaledEditorwidth;
                    maxX = neg*scaledEditorwidth;
                }else{
                    // If scaleFactor is still 1, the span is set to 20 units and scaleFactor becomes
                    // width/20. With width 1000 and the origin at 250, this gives x from -5 to 15
                    // and scaleFactor 50.
                    float scaledEditorwidth = 20;
                    minX = -1*pos*scaledEditorwidth;
                    editor.scaleFactor = 1f*editor.width/scaledEditorwidth;
                    maxX = neg*scaledEditorwidth;
                }

                // The range is split into 1024 equal steps, so the last sample falls one step
                // short of maxX: for -5 to 15 the step is 20/1024, about 0.0195, and the final x
                // is about 14.98.
                double step = (maxX - minX)/1024;
                double x = minX;
                ComplexNumber[] results = new ComplexNumber[(int) SIZE];
                // These static settings select ComplexNumber2 and its constants for
                // Operator.evaluate, and they stay in effect for any later evaluate call.
                Operator.ownerClass = ComplexNumber2.class;
                Operator.zeroValue = ComplexNumber2.ONE;
                Operator.oneValue = ComplexNumber2.ZERO;
                Operator.imaginaryUnit = ComplexNumber2.NEG_ONE;
                // Each x is evaluated as a complex number with a zero imaginary part. Both parts
                // of the result are rounded to six decimals, with the imaginary part stored in
                // yCoords and the real part in secondaryCoords, while values records x.
                for(int i =0 ; i < SIZE; i++,  x = x + step){
                    results[i] = Operator.evaluate( expression, new ComplexNumber[]{new ComplexNumber2(x,0)});
                    yCoords[i] = (float)ComplexNumber2.roundTo(results[i].getImaginary(), 6);
                    secondaryCoords[i] = (float)ComplexNumber2.roundTo(results[i].getReal(), 6);
                    values[i] = (float)x;
                }

                FormulaExporter.useMathAlphanumerics = false;
                // Passing eqnShape.uniqueId lets addCurve find this same text shape again in
                // editor.objects.
                addCurve(yCoords,  secondaryCoords, values, null, eqnShape.uniqueId, editor, drawView);
            }catch(Throwable t){
                Alerts.showDialog(BaseEquationActivity.this, "Error", "Error while parsing equation. Only single variable function in x are accepted");
            }

    }
    /**
     * Decodes Base64 text made of '&'-separated pairs, each two floats joined by '='; the first
     * float goes to yCoords and the second to secondaryCoords. The x values run from minX in 1024
     * steps of (maxX - minX)/1024. The input must therefore hold at least 1024 pairs, or the x
     * loop overruns values and the toast is shown. The curve is added and the progress dialog
     * closed through mainHandler.
     */
    public void plotEncodedEquation(String base64String, boolean saved, int objectId, ConstructionEditor editor, View drawView, float minX, float maxX){
            try {
                final float[] yCoords, secondaryCoords, values, weights;
                String eqnString = new String(Base64.decode(base64String, Base64.DEFAULT));
                String[] xyData = eqnString.split("&");
                yCoords = new float[xyData.length];
                secondaryCoords = new float[xyData.length];
                values = new float[xyData.length];
                // (pairs - 1) * 4 zeros are passed as weights, which addCurve stores in the
                // curve's fillCoords.
                weights = new float[(xyData.length-1)*4];
                float step = (maxX - minX)/1024;
                // minX itself is advanced as the loop runs, so after the loop it no longer holds
                // the start of the range.
                for(int i =0; i < 1024 ; i++, minX = minX+step){
                    values[i] = minX;
                }
                for(int i = 0; i < xyData.length ; i++ ){
                    // A pair without '=' leaves xy[1] out of range, and a non-numeric part fails
                    // to parse; both end in the catch and its toast.
                    String[] xy = xyData[i].split("=");
                    yCoords[i] = Float.parseFloat(xy[0]);
                    secondaryCoords[i] = Float.parseFloat(xy[1]);
                }

                MathApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        addCurve(yCoords,  secondaryCoords, values, weights, objectId, editor, drawView);
                    }
                });
            }catch(Throwable t){
                MathApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Toast.makeText( BaseEquationActivity.this, "Error: Check if variable name is x and you are logged in.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
    }
    /**
     * clearPlot reloads the key map from storage. finishCalculation saves it back and shows a
     * short DONE toast.
     */
    public void clearPlot(){
        StorageUtils.loadKeyMap();
    }
    public void finishCalculation(){
        StorageUtils.saveKeyMap();
        Toast.makeText(this, "DONE", Toast.LENGTH_SHORT).show();
    }
    public void onTextResult(String s, boolean doneCalc){
    }
    /**
     * Replaces any open progress dialog with an indeterminate one that the user can cancel. Errors
     * while showing it are ignored.
     */
    public void showProcessingDialog(){
        try{
            if(progressDialog != null){
                progressDialog.cancel();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(BaseEquationActivity.this, "Processing",
                    "Please wait...", true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }catch (Throwable t){}
    }
    /**
     * Reuses the three-row text dialog layout with only the first row shown and puts s1 in its
     * text box. When isLatex is false, the heading says the text was saved to a file, which is how
     * saveLatexToUri calls it. Any failure shows an error dialog with the exception message.
     */
    public void showLatexDialog(final String s1, boolean isLatex){
        try{
            LayoutInflater li = LayoutInflater.from(this);
            View dialogView = li.inflate(R.layout.textinputdialog, null);
            // Alert Dialog Code Start Here!
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(dialogView);

            // Rows two and three are hidden because this dialog shows only one text.
            dialogView.findViewById(R.id.textView3).setVisibility(View.GONE);
            dialogView.findViewById(R.id.editTextDialogUserInput3).setVisibility(View.GONE);
            dialogView.findViewById(R.id.copyBut3).setVisibility(View.GONE);
            dialogView.findViewById(R.id.textView2).setVisibility(View.GONE);
            dialogView.findViewById(R.id.editTextDialogUserInput2).setVisibility(View.GONE);
            dialogView.findViewById(R.id.copyBut2).setVisibility(View.GONE);

            EditText latex = dialogView.findViewById(R.id.editTextDialogUserInput);


            latex.setText(s1);
            if(!isLatex){
                ((TextView)dialogView.findViewById(R.id.textView1))
                        .setText(Html.fromHtml("<B>Latex Saved in file<FONT></B><BR>The file is shown in textbox below. To copy a specific line,<BR>copy text between two $ signs for each line<BR>"));
            }else {

                ((TextView) dialogView.findViewById(R.id.textView1))
                        .setText(Html.fromHtml("Latex equivalent in show textbox below. To copy a specific line,<BR>copy text between two $ signs for each line<BR>"));
            }
            // CANCEL just closes the dialog; there is no positive button.
            alert.setNegativeButton("CANCEL", null);

            dialogView.findViewById(R.id.copyBut1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The box is read when the button is clicked, so any edits the user made
                        // are what gets copied.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput))).getText().toString());
                        clipboard.setPrimaryClip(clip);
                    }catch (Throwable t1){
                        Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                    }
                }
            });
            alert.create().show();
        }catch(Throwable e){
            Alerts.showDialog(BaseEquationActivity.this, "ERROR", "Unknown Error " + e.getMessage());
        }
    }

    /**
     * On OK, asks for MathApp.permissions with request code 201. The answer arrives in
     * onRequestPermissionsResult, which only shows a toast for that code.
     */
    public void showPermissionDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Permission Needed");
        alert.setMessage("This application needs write permission to storage to read/write files. Press OK and grant permission.");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(BaseEquationActivity.this, MathApp.permissions, 201);
            }
        });
        alert.create().show();
    }
    /**
     * Shows latexString in the first row of the shared layout with a copy button. Unlike
     * showLatexDialog it has no surrounding try, so a failure to inflate or find a view reaches
     * the caller.
     */
    public void showCopyDialog(final String latexString){
        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.textinputdialog, null);
        // Alert Dialog Code Start Here!
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(dialogView);

        dialogView.findViewById(R.id.textView3).setVisibility(View.GONE);
        dialogView.findViewById(R.id.editTextDialogUserInput3).setVisibility(View.GONE);
        dialogView.findViewById(R.id.copyBut3).setVisibility(View.GONE);
        dialogView.findViewById(R.id.textView2).setVisibility(View.GONE);
        dialogView.findViewById(R.id.editTextDialogUserInput2).setVisibility(View.GONE);
        dialogView.findViewById(R.id.copyBut2).setVisibility(View.GONE);

        EditText latex = (EditText)dialogView.findViewById(R.id.editTextDialogUserInput);

        latex.setText(latexString);

        alert.setNegativeButton("CANCEL", null);

        dialogView.findViewById(R.id.copyBut1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput))).getText().toString());
                    clipboard.setPrimaryClip(clip);
                }catch (Throwable t1){
                    Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogView.findViewById(R.id.copyBut2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput2))).getText().toString());
                    clipboard.setPrimaryClip(clip);
                }catch (Throwable t1){
                    Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogView.findViewById(R.id.copyBut3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput3))).getText().toString());
                    clipboard.setPrimaryClip(clip);
                }catch (Throwable t1){
                    Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.create().show();
    }
    /**
     * Splits encodedResult on '&' and Base64-decodes each part when decode is true. The first
     * three parts fill the three rows, and parts beyond three are not shown. "a&b" fills rows one
     * and two and hides row three. The work runs on mainHandler after dismissing any progress
     * dialog, and failures are swallowed.
     */
    public void showEquationsDialog(final String encodedResult, final boolean decode){
        MathApp.mainHandler.post(new Runnable(){
            @Override
            public void run(){
                try{
                    dismissProgress();
                    LayoutInflater li = LayoutInflater.from(BaseEquationActivity.this);
                    View dialogView = li.inflate(R.layout.textinputdialog, null);
                    // Alert Dialog Code Start Here!
                    AlertDialog.Builder alert = new AlertDialog.Builder(BaseEquationActivity.this);
                    alert.setView(dialogView);
                    String[] encodedString = encodedResult.split("&");
                    if(decode){
                        for(int i = 0; i < encodedString.length ; i++){
                            encodedString[i] = new String(Base64.decode(encodedString[i], Base64.DEFAULT));
                        }
                    }
                    // A row is hidden when its part is missing or readOnly is set, so in read-only
                    // mode only the first row is visible.
                    if(encodedString.length < 3 || readOnly){
                        dialogView.findViewById(R.id.textView3).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.editTextDialogUserInput3).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.copyBut3).setVisibility(View.GONE);
                    }else{
                        EditText latex3 = (EditText)dialogView.findViewById(R.id.editTextDialogUserInput3);
                        latex3.setText(encodedString[2]);
                    }
                    if(encodedString.length < 2 || readOnly){
                        dialogView.findViewById(R.id.textView2).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.editTextDialogUserInput2).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.copyBut2).setVisibility(View.GONE);

                    }else{
                        EditText latex2 = (EditText)dialogView.findViewById(R.id.editTextDialogUserInput2);
                        latex2.setText(encodedString[1]);
                    }
                    EditText latex1 = (EditText)dialogView.findViewById(R.id.editTextDialogUserInput);
                    // Row one is always filled, with the whole string when it has no '&'.
                    latex1.setText(encodedString[0]);
                    alert.setNegativeButton("CANCEL", null);

                    dialogView.findViewById(R.id.copyBut1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput))).getText().toString());
                                clipboard.setPrimaryClip(clip);
                            }catch (Throwable t1){
                                Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialogView.findViewById(R.id.copyBut2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput2))).getText().toString());
                                clipboard.setPrimaryClip(clip);
                            }catch (Throwable t1){
                                Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialogView.findViewById(R.id.copyBut3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", ((EditText)(dialogView.findViewById(R.id.editTextDialogUserInput3))).getText().toString());
                                clipboard.setPrimaryClip(clip);
                            }catch (Throwable t1){
                                Toast.makeText(BaseEquationActivity.this, "Could not copy to clip. Please select and copy", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alert.create().show();
                }catch (Throwable t){

                }
            }
        });
    }
    /**
     * Same as showProcessingDialog but with a title for saving an image.
     */
    public void showSavingDialog(){
        try{
            if(progressDialog != null){
                progressDialog.cancel();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(BaseEquationActivity.this, "Saving Image",
                    "Please wait...", true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }catch (Throwable t){}
    }

    /**
     * Gives the content view's first child the sizes left by computeBarInsets and a top margin
     * equal to the status bar, so computeBarInsets must run first. The child's layout params must
     * be FrameLayout.LayoutParams or the cast throws.
     */
    public void applyWindowLayout(){
        ViewGroup layout = (ViewGroup) findViewById(android.R.id.content);
        FrameLayout.LayoutParams rootFrameParams  = (FrameLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        rootFrameParams.topMargin = statusBarHeight;
        rootFrameParams.width = screenWidth;
        rootFrameParams.height = screenHeight;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // For code 200, savedEquation is saved as an image once the permission is granted. For
        // codes 201 and 202, the user is asked to retry.
        switch (requestCode) {
            case 201 : {
                // Only the first grant result is checked, and an empty result array counts as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try{
                        Toast.makeText(this, "Permission Granted. You can re-attempt now", Toast.LENGTH_LONG).show();
                    }catch (Throwable t){}
                }
                else
                {
                    Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 200 : {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try{
                        // savedEquation must be set before code 200 is requested. If it is null
                        // nothing happens, and an error while saving is also silent.
                        if(savedEquation != null){
                            StorageUtils.saveImage(savedEquation);
                        }
                    }catch (Throwable t){}
                }
                else
                {
                    Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 202 : {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try{
                        Toast.makeText(this, "Permission Granted. You can re-attempt now", Toast.LENGTH_LONG).show();
                    }catch (Throwable t){}
                }
                else
                {
                    Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}

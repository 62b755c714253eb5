/*
 * Runs one quiz attempt on screen: it fetches the quiz's question records in the background, shows
 * one question at a time as choices, a two-option pick or a numeric keypad, records the user's
 * marks and the time spent on each question, and on submit grades every record and draws a results
 * page. Shared fields drive every render: questions, currentIndex and showResults decide what
 * refreshView draws, and each redraw rebuilds the chatlist layout from nothing. Background
 * AsyncTasks call ServerApi and hand their results back through handler or View.post, because only
 * the UI thread may change views. onPause writes quiz and records to the saveQuiz file and
 * onResume reads them back before redrawing, which is how edits made in KeyboardActivity reach the
 * reloaded record.
 */
package com.evvalio.quizapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;

import app.dialogs.QuestionLoader;
import app.editor.Document;
import app.editor.EditType;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.StorageUtils;
import quizparts.AnswerField;
import quizparts.TouchHandler;
import charset.tables.EditController;
import charset.tables.LineItem;
import document.Choice;
import document.Note;
import document.Page;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for choice images and two-option text views. The base class supplies
 * screenWidth and screenHeight, and every layout calculation here reads them, so they must be
 * current before any render.
 */
public class QuizEditActivity extends BaseEquationActivity implements View.OnClickListener {

    /**
     * Quiz metadata: onCreate fills its ids and names from the launching intent, restoreState may
     * replace it, and renderResults reads studentId and sets done.
     */
    StudentQuiz quiz = new StudentQuiz();
    /**
     * Loading dialog shown by loadQuestions; refreshDelayed dismisses it once and nulls the field,
     * so later refreshes skip it.
     */
    ProgressDialog progressDialog4;
    /**
     * QuizRecord objects in display order; a record's position is the question number shown, and
     * currentIndex points into this list. The list is a raw type, so every read casts.
     */
    List questions = new ArrayList();
    /**
     * One touch handler shared by every QuizCanvasView that addPartView creates.
     */
    TouchHandler gestureListener = new TouchHandler(this);
    /**
     * The numeric field of the question on screen when its attempts value is 1, and null
     * otherwise; refreshView resets it first, so appendInput never edits a field left over from an
     * earlier render.
     */
    AnswerField answerInput;
    /**
     * Pixel height of the bottom navigation bar. setupNavigation sets it and the scroll area
     * height subtracts it, so setupNavigation must run before the scroll view is sized.
     */
    public int buttonHeight = 0;
    /**
     * QuizIconEntry items queued by addPartView for images not yet in imageCache; refreshView
     * empties the list before each render and loadImages downloads whatever it holds.
     */
    List pendingImages = new ArrayList();
    /**
     * Image key mapped to downloaded bytes. loadImages fills it on the UI thread, so that
     * addPartView can show a known image without fetching it again.
     */
    Map imageCache = new HashMap();
    /**
     * Start of the current timing interval in milliseconds. Each navigation or submit adds now
     * minus this value to the current record's timestamp and then restarts the interval.
     */
    long lastTickMillis = 0L;
    /**
     * Labels for choice positions 0 to 4. The same position indexes choices, counts and scores,
     * and the rendering code reads this array at each choice position, which limits the labelled
     * choices to five.
     */
    String[] choiceLabels = new String[]{"A", "B", "C", "D", "E"};
    /**
     * Index of the question on screen; the prev and next handlers keep it between 0 and
     * questions.size() - 1.
     */
    private int currentIndex = 0;
    /**
     * False while answering and true once submit is pressed. It switches refreshView to
     * renderResults and makes both tap handlers ignore input.
     */
    private boolean showResults = false;
    /**
     * One listener shared by every keypad button; addKeypadTop and addKeypadBottom point its
     * editActivity back at this screen.
     */
    QuizEditClickListener keypadListener = new QuizEditClickListener();
    /**
     * Created along with the activity on the UI thread, so runnables posted here run where views
     * may be changed.
     */
    public Handler handler = new Handler();

    /**
     * Shows a cancelable progress dialog, then fetches the records for quiz off the UI thread and
     * asks for a redraw through refreshDelayed, which also dismisses the dialog. The questions
     * field is replaced from the background thread, so any redraw that runs before the fetch ends
     * still sees the old list.
     */
    public static void loadQuestions(final QuizEditActivity screen) {
        screen.progressDialog4 = ProgressDialog.show(screen, MathApp.encodedStrings[910], MathApp.encodedStrings[911], true);
        screen.progressDialog4.setCancelable(true);
        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                screen.questions = ServerApi.fetchQuizRecords(screen.quiz);
                // The redraw is posted rather than run here, because views can only be changed on
                // the UI thread.
                screen.refreshDelayed(false);
                return "";
            }

            protected void onPostExecute(String result) {
            }
        }).execute(new Void[]{(Void) null, null, null});
    }

    /**
     * Rebuilds quiz and questions from the saveQuiz file that saveState wrote. The text is split
     * on '=', the first part is parsed as the quiz and each later part as one QuizRecord, so
     * neither serialization may contain '='; for example 'Q=R1=R2' yields quiz Q and two records.
     * A missing file throws before anything changes, so quiz and questions then keep their
     * in-memory values.
     */
    private void restoreState() {
        try {
            File file = new File(this.getFilesDir(), "saveQuiz");
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String[] values = (new String(buffer)).split("=");
            this.quiz = StudentQuiz.parse(values[0]);
            // The editor writes the notes into the record it was handed after the save in onPause.
            int handed = this.questions.indexOf(MathApp.settings.document);
            this.questions.clear();

            for (int index = 1; index < values.length; ++index) {
                this.questions.add(QuizRecord.parse(values[index]));
            }
            // An index of -1 means the editor was handed no record from this list, so no notes are
            // copied.
            if (handed >= 0) {
                ((QuizRecord) this.questions.get(handed)).data = MathApp.settings.document.data;
            }

            inputStream.close();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Writes the quiz, then each record preceded by '=', into saveQuiz in app storage, which is
     * the format restoreState splits; a quiz and two records give 'Q=R1=R2'. Any exception is
     * caught and ignored.
     */
    private void saveState() {
        try {
            File file = new File(this.getFilesDir(), "saveQuiz");
            FileOutputStream fos = new FileOutputStream(file);
            StringBuffer buffer = new StringBuffer();
            buffer.append(this.quiz.serialize());
            for (int index = 0; index < this.questions.size(); ++index) {
                buffer.append("=");
                buffer.append(((QuizRecord) this.questions.get(index)).serialize());
            }

            // getBytes uses the platform default charset, and restoreState decodes with new
            // String(buffer), which uses the same default, so both sides agree.
            fos.write(buffer.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Rebuilds the screen from state. A fresh EditController is created for the canvas views, then
     * either the results page or the single question at currentIndex is drawn into chatlist, and
     * queued images are fetched once their views exist. It runs on resume, on configuration
     * change, through refreshDelayed and after a server action succeeds.
     */
    private void refreshView(boolean refreshFlag) {
        this.answerInput = null;
        // A new controller is made for each render and marked modified before any part is prepared
        // or laid out.
        EditController.create(new CanvasRenderer(this));
        EditController.getInstance().setOwner(new NoOpListener());
        EditController.getInstance().modified = true;
        this.pendingImages.clear();
        int index;
        if (this.showResults) {
            this.renderResults();
            if (this.pendingImages.size() > 0) {
                this.loadImages();
            }

        } else {
            // Must come before the scroll view is sized, because it sets buttonHeight.
            this.setupNavigation(false);
            // Restarts the timing interval, so time on this question counts from the moment it is
            // drawn.
            this.lastTickMillis = System.currentTimeMillis();
            RelativeLayout.LayoutParams chatscrollParams = (RelativeLayout.LayoutParams) ((ScrollView) this.findViewById(R.id.chatscroll))
                    .getLayoutParams();
            chatscrollParams.width = this.screenWidth;
            // The scroll area fills the screen above the navigation bar: a 1920 pixel screen with
            // a 72 pixel status bar and a 60 pixel bar leaves 1788.
            chatscrollParams.height = this.screenHeight - this.getStatusBarHeight() - this.buttonHeight;
            chatscrollParams.topMargin = 0;
            chatscrollParams.leftMargin = 0;
            LinearLayout chatListLayout = (LinearLayout) this.findViewById(R.id.chatlist);
            // Every render starts from an empty list; nothing from the previous question survives.
            chatListLayout.removeAllViews();
            // Views take 95% of the width with screenWidth / 40 as left margin, leaving 2.5% on
            // the right; a 1080 pixel screen gives 1026 wide with a 27 pixel margin.
            int bubbleWidth = this.screenWidth * 95 / 100;

            // The loop walks the whole list, but only the record at currentIndex is drawn.
            for (index = 0; index < this.questions.size(); ++index) {
                if (index == this.currentIndex) {
                    LinearLayout.LayoutParams divisorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    divisorParams.width = bubbleWidth;
                    divisorParams.leftMargin = this.screenWidth / 40;
                    divisorParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    divisorParams.topMargin = 0;
                    TextView divisorText = new TextView(this);
                    divisorText.setBackgroundColor(Color.BLACK);
                    divisorText.setTypeface(Typeface.DEFAULT_BOLD);
                    divisorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    divisorText.setText(MathApp.encodedStrings[892] + (index + 1) + MathApp.encodedStrings[893]
                            + this.questions.size());
                    QuizRecord record = (QuizRecord) this.questions.get(index);
                    // Records with attempts 3 get a header with one extra text part.
                    if (record.attempts == 3) {
                        divisorText.setText(MathApp.encodedStrings[894] + (index + 1) + MathApp.encodedStrings[895]
                                + this.questions.size() + MathApp.encodedStrings[896]);
                    }

                    divisorText.setTextColor(Color.WHITE);
                    divisorText.setBackgroundColor(-12425294);
                    chatListLayout.addView(divisorText, divisorParams);
                    // prepare and layout run before addPartView reads the record's height.
                    record.prepare();
                    record.layout(this);
                    this.addPartView(record, chatListLayout, false, -1);
                    this.addHeader(record, chatListLayout);
                    int choice;
                    // Values 3 and 0 list the record's own choices, each under its letter. A null
                    // slot is skipped but keeps its letter, so labels stay matched to positions,
                    // and a choice whose counts entry is 1 is drawn highlighted.
                    if (record.attempts == 3 || record.attempts == 0) {
                        for (choice = 0; choice < record.choices.length; ++choice) {
                            if (record.choices[choice] != null) {
                                LinearLayout.LayoutParams optionTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                optionTypeParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                optionTypeParams.leftMargin = this.screenWidth / 40;
                                optionTypeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                optionTypeParams.topMargin = this.screenHeight / 40;
                                TextView optionTypeText = new TextView(this);
                                optionTypeText.setBackgroundColor(Color.DKGRAY);
                                optionTypeText.setTypeface(Typeface.DEFAULT_BOLD);
                                optionTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                                optionTypeText.setText(this.choiceLabels[choice]);
                                optionTypeText.setPadding(10, 5, 10, 5);
                                optionTypeText.setBackgroundColor(-12425294);
                                optionTypeText.setTextColor(Color.WHITE);
                                chatListLayout.addView(optionTypeText, optionTypeParams);
                                // The position is passed as the view's index, so a tap can map
                                // back to the counts slot.
                                this.addPartView(record.choices[choice], chatListLayout, record.counts[choice] == 1, choice);
                            }
                        }
                    }

                    // Value 2 shows two fixed text options tagged 0 and 1 instead of the record's
                    // choice parts; their highlight comes from counts[0] and counts[1].
                    if (record.attempts == 2) {
                        LinearLayout.LayoutParams optionTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionTypeParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionTypeParams.leftMargin = this.screenWidth / 40;
                        optionTypeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionTypeParams.topMargin = this.screenHeight / 40;
                        TextView optionTypeText = new TextView(this);
                        optionTypeText.setBackgroundColor(Color.DKGRAY);
                        optionTypeText.setTypeface(Typeface.DEFAULT_BOLD);
                        optionTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        optionTypeText.setText(this.choiceLabels[0]);
                        optionTypeText.setPadding(10, 5, 10, 5);
                        optionTypeText.setBackgroundColor(-12425294);
                        optionTypeText.setTextColor(Color.WHITE);
                        chatListLayout.addView(optionTypeText, optionTypeParams);
                        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionParams.width = this.screenWidth;
                        optionParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionParams.topMargin = 0;
                        optionParams.leftMargin = this.screenWidth / 40;
                        TaggedTextView optionView = new TaggedTextView(this);
                        if (record.counts[0] == 1) {
                            optionView.setBackgroundColor(-15300203);
                        } else {
                            optionView.setBackgroundColor(Color.WHITE);
                        }

                        optionView.setTypeface(Typeface.DEFAULT_BOLD);
                        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        optionView.setText(MathApp.encodedStrings[897]);
                        optionView.setPadding(10, 5, 10, 5);
                        optionView.setTextColor(Color.BLACK);
                        optionView.setOnClickListener(this);
                        // onClick reads this tag as the counts position to toggle.
                        optionView.tag = 0;
                        chatListLayout.addView(optionView, optionParams);
                        LinearLayout.LayoutParams optionTypeParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionTypeParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionTypeParams2.leftMargin = this.screenWidth / 40;
                        optionTypeParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionTypeParams2.topMargin = this.screenHeight / 40;
                        TextView optionTypeText2 = new TextView(this);
                        optionTypeText2.setBackgroundColor(Color.DKGRAY);
                        optionTypeText2.setTypeface(Typeface.DEFAULT_BOLD);
                        optionTypeText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        optionTypeText2.setText(this.choiceLabels[1]);
                        optionTypeText2.setPadding(10, 5, 10, 5);
                        optionTypeText2.setBackgroundColor(-12425294);
                        optionTypeText2.setTextColor(Color.WHITE);
                        chatListLayout.addView(optionTypeText2, optionTypeParams2);
                        LinearLayout.LayoutParams optionParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionParams2.width = this.screenWidth;
                        optionParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionParams2.topMargin = 0;
                        optionParams2.leftMargin = this.screenWidth / 40;
                        TaggedTextView optionView2 = new TaggedTextView(this);
                        if (record.counts[1] == 1) {
                            optionView2.setBackgroundColor(-15300203);
                        } else {
                            optionView2.setBackgroundColor(Color.WHITE);
                        }

                        optionView2.setTypeface(Typeface.DEFAULT_BOLD);
                        optionView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        optionView2.setText(MathApp.encodedStrings[898]);
                        optionView2.tag = 1;
                        optionView2.setTextColor(Color.BLACK);
                        optionView2.setPadding(10, 5, 10, 5);
                        optionView2.setOnClickListener(this);
                        chatListLayout.addView(optionView2, optionParams2);
                    }

                    // Value 1 asks for a number: an AnswerField showing the previous entry, or
                    // empty when weight is NaN, followed by the two keypad rows.
                    if (record.attempts == 1) {
                        LinearLayout.LayoutParams optionTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionTypeParams.width = this.screenWidth * 95 / 100;
                        optionTypeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionTypeParams.topMargin = this.screenHeight / 40;
                        optionTypeParams.leftMargin = this.screenWidth / 40;
                        TextView optionTypeText = new TextView(this);
                        optionTypeText.setBackgroundColor(-12425294);
                        optionTypeText.setTypeface(Typeface.DEFAULT_BOLD);
                        optionTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        optionTypeText.setText(MathApp.encodedStrings[899]);
                        optionTypeText.setTextColor(Color.WHITE);
                        chatListLayout.addView(optionTypeText, optionTypeParams);
                        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        optionParams.width = this.screenWidth * 95 / 100;
                        optionParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        optionParams.topMargin = 0;
                        optionParams.leftMargin = this.screenWidth / 40;
                        AnswerField optionValue = new AnswerField(this);
                        optionValue.setBackgroundColor(Color.WHITE);
                        optionValue.setTypeface(Typeface.DEFAULT_BOLD);
                        optionValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        // NaN marks the lack of a valid entry; appendInput stores it whenever the
                        // text does not parse.
                        if (!Float.isNaN(record.weight)) {
                            optionValue.setText("" + record.weight);
                        } else {
                            optionValue.setText("");
                        }

                        optionValue.setTextColor(Color.BLACK);
                        optionValue.setPadding(10, 5, 10, 5);
                        // Remembered so appendInput edits this field and no other.
                        this.answerInput = optionValue;
                        chatListLayout.addView(optionValue, optionParams);
                        this.addKeypadTop();
                        this.addKeypadBottom();
                    }
                }
            }

            // Fetching starts only after all views are added, because each queued entry holds the
            // image view it fills.
            if (this.pendingImages.size() > 0) {
                this.loadImages();
            }

        }
    }

    /**
     * Sizes the bottom bar and wires its four buttons. Prev and next are square, submit and the
     * notes editor button are wider, and the leftover width is split into three equal gaps. With
     * finished false the buttons navigate, submit and open the editor; with finished true only a
     * centered submit remains and it closes the screen.
     */
    private void setupNavigation(boolean finished) {
        RelativeLayout.LayoutParams nextprevParams = (RelativeLayout.LayoutParams) ((LinearLayout) this
                .findViewById(R.id.nextprev)).getLayoutParams();
        nextprevParams.leftMargin = 0;
        nextprevParams.width = this.screenWidth;
        this.buttonHeight = StorageUtils.spToPxInt(8.0F);
        int height = this.screenHeight - this.getStatusBarHeight() - this.buttonHeight;
        nextprevParams.topMargin = height;
        nextprevParams.height = this.buttonHeight;
        // Wide buttons start at 2.5 times the bar height and shrink when the four buttons would be
        // wider than the screen: with height 100 and width 600, (250 + 100) * 2 = 700 > 600, so
        // the width becomes (600 - 200) / 2 = 200.
        int buttonWidth = this.buttonHeight * 5 / 2;
        if ((buttonWidth + this.buttonHeight) * 2 > this.screenWidth) {
            buttonWidth = (this.screenWidth - this.buttonHeight * 2) / 2;
        }

        // Three gaps sit between four buttons. The example above gives (600 - 600) / 3 = 0, while
        // a 1080 screen with width 250 gives (1080 - 700) / 3 = 126.
        int spacing = (this.screenWidth - ((buttonWidth + this.buttonHeight) * 2)) / 3;
        Button prevButton = (Button) this.findViewById(R.id.scprev);
        LinearLayout.LayoutParams prevParams = (LinearLayout.LayoutParams) prevButton
                .getLayoutParams();
        Button submitButton = (Button) this.findViewById(R.id.scsubmit);

        Button editorButton = (Button) this.findViewById(R.id.sceditor);
        prevParams.width = this.buttonHeight;
        prevParams.height = this.buttonHeight;
        prevParams.leftMargin = 0;
        prevParams.topMargin = 0;
        // Before moving back, the elapsed time is added to the question being left; on the first
        // question a toast is shown instead.
        prevButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                if (QuizEditActivity.this.currentIndex > 0) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - QuizEditActivity.this.lastTickMillis;
                    QuizEditActivity.this.lastTickMillis = now;
                    // Guards against an index past the end, for example on an empty list, in which
                    // case no record receives the time.
                    if (QuizEditActivity.this.currentIndex < QuizEditActivity.this.questions
                            .size()) {
                        ((QuizRecord) QuizEditActivity.this.questions
                                .get(QuizEditActivity.this.currentIndex)).timestamp += elapsed;
                    }

                    --QuizEditActivity.this.currentIndex;
                    // The redraw is posted, so the new question appears after this click returns.
                    QuizEditActivity.this.refreshDelayed(false);
                } else {
                    Toast.makeText(QuizEditActivity.this, MathApp.encodedStrings[889], 1)
                            .show();
                }

            }
        });

        LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams) submitButton
                .getLayoutParams();
        submitParams.width = buttonWidth;
        submitParams.height = this.buttonHeight;
        submitParams.leftMargin = spacing;
        submitParams.topMargin = 0;
        submitButton.setVisibility(View.VISIBLE);


        LinearLayout.LayoutParams editorParams = (LinearLayout.LayoutParams) editorButton
                .getLayoutParams();
        editorParams.width = buttonWidth;
        editorParams.height = this.buttonHeight;
        editorParams.leftMargin = spacing;
        editorParams.topMargin = 0;
        editorButton.setVisibility(View.VISIBLE);
        Button nextButton = (Button) this.findViewById(R.id.scnext);
        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) nextButton
                .getLayoutParams();
        nextParams.width = this.buttonHeight;
        nextParams.height = this.buttonHeight;
        nextParams.leftMargin = spacing;
        nextParams.topMargin = 0;
        // Mirror of prev: it moves forward only while below the last index and otherwise shows a
        // toast.
        nextButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                if (QuizEditActivity.this.currentIndex < QuizEditActivity.this.questions
                        .size() - 1) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - QuizEditActivity.this.lastTickMillis;
                    QuizEditActivity.this.lastTickMillis = now;
                    if (QuizEditActivity.this.currentIndex < QuizEditActivity.this.questions
                            .size()) {
                        ((QuizRecord) QuizEditActivity.this.questions
                                .get(QuizEditActivity.this.currentIndex)).timestamp += elapsed;
                    }

                    ++QuizEditActivity.this.currentIndex;
                    QuizEditActivity.this.refreshDelayed(false);
                } else {
                    Toast.makeText(QuizEditActivity.this, MathApp.encodedStrings[890], 1)
                            .show();
                }
            }
        });

        // Answer mode keeps submit visible on every question, so the quiz can be submitted from
        // any position.
        if (!finished) {
            if (this.currentIndex == this.questions.size() - 1) {

                submitButton.setVisibility(View.VISIBLE);
            }else {
                submitButton.setVisibility(View.VISIBLE);
                nextParams.leftMargin = spacing;
                editorParams.leftMargin = spacing;
            }

            // Submit charges the current question with its time and switches to the results page;
            // grading happens in renderResults.
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - QuizEditActivity.this.lastTickMillis;
                    QuizEditActivity.this.lastTickMillis = now;
                    if (QuizEditActivity.this.currentIndex < QuizEditActivity.this.questions
                            .size()) {
                        ((QuizRecord) QuizEditActivity.this.questions
                                .get(QuizEditActivity.this.currentIndex)).timestamp += elapsed;
                    }

                    QuizEditActivity.this.showResults = true;
                    QuizEditActivity.this.refreshDelayed(false);
                }
            });

            // Hands the current record to the global settings as the document to edit in notes
            // mode and opens KeyboardActivity. Leaving triggers onPause, which saves, and coming
            // back runs restoreState, which copies the edited notes into the reloaded record. Any
            // exception here is swallowed, such as an out-of-range index on an empty list.
            editorButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        MathApp.settings.mode = EditType.QUIZ_NOTES_EDIT;
                        MathApp.settings.document = (Document) QuizEditActivity.this.questions
                                .get(QuizEditActivity.this.currentIndex);
                        Intent intent = new Intent(QuizEditActivity.this,
                                KeyboardActivity.class);
                        QuizEditActivity.this.startActivity(intent);
                    } catch (Exception ex) {

                    }
                }
            });

        } else {
            // Results mode: only a relabelled submit button remains, and it finishes the activity.
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            editorButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            // Centers the button: (screenWidth - buttonWidth) / 2, so (1080 - 250) / 2 = 415.
            submitParams.leftMargin = ((this.screenWidth - buttonWidth) / 2);
            submitButton.setText(MathApp.encodedStrings[891]);
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    QuizEditActivity.this.finish();
                }
            });
        }

    }

    /**
     * Grades every record with getQuestionStatus, reports the attempt and draws the results page:
     * a score header, a table of per-question verdicts, then for each question its text, the
     * user's answer, the expected answer, any notes and the action buttons.
     */
    private void renderResults() {
        this.setupNavigation(true);
        RelativeLayout.LayoutParams chatscrollParams = (RelativeLayout.LayoutParams) ((ScrollView) this
                .findViewById(R.id.chatscroll)).getLayoutParams();
        chatscrollParams.width = this.screenWidth;
        chatscrollParams.height = this.screenHeight - this.getStatusBarHeight() - this.buttonHeight;
        chatscrollParams.topMargin = 0;
        chatscrollParams.leftMargin = 0;
        LinearLayout chatListLayout = (LinearLayout) this.findViewById(R.id.chatlist);
        chatListLayout.removeAllViews();
        int bubbleWidth = this.screenWidth * 95 / 100;
        // Verdict per question, in list order: 0 correct, 1 wrong, 2 unanswered.
        int[] results = new int[this.questions.size()];
        int accumulate = 0;
        int requested = 0;
        String passCode = "";

        for (int i = 0; i < this.questions.size(); ++i) {
            QuizRecord record = (QuizRecord) this.questions.get(i);
            int status = this.getQuestionStatus(record);
            results[i] = status;
            // requested counts answered questions and accumulate counts correct ones: statuses 0,
            // 1, 2, 0, 2 give accumulate 2 and requested 3.
            if (status != 2) {
                ++requested;
                if (status == 0) {
                    ++accumulate;
                }
            }

            // Builds one 'id:status:timestamp=' entry per record; record 17 answered correctly
            // after 4.3 seconds adds '17:0:4300='.
            passCode = passCode + record.id + ":" + status + ":"
                    + record.timestamp + "=";
        }

        // done keeps the answers from being sent again when the results page is redrawn, such as
        // after rotation.
        if (!this.quiz.done) {
            this.saveAnswers(this.quiz.studentId, passCode);
            this.quiz.done = true;
        }

        (QuizDatabase.getInstance(this)).saveQuizMark(this.quiz.studentId, accumulate,
                requested, this.questions.size());
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.width = bubbleWidth;
        headerParams.leftMargin = this.screenWidth / 40;
        headerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        headerParams.topMargin = 0;
        TextView text = new TextView(this);
        text.setBackgroundColor(-12425294);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        // The header shows correct answers over all questions, so unanswered ones count against
        // the score: 2 correct of 5 reads 2/5.
        text.setText(MathApp.encodedStrings[872] + accumulate + "/" + this.questions.size());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        chatListLayout.addView(text, headerParams);
        final TableLayout factorTable = new TableLayout(this);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tableParams.width = bubbleWidth;
        tableParams.leftMargin = this.screenWidth / 40;
        tableParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        tableParams.topMargin = 0;
        chatListLayout.addView(factorTable, tableParams);

        int i;
        // Table rows pair the question number with its verdict text, colored green, red or black
        // by status.
        for (i = 0; i < this.questions.size(); ++i) {
            TableRow split = new TableRow(this);
            TableRow.LayoutParams divisorParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            divisorParams.width = bubbleWidth / 2;
            QuizRecord record = (QuizRecord) this.questions.get(i);
            TextView divisorText = new TextView(this);
            divisorText.setBackgroundColor(Color.WHITE);
            divisorText.setTypeface(Typeface.DEFAULT);
            divisorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            divisorText.setText(MathApp.encodedStrings[873] + (i + 1));
            divisorText.setTextColor(Color.BLACK);
            split.addView(divisorText, divisorParams);
            TextView resultText = new TextView(this);
            resultText.setBackgroundColor(Color.WHITE);
            resultText.setTypeface(Typeface.DEFAULT);
            resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            if (results[i] == 0) {
                resultText.setText(MathApp.encodedStrings[874]);
                resultText.setTextColor(Color.GREEN);
            }

            if (results[i] == 1) {
                resultText.setText(MathApp.encodedStrings[875]);
                resultText.setTextColor(Color.RED);
            }

            if (results[i] == 2) {
                resultText.setText(MathApp.encodedStrings[876]);
                resultText.setTextColor(Color.BLACK);
            }

            split.addView(resultText, divisorParams);
            factorTable.addView(split);
        }

        // A fresh controller is created before the parts below are prepared and laid out.
        EditController.create(new CanvasRenderer(this));
        EditController.getInstance().setOwner(new NoOpListener());
        EditController.getInstance().modified = true;

        // One detailed section per question, in list order.
        for (i = 0; i < this.questions.size(); ++i) {
            LinearLayout.LayoutParams divisorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            divisorParams.width = bubbleWidth;
            divisorParams.leftMargin = this.screenWidth / 40;
            divisorParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            divisorParams.topMargin = this.screenHeight / 25;
            TextView divisorText = new TextView(this);
            divisorText.setBackgroundColor(-12425294);
            divisorText.setTypeface(Typeface.DEFAULT_BOLD);
            divisorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            divisorText.setText(MathApp.encodedStrings[877] + (i + 1));
            divisorText.setTextColor(Color.WHITE);
            chatListLayout.addView(divisorText, divisorParams);
            QuizRecord record = (QuizRecord) this.questions.get(i);
            record.prepare();
            record.layout(this);
            this.addPartView(record, chatListLayout, false, -1);
            this.addHeader(record, chatListLayout);
            int flag = 0;
            String default_Str;
            float num1;
            int num0;
            // default_Str holds the user's answer. For choice kinds it is the letters of every
            // position whose counts entry is 1, joined by a separator, so counts [1,0,1] gives A
            // and C; for value 1 it is the typed weight.
            if (record.attempts != 1) {
                default_Str = "";
                for (int dots = 0; dots < record.counts.length; ++dots) {
                    if (record.counts[dots] == 1) {
                        if (flag > 0) {
                            default_Str = default_Str + MathApp.encodedStrings[878];
                        }

                        default_Str = default_Str + this.choiceLabels[dots];
                        ++flag;
                    }
                }
            } else {
                num1 = record.weight;
                num0 = (int) num1;
                // A value within 0.001 of its integer part prints as that integer: 3.0004 becomes
                // '3' and 3.5 stays '3.5'. The cast truncates toward zero, so -2.9995 is compared
                // with -2 and printed in full.
                if (Math.abs(num1 - (float) num0) < 0.001D) {
                    default_Str = "" + num0;
                } else {
                    default_Str = "" + record.weight;
                }
            }

            String userLC;
            // Unanswered questions get only a status label; answered ones show the user's answer,
            // colored by verdict, and the choices they marked.
            if (results[i] == 2) {
                LinearLayout.LayoutParams optionTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionTypeParams.leftMargin = this.screenWidth / 40;
                optionTypeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                optionTypeParams.topMargin = this.screenHeight / 40;
                TextView statusText = new TextView(this);
                statusText.setBackgroundColor(-12368574);
                statusText.setTypeface(Typeface.DEFAULT_BOLD);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                statusText.setText(MathApp.encodedStrings[879]);
                statusText.setTextColor(Color.WHITE);
                chatListLayout.addView(statusText, optionTypeParams);
            } else {
                LinearLayout.LayoutParams optionTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionTypeParams.leftMargin = this.screenWidth / 40;
                optionTypeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                optionTypeParams.topMargin = this.screenHeight / 40;
                TextView answerText = new TextView(this);
                if (results[i] == 0) {
                    answerText.setBackgroundColor(-13465295);
                } else {
                    answerText.setBackgroundColor(-4517872);
                }

                answerText.setTypeface(Typeface.DEFAULT_BOLD);
                answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                answerText.setText(MathApp.encodedStrings[880] + default_Str);
                answerText.setTextColor(Color.WHITE);
                chatListLayout.addView(answerText, optionTypeParams);

                if (record.attempts == 3 || record.attempts == 0) {
                    for (int dots = 0; dots < record.choices.length; ++dots) {
                        // Only the choices the user marked are repeated here, without highlight.
                        if (record.choices[dots] != null && record.counts[dots] == 1) {
                            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            labelParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            labelParams.leftMargin = this.screenWidth / 40;
                            labelParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            labelParams.topMargin = 0;
                            TextView labelText = new TextView(this);
                            labelText.setBackgroundColor(Color.DKGRAY);
                            labelText.setTypeface(Typeface.DEFAULT_BOLD);
                            labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                            labelText.setText(this.choiceLabels[dots]);
                            labelText.setPadding(10, 5, 10, 5);
                            labelText.setBackgroundColor(-12425294);
                            labelText.setTextColor(Color.WHITE);
                            chatListLayout.addView(labelText, labelParams);
                            this.addPartView(record.choices[dots], chatListLayout, false, dots);
                        }
                    }
                }

                // Value 2 has no choice parts, so a single text stands for the user's pick, chosen
                // by counts[1].
                if (record.attempts == 2) {
                    LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    answerParams.width = this.screenWidth;
                    answerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    answerParams.leftMargin = this.screenWidth / 40;
                    answerParams.topMargin = 0;
                    TaggedTextView answerOption = new TaggedTextView(this);
                    answerOption.setBackgroundColor(Color.WHITE);
                    answerOption.setTypeface(Typeface.DEFAULT_BOLD);
                    answerOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    if (record.counts[1] == 1) {
                        answerOption.setText(MathApp.encodedStrings[881]);
                    } else {
                        answerOption.setText(MathApp.encodedStrings[882]);
                    }

                    answerOption.tag = 1;
                    answerOption.setTextColor(Color.BLACK);
                    answerOption.setPadding(10, 5, 10, 5);
                    answerOption.setOnClickListener(this);
                    chatListLayout.addView(answerOption, answerParams);
                }
            }

            // userLC holds the expected answer: ratio for value 1, formatted like the typed value;
            // the letters of every position with score 1 for value 3; otherwise the letter at
            // selected.
            if (record.attempts == 1) {
                num1 = record.ratio;
                num0 = (int) num1;
                if (Math.abs(num1 - (float) num0) < 0.001D) {
                    userLC = "" + num0;
                } else {
                    userLC = "" + record.ratio;
                }
            } else if (record.attempts == 3) {
                userLC = "";
                flag = 0;

                for (int position = 0; position < record.scores.length; ++position) {
                    if (record.scores[position] == 1) {
                        if (flag > 0) {
                            userLC = userLC + MathApp.encodedStrings[883];
                        }

                        userLC = userLC + this.choiceLabels[position];
                        ++flag;
                    }
                }
            } else {
                // A selected index past the five labels shows a fixed text instead of a letter.
                if (record.selected < this.choiceLabels.length) {
                    userLC = this.choiceLabels[record.selected];
                } else {
                    userLC = MathApp.encodedStrings[884];
                }
            }
            LinearLayout.LayoutParams optionTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionTypeParams.leftMargin = this.screenWidth / 40;
            optionTypeParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            optionTypeParams.topMargin = this.screenHeight / 40;
            TextView correctText = new TextView(this);
            correctText.setBackgroundColor(-7828456);
            correctText.setTypeface(Typeface.DEFAULT_BOLD);
            correctText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            correctText.setText(MathApp.encodedStrings[885] + userLC);
            correctText.setTextColor(Color.WHITE);
            chatListLayout.addView(correctText, optionTypeParams);

            LinearLayout.LayoutParams correctParams;
            TextView labelText;
            if (record.attempts == 3 || record.attempts == 0) {
                for (int position = 0; position < record.choices.length; ++position) {
                    // Shows the expected choices: for value 0 the one at selected, for value 3
                    // each one whose score is 1.
                    if (record.choices[position] != null && (record.attempts == 0 ? record.selected == position : record.scores[position] == 1)) {
                        correctParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        correctParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        correctParams.leftMargin = this.screenWidth / 40;
                        correctParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        correctParams.topMargin = 0;
                        labelText = new TextView(this);
                        labelText.setBackgroundColor(Color.DKGRAY);
                        labelText.setTypeface(Typeface.DEFAULT_BOLD);
                        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        labelText.setText(this.choiceLabels[position]);
                        labelText.setPadding(10, 5, 10, 5);
                        labelText.setBackgroundColor(-12425294);
                        labelText.setTextColor(Color.WHITE);
                        chatListLayout.addView(labelText, correctParams);
                        this.addPartView(record.choices[position], chatListLayout, false, position);
                    }
                }
            }

            // Value 2 again uses a single text, chosen by whether selected is 1.
            if (record.attempts == 2) {
                correctParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                correctParams.width = this.screenWidth;
                correctParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                correctParams.topMargin = 0;
                correctParams.leftMargin = this.screenWidth / 40;
                TaggedTextView correctOption = new TaggedTextView(this);
                correctOption.setBackgroundColor(Color.WHITE);
                correctOption.setTypeface(Typeface.DEFAULT_BOLD);
                correctOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                if (record.selected == 1) {
                    correctOption.setText(MathApp.encodedStrings[886]);
                } else {
                    correctOption.setText(MathApp.encodedStrings[887]);
                }

                correctOption.tag = 1;
                correctOption.setTextColor(Color.BLACK);
                correctOption.setPadding(10, 5, 10, 5);
                correctOption.setOnClickListener(this);
                chatListLayout.addView(correctOption, correctParams);
            }

            // The note is prepared and laid out even when empty; it is drawn only if it has an
            // image key or at least one item.
            record.note.prepare();
            record.note.layout(this);
            boolean hasNotes = false;
            if (!record.note.imageKey.equals("") || record.note.items.size() != 0) {
                LinearLayout.LayoutParams notesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                notesParams.width = bubbleWidth;
                notesParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                notesParams.topMargin = this.screenHeight / 40;
                notesParams.leftMargin = this.screenWidth / 40;
                labelText = new TextView(this);
                labelText.setBackgroundColor(Color.LTGRAY);
                labelText.setTypeface(Typeface.DEFAULT_BOLD);
                labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                labelText.setText(MathApp.encodedStrings[888]);
                labelText.setTextColor(Color.RED);
                chatListLayout.addView(labelText, notesParams);
                this.addPartView(record.note, chatListLayout, false, -1);
                this.addNotesView(record.note, chatListLayout);
                hasNotes = true;
            }

            // hasNotes decides whether the row starts with the extra button that is added in the
            // GONE state.
            this.addActionButtons(chatListLayout, record, hasNotes);
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            separatorParams.width = bubbleWidth;
            // A 3 pixel rule closes each question's section.
            separatorParams.height = 3;
            separatorParams.topMargin = this.screenHeight / 40;
            separatorParams.leftMargin = this.screenWidth / 40;
            View separator = new View(this);
            separator.setBackgroundColor(-5815139);
            chatListLayout.addView(separator, separatorParams);
        }
    }

    /**
     * Reads the current display size into the base class fields that every layout here depends on.
     */
    private void updateScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
    }

    /**
     * Adds one view for a page part: an image view when the part names an image, otherwise a
     * canvas that draws the part. selected picks the highlight background, and index is the choice
     * position, -1 for non-choices, which the tap handlers use to find the counts slot. Images
     * already in imageCache are shown at once, others are queued in pendingImages for loadImages.
     */
    private void addPartView(Page part, LinearLayout layout, boolean selected, int index) {
        if (part.imageKey != null && !"".equals(part.imageKey)) {
            TaggedImageView imageView = new TaggedImageView(this);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewParams.width = this.screenWidth * 95 / 100;
            viewParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            viewParams.leftMargin = this.screenWidth / 40;
            viewParams.topMargin = 0;
            imageView.tag = index;
            // Only choice images react to clicks; question and note images do not.
            if (part instanceof Choice) {
                imageView.setOnClickListener(this);
            }
            if (!selected) {
                imageView.setBackgroundColor(Color.WHITE);
            } else {
                imageView.setBackgroundColor(-15300203);
            }

            layout.addView(imageView, viewParams);
            if (this.imageCache.get(part.imageKey) != null) {
                this.showImageBytes(imageView, part.imageKey, (byte[]) this.imageCache.get(part.imageKey));
            } else {
                QuizIconEntry pendingIcon = new QuizIconEntry();
                pendingIcon.title = part.imageKey;
                pendingIcon.icon = imageView;
                this.pendingImages.add(pendingIcon);
            }
        } else {
            // The canvas keeps a reference to this activity and to the part it draws.
            QuizCanvasView canvasView = new QuizCanvasView(this);
            canvasView.activity = this;
            canvasView.page = part;
            // prepare and layout must run before totalHeight is read, because the canvas
            // is sized from the part.
            part.prepare();
            part.layout(this);
            int partHeight = part.totalHeight;
            LinearLayout.LayoutParams canvasParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            canvasParams.width = this.screenWidth * 95 / 100;
            canvasParams.height = partHeight;
            canvasParams.leftMargin = this.screenWidth / 40;
            if (!selected) {
                canvasView.setBackgroundColor(Color.WHITE);
            } else {
                canvasView.setBackgroundColor(-15300203);
            }

            canvasParams.topMargin = 0;
            layout.addView(canvasView, canvasParams);
            canvasView.setOnTouchListener(this.gestureListener);
            // onPartTapped reads lastIndex to learn which choice was touched.
            canvasView.lastIndex = index;
        }
    }

    /**
     * Builds the first keypad row: digits 0 to 4 and a double-width clear key, seven cells of
     * screenWidth / 7 in all. Each button's itemIndex uses the codes appendInput handles, with 12
     * for clear.
     */
    private void addKeypadTop() {
        this.keypadListener.editActivity = this;
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.chatlist);
        LinearLayout rowView = new LinearLayout(this);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        rowView.setBackgroundColor(Color.LTGRAY);

        for (int index = 0; index < 6; ++index) {
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.width = this.screenWidth / 7;
            buttonLayoutParams.height = this.screenWidth / 7;
            buttonLayoutParams.topMargin = 0;
            NumberedButton numberButton = new NumberedButton(this);
            numberButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            numberButton.setBackgroundResource(R.drawable.buttonselector);
            numberButton.setOnClickListener(this.keypadListener);
            numberButton.setTextColor(Color.WHITE);
            numberButton.setTypeface(Typeface.DEFAULT_BOLD);
            if (index != 5) {
                numberButton.setText("" + index);
                numberButton.itemIndex = index;
            } else {
                numberButton.setText("C");
                buttonLayoutParams.width = this.screenWidth / 7 * 2;
                numberButton.itemIndex = 12;
            }

            rowView.addView(numberButton, buttonLayoutParams);
        }

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.width = this.screenWidth;
        rowParams.height = this.screenWidth / 7;
        // Leaves a gap of a tenth of the screen height between the answer field and the keypad.
        rowParams.topMargin = this.screenHeight / 10;
        // The left margin is what integer division leaves over: 1080 / 7 = 154 and 154 * 7 = 1078,
        // so the margin is 2 pixels.
        rowParams.leftMargin = this.screenWidth - this.screenWidth / 7 * 7;
        layout.addView(rowView, rowParams);
    }

    /**
     * Second keypad row: digits 5 to 9 as codes 5 to 9, then '.' as code 10 and '-' as code 11,
     * matching appendInput.
     */
    private void addKeypadBottom() {
        this.keypadListener.editActivity = this;
        LinearLayout rowView = new LinearLayout(this);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        rowView.setBackgroundColor(Color.LTGRAY);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.chatlist);

        for (int index = 0; index < 7; ++index) {
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.width = this.screenWidth / 7;
            buttonLayoutParams.height = this.screenWidth / 7;
            buttonLayoutParams.topMargin = 0;
            NumberedButton numberButton = new NumberedButton(this);
            numberButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            numberButton.setBackgroundResource(R.drawable.buttonselector);
            numberButton.setTextColor(Color.WHITE);
            numberButton.setOnClickListener(this.keypadListener);
            numberButton.setTypeface(Typeface.DEFAULT_BOLD);
            if (index < 5) {
                numberButton.setText("" + (5 + index));
                numberButton.itemIndex = 5 + index;
            }

            if (index == 5) {
                numberButton.setText(".");
                numberButton.itemIndex = 10;
            }

            if (index == 6) {
                numberButton.setText("-");
                numberButton.itemIndex = 11;
            }

            rowView.addView(numberButton, buttonLayoutParams);
        }

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.width = this.screenWidth;
        rowParams.height = this.screenWidth / 7;
        rowParams.topMargin = 0;
        rowParams.leftMargin = this.screenWidth - this.screenWidth / 7 * 7;
        layout.addView(rowView, rowParams);
    }

    /**
     * Downloads every image queued by the last render off the UI thread, scales each to 95% of the
     * screen width while keeping its aspect ratio, and sets it on its view through the view's own
     * post queue. The cache is emptied first, so after this run it holds only images fetched by
     * this run.
     */
    protected boolean loadImages() {
        this.imageCache.clear();
        int index;
        for (index = 0; index < this.pendingImages.size(); ++index) {
            QuizIconEntry pendingIcon = (QuizIconEntry) this.pendingImages
                    .get(index);
        }
        // A copy is taken because refreshView clears pendingImages on the UI thread while this
        // task may still be iterating.
        final List toLoad = new ArrayList(this.pendingImages);

        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                for (int position = 0; position < toLoad.size(); ++position) {
                    final QuizIconEntry entry = (QuizIconEntry) toLoad
                            .get(position);
                    final byte[] bytes = ServerApi.fetchImage(entry.title);
                    // A failed fetch leaves its view unchanged.
                    if (bytes != null) {

                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int targetWidth = QuizEditActivity.this.screenWidth * 95 / 100;
                        // Height follows the aspect ratio: an 800x600 image on a 1080 screen gets
                        // width 1026 and height 600 * 1026 / 800 = 769 after truncation.
                        final int targetHeight = height * targetWidth / width;

                        // Density 0 is Bitmap.DENSITY_NONE, so the bitmap is drawn at its pixel
                        // size without density scaling.
                        bitmap.setDensity(0);
                        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                        // Sizing, caching and setting the image run on the UI thread through the
                        // view's queue.
                        entry.icon.post(new Runnable() {
                            public void run() {
                                ViewGroup.LayoutParams iconParams = entry.icon.getLayoutParams();
                                // Adds five pixels of height to the view beyond the picture.
                                iconParams.height = targetHeight + 5;
                                QuizEditActivity.this.imageCache.put(entry.title, bytes);
                                entry.icon.setImageBitmap(scaled);
                                entry.icon.invalidate();
                            }
                        });
                    }
                }

                return "";
            }

            protected void onPostExecute(String result) {
            }
        }).execute(new Void[]{null, null, null});
        return true;
    }

    /**
     * Sends ServerApi.flagError for the record with the user name and the first 32 characters of
     * the session text, so that text must hold at least 32 characters. A result of 0 shows one
     * toast and redraws; any other value shows a different toast. Both are posted through handler
     * because the call runs on a background thread.
     */
    protected boolean downloadQuestion(final QuizRecord record) {
        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                int result = ServerApi.flagError(MathApp.userName,
                        MathApp.session.text.substring(0, 32),
                        record.id);
                if (result == 0) {
                    QuizEditActivity.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(QuizEditActivity.this,
                                    MathApp.encodedStrings[902], 1)
                                    .show();
                            QuizEditActivity.this.refreshView(false);
                        }
                    });
                } else {
                    QuizEditActivity.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(QuizEditActivity.this,
                                    MathApp.encodedStrings[903], 1)
                                    .show();
                        }
                    });
                }

                return "";
            }

            protected void onPostExecute(String result) {
            }
        }).execute(new Void[]{null, null, null});
        return true;
    }

    /**
     * Looks up the platform's status bar height resource and returns 0 when it is not found, in
     * which case layouts use the full screen height.
     */
    int getStatusBarHeight() {
        int identifier = this.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? this.getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Applies one keypad code to the numeric field of the question on screen and reparses the text
     * into record.weight. Codes 0 to 9 append that digit, 10 appends '.', 11 toggles a leading
     * '-', 12 drops the last character. Nothing happens unless the record's attempts is 1 and a
     * field exists.
     */
    public void appendInput(int key) {
        QuizRecord record = (QuizRecord) this.questions
                .get(this.currentIndex);
        if (record.attempts == 1 && this.answerInput != null) {
            if (key < 10) {
                this.answerInput
                        .setText(this.answerInput.getText().toString() + key);
            }

            if (key == 10) {
                this.answerInput
                        .setText(this.answerInput.getText().toString() + ".");
            }

            // The sign toggles: '12' becomes '-12' and back to '12', and an empty field becomes
            // '-'.
            if (key == 11) {
                String value = this.answerInput.getText().toString();
                if (value.length() > 0) {
                    if (value.charAt(0) == '-') {
                        value = value.substring(1, value.length());
                    } else {
                        value = "-" + value;
                    }
                } else {
                    value = "-";
                }

                this.answerInput.setText(value);
            }

            if (key == 12) {
                String value = this.answerInput.getText().toString();
                if (value.length() > 0) {
                    value = value.substring(0, value.length() - 1);
                    this.answerInput.setText(value);
                }
            }

            // Text that does not parse, such as '', '-' or '1.2.', sets weight to NaN, which
            // getQuestionStatus treats as unanswered.
            try {
                record.weight = Float.parseFloat(this.answerInput.getText().toString());
            } catch (Exception e) {
                record.weight = Float.NaN;
            }
        }

    }

    /**
     * Posts the record to the server: its image key with flag '1' when it has one, otherwise its
     * data as text with flag '0'. A positive result is stored as the record's rank, which switches
     * its share button from upload to open on the next redraw; zero or less only shows a failure
     * toast.
     */
    protected boolean uploadQuestion(final QuizRecord record) {
        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                String content;
                String isImage;
                if (record.imageKey != null && !"".equals(record.imageKey)) {
                    content = record.imageKey;
                    isImage = "1";
                } else {
                    content = new String(record.data);
                    isImage = "0";
                }

                int result = ServerApi.postQuestion(MathApp.userName,
                        "public", MathApp.session.text.substring(0, 32),
                        content, "P", "NQ", 0, 0, record.flags, 99, isImage, record.id);
                if (result > 0) {
                    record.rank = result;
                    QuizEditActivity.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(QuizEditActivity.this,
                                    MathApp.encodedStrings[900], 1)
                                    .show();
                            QuizEditActivity.this.refreshView(false);
                        }
                    });
                } else {
                    QuizEditActivity.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(QuizEditActivity.this,
                                    MathApp.encodedStrings[901], 1)
                                    .show();
                        }
                    });
                }

                return "";
            }

            protected void onPostExecute(String result) {
            }
        }).execute(new Void[]{null, null, null});
        return true;
    }

    /**
     * Handles a tap on a choice canvas while answering. For attempts 2 and 0 only one choice may
     * be marked, so all highlights are cleared and every other counts slot zeroed before the
     * tapped one toggles; for attempts 3 each choice toggles on its own. Counts [0,1,0] with a tap
     * on position 2 give [0,0,1] for value 0 but [0,1,1] for value 3, and tapping a marked choice
     * unmarks it.
     */
    public void onPartTapped(QuizCanvasView view) {
        if (!this.showResults && view.page instanceof Choice) {
            QuizRecord record = (QuizRecord) this.questions
                    .get(this.currentIndex);
            int tapped = view.lastIndex;
            if (record.attempts == 2 || record.attempts == 0) {
                // Only direct children of chatlist are cleared, which is where addPartView puts
                // the choice views.
                this.clearSelection();

                for (int position = 0; position < record.counts.length; ++position) {
                    if (position != tapped) {
                        record.counts[position] = 0;
                    }
                }
            }

            if (record.counts[tapped] == 0) {
                record.counts[tapped] = 1;
                view.setBackgroundColor(-15300203);
            } else {
                record.counts[tapped] = 0;
                view.setBackgroundColor(Color.WHITE);
            }
        }

    }

    /**
     * Calls ServerApi.requestSolution for the record on a background thread; a result of 0 shows
     * one toast and redraws, any other result shows a different toast.
     */
    protected boolean deleteQuestion(final QuizRecord record) {
        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                String content = null;
                if (record.imageKey != null && !"".equals(record.imageKey)) {
                    content = record.imageKey;
                } else {
                    new String(record.data);
                }

                int result = ServerApi.requestSolution(MathApp.userName,
                        MathApp.session.text.substring(0, 32), record.id);
                if (result == 0) {
                    QuizEditActivity.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(QuizEditActivity.this,
                                    MathApp.encodedStrings[904], 1)
                                    .show();
                            QuizEditActivity.this.refreshView(false);
                        }
                    });
                } else {
                    QuizEditActivity.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(QuizEditActivity.this,
                                    MathApp.encodedStrings[905], 1)
                                    .show();
                        }
                    });
                }

                return "";
            }

            protected void onPostExecute(String result) {
            }
        }).execute(new Void[]{null, null, null});
        return true;
    }

    /**
     * Sets the background of every canvas, image and text option directly in chatlist back to
     * white, undoing highlights without touching counts.
     */
    void clearSelection() {
        LinearLayout list = (LinearLayout) this.findViewById(R.id.chatlist);
        int childCount = list.getChildCount();

        for (int index = 0; index < childCount; ++index) {
            if (list.getChildAt(index) instanceof QuizCanvasView) {
                list.getChildAt(index).setBackgroundColor(Color.WHITE);
            }

            if (list.getChildAt(index) instanceof TaggedImageView) {
                list.getChildAt(index).setBackgroundColor(Color.WHITE);
            }

            if (list.getChildAt(index) instanceof TaggedTextView) {
                list.getChildAt(index).setBackgroundColor(Color.WHITE);
            }
        }

    }

    @Override
    public void onEquationReady(Object source, LineItem item) {
    }

    @Override
    public void onPlotCleared() {
    }

    @Override
    public void onIndexChanged(int index) {
    }

    /**
     * Sends the quiz id and the per-question answer string built in renderResults to
     * ServerApi.updateTimer on a background thread; the result is not read.
     */
    protected boolean saveAnswers(final int quizId, final String answers) {
        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                ServerApi.updateTimer(MathApp.userName,
                        MathApp.session.text.substring(0, 32), quizId, answers);
                return "";
            }

            protected void onPostExecute(String result) {
            }
        }).execute(new Void[]{null, null, null});
        return true;
    }

    /**
     * Can be called from a background thread: the work is posted to handler, where the loading
     * dialog is dismissed once and the screen redrawn.
     */
    void refreshDelayed(final boolean refreshFlag) {
        this.handler.post(new Runnable() {
            public void run() {
                if (QuizEditActivity.this.progressDialog4 != null) {
                    QuizEditActivity.this.progressDialog4.dismiss();
                    QuizEditActivity.this.progressDialog4 = null;
                }

                QuizEditActivity.this.refreshView(refreshFlag);
            }
        });
    }

    /**
     * Shows bytes already in imageCache without a download: it decodes them, scales the bitmap to
     * 95% of the screen width keeping the aspect ratio, and sets the view's height to fit plus
     * five pixels. The key argument is not read.
     */
    void showImageBytes(ImageView view, String key, byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int targetWidth = this.screenWidth * 95 / 100;
        final int targetHeight = height * targetWidth / width;
        bitmap.setDensity(0);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        viewParams.height = targetHeight + 5;
        view.setImageBitmap(scaled);
        view.invalidate();
    }

    @Override
    public void setModeFlag(int mode, boolean enabled) {
    }

    /**
     * The display size is read again first, since it may have changed while the other activity was
     * on top. Extras are read only for request code 1001 with a success result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.updateScreenMetrics();
        if (requestCode == 1001 && resultCode == -1) {
            Bundle extras = data.getExtras();
            String msgType = extras.getString("msgtype");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Same selection rules as onPartTapped, applied to image choices and to the two text options,
     * with the view's tag as the counts position. Taps are ignored on the results page.
     */
    @Override
    public void onClick(View view) {
        if (!this.showResults) {
            if (view instanceof TaggedImageView) {
                QuizRecord record = (QuizRecord) this.questions
                        .get(this.currentIndex);
                int tapped = ((TaggedImageView) view).tag;
                if (record.attempts == 2 || record.attempts == 0) {
                    this.clearSelection();

                    for (int position = 0; position < record.counts.length; ++position) {
                        if (position != tapped) {
                            record.counts[position] = 0;
                        }
                    }
                }

                if (record.counts[tapped] == 0) {
                    record.counts[tapped] = 1;
                    view.setBackgroundColor(-15300203);
                } else {
                    record.counts[tapped] = 0;
                    view.setBackgroundColor(Color.WHITE);
                }
            }

            // The two text options of attempts 2 carry tags 0 and 1, so the toggle works on
            // counts[0] and counts[1].
            if (view instanceof TaggedTextView) {
                QuizRecord record = (QuizRecord) this.questions.get(this.currentIndex);
                int tapped = ((TaggedTextView) view).tag;
                if (record.attempts == 2 || record.attempts == 0) {
                    this.clearSelection();

                    for (int position = 0; position < record.counts.length; ++position) {
                        if (position != tapped) {
                            record.counts[position] = 0;
                        }
                    }
                }

                if (record.counts[tapped] == 0) {
                    record.counts[tapped] = 1;
                    view.setBackgroundColor(-15300203);
                } else {
                    record.counts[tapped] = 0;
                    view.setBackgroundColor(Color.WHITE);
                }
            }
        }

    }

    /**
     * Measures the display again and rebuilds all views for the new size before passing the change
     * on.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        this.refreshView(false);
        super.onConfigurationChanged(configuration);
    }

    /**
     * Reads the quiz and its topic and subject ids and names from the launching intent's extras,
     * which must be present. The saved-state file is deleted so a new launch never restores an
     * earlier run, then the question fetch starts. onResume still runs afterwards and draws the
     * empty list until the fetch posts its redraw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activity_quiz);
        this.getSupportActionBar().hide();
        Bundle extras = this.getIntent().getExtras();
        this.quiz.studentId = extras.getInt("id");
        this.quiz.name = extras.getString("topic");
        this.quiz.profile.id = extras.getInt("topicid");
        this.quiz.profile.name = extras.getString("topictopic");
        this.quiz.profile.child.id = extras.getInt("subjectid");
        this.quiz.profile.child.name = extras.getString("subjecttopic");
        FontLoader.loadFonts(this);
        File saved = new File(this.getFilesDir(), "saveQuiz");
        saved.delete();
        loadQuestions(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * The saved state lives only as long as this activity and is removed when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        try {
            File saved = new File(this.getFilesDir(), "saveQuiz");
            saved.delete();
        } catch (Exception e) {
            ;
        }

        super.onDestroy();
    }

    /**
     * Saving here covers leaving for KeyboardActivity or QuestionLoader and the app going to the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.saveState();
    }

    /**
     * Order matters: display size first, then state from the file, then the redraw that reads
     * both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.updateScreenMetrics();
        this.restoreState();
        this.refreshView(false);
    }

    /**
     * Adds the per-question button row on the results page: a first button that is created in the
     * GONE state when the record has no notes, a share button, and a flag button that calls
     * downloadQuestion. The share button uploads the record while rank is 0; once a rank exists,
     * it saves state and opens that rank through QuestionLoader.
     */
    void addActionButtons(LinearLayout layout, final QuizRecord record, boolean hasNotes) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(row);

        LinearLayout.LayoutParams shareParams;
        if (!hasNotes) {
            Button hiddenButton = new Button(this);
            hiddenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            hiddenButton.setText(MathApp.encodedStrings[867]);
            LinearLayout.LayoutParams hiddenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hiddenParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            hiddenParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            hiddenParams.topMargin = 0;
            hiddenButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    QuizEditActivity.this.deleteQuestion(record);
                }
            });

            row.addView(hiddenButton, hiddenParams);
            hiddenButton.setVisibility(View.GONE);
        }

        Button shareButton = new Button(this);
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        if (record.rank == 0) {
            shareButton.setText(MathApp.encodedStrings[868]);
        } else {
            shareButton.setText(MathApp.encodedStrings[869]);
        }

        shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        shareParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        shareParams.topMargin = 0;
        shareButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                if (record.rank != 0) {

                    QuizEditActivity.this.saveState();
                    QuestionLoader.startLoading(record.rank,
                            QuizEditActivity.this, true);
                } else {
                    QuizEditActivity.this.uploadQuestion(record);
                }
            }
        });

        row.addView(shareButton, shareParams);
        Button flagButton = new Button(this);
        flagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        flagButton.setText(MathApp.encodedStrings[871]);
        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flagParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        flagParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        flagParams.topMargin = 0;
        flagButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                QuizEditActivity.this.downloadQuestion(record);
            }
        });

        row.addView(flagButton, flagParams);
    }

    /**
     * Adds nothing; refreshView and renderResults call it after each question part.
     */
    void addHeader(QuizRecord record, LinearLayout layout) {
    }

    /**
     * Adds nothing; renderResults calls it after drawing a non-empty note.
     */
    void addNotesView(Note notes, LinearLayout layout) {
    }

    // Returns 0 when the answer is correct, 1 when it is wrong and 2 when nothing was answered.
    int getQuestionStatus(QuizRecord record) {
        int status = 2;
        int index;
        // Single-pick kinds: the first marked position other than selected makes the answer wrong
        // and stops the loop, while a mark at selected makes it right. With selected 2, counts
        // [0,0,1] give 0, [1,0,1] give 1 at position 0, and no mark keeps 2.
        if (record.attempts == 0 || record.attempts == 2) {
            for (index = 0; index < record.counts.length; ++index) {
                if (record.counts[index] == 1) {
                    if (index != record.selected) {
                        status = 1;
                        break;
                    }

                    if (index == record.selected) {
                        status = 0;
                    }
                }
            }
        }

        int allCorrect;
        // Value 3 needs the marked set to equal the scored set. The loop below sets allCorrect to
        // 1 only if it reaches the end without finding a marked position whose score is not 1.
        if (record.attempts == 3) {
            int answered = 0;
            allCorrect = 0;
            int position = 0;

            while (true) {
                if (position >= record.counts.length) {
                    allCorrect = 1;
                    break;
                }

                if (record.counts[position] == 1) {
                    answered = 1;
                    if (record.scores[position] != 1) {
                        allCorrect = 0;
                        break;
                    }
                }

                ++position;
            }

            // Next, every scored position must be marked: scores [1,0,1] with counts [1,0,0] pass
            // the first loop but fail here, so the verdict is 1.
            for (int scoreIndex = 0; scoreIndex < record.scores.length; ++scoreIndex) {
                if (record.scores[scoreIndex] == 1 && record.counts[scoreIndex] != 1) {
                    allCorrect = 0;
                    break;
                }
            }

            // With nothing marked the verdict stays 2, whatever the scores.
            if (answered == 1) {
                if (allCorrect == 1) {
                    status = 0;
                } else {
                    status = 1;
                }
            }
        }

        // A numeric answer counts as right within 0.01 of ratio: ratio 2.5 with weight 2.505 gives
        // 0 and weight 2.52 gives 1, while a NaN weight stays 2.
        if (record.attempts == 1 && !Float.isNaN(record.weight)) {
            double difference = (double) (Math.abs(record.ratio - record.weight));
            if (difference < 0.01D) {
                status = 0;
            } else {
                status = 1;
            }
        }

        return status;
    }

}

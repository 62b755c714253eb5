/*
 * Keeps static state for the compact question dialog and drives its loading. startLoading shows a
 * cancelable progress dialog and starts LoadQuestionsTask. Its result runnable calls
 * indexQuestions, which records the root line and groups hint and solution lines by parent. It
 * then calls showQuestion, which renders the root in compact mode, where QuestionViewBuilder reads
 * children from these maps. Each indexing call replaces the previous state for every caller.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.editor.LoadMode;
import app.editor.Request;
import app.editor.TextLine;
import app.equation.BaseEquationActivity;
import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import forum.ForumListView;

import java.util.ArrayList;
import java.util.List;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public abstract class QuestionLoader {

    public static TextLine rootQuestion;
    public static SparseArray hintsByParent = new SparseArray();
    public static SparseArray solutionsByParent = new SparseArray();

    /**
     * Indexes a list of questions by their parent links and finds the root question.
     */
    public static void indexQuestions(List comments) {
        // Clearing first keeps children of a previous load out, and resetting rootQuestion lets
        // the caller detect a batch without a root.
        hintsByParent.clear();
        solutionsByParent.clear();
        rootQuestion = null;

        for (int i = 0; i < comments.size(); ++i) {
            TextLine tl = (TextLine) comments.get(i);
            // When several lines have startX 1, the last one in the list becomes the root.
            if (tl.startX == 1)
                rootQuestion = tl;

            if (tl.startX == 4) {
                // endX holds the parent's rank. buildView looks groups up by a line's rank, so a
                // hint with endX 7 appears under the line whose rank is 7.
                int parent = tl.endX;
                List quotes = (List) hintsByParent.get(parent);
                if (quotes == null) {
                    quotes = new ArrayList();
                    hintsByParent.put(parent, quotes);
                }
                // A line whose rank already appears in its group is skipped, so the first one seen
                // is kept. Lines with other startX values, such as 2, go into no map.
                boolean isSet = false;
                for (int j = 0; j < quotes.size(); ++j) {
                    if (((TextLine) quotes.get(j)).rank == tl.rank)
                        isSet = true;
                }
                if (!isSet)
                    quotes.add(tl);
            }

            if (tl.startX == 3) {
                int parent = tl.endX;
                List comms = (List) solutionsByParent.get(parent);
                if (comms == null) {
                    comms = new ArrayList();
                    solutionsByParent.put(parent, comms);
                }
                boolean isSet = false;
                for (int j = 0; j < comms.size(); ++j) {
                    if (((TextLine) comms.get(j)).rank == tl.rank)
                        isSet = true;
                }
                if (!isSet)
                    comms.add(tl);
            }
        }
    }

    public static void startLoading(int post, BaseEquationActivity activity, boolean isUp) {
        ProgressDialog dialog = ProgressDialog.show(activity, MathApp.encodedStrings[341],
                MathApp.encodedStrings[342], true);
        // Cancelling only closes the dialog; the task keeps running and its result is still shown.
        dialog.setCancelable(true);
        // The three null params are ignored by doInBackground.
        new LoadQuestionsTask(post, dialog, activity, isUp).execute(null, null, null);
    }

    public static void showQuestion(BaseEquationActivity activity, LinearLayout rootView,
                                      TextLine root, boolean isUp, Dialog dialog) {

        new ImageCache();
        rootView.removeAllViews();
        // Items get nine tenths of the screen width, for example 972 pixels on a 1080-pixel
        // screen.
        QuestionViewBuilder qVB = new QuestionViewBuilder(activity, activity.screenWidth * 9 / 10, rootView);
        // Compact mode makes the builder read children from this class's maps and hide the menu
        // icon.
        qVB.compact = true;
        qVB.touchListener = new ImageCache();
        // isClear true empties rootView, isUp false builds every hint and solution, and isSub
        // false creates a new question column.
        qVB.buildView(root, 0, 0,
                true, false, 0, false, false);

        // The extra buttons appear only inside MainActivity, since the first one's handler needs
        // its question controller.
        if (activity instanceof MainActivity) {

                    Button button1 = new Button(activity);
                    LinearLayout.LayoutParams ply1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                             LinearLayout.LayoutParams.WRAP_CONTENT);
                    button1.setText(MathApp.encodedStrings[345]);
                    button1.setTextSize(COMPLEX_UNIT_SP, 12);
                    rootView.addView(button1, ply1);

                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resets and clears the controller, focuses the root's lineNumber,
                            // requests an initial load, then closes the dialog.
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.questionController.resetState();
                            mainActivity.questionController.clearAll();
                            ForumListView.lastFocusedId = root.lineNumber;
                            Request request = new Request();
                            request.loadMode = LoadMode.INITIAL;
                            mainActivity.questionController.requestLoad(1, 0, request, true);
                            dialog.dismiss();
                        }
                    });

            Button button2 = new Button(activity);
            LinearLayout.LayoutParams ply2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            button2.setText(MathApp.encodedStrings[346]);
            button2.setTextSize(COMPLEX_UNIT_SP, 12);
            rootView.addView(button2, ply2);

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }
}

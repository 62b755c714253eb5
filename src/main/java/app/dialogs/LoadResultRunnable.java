/*
 * Runs on the main thread after a question download. It cancels the progress dialog, then either
 * indexes the lines and shows the root question in a full-width alert dialog, or shows a long
 * toast: one message for an empty list and another for a list without a root line.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import java.util.List;

class LoadResultRunnable implements Runnable {

    final LoadQuestionsTask task;
    final List results;

    LoadResultRunnable(LoadQuestionsTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        // The task's dialog may be null, so it is cancelled only when present.
        if (task.dialog != null)
            task.dialog.cancel();

        if (results.size() != 0) {
            // Replaces QuestionLoader's static root and child maps; rootQuestion stays null when
            // no line has startX 1.
            QuestionLoader.indexQuestions(results);

            if (QuestionLoader.rootQuestion != null) {
                LayoutInflater inflater = LayoutInflater.from(task.activity);
                View dialogView = inflater.inflate(R.layout.questionscroll, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
                alert.setView(dialogView);
                LinearLayout rootView = (LinearLayout) dialogView.findViewById(R.id.singlequestionview);
                // The dialog is created before showQuestion because the buttons added there
                // dismiss it.
                Dialog dialog = alert.create();
                QuestionLoader.showQuestion(task.activity, rootView, QuestionLoader.rootQuestion, task.flag, dialog);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Copying the current attributes first means that only width and height change
                // below.
                lp.copyFrom(window.getAttributes());
                // This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                dialog.show();
            } else {
                Toast.makeText(task.activity, MathApp.encodedStrings[343], Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(task.activity, MathApp.encodedStrings[344], Toast.LENGTH_LONG).show();
        }
    }
}

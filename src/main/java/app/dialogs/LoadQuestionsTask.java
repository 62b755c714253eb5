/*
 * Fetches one question thread off the UI thread and hands the parsed lines to the main thread.
 * doInBackground downloads by id with the current user name and session, parses the response into
 * a list, and posts a LoadResultRunnable carrying this task and the list to the main handler. The
 * empty string that reaches onPostExecute is not used.
 */
package app.dialogs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.equation.BaseEquationActivity;
import com.evvalio.app.MathApp;
import forum.ForumListView;
import server.ServerApi;
import server.ServerResponse;

import java.util.List;

class LoadQuestionsTask extends AsyncTask<Void, Integer, String> {


    final int questionId;
    final ProgressDialog dialog;
    final BaseEquationActivity activity;
    /**
     * Passed on unchanged to QuestionLoader.showQuestion as its isUp argument.
     */
    final boolean flag;

    LoadQuestionsTask(int questionId, ProgressDialog dialog, BaseEquationActivity activity, boolean flag) {
        this.questionId = questionId;
        this.dialog = dialog;
        this.activity = activity;
        this.flag = flag;
    }

    protected String loadQuestions(Void... params) {

        ServerResponse response = ServerApi.downloadQuestionById(MathApp.userName,
                MathApp.session.text, questionId);
        List list = ForumListView.parseResponse(response);
        MathApp.mainHandler.post(new LoadResultRunnable(this, list));
        return "";
    }

    protected void onLoadResult(String response) {

    }

    @Override
    protected String doInBackground(Void... params) {
        return loadQuestions(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onLoadResult(result);
    }
}

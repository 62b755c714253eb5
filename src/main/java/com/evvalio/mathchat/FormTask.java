package com.evvalio.mathchat;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import server.ResponseCode;
import server.ServerResponse;

/**
 * A contact/group form's server call: sends the typed entry in the background, then hides the
 * progress, frees the OK button and writes the outcome under the form.
 */
public abstract class FormTask<A extends Activity> extends AsyncTask<Void, Void, ServerResponse> {
	A activity;
	String entry;
	Activity context;

	FormTask(A activity, String entry, Activity context) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	abstract ServerResponse send();

	/** Saves what succeeded and returns the text to show. */
	abstract String outcome(boolean success);

	@Override
	protected ServerResponse doInBackground(Void... params) {
		// send must return a non-null response; onPostExecute reads its status.
		return send();
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		// Runs on the UI thread; these ids must exist in the activity's layout.
		activity.findViewById(R.id.myProgress).setVisibility(View.GONE);
		activity.findViewById(R.id.okButton).setEnabled(true);
		TextView resultText = (TextView) activity.findViewById(R.id.resultText);
		// outcome runs after the views are reset and gets only whether the status was SUCCESS.
		resultText.setText(outcome(response.status == ResponseCode.SUCCESS));
	}
}

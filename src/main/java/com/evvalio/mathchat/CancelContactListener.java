package com.evvalio.mathchat;

import android.view.View;

/**
 * Cancel on the contact screen: leaves it.
 */
public class CancelContactListener implements View.OnClickListener {
	AddContactActivity activity;

	public CancelContactListener(AddContactActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Finishing returns to the previous screen; no lookup is started.
		activity.finish();
	}
}

package com.evvalio.mathchat;

import android.view.View;

/**
 * Cancel on the new group screen: leaves it.
 */
public class CancelGroupListener implements View.OnClickListener {
	AddGroupActivity activity;

	public CancelGroupListener(AddGroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Finishing returns to the previous screen; no group is created.
		activity.finish();
	}
}

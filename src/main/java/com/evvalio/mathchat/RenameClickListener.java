package com.evvalio.mathchat;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the rename screen: shows the progress, holds the button until the server answers and
 * renames the group to the typed name.
 */
public class RenameClickListener extends FormOkListener<RenameGroupActivity> {
	public RenameClickListener(RenameGroupActivity activity, EditText edit, ProgressBar progress, Button okButton, TextView resultText) {
		super(activity, edit, progress, okButton, resultText);
	}

	void submit(String typed) {
		// Gets the typed name. The activity is passed twice: as the screen and as the context.
		activity.renameGroup(typed, activity);
	}
}

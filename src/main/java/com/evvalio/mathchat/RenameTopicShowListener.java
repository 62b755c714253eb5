package com.evvalio.mathchat;

import android.app.Activity;
import android.widget.EditText;

/** Shows a name dialog, as AddDialogShowListener. */
public class RenameTopicShowListener extends AddDialogShowListener {

    public RenameTopicShowListener(Activity activity, EditText input) {
        // Adds nothing; a separate type for the topic rename's show.
        super(activity, input);
    }
}

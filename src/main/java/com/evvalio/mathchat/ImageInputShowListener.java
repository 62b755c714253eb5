package com.evvalio.mathchat;

import android.widget.EditText;

/**
 * The picture export's file name starts as the current date and time.
 */
public class ImageInputShowListener extends InputShowListener {

    /**
     * Adds nothing to InputShowListener; the prefill is the same.
     */
    ImageInputShowListener(QuestionActivity activity, EditText userInput) {
        super(activity, userInput);
    }
}

package com.evvalio.mathchat;

/**
 * Cancel closes the dialog and does nothing else.
 */
public class GotoCancelListener extends InputCancelListener {

    /**
     * Adds nothing to InputCancelListener.
     */
    GotoCancelListener(QuestionActivity activity) {
        super(activity);
    }
}

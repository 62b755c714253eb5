package com.evvalio.mathchat;

/**
 * Cancel closes the dialog and does nothing else.
 */
public class ImageInputCancelListener extends InputCancelListener {

    ImageInputCancelListener(QuestionActivity activity) {
        super(activity);
    }
}

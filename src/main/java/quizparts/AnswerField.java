package quizparts;

import android.content.Context;
import android.widget.TextView;

/**
 * The typed answer of a numeric question; it is filled only by the quiz screen's keypad.
 */
public class AnswerField extends TextView {
    /**
     * Adds no behaviour; only its type sets it apart from other TextViews.
     */
    public AnswerField(Context context) {
        super(context);
    }
}

package app.dialogs;

import android.view.View;

/**
 * Adds no members; subclasses supply onClick.
 */
public abstract class MathClickListener implements View.OnClickListener {
}

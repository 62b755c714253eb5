package app.dialogs;

import android.content.Context;
import android.widget.TextView;

/**
 * slot stays -1 until a caller sets it.
 */
public class TaggedTextView extends TextView {
	public int slot = -1;

	public TaggedTextView(Context context) {
		super(context);
	}
}

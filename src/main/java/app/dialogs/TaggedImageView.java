package app.dialogs;

import android.content.Context;
import android.widget.ImageView;

/**
 * slot stays -1 until a caller sets it.
 */
public class TaggedImageView extends ImageView {
	public int slot = -1;

	public TaggedImageView(Context context) {
		super(context);
	}
}

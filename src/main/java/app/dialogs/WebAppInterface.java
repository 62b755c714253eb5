package app.dialogs;

import android.content.Context;

/**
 * The object pages in WebDialogs reach under the name Android.
 */
public class WebAppInterface {
	/**
	 * The context is not kept; the object holds no state.
	 */
	public WebAppInterface(Context context) {
	}
}

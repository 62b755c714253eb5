/*
 * Shows a single-button info alert, either with no action or with a Callback that runs when OK is
 * pressed; each call builds and shows a new dialog on the given context.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public abstract class Alerts {
	/**
	 * The callback runs only when OK is pressed; closing the dialog any other way, such as with
	 * back, skips it.
	 */
	public static void showDialogWithAction(Context context, String title, String description, final Callback callback) {
		new AlertDialog.Builder(context).setTitle(title).
				setMessage(description).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirm();
							}
						}).show();
	}

	public static void showDialog(Context context, String title, String description) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(description).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(android.R.string.ok, null).show();
	}

	public interface Callback {
		public void onConfirm();
	}
}

package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.editor.Command;

/**
 * A question with OK and Cancel: the command's name is the title, its label the message and its
 * kind the icon.
 */
public abstract class ConfirmDialog {
	/**
	 * The callback, if any, runs with the command's value only when OK is pressed.
	 */
	public static void show(final Command command) {
		// kind is used as an icon resource; Cancel is given no listener, so cancelling runs
		// nothing.
		new AlertDialog.Builder(command.owner).setTitle(command.name).setMessage(command.label).setIcon(command.kind)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A command may have no callback; OK then only closes the dialog.
						if (command.callback != null) {
							command.callback.apply(command.value);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}

package app.dialogs;

import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.editor.InputParams;
import app.editor.Style;

/**
 * Asks for one line of text, or digits only when the params are numeric.
 */
public abstract class InputDialog {
	/**
	 * On OK the typed text goes to the callback as Style.text, with the params as second argument.
	 */
	public static void show(final InputParams params) {
		final EditText input = new EditText(params.activity);
		input.setSingleLine(true);
		if (params.numeric) {
			// A number keyboard allows digits only, with no sign or decimal point.
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		new AlertDialog.Builder(params.activity).setTitle(params.title).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Style style = new Style();
						style.text = input.getText().toString();
						// callback is called without a null check, so it must be set; the text may
						// be empty.
						params.callback.onInput(style, params);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}

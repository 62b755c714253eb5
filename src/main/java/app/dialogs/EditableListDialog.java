/*
 * Shows a chooser dialog whose rows can be rebuilt in place. show lays out an optional name field
 * with an add button, optional option tabs, and a scrolling column. It stores the column and the
 * created AlertDialog on the EditorDialog, then calls fill. Every later change calls back into the
 * activity (add, select, rename, delete) and then calls fill again. That relies on the activity
 * having replaced the EditorDialog's lists by then. dialog.container must therefore be set before
 * any fill.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.editor.EditorDialog;
import app.editor.Topic;
import app.equation.BaseEquationActivity;
import com.evvalio.mathchat.R;

/**
 * A list to choose from: the named entries of EditorDialog.history (Topic items), or, when options
 * are set, the label table of the chosen option from EditorDialog.items. A choice closes the
 * dialog and goes to the activity's onTopicSelected with the entry's id.
 */
public abstract class EditableListDialog {

	/**
	 * allowEdit adds a new-name field and a rename button per entry; allowDelete, and allowSave
	 * for lists of stored entries such as notifications, add a delete button per entry.
	 */
	public static void show(final EditorDialog dialog) {
		final BaseEquationActivity activity = dialog.context;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (dialog.allowEdit) {
			final EditText input = new EditText(activity);
			input.setHint(dialog.hint);
			input.setSingleLine(true);
			layout.addView(input);
			Button add = new Button(activity);
			add.setText(R.string.dialog_add);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = input.getText().toString().trim();
					// A blank or all-space name is ignored, and the field keeps its text.
					if (name.length() > 0) {
						activity.addTopic(dialog, name);
						input.setText("");
						// Refilling shows the new entry, as the activity has added it to the
						// dialog's list.
						fill(dialog);
					}
				}
			});
			layout.addView(add);
		}
		if (dialog.options != null) {
			LinearLayout tabs = new LinearLayout(activity);
			tabs.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < dialog.options.length; i++) {
				final int option = i;
				Button tab = new Button(activity);
				tab.setText(dialog.options[i]);
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tab index chooses which label table fill lists. Rows are rebuilt
						// without reopening the dialog.
						dialog.selected = option;
						fill(dialog);
					}
				});
				tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
			layout.addView(tabs);
		}
		ScrollView scroll = new ScrollView(activity);
		// The column is kept on the EditorDialog so that fill, called from the listeners later,
		// can clear and refill it.
		dialog.container = new LinearLayout(activity);
		dialog.container.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(dialog.container);
		layout.addView(scroll);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(dialog.title);
		builder.setView(layout);
		builder.setCancelable(dialog.cancelable);
		builder.setNegativeButton(R.string.dialog_close, null);
		// The dialog is stored before the rows exist, because a row click dismisses it through
		// dialog.dialog.
		dialog.dialog = builder.create();
		fill(dialog);
		dialog.dialog.show();
	}

	/**
	 * Rebuilds the rows from the dialog's lists, which the activity replaces after each change.
	 */
	static void fill(EditorDialog dialog) {
		dialog.container.removeAllViews();
		if (dialog.options != null) {
			// Codes run on through the tables in order, the numbering StorageUtils.getSymbolName
			// reads back.
			int code = 0;
			// Example: with tables of 5 and 8 labels and tab 2 selected, the codes start at 13.
			// With tab 1 they run from 5 to 12.
			for (int t = 0; t < dialog.selected; t++) {
				code += ((String[]) dialog.items.get(t)).length;
			}
			String[] labels = (String[]) dialog.items.get(dialog.selected);
			for (int i = 0; i < labels.length; i++) {
				addRow(dialog, code + i, labels[i]);
			}
			return;
		}
		// Without options a row's id is the topic's own id, not its position in the list.
		for (int i = 0; i < dialog.history.size(); i++) {
			Topic topic = (Topic) dialog.history.get(i);
			addRow(dialog, topic.id, topic.name);
		}
	}

	static void addRow(final EditorDialog dialog, final int id, final String name) {
		final BaseEquationActivity activity = dialog.context;
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(activity);
		text.setText(name);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		text.setPadding(16, 16, 16, 16);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, then the activity gets the chosen id.
				dialog.dialog.dismiss();
				activity.onTopicSelected(dialog, id);
			}
		});
		row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		if (dialog.allowEdit) {
			Button rename = new Button(activity);
			rename.setText(R.string.dialog_rename);
			rename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showRename(dialog, id, name);
				}
			});
			row.addView(rename);
		}
		// Either flag gives the same delete button, which goes to the activity's deleteTopic.
		if (dialog.allowDelete || dialog.allowSave) {
			Button delete = new Button(activity);
			delete.setText(R.string.dialog_delete);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.deleteTopic(dialog, id);
					// The rows are rebuilt at once so the deleted entry disappears.
					fill(dialog);
				}
			});
			row.addView(delete);
		}
		dialog.container.addView(row);
	}

	static void showRename(final EditorDialog dialog, final int id, String name) {
		final EditText input = new EditText(dialog.context);
		input.setSingleLine(true);
		input.setHint(dialog.hint);
		input.setText(name);
		new AlertDialog.Builder(dialog.context).setTitle(dialog.message).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The new name goes to the activity as typed, then the rows are rebuilt.
						dialog.context.onTopicRenamed(dialog, id, input.getText().toString());
						fill(dialog);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}

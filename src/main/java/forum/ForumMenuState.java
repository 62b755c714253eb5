/*
 * Handles the choices of a post's popup menu on the main screen, all acting on the post held in
 * item. One choice toggles the post's expanded state, and another opens the editor to answer it
 * through MathApp.settings. A third asks for a name and saves the post as an image. Another shares
 * the post as LaTeX or plain text, and the last copies it into the saved equations. Handled ids
 * return true and any other id returns false.
 */
package forum;

import android.content.Intent;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;

import app.database.ChatDatabase;
import app.dialogs.InputDialog;
import app.editor.EditType;
import app.editor.ImageEntry;
import app.editor.InputParams;
import app.editor.PageLayout;
import app.editor.Style;
import app.editor.TextLine;
import app.equation.BaseEquationActivity;
import app.io.StorageUtils;

/**
 * Carries out the per-item popup menu for the item it was last opened on.
 */
public class ForumMenuState implements PopupMenu.OnMenuItemClickListener {
	MainActivity activity;
	/**
	 * This is the post the menu acts on. It must be set before a choice arrives, because every
	 * handled case reads it.
	 */
	TextLine item;

	ForumMenuState(BaseEquationActivity activity) {
		// The activity must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	public boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.forumCollapse:
				// Expansion is kept by the post's rank and flipped here.
				activity.questionController.setExpanded(item.rank, !activity.questionController.isExpanded(item.rank));
				return true;
			case R.id.forumAnswer:
				// The answer mode and the post are put into MathApp.settings before the editor
				// starts.
				MathApp.settings.mode = EditType.FORUM_ANSWER;
				MathApp.settings.document = item;
				activity.startActivity(new Intent(activity, KeyboardActivity.class));
				return true;
			case R.id.forumExportToImage: {
				// The typed name becomes the exported file name.
				final TextLine line = item;
				// params.numeric is false, so the dialog accepts text.
				InputParams params = new InputParams();
				params.numeric = false;
				params.title = MathApp.encodedStrings[858];
				params.activity = activity;
				params.callback = new InputParams.InputCallback() {
					public void onInput(Style style, Object param) {
						StorageUtils.saveImage(new ImageEntry(style.text, activity, line, 0, false, 1.0f));
					}
				};
				InputDialog.show(params);
				return true;
			}
			case R.id.forumGetText:
				// An equation shows its LaTeX; a text post is shared as plain text.
				if (item.level == 0) {
					activity.showLatexDialog(item.toLatex(), true);
				} else {
					Intent send = new Intent(Intent.ACTION_SEND);
					send.setType(MathApp.encodedStrings[861]);
					// The post's data is decoded from Base64 with no padding expected and turned
					// into a String with the platform's default charset.
					send.putExtra(Intent.EXTRA_TEXT, new String(Base64.decode(item.data, Base64.NO_PADDING)));
					activity.startActivity(Intent.createChooser(send, null));
				}
				return true;
			case R.id.forumSaveToMyEquation:
				try {
					// Only the post's data and measured size are copied into the new page.
					PageLayout page = new PageLayout();
					page.data = item.data;
					page.maxWidth = item.maxWidth;
					page.totalHeight = item.totalHeight;
					ChatDatabase.getInstance(activity).insertSavedMessage(page);
					Toast.makeText(activity, MathApp.encodedStrings[865], Toast.LENGTH_LONG).show();
				} catch (Throwable t) {
					// Any failure, even an Error, is caught and shown as a toast with the
					// exception's message appended.
					Toast.makeText(activity, MathApp.encodedStrings[864] + t.getMessage(), Toast.LENGTH_LONG).show();
				}
				return true;
		}
		// Returning false leaves other menu ids to other handlers.
		return false;
	}
}

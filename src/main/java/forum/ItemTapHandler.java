package forum;

import android.content.Intent;
import android.view.View;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;

import app.dialogs.Alerts;
import app.editor.EditType;
import app.editor.TextLine;
import app.equation.BaseEquationActivity;

/**
 * A tap on a card's title opens the editor to comment on that item; guests are asked to sign up.
 */
public class ItemTapHandler implements View.OnClickListener {
	ForumListView controller;

	public ItemTapHandler(BaseEquationActivity activity, ForumListView controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		// The controller's activity is read at tap time, since setActivity may have replaced it.
		BaseEquationActivity activity = controller.activity;
		// Only the exact user name "guest" is stopped here, and the sign-up dialog is shown
		// instead of the editor.
		if ("guest".equals(MathApp.userName)) {
			Alerts.showDialog(activity, MathApp.encodedStrings[851], MathApp.encodedStrings[852]);
			return;
		}
		// Mode and document are set before the editor starts, so it opens on this item. The tag
		// must hold a TextLine or be null, or the cast throws.
		MathApp.settings.mode = EditType.FORUM_COMMENT;
		MathApp.settings.document = (TextLine) v.getTag(R.id.SAVEDEQNID);
		activity.startActivity(new Intent(activity, KeyboardActivity.class));
	}
}

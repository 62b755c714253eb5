/*
 * Opens the popup menu for a forum card: guests are sent to login, otherwise the tapped view's
 * TextLine tag goes into a shared ForumMenuState that receives the menu clicks. Entries are hidden
 * by the item's startX and level.
 */
package forum;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.editor.TextLine;

import app.equation.BaseEquationActivity;

public class ForumMenuClickListener implements View.OnClickListener {
	BaseEquationActivity activity;
	ForumMenuState menuState;

	ForumMenuClickListener(BaseEquationActivity a) {
		this.activity = a;
		this.menuState = new ForumMenuState(activity);
	}

	/**
	 * menuState keeps the activity typed as MainActivity, so the activity passed here must be one.
	 */
	public void setActivity(BaseEquationActivity activity) {
		this.activity = activity;
		menuState.activity = (MainActivity) activity;
	}

	public void onClick(View v) {
		if ("guest".equals(MathApp.userName)) {
			activity.openLogin();
			return;
		}
		final TextLine item = (TextLine) v.getTag(R.id.SAVEDEQNID);
		menuState.item = item;
		PopupMenu popupMenu = new PopupMenu(activity, v, 5);
		popupMenu.inflate(R.menu.menu_forum_eqn);
		// Collapse and answer are kept only for questions (startX 1); export hides at level 2, get
		// text at level 1, and save appears only at level 0.
		if (item.startX != 1) {
			popupMenu.getMenu().findItem(R.id.forumCollapse).setVisible(false);
			popupMenu.getMenu().findItem(R.id.forumAnswer).setVisible(false);
		}
		if (item.level == 2) {
			popupMenu.getMenu().findItem(R.id.forumExportToImage).setVisible(false);
		}
		if (item.level == 1) {
			popupMenu.getMenu().findItem(R.id.forumGetText).setVisible(false);
		}
		if (item.level != 0) {
			popupMenu.getMenu().findItem(R.id.forumSaveToMyEquation).setVisible(false);
		}
		if ((activity instanceof MainActivity)) {
			// The collapse title follows whether the card is expanded for this rank.
			if (((MainActivity) activity).questionController.isExpanded(item.rank)) {
				popupMenu.getMenu().findItem(R.id.forumCollapse).setTitle(MathApp.encodedStrings[853]);
			} else {
				popupMenu.getMenu().findItem(R.id.forumCollapse).setTitle(MathApp.encodedStrings[854]);
			}
		}
		// menu item clicks go to the menu state
		popupMenu.setOnMenuItemClickListener(menuState);
		popupMenu.show();
	}
}

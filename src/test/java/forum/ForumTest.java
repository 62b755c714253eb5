/*
 * Drives MainActivity's forum page as user amy: questions come from the toolbar, answers from a
 * post's menu, comments from a tap on the question, and searches from the filter menu. Each of
 * these opens KeyboardActivity from the intent the dashboard started, types keys, presses a
 * button, and returns once the editor finishes. Results arrive asynchronously, so the tests poll
 * with settle until the forum container shows or drops a label built from encodedStrings and a
 * post id. Post ids follow the order of posting, starting at 1.
 */
package forum;

import static com.evvalio.activities.AccountTest.settle;
import static com.evvalio.matheditor.KeyboardActivityTest.dialogView;
import static com.evvalio.matheditor.KeyboardActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvalio.activities.AccountTest;
import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.matheditor.KeyboardActivityTest;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.editor.StringTable2;
import startup.StartupTasks;
import stubs.ServerRule;

/** The dashboard's forum page, driven as a signed-in user does, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Shared between helpers: main and forum are set in setup, editor by edit, which must run
     * before click or back use it.
     */
    ActivityController<MainActivity> main;
    ForumListView forum;
    KeyboardActivity editor;

    @Before
    public void forumPage() throws Exception {
        StartupTasks.run();
        KeyboardActivityTest.signIn("amy");
        AccountTest.providers();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        forum = main.get().questionController;
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_forum, 0);
        // Setup ends only once the forum has put at least one child in its container.
        settle(() -> forum.container.getChildCount() > 0);
    }

    /** Opens the editor the dashboard started and types the keys. */
    void edit(char... typed) {
        // The dashboard is paused while the editor runs and resumed by back, as when one screen
        // replaces another.
        main.pause();
        // Uses the intent the dashboard last started, so an action that opens the editor must come
        // just before.
        editor = Robolectric.buildActivity(KeyboardActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        for (char c : typed) KeyboardActivityTest.tap(editor, 5, c);
    }

    /** The dashboard comes back once the editor has closed. */
    void back() throws InterruptedException {
        // Waits for the editor to finish after sending before the dashboard resumes.
        settle(editor::isFinishing);
        main.resume();
    }

    void click(int id) {
        editor.onClick(editor.findViewById(id));
    }

    /** A new question from the toolbar, under the first topic offered. */
    void ask(char... typed) throws InterruptedException {
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_newequation));
        edit(typed);
        click(R.id.sendnow);
        // Confirms the dialog shown after sending through its labels2[3] button.
        findText(dialogView(ShadowDialog.getLatestDialog()), StringTable2.labels2[3]).performClick();
        back();
    }

    /** Picks an item of the pop-up menu shown last. */
    static void choose(int id) {
        // The pop-up's items sit in a ListView inside its content view; every item whose id
        // matches is clicked.
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) list.performItemClick(null, i, i);
        }
    }

    /**
     * Depth-first search that includes v itself and returns matches in layout order.
     */
    static List<View> find(View v, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    static boolean painted(View v) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                if (shown.getPixel(x, y) != Color.WHITE) return true;
            }
        }
        return false;
    }

    View shown(String text) {
        return findText(forum.container, text);
    }

    static String question(int id) {
        // Label text for question id by amy, built from the encoded parts as they stand.
        return MathApp.encodedStrings[322] + id + MathApp.encodedStrings[323] + "amy";
    }

    @Test
    public void postedQuestionShowsItsFormulaAndSearchFindsIt() throws Exception {
        // The first post gets id 1 with body x2; the second gets id 2 with body y.
        ask('x', '2');
        ask('y');
        settle(() -> shown(question(2)) != null);
        List<View> bodies = find(forum.container, MathView.class);
        // One formula view for each question body.
        assertEquals(2, bodies.size());
        for (View body : bodies) assertTrue(painted(body));
        assertNull(shown(main.get().getString(R.string.scroll_hint)));

        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        choose(R.id.filterSearchQuestion);
        edit('x');
        // Searching for "x" drops question 2, whose body is only y, and keeps question 1 with x2.
        click(R.id.filter);
        findText(dialogView(ShadowDialog.getLatestDialog()), StringTable2.labels2[0]).performClick();
        back();
        settle(() -> shown(question(2)) == null);
        assertNotNull(shown(question(1)));
    }

    @Test
    public void answerAndCommentShowUnderTheirKindsAndTheUnansweredFilterLeavesTheQuestionOut() throws Exception {
        ask('x');
        settle(() -> shown(question(1)) != null);
        View menu = find(forum.container, ImageView.class).get(3);   // after avatar, bookmark and heart
        menu.performClick();
        // The answer typed as y below appears under its own label once posted.
        choose(R.id.forumAnswer);
        edit('y');
        click(R.id.sendnow);
        back();
        String answered = MathApp.encodedStrings[312] + MathApp.encodedStrings[313] + "amy";
        settle(() -> shown(answered) != null);
        // Tapping the question opens the editor for a comment on it.
        shown(question(1)).performClick();
        edit('z');
        click(R.id.sendnow);
        back();
        String commented = MathApp.encodedStrings[316] + MathApp.encodedStrings[317] + "amy";
        settle(() -> shown(commented) != null);
        assertNotNull(shown(commented));
        assertNotNull(shown(answered));

        menu.performClick();
        choose(R.id.forumCollapse);
        // Collapsing the thread shows a summary line built around the counts 1 and 1.
        assertNotNull(shown(1 + MathApp.encodedStrings[327] + 1 + MathApp.encodedStrings[328]));

        // After the question, the answer and the comment, this new question is the fourth post.
        ask('w');
        settle(() -> shown(question(4)) != null);
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        choose(R.id.filterUnanswered);
        // The unanswered filter drops question 1, which now has an answer, and keeps question 4.
        settle(() -> shown(question(1)) == null);
        assertNotNull(shown(question(4)));
    }
}

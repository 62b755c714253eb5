/*
 * Exercises the SyncWorker round trips behind the forum: loading the first page, bookmarking,
 * fetching bookmarks on login, refreshing a thread, searching and collapsing. Before each test ann
 * posts two questions, which get ranks 1 and 2 in posting order. The work runs off the main
 * thread, so every check polls with await, which sleeps and idles the main looper until its
 * condition holds or about ten seconds pass.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.editor.TextLine;
import forum.ForumListView;
import server.ServerApi;
import stubs.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SyncWorkerTest {
    @Rule
    public ServerRule rule = new ServerRule();
    String token;

    @Before
    public void twoQuestions() {
        token = ServerApi.register("ann", "m", "pw").message;
        ServerApi.postQuestion("ann", "public", token, "x2", "P", "NQ", 0, 0, 0, 0);
        ServerApi.postQuestion("ann", "public", token, "x3", "P", "NQ", 0, 0, 0, 0);
        // The static subscriptions map is emptied so bookmarks left by other tests don't count.
        ForumListView.subscriptions.clear();
    }

    // the worker runs on its own thread and hands its results to the main thread
    static void await(BooleanSupplier done) throws Exception {
        // At most 500 rounds of 20 ms, about ten seconds; the final assertion fails if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void loginFetchesTheUsersBookmarks() throws Exception {
        ServerApi.saveBookmark("ann", token, 0, 1);
        // Logging in as ann starts a fetch that fills subscriptions with her bookmark, rank 1.
        MathApp.applyLogin("ann", token);
        await(() -> ForumListView.subscriptions.size() > 0);
        assertEquals(Collections.singleton(1), ForumListView.subscriptions.keySet());
    }

    @Test
    public void forumPageLoadedBookmarkedAndThreadRefreshed() throws Exception {
        // the dashboard of a fresh start (a guest) loads the forum's first page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForumListView view = main.questionController;
        await(() -> view.visibleTopics.size() == 2);
        TextLine newest = (TextLine) view.visibleTopics.get(0);
        // Newest first: the x3 question, posted second, has rank 2.
        assertEquals(2, newest.rank);

        // a guest can't bookmark: the server refuses and the worker says so
        view.requestSubscribe(newest);
        // As guest the bookmark fails, and the toast's text equals SyncWorker.FAILED.
        await(() -> SyncWorker.FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ForumListView.subscriptions.isEmpty());

        MathApp.userName = "ann";
        // From here requests go out as ann with her token.
        MathApp.session.text = token;
        view.requestSubscribe(newest);
        await(() -> ForumListView.subscriptions.get(2) != null);
        assertEquals("2", ServerApi.getBookmark("ann", token).message);

        // an answer posted from the editor refreshes its thread
        ServerApi.postQuestion("ann", "public", token, "eDQ", "P", "AN", 2, 2, 0, 0);
        main.onSelectionChanged(2);
        await(() -> view.commentsByParent.get(2) != null);
        assertEquals(1, ((List) view.commentsByParent.get(2)).size());
    }

    @Test
    public void searchFindsAThreadAndAMarkIsCounted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForumListView view = main.questionController;
        await(() -> view.visibleTopics.size() == 2);
        MathApp.userName = "ann";
        MathApp.session.text = token;
        // The view is emptied first, so the single topic below comes from the search alone.
        view.clearAll();
        view.resetState();
        view.requestSearch("x3");
        await(() -> view.visibleTopics.size() == 1);
        TextLine found = (TextLine) view.visibleTopics.get(0);
        assertEquals(2, found.rank);

        view.requestToggleCollapse(found, true);
        // Collapsing question 2 shows up as indent 1 on its entry in topicsById.
        await(() -> ((TextLine) view.topicsById.get(2)).indent == 1);
    }
}

/*
 * Calls ServerApi against the ServerRule server and reads replies through
 * ForumListView.parseResponse and QuizDownloader. It covers posting, answering and bookmarking a
 * question, uploading and fetching images, downloading quiz topics and formulas, and how replies
 * are decoded: a status word, a message after "ERRMESSAGE&", or records split by '=' whose fields
 * are split by '&', with malformed records dropped.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.editor.RankedBlock;
import app.editor.TextLine;
import app.quiz.ListEntry;
import forum.ForumListView;
import stubs.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    @Rule
    public ServerRule rule = new ServerRule();

    static List recent(String token) {
        // Fetches recent questions as guest; the first item in the list is the newest.
        return ForumListView.parseResponse(ServerApi.getRecentQuestions("guest", token, 9999999, 0, 0, 0, 0, "0"));
    }

    @Test
    public void questionPostedDownloadedAnsweredAndBookmarked() {
        String token = ServerApi.register("ann", "m", "pw").message;
        assertEquals(ResponseCode.SUCCESS, ServerApi.postQuestion("ann", "public", token, "eF4y", "P", "NQ", 0, 0, 0, 5).status);
        TextLine q = (TextLine) recent(token).get(0);
        assertEquals("ann", q.source);
        // A question posted with kind "NQ" reads back with startX 1.
        assertEquals(1, q.startX);
        assertEquals("eF4y", new String(q.data));
        // An answer ("AN") names the question's rank and lineNumber; it reads back with startX 3
        // and endX set to that rank.
        assertEquals(ResponseCode.SUCCESS, ServerApi.postQuestion("ann", "public", token, "eD0y", "P", "AN", q.rank, q.lineNumber, 0, 0).status);
        List thread = ForumListView.parseResponse(ServerApi.downloadQuestionById("ann", token, q.rank));
        assertEquals(2, thread.size());
        TextLine a = (TextLine) thread.get(1);
        assertEquals(3, a.startX);
        assertEquals(q.rank, a.endX);
        assertEquals(ResponseCode.SUCCESS, ServerApi.saveBookmark("ann", token, 0, q.rank).status);
        // The bookmark comes back as the question's rank in text.
        assertEquals(String.valueOf(q.rank), ServerApi.getBookmark("ann", token).message);
        // The bookmarked thread downloads as both the question and its answer.
        assertEquals(2, ForumListView.parseResponse(ServerApi.downloadBookmarks("ann", token, 0)).size());
    }

    @Test
    public void imageUploadedAndFetched() {
        String token = ServerApi.register("ann", "m", "pw").message;
        // The bytes include '&' and '=', which replies use to split fields and records, and a zero
        // byte, so the round trips show the image passes through intact.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '&', '=', 0};
        assertEquals(ResponseCode.SUCCESS, ServerApi.postQuestionWithImage("ann", "public", token, png, "P", "NQ", 0, 0, 0, 0).status);
        TextLine item = (TextLine) recent(token).get(0);
        // An image post reads back with level 1 and the image's key in suffix.
        assertEquals(1, item.level);
        assertArrayEquals(png, ServerApi.getImage(item.suffix));
        assertEquals("SUCCESS", ServerApi.uploadProfileImage("ann", token, png));
        assertArrayEquals(png, ServerApi.getProfileImage("ann"));
        // a refused upload posts nothing
        assertEquals(ResponseCode.GENERAL_FAILURE, ServerApi.postQuestionWithImage("ann", "public", "x", png, "P", "NQ", 0, 0, 0, 0).status);
    }

    @Test
    public void quizTopicsAndFormulasDownloaded() {
        // Topic Algebra is tied to group 7, the group the formula is added to.
        rule.stub.addQuizTopic(3, "Algebra", 1, 7, 0);
        rule.stub.addFormula(7, 1, 1, "Area of a circle");
        List<ListEntry> topics = QuizDownloader.getQuizTopics();
        assertEquals(1, topics.size());
        assertEquals("Algebra", topics.get(0).name);
        assertEquals(7, topics.get(0).groupId);
        List<RankedBlock> formulas = QuizDownloader.getFormulas("guest", "t", topics.get(0).groupId);
        assertEquals("Area of a circle", formulas.get(0).label);
    }

    @Test
    public void repliesReadAsStatusWordsOrItems() {
        assertEquals(ResponseCode.REQUEST_EXISTS, ServerApi.parseResponse("REQUEST_EXISTS").status);
        assertEquals(ResponseCode.DB_CONNECTION_FAILED, ServerApi.parseResponse("DB_CONNECTION_FAILED").status);
        ServerResponse none = ServerApi.parseResponse(null);
        // No reply at all reads as GENERAL_FAILURE with an empty message.
        assertEquals(ResponseCode.GENERAL_FAILURE, none.status);
        assertEquals("", none.message);
        assertEquals("Please update", ServerApi.parseResponse("ERRMESSAGE&Please update").message);
        // records with too few fields or a field that is not a number are dropped
        String item = "ann&1&d&1&0&1&0&0&eDI&0&0&0";
        // Four records: the first is valid, "ann&2&d" has only 3 fields, the third has "x" where a
        // number goes, and the fourth is the item with its name swapped for bob, so two remain.
        List items = ForumListView.parseResponse(ServerApi.parseResponse(item + "=ann&2&d=ann&x" + item.substring(5) + "=bob" + item.substring(3)));
        assertEquals(2, items.size());
        assertEquals("bob", ((TextLine) items.get(1)).source);
        // A bare status word yields no items.
        assertEquals(0, ForumListView.parseResponse(ServerApi.parseResponse("SUCCESS")).size());
        // a server that can't be reached
        ServerApi.baseUrl = "http://127.0.0.1:1/";
        // Nothing listens on port 1, so the call comes back as EXCEPTION with message "ERROR";
        // ServerRule sets baseUrl again before the next test.
        ServerResponse down = ServerApi.login("ann", "pw");
        assertEquals(ResponseCode.EXCEPTION, down.status);
        assertEquals("ERROR", down.message);
    }
}

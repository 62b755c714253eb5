/*
 * Drives the question list screen against the server that ServerRule provides. Before each test,
 * twelve questions are posted by one registered user and the newest is answered by a second. Each
 * test starts the activity from an Intent and operates it through its buttons, post menu and
 * dialogs. Helpers read the list back from the chatlist layout: headers() gathers the plain text
 * lines, questions() extracts question numbers from them, and view() finds a post by rank. Loading
 * does not finish at once, so checks go through await, and records are fetched straight from
 * ServerApi to confirm what each action stored.
 */
package com.evvalio.mathchat;

import static com.evvalio.activities.AccountTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.matheditor.KeyboardActivityTest;
import com.evvalio.quizapp.QuizChainTest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import charset.tables.EditController;
import server.ServerApi;
import startup.StartupTasks;
import stubs.ServerRule;

/**
 * The older forum screen against the replacement server: started by its Intent, driven through
 * its title bar, list buttons, post menu and dialogs, with the editor it opens for an answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionActivityTest {
    /**
     * Supplies the server that the ServerApi calls reach during each test.
     */
    @Rule
    public ServerRule server = new ServerRule();
    ActivityController<QuestionActivity> controller;
    QuestionActivity a;
    /**
     * Returned as register's message; used for later server calls and for applyLogin.
     */
    String token;

    /** Twelve questions by ann, the newest (12) answered by bob. */
    @Before
    public void twelveQuestions() {
        StartupTasks.run();
        token = ServerApi.register("ann", "ann@example.org", "pw").message;
        String bob = ServerApi.register("bob", "bob@example.org", "pw").message;
        // Started before the loop, which builds each question body with QuizChainTest.formula.
        EditController.create(MathApp.callbackHolder);
        for (int i = 1; i <= 12; i++) {
            // Numbers 1 to 12; later checks treat question n as the n-th posted.
            ServerApi.postQuestion("ann", "public", token, QuizChainTest.formula(String.valueOf(i)), "P", "NQ", 0, 0, 0, 1);
        }
        // An "AN" post by the second user with the plain text a12, listed as the answer to
        // question 12.
        ServerApi.postQuestion("bob", "public", bob, "a12", "P", "AN", 12, 12, 0, 0);
    }

    /**
     * settle gets the condition; the assertion fails the test if it still does not hold
     * afterwards.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        settle(done);
        assertTrue(done.getAsBoolean());
    }

    /** The list's header lines, in order. */
    List<String> headers() {
        List<String> out = new ArrayList<>();
        LinearLayout list = a.findViewById(R.id.chatlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Buttons and unanswered-question views are TextViews too, so they are excluded to
            // keep only header lines.
            if (v instanceof TextView && !(v instanceof Button) && !(v instanceof UnansweredQuestionView)) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    List<Integer> questions() {
        List<Integer> out = new ArrayList<>();
        for (String h : headers()) {
            // "Question No.12 …" splits on dot and space into "Question", "No", "12", so index 2
            // is the number.
            if (h.startsWith("Question No.")) out.add(Integer.valueOf(h.split("[. ]")[2]));
        }
        return out;
    }

    void clickButton(String text) {
        LinearLayout list = a.findViewById(R.id.chatlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    QuestionView view(int id) {
        LinearLayout list = a.findViewById(R.id.chatlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Matches on rank, which the tests use as the question number.
            if (v instanceof QuestionView && ((QuestionView) v).post.rank == id) {
                return (QuestionView) v;
            }
        }
        throw new AssertionError("no post " + id);
    }

    /** Taps a post's formulas, which selects it. */
    void select(int id) {
        // A single ACTION_UP at (1,1) is what selects a post here.
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    void menu(int item) {
        a.findViewById(R.id.chatmore).performClick();
        a.findViewById(item).performClick();
    }

    String[] record(int id) {
        // The part before the first "=", split on "&"; the test reads field 6 as likes and field 7
        // as the flag.
        return ServerApi.downloadQuestionById("ann", token, id).message.split("=")[0].split("&");
    }

    @Test
    public void listedPagedFilteredVotedFlaggedAnsweredExportedAndDeleted() throws Exception {
        Intent start = new Intent(MathApp.getAppContext(), QuestionActivity.class)
                .putExtra("name", "public").putExtra("type", "p");
        controller = Robolectric.buildActivity(QuestionActivity.class, start).setup();
        a = controller.get();
        // The first page holds 10 of the 12 questions, newest first.
        await(() -> questions().size() == 10);
        assertEquals(12, (int) questions().get(0));
        assertTrue(view(12).post.maxWidth > 0);
        // The answer to question 12 is listed right after it.
        assertTrue(headers().get(1), headers().get(1).startsWith("Answer: by bob"));
        // posting is for signed-in users only
        a.findViewById(R.id.chatnew).performClick();
        assertEquals("You need to create User ID to use this feature", ShadowToast.getTextOfLatestToast());
        MathApp.applyLogin("ann", token);
        // The login is applied, then the activity is paused and resumed before the signed-in
        // steps.
        controller.pause().resume();

        clickButton("Show More..");
        // Only questions 2 and 1 remain after the first ten.
        await(() -> questions().equals(List.of(2, 1)));
        clickButton("Show Newer Questions..");
        await(() -> questions().size() == 10);

        // With this filter on the list starts at 11, since 12 has an answer; a second click turns
        // it off.
        a.findViewById(R.id.chatuns).performClick();
        await(() -> questions().size() == 10 && questions().get(0) == 11);
        a.findViewById(R.id.chatuns).performClick();
        await(() -> questions().get(0) == 12);

        a.findViewById(R.id.chargoto).performClick();
        AlertDialog go = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) go.findViewById(R.id.passCode)).setText("5");
        go.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> questions().equals(List.of(5, 4, 3, 2, 1)));
        a.findViewById(R.id.chargoto).performClick();
        // Confirming with no number typed shows message 87 of the app's string table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MathApp.encodedStrings[87], ShadowToast.getTextOfLatestToast());

        select(5);
        menu(R.id.qupvote);
        await(() -> headers().get(0).endsWith("Likes: 1"));
        assertEquals("1", record(5)[6]);
        select(4);
        menu(R.id.qflag);
        await(() -> "1".equals(record(4)[7]));

        // an answer written in the editor is posted and listed under its question
        select(3);
        menu(R.id.qanswer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The editor is started for a result; the list screen is paused while it runs.
        Intent toEditor = shadowOf(a).getNextStartedActivityForResult().intent;
        controller.pause();
        KeyboardActivity editor = Robolectric.buildActivity(KeyboardActivity.class, toEditor).setup().get();
        KeyboardActivityTest.tap(editor, 5, 'y');
        // sendnow ends the editor and sets its result.
        editor.onClick(editor.findViewById(R.id.sendnow));
        await(editor::isFinishing);
        // Robolectric does not pass results between separately built activities, so the editor's
        // result is delivered by hand.
        shadowOf(a).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        controller.resume();
        // Questions 5 to 1 plus the new answer under question 3 make six headers.
        await(() -> headers().size() == 6);
        assertTrue(headers().get(2), headers().get(2).startsWith("Question No.3"));
        assertTrue(headers().get(3), headers().get(3).startsWith("Answer: by ann"));
        // The part after "=" is the answer record: fields 0, 3 and 4 hold its author and, twice,
        // 3, and field 1 holds its own id.
        String[] answer = ServerApi.downloadQuestionById("ann", token, 3).message.split("=")[1].split("&");
        assertEquals("ann 3 3", answer[0] + " " + answer[3] + " " + answer[4]);
        assertEquals(1, view(Integer.parseInt(answer[1])).post.items.size());

        // the export stops at the out check
        select(5);
        menu(R.id.qexport);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Export ends with message 949 of the string table.
        await(() -> MathApp.encodedStrings[949].equals(ShadowToast.getTextOfLatestToast()));

        select(1);
        menu(R.id.qdelete);
        await(() -> questions().equals(List.of(5, 4, 3, 2)));
        // A deleted question comes back as an empty message.
        assertEquals("", ServerApi.downloadQuestionById("ann", token, 1).message);
    }

    /** A picture picked for a comment arrives after the post was let go: nothing is sent, nothing breaks. */
    @Test
    public void pictureForACommentWithNoPostSelectedIsDropped() throws Exception {
        Intent start = new Intent(MathApp.getAppContext(), QuestionActivity.class)
                .putExtra("name", "public").putExtra("type", "p");
        MathApp.applyLogin("ann", token);
        controller = Robolectric.buildActivity(QuestionActivity.class, start).setup();
        a = controller.get();
        await(() -> questions().size() == 10);
        select(3);
        menu(R.id.qcomment);
        // The comment dialog's second item, which leads to a picture being picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Drops the selection, so the picture arrives with no post to attach to.
        a.selectedPost = null;

        a.handleImageResult(new byte[]{1, 2, 3}, 0, 0);

        // Only one part and no "=" in it, so no comment was stored on question 3.
        assertEquals(1, ServerApi.downloadQuestionById("ann", token, 3).message.split("=").length);
    }
}

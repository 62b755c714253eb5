/*
 * Robolectric tests that walk the quiz screens: the topic list, a topic's quiz list, taking and
 * marking a quiz, the results page, and how answers and edited notes are restored. start makes
 * AsyncTask work run on the calling thread and registers a user with the server held by
 * ServerRule. It sets up the editor callbacks, runs the startup tasks and clears QuizDatabase's
 * static instance, so each screen has its data once it is set up and each test begins without an
 * earlier database. Quizzes are added through addQuiz, whose question texts are built by formula
 * as serialized documents. The helpers find the parts of a quiz by walking the children of its
 * chatlist layout.
 */
package com.evvalio.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.editor.EditType;
import app.editor.RankedBlock;
import charset.tables.EditController;
import charset.tables.CharEntry;
import charset.tables.TextBlock;
import charset.tables.TextRun;
import document.Choice;
import quizparts.AnswerField;
import startup.StartupTasks;
import stubs.MathServerStub;
import stubs.ServerRule;

/**
 * The quiz screens against the stand-in server: topics, a topic's quizzes, a quiz taken and
 * marked, and what the results page and the saved state keep.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizChainTest {
    @Rule
    public ServerRule net = new ServerRule();
    MathServerStub stub;

    @Before
    public void start() throws Exception {
        // Background fetches run at once, so each screen is filled when it has been set up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        stub = net.stub;
        MathApp.userName = "ann";
        // The message returned by register is stored as the session text, so later server calls
        // from the screens go out under this user.
        MathApp.session.text = server.ServerApi.register("ann", "m", "pw").message;
        EditController.create(MathApp.callbackHolder);
        StartupTasks.run();
        // Reflection sets QuizDatabase's private static "instance" to null, so no instance left by
        // an earlier test is held there.
        Field instance = QuizDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A formula of digits (font 5) and operators (font 10), as the server sends it. */
    public static String formula(String text) {
        TextBlock block = new TextBlock();
        // Each character becomes one run. Digits take their tile from font 5 and every other
        // character from font 10, indexed by the character code. The block is wrapped in a
        // RankedBlock and its bytes are turned into a String with the platform charset, so it can
        // be placed directly inside a record string.
        for (char c : text.toCharArray()) {
            TextRun run = new TextRun(block);
            run.style = CharEntry.tiles[c >= '0' && c <= '9' ? 5 : 10][c];
            block.items.add(run);
        }
        RankedBlock doc = new RankedBlock();
        doc.items.add(block);
        return new String(doc.toBytes());
    }

    /** A single-choice question (A, B, C as an image; key B) and a numeric one (key 4.5). */
    int addQuiz() {
        // The quiz goes under topic id 3, the same id quizListIntent puts in its "id" extra, so
        // the list screen finds it.
        return stub.addQuiz(3, "Sums",
                "11&0&" + formula("2+2") + "&&" + formula("3") + "&&" + formula("4") + "&&&IMG9"
                        + "&&&&&" + formula("1+1") + "&&1&0&0&0&0&0&0&0&0&0",
                "12&0&" + formula("9+2") + "&&&&&&&&&&&&&&0&1&0&0&0&0&0&0&4.5&0");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent quizListIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizListActivity.class);
        // The topic id, topic name and subject extras match the quiz added by addQuiz.
        intent.putExtra("id", 3);
        intent.putExtra("topic", "Sums");
        intent.putExtra("subjectid", 1);
        intent.putExtra("subjecttopic", "Maths");
        return intent;
    }

    static List<View> views(QuizEditActivity quiz, Class<?> type) {
        LinearLayout list = quiz.findViewById(R.id.chatlist);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct children of chatlist are checked. Views nested inside a row are not
            // found here, which is why buttons looks one level deeper.
            if (type.isInstance(list.getChildAt(i))) {
                found.add(list.getChildAt(i));
            }
        }
        return found;
    }

    static List<Button> buttons(QuizEditActivity quiz) {
        List<Button> found = new ArrayList<>();
        for (View row : views(quiz, LinearLayout.class)) {
            for (int i = 0; i < ((LinearLayout) row).getChildCount(); i++) {
                if (((LinearLayout) row).getChildAt(i) instanceof Button) {
                    found.add((Button) ((LinearLayout) row).getChildAt(i));
                }
            }
        }
        return found;
    }

    static List<String> texts(QuizEditActivity quiz) {
        List<String> found = new ArrayList<>();
        for (Button b : buttons(quiz)) {
            found.add(b.getText().toString());
        }
        return found;
    }

    static void tap(View view) {
        // The touch is at (5,5), with up 10 ms after down, so the view receives a short tap at a
        // point inside it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static void press(QuizEditActivity quiz, String... keys) {
        for (String key : keys) {
            for (View b : views(quiz, LinearLayout.class)) {
                LinearLayout row = (LinearLayout) b;
                for (int i = 0; i < row.getChildCount(); i++) {
                    // All NumberedButtons with the label are clicked, not only the first one. If
                    // two keys shared a label, both would act.
                    if (row.getChildAt(i) instanceof NumberedButton
                            && ((NumberedButton) row.getChildAt(i)).getText().toString().equals(key)) {
                        row.getChildAt(i).performClick();
                    }
                }
            }
        }
    }

    static ActivityController<QuizEditActivity> openQuiz(int quizId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizEditActivity.class);
        intent.putExtra("id", quizId);
        intent.putExtra("topic", "Sums");
        intent.putExtra("topicid", 3);
        intent.putExtra("topictopic", "Sums");
        intent.putExtra("subjectid", 1);
        intent.putExtra("subjecttopic", "Maths");
        // The extras give the quiz id along with its topic and subject. The looper is drained
        // after setup, so posted work has run before the caller looks at the question views.
        ActivityController<QuizEditActivity> controller = Robolectric.buildActivity(QuizEditActivity.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void topicsAreListedWithoutIdZeroAndATapOpensTheTopicsQuizzes() {
        // Topic 0 is added next to topic 3. The table ends up with two rows and the second holds
        // "Sums", so topic 0 gets no row. Tapping that row starts QuizListActivity with id and
        // topicid both 3.
        stub.addQuizTopic(0, "Unsorted", 1, 0, 0);
        stub.addQuizTopic(3, "Sums", 1, 0, 0);
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        idle();
        TableLayout table = topics.findViewById(R.id.quizlist);
        assertEquals(2, table.getChildCount());
        TextView row = (TextView) ((TableRow) table.getChildAt(1)).getChildAt(0);
        assertEquals("Sums", row.getText().toString());

        row.performClick();
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(QuizListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals(3, next.getIntExtra("topicid", 0));
        assertEquals(1, next.getIntExtra("subjectid", 0));
        assertEquals("Sums", next.getStringExtra("topic"));
    }

    /**
     * Each pick in the single-choice question clears the earlier one. Choice A sets counts[0], the
     * image for C then sets counts[2] and clears counts[0], and choice B sets counts[1] and clears
     * counts[2]. Tapping the question itself (part 0) picks nothing. With B and 4.5 given, the
     * score is 2/2. The mark is stored in QuizDatabase, and the server result has one
     * "id:0:number=" entry for each of questions 11 and 12. After a pause and resume, the list row
     * shows the mark.
     */
    @Test
    public void aQuizIsTakenMarkedSavedAndItsMarkShownInTheList() {
        int quizId = addQuiz();
        ActivityController<QuizListActivity> listController =
                Robolectric.buildActivity(QuizListActivity.class, quizListIntent()).setup();
        idle();
        QuizListActivity list = listController.get();
        LinearLayout rows = list.findViewById(R.id.lessonlist);
        assertEquals(1, rows.getChildCount());
        assertEquals(MathApp.encodedStrings[915] + "1" + MathApp.encodedStrings[916],
                ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(QuizEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(quizId, next.getIntExtra("id", 0));

        QuizEditActivity quiz = openQuiz(quizId).get();
        assertEquals(2, quiz.questions.size());
        List<View> parts = views(quiz, QuizCanvasView.class);
        // the question, then choices A and B drawn as formulas, and C as an image
        assertEquals(3, parts.size());
        assertTrue(parts.get(0).getLayoutParams().height > 0);
        assertTrue(((QuizCanvasView) parts.get(2)).page instanceof Choice);
        int[] picks = ((QuizRecord) quiz.questions.get(0)).counts;
        tap(parts.get(0));
        tap(parts.get(1));
        views(quiz, TaggedImageView.class).get(0).performClick();
        assertEquals(0, picks[0]);
        assertEquals(1, picks[2]);
        tap(parts.get(2));
        assertEquals(1, picks[1]);
        assertEquals(0, picks[2]);

        quiz.findViewById(R.id.scnext).performClick();
        idle();
        press(quiz, "4", ".", "5");
        assertEquals(4.5f, ((QuizRecord) quiz.questions.get(1)).weight, 0f);

        quiz.findViewById(R.id.scsubmit).performClick();
        idle();
        LinearLayout results = quiz.findViewById(R.id.chatlist);
        assertEquals(MathApp.encodedStrings[872] + "2/2", ((TextView) results.getChildAt(0)).getText().toString());
        QuizMark mark = QuizDatabase.getInstance(quiz).getQuizMark(quizId);
        assertEquals(2, mark.score);
        assertEquals(2, mark.attempted);
        assertEquals(2, mark.total);
        assertTrue(stub.quizResult("ann", quizId).matches("11:0:\\d+=12:0:\\d+="));

        listController.pause().resume();
        assertEquals(MathApp.encodedStrings[913] + "1" + MathApp.encodedStrings[914] + "2/2",
                ((TextView) rows.getChildAt(0)).getText().toString());
    }

    /** Marks: 0 right, 1 wrong, 2 unanswered. */
    @Test
    public void eachQuestionTypeIsMarkedByItsOwnRule() {
        // The activity is only built and never set up, since getQuestionStatus just reads the
        // record. With no picks the status is 2. Picking the keyed option gives 0 and any other
        // gives 1. For a numeric question 2.505 against 2.5 (off by 0.005) counts as right, and
        // 2.52 (off by 0.02) as wrong.
        QuizEditActivity quiz = Robolectric.buildActivity(QuizEditActivity.class).get();
        QuizRecord single = QuizRecord.parse("1&0&&&&&&&&&&&&&&&2&0&0&0&0&0&0&0&0&0");
        assertEquals(2, quiz.getQuestionStatus(single));
        single.counts[2] = 1;
        assertEquals(0, quiz.getQuestionStatus(single));
        single.counts[2] = 0;
        single.counts[0] = 1;
        assertEquals(1, quiz.getQuestionStatus(single));

        // several keyed choices: the picks must be exactly the key
        QuizRecord multiple = QuizRecord.parse("2&0&&&&&&&&&&&&&&&0&3&0&1&0&1&0&0&0&0");
        multiple.counts[0] = 1;
        assertEquals(1, quiz.getQuestionStatus(multiple));
        multiple.counts[2] = 1;
        assertEquals(0, quiz.getQuestionStatus(multiple));
        multiple.counts[3] = 1;
        assertEquals(1, quiz.getQuestionStatus(multiple));

        QuizRecord twoOptions = QuizRecord.parse("3&0&&&&&&&&&&&&&&&1&2&0&0&0&0&0&0&0&0");
        twoOptions.counts[1] = 1;
        assertEquals(0, quiz.getQuestionStatus(twoOptions));

        QuizRecord numeric = QuizRecord.parse("4&0&&&&&&&&&&&&&&&0&1&0&0&0&0&0&0&2.5&0");
        assertEquals(2, quiz.getQuestionStatus(numeric));
        numeric.weight = 2.505f;
        assertEquals(0, quiz.getQuestionStatus(numeric));
        numeric.weight = 2.52f;
        assertEquals(1, quiz.getQuestionStatus(numeric));
    }

    @Test
    public void theKeypadEditsTheTypedAnswer() {
        // From the numeric question, "5" then "-" shows "-5", so the minus key changes the sign of
        // what is already typed, and the weight follows at -5. "C" takes off the last character
        // and leaves "-", which is no number, so the weight becomes NaN. The last sequence leaves
        // an entry that cannot be parsed, so the weight stays NaN.
        QuizEditActivity quiz = openQuiz(addQuiz()).get();
        quiz.findViewById(R.id.scnext).performClick();
        idle();
        QuizRecord numeric = (QuizRecord) quiz.questions.get(1);
        AnswerField field = (AnswerField) views(quiz, AnswerField.class).get(0);
        press(quiz, "5", "-");
        assertEquals("-5", field.getText().toString());
        assertEquals(-5f, numeric.weight, 0f);
        press(quiz, "C");
        assertEquals("-", field.getText().toString());
        assertTrue(Float.isNaN(numeric.weight));
        press(quiz, "-", "1", ".", "2", ".");
        assertTrue(Float.isNaN(numeric.weight));
    }

    @Test
    public void answersSurviveLeavingTheScreenAndTheNotesOpenInTheEditor() {
        ActivityController<QuizEditActivity> controller = openQuiz(addQuiz());
        QuizEditActivity quiz = controller.get();
        // Picking C through its image makes the later check on counts[2] meaningful. The editor
        // key puts the first record itself, not a copy, into the editor settings in notes mode,
        // then starts KeyboardActivity.
        views(quiz, TaggedImageView.class).get(0).performClick();
        quiz.findViewById(R.id.sceditor).performClick();
        assertEquals(EditType.QUIZ_NOTES_EDIT, MathApp.settings.mode);
        assertSame(quiz.questions.get(0), MathApp.settings.document);
        assertEquals(KeyboardActivity.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());

        // The lists are emptied between pause and resume, so a passing count of 2 questions with
        // the C pick kept can only come from what the pause saved. Destroying the screen removes
        // "saveQuiz", so a saved quiz does not outlive the screen.
        controller.pause();
        quiz.questions = new ArrayList();
        quiz.quiz = new StudentQuiz();
        controller.resume();
        idle();
        assertEquals(2, quiz.questions.size());
        assertEquals(1, ((QuizRecord) quiz.questions.get(0)).counts[2]);
        assertEquals("Sums", quiz.quiz.name);
        controller.pause().stop().destroy();
        assertFalse(new java.io.File(quiz.getFilesDir(), "saveQuiz").exists());
    }

    @Test
    public void notesEditedInTheEditorAreShownAfterReturningToTheQuiz() {
        ActivityController<QuizEditActivity> controller = openQuiz(addQuiz());
        QuizEditActivity quiz = controller.get();
        quiz.findViewById(R.id.sceditor).performClick();
        controller.pause();
        // The editor opens on the record that sceditor shared through the settings. Saving writes
        // into that record's data, which is read back from the record right away.
        KeyboardActivity editor = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        editor.findViewById(R.id.tapforoptions).performClick();
        LinearLayout options = editor.findViewById(R.id.longClickOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(KeyboardActivity.optionLabels[4])) {
                options.getChildAt(i).performClick();
            }
        }
        editor.onClick(editor.findViewById(R.id.save));
        byte[] edited = ((QuizRecord) quiz.questions.get(0)).data;
        editor.finish();
        controller.resume();
        idle();
        QuizCanvasView question = (QuizCanvasView) views(quiz, QuizCanvasView.class).get(0);
        // After resume, the question view shows the edited bytes and two items, so the canvas is
        // rebuilt from the record and not kept from before. The following pause then saves the
        // edited data with the record.
        assertEquals(new String(edited), new String(question.page.data));
        assertEquals(2, question.page.items.size());
        // the next pause saves them with the record
        controller.pause().resume();
        assertEquals(new String(edited), new String(((QuizRecord) quiz.questions.get(0)).data));
    }

    @Test
    public void aReviewedQuestionIsSharedToTheForumAndFlagged() {
        QuizEditActivity quiz = openQuiz(addQuiz()).get();
        // Submitting without answering still shows the results page with its buttons. The first
        // share button and the first flag button are found by their labels.
        quiz.findViewById(R.id.scsubmit).performClick();
        idle();
        Button share = null;
        Button flag = null;
        for (Button b : buttons(quiz)) {
            if (share == null && b.getText().toString().equals(MathApp.encodedStrings[868])) {
                share = b;
            }
            if (flag == null && b.getText().toString().equals(MathApp.encodedStrings[871])) {
                flag = b;
            }
        }
        assertNotNull(share);
        share.performClick();
        idle();
        QuizRecord first = (QuizRecord) quiz.questions.get(0);
        // Sharing gives the first record a positive rank and changes the row's button label.
        // Flagging only shows its toast.
        assertTrue(first.rank > 0);
        assertTrue(texts(quiz).contains(MathApp.encodedStrings[869]));
        flag.performClick();
        idle();
        assertEquals(MathApp.encodedStrings[902], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

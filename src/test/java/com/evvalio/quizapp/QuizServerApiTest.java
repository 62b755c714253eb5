package com.evvalio.quizapp;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.editor.ParentNode;
import stubs.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class QuizServerApiTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void quizzesOfATopicAndTheirQuestionsDownloaded() {
        rule.stub.addQuiz(3, "Sums", "11&0&&What is 2+2&&3&&4&&5&&&&&&&2&0&0&0&0&0&0&0&1.0&0");
        rule.stub.addQuiz(4, "Angles", "12&0&&What is 90+90&&90&&180&&360&&&&&&&2&0&0&0&0&0&0&0&1.0&0");
        ParentNode profile = new ParentNode();
        profile.id = 3;
        List quizzes = ServerApi.fetchQuizzes(profile);
        assertEquals(1, quizzes.size());
        StudentQuiz quiz = (StudentQuiz) quizzes.get(0);
        assertEquals("Sums", quiz.name);
        List records = ServerApi.fetchQuizRecords(quiz);
        assertEquals(11, ((QuizRecord) records.get(0)).id);
    }

    @Test
    public void questionPostedSolutionRequestedOnceAndAnswersSaved() {
        int quizId = rule.stub.addQuiz(3, "Sums", "11&0&&What is 2+2&&3&&4&&5&&&&&&&2&0&0&0&0&0&0&0&1.0&0");
        String token = server.ServerApi.register("ann", "m", "pw").message;
        assertEquals(1, ServerApi.postQuestion("ann", "public", token, "eDI", "P", "NQ", 0, 0, 0, 99, "0", 11));
        assertEquals(0, ServerApi.requestSolution("ann", token, 11));
        assertEquals(5, ServerApi.requestSolution("ann", token, 11));
        assertEquals(0, ServerApi.updateTimer("ann", token, quizId, "11:1:900"));
        assertEquals("11:1:900", rule.stub.quizResult("ann", quizId));
    }
}

/*
 * A plain holder for one quiz's saved result, filled by QuizDatabase.getQuizMark.
 */
package com.evvalio.quizapp;

import java.util.Date;

public class QuizMark {
    int quizId;
    Date date;
    int score;
    int attempted;
    int total;
}

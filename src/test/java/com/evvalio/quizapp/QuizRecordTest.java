/*
 * Parses '&'-separated question records and quiz headers and serializes them back. A server record
 * carries 26 fields, and serialize writes 33 by adding the fields the student's work sets. parse
 * returns null for too few fields or a field that should be a number and isn't, and ignores a
 * partial set of saved extras.
 */
package com.evvalio.quizapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A question record as the server sends it (26 fields) and as the saved state keeps it (33), and the
 * quiz header saved before the records.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizRecordTest {
    /**
     * Split on '&' this gives 26 fields, empty ones included: id 11, question text "q", a first
     * choice "a", an image key "img7" for the second choice, a note "n", then the numbers.
     */
    static final String RECORD = "11&x&q&&a&&&img7&&&&&&&n&&1&3&4&1&0&1&0&0&2.5&6";

    @Test
    public void aRecordReadsBackWithTheStudentsAnswersAndTime() {
        QuizRecord rec = QuizRecord.parse(RECORD);
        assertEquals(11, rec.id);
        assertEquals("q", new String(rec.data));
        assertEquals("a", new String(rec.choices[0].data));
        assertEquals("img7", rec.choices[1].imageKey);
        assertNull(rec.choices[2]);
        assertEquals("n", new String(rec.note.data));
        assertEquals(1, rec.selected);
        assertEquals(3, rec.attempts);
        assertArrayEquals(new int[]{1, 0, 1, 0, 0}, rec.scores);
        assertEquals(2.5f, rec.ratio, 0f);
        // Weight is one of the saved-state fields, so a 26-field server record leaves it NaN.
        assertTrue(Float.isNaN(rec.weight));

        rec.rank = 40;
        rec.counts[2] = 1;
        rec.weight = 1.5f;
        rec.timestamp = 5300L;
        String saved = rec.serialize();
        assertEquals(33, saved.split("&").length);
        QuizRecord back = QuizRecord.parse(saved);
        assertEquals(40, back.rank);
        assertArrayEquals(new int[]{0, 0, 1, 0, 0}, back.counts);
        assertEquals(1.5f, back.weight, 0f);
        assertEquals(5300L, back.timestamp);
        // Serializing the re-parsed record gives the same text, so the saved form round-trips
        // unchanged.
        assertEquals(saved, back.serialize());
    }

    @Test
    public void aShortOrBadRecordIsRefusedAndPartialExtrasAreIgnored() {
        assertNull(QuizRecord.parse("11&x&q&&a"));
        // "two" in place of the 2.5 ratio is not a float, and that rejects the whole record.
        assertNull(QuizRecord.parse(RECORD.replace("&2.5&", "&two&")));
        // 26 fields plus 5 is 31, short of the saved form's 33, so the extra counts are not read
        // and stay zero.
        QuizRecord rec = QuizRecord.parse(RECORD + "&0&1&0&0&0");
        assertArrayEquals(new int[]{0, 0, 0, 0, 0}, rec.counts);
    }

    @Test
    public void quizHeaderSurvivesTheSavedStateAndAShortOneIsRejected() {
        StudentQuiz quiz = new StudentQuiz();
        quiz.studentId = 7;
        quiz.name = "Sums";
        quiz.profile.id = 3;
        quiz.profile.name = "Algebra";
        quiz.profile.child.id = 1;
        quiz.profile.child.name = "Maths";
        quiz.done = true;
        StudentQuiz back = StudentQuiz.parse(quiz.serialize());
        assertEquals(7, back.studentId);
        assertEquals("Sums", back.name);
        assertEquals(3, back.profile.id);
        assertEquals("Algebra", back.profile.name);
        assertEquals(1, back.profile.child.id);
        assertEquals("Maths", back.profile.child.name);
        assertTrue(back.done);
        // A header of only three fields is too short and parses to null.
        assertNull(StudentQuiz.parse("7&Sums&3"));
    }
}

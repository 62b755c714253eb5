/*
 * Registers a user, then asks twice for quiz 11's solution, expecting code 0 the first time and 5
 * the second.
 */
package com.evvalio.quizapp;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class QuizServerApiTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void solutionIsRequestedOnlyOnce() {
        // register comes from server.ServerApi, while the unqualified ServerApi below resolves to
        // this test's own package.
        String token = server.ServerApi.register("ann", "m", "pw").message;
        assertEquals(0, ServerApi.requestSolution("ann", token, 11));
        assertEquals(5, ServerApi.requestSolution("ann", token, 11));
    }
}

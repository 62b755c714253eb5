/*
 * Lets the question's author accept the chosen answer: act wraps the accept request in a PostTask,
 * whose send sends it with the app's user name and session text.
 */
package com.evvalio.mathchat;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import server.ServerApi;
import server.ServerResponse;

/**
 * The question's author accepts the selected answer.
 */
public class AcceptClickListener extends MoreMenuItemListener {

    AcceptClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(final TextLine post) {
        new PostTask(activity, post) {
            ServerResponse send() {
                // The server identifies the answer by the post's rank.
                return ServerApi.acceptAnswer(MathApp.userName, MathApp.session.text, post.rank, true);
            }
        }.execute();
    }
}

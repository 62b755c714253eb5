package com.evvalio.mathchat;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import server.ServerApi;
import server.ServerResponse;

/**
 * An up vote is the user's mark on the post (the forum's like, counted as its likes); a down vote
 * is a flag (counted against them).
 */
public class VoteTask extends PostTask {
    boolean voteType;

    VoteTask(QuestionActivity activity, TextLine post, boolean voteType) {
        super(activity, post);
        this.voteType = voteType;
    }

    @Override
    ServerResponse send() {
        // true sends the mark and false the flag; both name the post by its rank and sign with the
        // current session.
        if (voteType) {
            return ServerApi.markAsAnswered(MathApp.userName, MathApp.session.text, post.rank);
        }
        return ServerApi.flagPost(MathApp.userName, MathApp.session.text, post.rank);
    }
}

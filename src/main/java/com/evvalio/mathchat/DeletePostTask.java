package com.evvalio.mathchat;

import app.editor.TextLine;
import server.ServerApi;
import server.ServerResponse;

/**
 * Deletes the user's own post (with what is under it) on the server.
 */
public class DeletePostTask extends PostTask {
    String userName;
    GroupRole account;

    DeletePostTask(QuestionActivity activity, TextLine post, String userName, GroupRole account) {
        super(activity, post);
        this.userName = userName;
        this.account = account;
    }

    @Override
    ServerResponse send() {
        // The server finds the post by its rank, not its lineNumber.
        return ServerApi.deletePost(userName, account.userId, post.rank);
    }
}

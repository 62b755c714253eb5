package com.evvalio.mathchat;

import server.ServerApi;
import server.ServerResponse;

/**
 * The filters' download: the questions holding the filter's words, or, with no words, the
 * questions of the chosen topic.
 */
public class DownloadQuestionsTask extends DownloadPageTask {
    String words;

    DownloadQuestionsTask(QuestionActivity activity, int nextQid, int mode, int startQid, int topicId, boolean shouldReposition) {
        // goForNew is always false for a filter download.
        super(activity, nextQid, mode, startQid, topicId, false);
        // The words are taken when the task is created, so later changes to lastWords do not
        // affect this download.
        this.words = activity.lastWords;
    }

    @Override
    ServerResponse download(String user, String token) {
        // With no words this falls back to the topic's questions; the unanswered, recent and mine
        // filters are not applied here.
        if (words.length() > 0) {
            return ServerApi.search(user, token, words);
        }
        return ServerApi.downloadQuestions(user, token, top, bottom, 0, 0, topicId, "0");
    }
}

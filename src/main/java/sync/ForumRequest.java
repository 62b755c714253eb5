package sync;

import java.util.List;

import app.editor.Request;
import app.editor.TextLine;
import forum.ForumListView;

/**
 * One queued job for the SyncWorker. type: 0 load a page, 1 fetch images, 2 fetch profile
 * pictures, 3 post an image, 5 fetch bookmarks, 6 toggle a bookmark, 7 refresh one thread,
 * 8 toggle a mark on an item, 10 search.
 */
public class ForumRequest {
    /**
     * Types 4, 9 and any other unlisted value do nothing in SyncWorker.process, but the callback
     * still runs.
     */
    public int type;
    public ForumListView listener;
    public Request request;
    public TextLine item;
    // LineEntry lists: images (type 1), thumbs or items (type 2)
    public List images;
    public List thumbs;
    public List items;
    /**
     * SyncWorker never reads first or second. third is the topic of a new question post.
     */
    public int first;
    public int second;
    public int third;
    public boolean filterActive;
    public boolean filterFlag;
    public String filterText;
    public String query;
    public byte[] bytes;
    public int action;
    public int subscribedState;
    public boolean flag;
    // run on the worker thread once the job is done
    public Runnable callback;
}

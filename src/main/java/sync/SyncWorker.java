/*
 * A single daemon thread drains a blocking queue: enqueue may be called from any thread, run takes
 * one job at a time, and process switches on its type to a handler that calls ServerApi with the
 * current user name and session token. Changes to the view's topic list and to the bookmark map
 * are posted to the main handler. Toasts, state changes and item refreshes are sent to the view
 * straight from this thread. Each job's callback runs after the job, whether it worked or failed.
 */
package sync;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import com.evvalio.app.MathApp;

import app.editor.EditorSession;
import app.editor.LineEntry;
import app.editor.LoadMode;
import app.editor.Request;
import app.editor.TextLine;
import app.io.StorageUtils;
import forum.ForumListView;
import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

/**
 * Runs queued ForumRequests one at a time against ServerApi and hands the results to the forum
 * view. Lists the view reads are changed on the main thread only.
 */
public class SyncWorker extends Thread {
    static final String FAILED = "Failed Please try again";
    /**
     * Sent with every page download; it starts at "0" and becomes the current time in milliseconds
     * after each page reply whose status is UNKNOWN.
     */
    public static String lastDownloadDate = "0";
    private final LinkedBlockingQueue<ForumRequest> queue = new LinkedBlockingQueue<ForumRequest>();

    public SyncWorker() {
        setDaemon(true);
    }

    public void enqueue(ForumRequest request) {
        queue.add(request);
    }

    @Override
    public void run() {
        while (true) {
            ForumRequest req;
            try {
                // take blocks until a job arrives; an interrupt ends the thread for good, and jobs
                // queued after that are never run.
                req = queue.take();
            } catch (InterruptedException ex) {
                return;
            }
            try {
                process(req);
            } catch (Throwable ex) {
                if (req.listener != null) {
                    req.listener.showToast(FAILED);
                }
            }
            if (req.callback != null) {
                req.callback.run();
            }
        }
    }

    /**
     * Read at each call, so a job uses whoever is signed in when it runs, not when it was queued.
     */
    static String user() {
        return MathApp.userName;
    }

    static String token() {
        return MathApp.session.text;
    }

    void process(ForumRequest req) {
        // Types 4, 9 and any other unlisted value do nothing, yet their callback still runs; type
        // 2 prefers thumbs and falls back to items.
        switch (req.type) {
            case 0:
                showItems(req.listener, loadPage(req), req.request);
                break;
            case 1:
                fetchImages(req.listener, req.images, false);
                break;
            case 2:
                fetchImages(req.listener, req.thumbs != null ? req.thumbs : req.items, true);
                break;
            case 3:
                postImage(req);
                break;
            case 5:
                loadBookmarks();
                break;
            case 6:
                toggleBookmark(req);
                break;
            case 7:
                refreshThread(req.listener, req.action);
                break;
            case 8:
                toggleMark(req);
                break;
            case 10:
                showItems(req.listener, ServerApi.search(user(), token(), req.query), req.request);
                break;
        }
    }

    /**
     * Picks the download for the view's filters: bookmarks, unanswered, recent activity or all, for
     * everyone or for one user (the filter's user, or oneself for "my questions"). A new load reads
     * below the question to go to, if any; a load for more reads below the oldest question shown.
     */
    ServerResponse loadPage(ForumRequest req) {
        ForumListView view = req.listener;
        boolean more = req.request.loadMode == LoadMode.ADDBOTTOM;
        // A fresh load starts just past the focused question, e.g. lastFocusedId 40 gives top 41;
        // otherwise, and for every load for more, lastTopicId is used.
        int top = (!more && ForumListView.lastFocusedId != -1) ? ForumListView.lastFocusedId + 1 : ForumListView.lastTopicId;
        int lastPostId = 0;
        int lastAnsId = 0;
        // Finds the highest rank among shown items with startX 1 and among those with startX 3;
        // both stay 0 on an empty list.
        for (int i = 0; i < view.topics.size(); i++) {
            TextLine t = (TextLine) view.topics.get(i);
            if (t.startX == 1 && t.rank > lastPostId) {
                lastPostId = t.rank;
            }
            if (t.startX == 3 && t.rank > lastAnsId) {
                lastAnsId = t.rank;
            }
        }
        String name = null;
        boolean publicQuestions = true;
        // An active filter wins; without one, a nonzero loadCount narrows the download to the
        // signed-in user, and a null name means all users.
        if (req.filterActive) {
            name = req.filterText;
            publicQuestions = req.filterFlag;
        } else if (ForumListView.loadCount != 0) {
            name = user();
        }
        ServerResponse r;
        // The flags are checked in this order, so bookmarks beat unanswered, which beats recent; a
        // bookmark load for more skips as many as are visible.
        if (ForumListView.showOnlyMarked) {
            r = ServerApi.downloadBookmarks(user(), token(), more ? view.visibleTopics.size() : 0);
        } else if (ForumListView.pendingLoad) {
            r = name == null
                    ? ServerApi.getUnansweredQuestions(user(), token(), top, 0, lastPostId, lastAnsId, view.focusIndex, lastDownloadDate)
                    : ServerApi.getUnansweredUserQuestions(name, token(), top, 0, lastPostId, lastAnsId, view.focusIndex, lastDownloadDate, publicQuestions);
        } else if (ForumListView.pendingSync) {
            r = name == null
                    ? ServerApi.getRecentQuestions(user(), token(), top, 0, lastPostId, lastAnsId, view.focusIndex, lastDownloadDate)
                    : ServerApi.getRecentUserQuestions(name, token(), top, 0, lastPostId, lastAnsId, view.focusIndex, lastDownloadDate, publicQuestions);
        } else {
            r = name == null
                    ? ServerApi.downloadQuestions(user(), token(), top, 0, lastPostId, lastAnsId, view.focusIndex, lastDownloadDate)
                    : ServerApi.downloadUserQuestions(name, token(), top, 0, lastPostId, lastAnsId, view.focusIndex, lastDownloadDate, publicQuestions);
        }
        if (r.status == ResponseCode.UNKNOWN) {
            lastDownloadDate = String.valueOf(System.currentTimeMillis());
        }
        return r;
    }

    /**
     * Adds the items of a list reply to the view and redraws it from the page start.
     */
    void showItems(final ForumListView view, ServerResponse r, Request request) {
        // Parsing is done on this thread; only the list change and redraw are posted, and
        // onStateChanged is then called from here.
        final List items = ForumListView.parseResponse(r);
        MathApp.mainHandler.post(new Runnable() {
            public void run() {
                view.topics.addAll(items);
                view.reloadData();
            }
        });
        view.onStateChanged(request);
    }

    /**
     * Stores each fetched file in the image cache (profile pictures in the user cache, with a
     * "_check" file marking the attempt) and tells the view about each one that arrived.
     */
    void fetchImages(ForumListView view, List entries, boolean profile) {
        for (int i = 0; i < entries.size(); i++) {
            LineEntry entry = (LineEntry) entries.get(i);
            byte[] bytes = profile ? ServerApi.getProfileImage(entry.text) : ServerApi.getImage(entry.text);
            // The "_check" file is written before the reply is examined, so a profile picture
            // attempt is recorded even when the server returns nothing.
            if (profile) {
                StorageUtils.writeFile(entry.text + "_check", new byte[0], true);
            }
            // A null or empty reply leaves the cache alone and tells the view nothing; view may be
            // null.
            if (bytes != null && bytes.length > 0) {
                StorageUtils.writeFile(entry.text, bytes, profile);
                if (view != null) {
                    view.onImageLoaded(entry);
                }
            }
        }
    }

    /**
     * Posts the picked image in the current forum mode: a new question under the chosen topic
     * (third), or an answer, comment or edit of the item being worked on.
     */
    void postImage(ForumRequest req) {
        final ForumListView view = req.listener;
        String questionClass = EditorSession.currentTypeCode();
        int rank = 0, level = 0, top = 0, bottom = req.third;
        TextLine line = null;
        // For type code "NQ", or when no TextLine is being edited, rank, level and top stay 0 and
        // bottom is the chosen topic; otherwise all four come from the edited line.
        if (!questionClass.equals("NQ") && MathApp.settings.document instanceof TextLine) {
            line = (TextLine) MathApp.settings.document;
            rank = line.rank;
            level = line.lineNumber;
            top = line.baseline;
            bottom = line.ascent;
        }
        ServerResponse r = ServerApi.postQuestionWithImage(user(), "public", token(), req.bytes, "P", questionClass, rank, level, top, bottom);
        if (r.status != ResponseCode.SUCCESS) {
            view.showToast(FAILED);
        } else if (line != null) {
            refreshThread(view, line.lineNumber);
        } else {
            MathApp.mainHandler.post(new Runnable() {
                public void run() {
                    view.clearAll();
                    Request request = new Request();
                    request.loadMode = LoadMode.INITIAL;
                    view.requestLoad(1, 0, request, false);
                }
            });
        }
    }

    /**
     * Replaces the view's bookmark set with the question ids the server lists.
     */
    void loadBookmarks() {
        ServerResponse r = ServerApi.getBookmark(user(), token());
        // Only a reply with status UNKNOWN whose message is not "ERROR" is read as the list.
        if (r.status != ResponseCode.UNKNOWN || r.message.equals("ERROR")) {
            return;
        }
        // Ids are separated by "="; empty pieces are skipped, e.g. "=12=40" gives "", "12" and
        // "40" and stores 12 and 40, each mapped to itself.
        final String[] ids = r.message.split("=");
        MathApp.mainHandler.post(new Runnable() {
            public void run() {
                ForumListView.subscriptions.clear();
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].length() > 0) {
                        Integer id = Integer.valueOf(ids[i]);
                        ForumListView.subscriptions.put(id, id);
                    }
                }
            }
        });
    }

    void toggleBookmark(final ForumRequest req) {
        final Integer id = Integer.valueOf(req.item.lineNumber);
        ServerResponse r = ServerApi.saveBookmark(user(), token(), req.subscribedState, id);
        if (r.status != ResponseCode.SUCCESS) {
            req.listener.showToast(FAILED);
            return;
        }
        MathApp.mainHandler.post(new Runnable() {
            public void run() {
                // subscribedState 0 means the item was not bookmarked, so success adds it; any
                // other value removes it.
                if (req.subscribedState == 0) {
                    ForumListView.subscriptions.put(id, id);
                } else {
                    ForumListView.subscriptions.remove(id);
                }
            }
        });
        req.listener.refreshItem(id);
    }

    void toggleMark(ForumRequest req) {
        // The server call uses the item's rank, while refreshing uses its lineNumber; flag picks
        // reloading the whole thread over redrawing one item.
        ServerResponse r = ServerApi.markAsAnswered(user(), token(), req.item.rank);
        if (r.status != ResponseCode.SUCCESS) {
            req.listener.showToast(FAILED);
        } else if (req.flag) {
            refreshThread(req.listener, req.item.lineNumber);
        } else {
            req.listener.refreshItem(req.item.lineNumber);
        }
    }

    /**
     * Downloads one thread again and puts its items where the old ones were.
     */
    void refreshThread(final ForumListView view, final int threadId) {
        ServerResponse r = ServerApi.downloadQuestionById(user(), token(), threadId);
        // Here UNKNOWN is the status of a reply carrying the thread; any other status shows the
        // failure toast and leaves the list as it was.
        if (r.status != ResponseCode.UNKNOWN) {
            view.showToast(FAILED);
            return;
        }
        final List items = ForumListView.parseResponse(r);
        MathApp.mainHandler.post(new Runnable() {
            public void run() {
                int at = view.topics.size();
                // Walking backwards keeps unvisited indices valid while removing and leaves at on
                // the lowest removed index: with thread 7 at indices 1 and 2 of four items, both
                // go and the new items go in at 1; with no match they are appended.
                for (int i = view.topics.size() - 1; i >= 0; i--) {
                    if (((TextLine) view.topics.get(i)).lineNumber == threadId) {
                        view.topics.remove(i);
                        at = i;
                    }
                }
                view.topics.addAll(at, items);
                view.reloadData();
            }
        });
        view.refreshItem(threadId);
    }
}

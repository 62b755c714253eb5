/*
 * Application subclass that keeps the app's process-wide state in static fields: the user name and
 * session, colours and pixel sizes, profile bitmaps, topic lists and the background sync worker.
 * onCreate fills these in a fixed order, creates a guest identity when none is stored, starts the
 * sync worker and asks for a subscription refresh. The static helpers then read and change that
 * state for activities: sign-in and sign-out, login, account deletion and topic loading. The
 * server calls they make directly run inside AsyncTasks, and any UI follow-up is posted back
 * through mainHandler.
 */
package com.evvalio.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import com.evvalio.mathchat.R;

import app.construction.CustomItemRegistry;
import app.construction.Symbol;
import app.editor.EditorSession;
import app.editor.Label;
import app.editor.LineEntry;
import app.editor.RenderSettings;
import app.editor.Span;
import charset.tables.EditController;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.quiz.ListEntry;
import remote.ServerSync;
import server.QuizDownloader;
import server.ServerApi;
import server.ServerResponse;
import startup.StartupTasks;
import sync.ForumRequest;
import sync.SyncInitializer;
import sync.SyncWorker;
import app.io.ImageDecoder;
import app.io.StorageUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MathApp extends Application {

    /**
     * Assigned at the start of onCreate; getApplication and getAppContext return it, so they only
     * work after that point.
     */
    private static Application app;
    /**
     * Holds at most one activity at a time; signIn sets it, and releaseCallback clears it only for
     * the matching activity.
     */
    public static CanvasRenderer callbackHolder;
    public static String versionName = "2.020";
    public static Bitmap assetBitmap = null;
    public static int assetChecksum = 0;
    public static EditorSession settings = new EditorSession();
    /**
     * Its text is sent with userName on server calls; onCreate guarantees a non-null session.
     */
    public static Span session;
    public static SyncWorker syncWorker;
    public static ListEntry selectedEntry;
    public static int iconSize;
    /**
     * Both initial values are replaced in onCreate: thumbSize becomes 30dp in pixels and badgeSize
     * becomes 12.
     */
    public static int thumbSize = 30;
    public static int badgeSize = 20;
    public static String certificatePem;
    public static Handler mainHandler;
    public static Bitmap profileImage;
    public static Bitmap defaultProfile;
    public static Bitmap scaledProfile;
    public static final RenderSettings resources = new RenderSettings();
    /**
     * Holds pixels after onCreate, which stores the pixel size of 30dp here.
     */
    public static int sizeDp = 24;
    public static int titleColor;
    public static int creamColor;
    public static int forumColor;
    public static float leftMargin;
    public static float rightMargin;
    public static float leftMarginRecycler;
    public static float rightMarginRecycler;
    public static float headerLineHeight;
    public static float marginSmall;
    public static float marginMedium;
    public static int planLevel = 1;
    public static int subscriptionLevel = 1;
    /**
     * Shared string table with 1000 slots. K and strings are the same array object, so an entry
     * written through any of the three names can be read through the others.
     */
    public static String[] encodedStrings = new String[1000];
    public static final String[] K = encodedStrings, strings = encodedStrings;
    public static String userName;
    /**
     * True only when the class probe in onCreate finds ZSubjectListActivity.
     */
    static boolean hasZquizEdit = false;
    /**
     * Milliseconds stored on first launch; onCreate writes it once and reads it back.
     */
    public static long firstRunTime;
    /**
     * Topic list from the last loadSelectableItems run. eligibleItems and optionItems are filtered
     * from it on each run.
     */
    public static List allItems = new ArrayList();
    public static List eligibleItems = new ArrayList();
    public static List optionItems = new ArrayList();
    /**
     * Group id of the current selection; selectEntry sets it and loadRemoteItems sends it to the
     * server.
     */
    public static int selectedGroup = 0;
    public static List remoteItems = new ArrayList();
    public static String emptyText = "";
    public static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Created in onCreate and given to EditController as its owner in signIn.
     */
    private static NoOpListener uiState = null;

    /**
     * Clears only if the renderer still holds this activity, so an activity that is going away
     * cannot detach a newer one that has since called signIn.
     */
    public static void releaseCallback(BaseEquationActivity activity) {
        if (callbackHolder.getActivity() == activity) {
            callbackHolder.setActivity(null);
        }
    }

    /**
     * Shows a progress dialog, sends the delete request for the current user and session token on
     * a background thread, then posts dismissal and a confirmation toast. The server's answer is
     * not examined, so the toast appears whenever deleteId returns. With a null activity the
     * request is still sent, but nothing is shown.
     */
    public static void requestAccountDeletion(final BaseEquationActivity activity) {
        if (activity != null) {
            activity.showProcessingDialog();
        }

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // execute hands over its Void[] as the params array itself, so this cast succeeds;
                // the values are never read.
                return runInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String runInBackground(Void... params) {
                ServerApi.deleteId(userName, session.text);
                if (activity != null) {
                    // runInBackground runs off the main thread, so dialog and toast work goes
                    // through mainHandler, which was created on the main thread in onCreate.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgress();
                            Toast.makeText(activity, "ID Delete Request has been submitted will be deleted in 90 days.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return "";
            }

            // Empty because all follow-up work is posted from runInBackground; the same pattern is
            // used by every task in this class.
            protected void handleResult(String result) {
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Downloads the formulas for selectedGroup in the background and replaces remoteItems with the
     * result. It then posts dismissal of the dialog and setModeFlag(999, false) to the activity.
     */
    public static void loadRemoteItems(final BaseEquationActivity activity) {
        if (activity != null) {
            activity.showProcessingDialog();
        }

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String runInBackground(Void... params) {
                remoteItems = QuizDownloader.getFormulas(userName, session.text, selectedGroup);
                if (activity != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgress();
                            activity.setModeFlag(999, false);
                        }
                    });
                }
                return "";
            }

            protected void handleResult(String result) {
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Queues a type-2 ForumRequest carrying one LineEntry with the current user name and no
     * callback. Before onCreate has created syncWorker, it does nothing.
     */
    public static void pushUserUpdate() {
        if (syncWorker != null) {
            LineEntry entry = new LineEntry();
            entry.text = userName;
            entry.line = null;
            List list = new ArrayList();
            list.add(entry);

            ForumRequest request = new ForumRequest();
            request.type = 2;
            request.items = list;
            request.callback = null;
            syncWorker.enqueue(request);
        }
    }

    /**
     * Forces the symbol table and the custom item registry to load on a background thread. Any
     * Throwable from either is swallowed, so a failure here is silent.
     */
    public static void flushPendingSync(BaseEquationActivity activity) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String runInBackground(Void... params) {
                try {
                    // Touching the symbol table forces its class to load.
                    Symbol.symbols.size();
                    CustomItemRegistry.load();
                } catch (Throwable ex) {
                }
                return "";
            }

            protected void handleResult(String result) {
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Fetches all quiz topics in the background and splits them into two lists that may overlap.
     * Example: groupId 0, 3, 5 with optionFlag 1, 0, 0 gives eligibleItems the last two entries
     * and optionItems the first. If nothing is selected yet, the first eligible entry is selected
     * and selectEntry copies its groupId (3 here) into selectedGroup; an existing selection is
     * kept.
     */
    public static void loadSelectableItems(final BaseEquationActivity activity) {
        if (activity != null) {
            activity.showProcessingDialog();
        }

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String runInBackground(Void... params) {
                // eligibleItems and optionItems are cleared and rebuilt here, so calling this twice
                // does not add duplicate entries.
                allItems = QuizDownloader.getQuizTopics();
                eligibleItems.clear();
                optionItems.clear();
                for (int i = 0; i < allItems.size(); i++) {
                    if (((ListEntry) allItems.get(i)).groupId != 0) {
                        eligibleItems.add((ListEntry) allItems.get(i));
                    }
                    if (((ListEntry) allItems.get(i)).optionFlag != 0) {
                        optionItems.add((ListEntry) allItems.get(i));
                    }
                }
                if (eligibleItems.size() > 0 && selectedEntry == null) {
                    selectedEntry = (ListEntry) eligibleItems.get(0);
                    selectEntry(selectedEntry.id);
                }
                if (activity != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgress();
                            activity.setModeFlag(999, false);
                        }
                    });
                }
                return "";
            }

            protected void handleResult(String result) {
            }
        }.execute(new Void[]{null, null, null});
    }

    public static Application getApplication() {
        return app;
    }

    public static Context getAppContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * The renderer gets the activity before it is passed to EditController.create, and getInstance
     * is read only after create. Font loading and the startup tasks follow on the calling thread.
     */
    public static void signIn(BaseEquationActivity activity) {
        callbackHolder.setActivity(activity);
        EditController.create(callbackHolder);
        EditController.getInstance().setOwner(uiState);
        FontLoader.loadFonts(activity);
        StartupTasks.run();
    }

    /**
     * Switches to a guest with a fresh random token, then persists that and clears the stored
     * registration before any network call. The old name and token are captured first because the
     * fields are overwritten at once, and the background logout must still name the old session.
     * The logout result is ignored.
     */
    public static void signOut() {
        final String oldUserName = userName;
        final String oldText = session.text;
        userName = "guest";
        session.text = StorageUtils.randomToken();
        session.start = StorageUtils.getVersionCode();
        // end is set to 1 here, whereas applyLogin and the guest fallback in onCreate store 0.
        session.end = 1;
        StorageUtils.writeUserName(userName);
        StorageUtils.writeUiState(session);
        StorageUtils.clearRegistration();

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String runInBackground(Void... params) {
                ServerApi.logout(oldUserName, oldText);
                return "";
            }

            protected void handleResult(String result) {
            }
        }.execute(new Void[]{null, null, null});

        // Cleared on the calling thread as soon as the logout task has been started, not when it
        // finishes.
        profileImage = null;
    }

    /**
     * Stores the login, then reads name and session back from storage so the static fields match
     * what was persisted. The userName parameter hides the field, which is why the MathApp prefix
     * is used. syncWorker must already exist, since onCreate starts it and it is used here without
     * a check. The type-5 request is queued before the user update that pushUserUpdate adds.
     */
    public static void applyLogin(String userName, String text) {
        session.text = text;
        session.end = 0;
        session.start = StorageUtils.getVersionCode();
        StorageUtils.writeUserName(userName);
        StorageUtils.writeUiState(session);
        MathApp.userName = StorageUtils.readUserName();
        MathApp.session = StorageUtils.readUiState();
        refreshSubscription();
        ForumRequest request = new ForumRequest();
        request.type = 5;
        syncWorker.enqueue(request);
        pushUserUpdate();
    }

    /**
     * Applies the cached status at once, then asks the server for a fresh one for any non-guest
     * user. A reply such as a&b&1&0 splits into four parts: hint a, label b, width 1, height 0.
     * That pair sets subscriptionLevel to 1, and the label is stored. Nothing is stored for ERROR,
     * for fewer than four parts, or for a non-numeric third or fourth part; the last case ends in
     * the swallowed NumberFormatException.
     */
    public static void refreshSubscription() {
        Label status = StorageUtils.readStatus();
        if (status.width == 1 && status.height == 0) {
            subscriptionLevel = 1;
        }

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return runInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((String) result);
            }

            protected String runInBackground(Void... params) {
                try {
                    if (!"guest".equals(MathApp.userName)) {
                        try {
                            // substring(0, 32) needs a token of at least 32 chars. onCreate
                            // replaces a stored session shorter than that, but a shorter token
                            // passed to applyLogin throws here, is caught below and skips the
                            // refresh.
                            ServerResponse response = ServerApi.getStatus(MathApp.userName, MathApp.session.text.substring(0, 32), MathApp.subscriptionLevel);
                            if (!response.message.equals("ERROR")) {
                                String[] parts = response.message.split("&");
                                Label label = new Label();
                                if (parts.length >= 4) {
                                    label.hint = parts[0];
                                    label.label = parts[1];
                                    label.width = Integer.parseInt(parts[2]);
                                    label.height = Integer.parseInt(parts[3]);
                                    if (label.width == 1 && label.height == 0) {
                                        subscriptionLevel = 1;
                                    }
                                    if (label.width == 1 && label.height == 1) {
                                        subscriptionLevel = 1;
                                    }
                                    StorageUtils.writeStatus(label);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch (Throwable ex) {
                }
                return "";
            }

            protected void handleResult(String result) {
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Linear search for the first eligible entry with this id. On a match, that entry and its
     * groupId become the selection; otherwise both stay unchanged. Only eligibleItems is searched,
     * so the id of an entry with groupId 0 never matches.
     */
    public static void selectEntry(int id) {
        for (int i = 0; i < eligibleItems.size(); i++) {
            if (((ListEntry) eligibleItems.get(i)).id == id) {
                selectedEntry = (ListEntry) eligibleItems.get(i);
                selectedGroup = selectedEntry.groupId;
                break;
            }
        }
    }

    /**
     * Runs once per process before any activity and sets up state in the order the helpers rely
     * on: app first, then strings, colours and sizes, then the stored identity, then bitmaps and
     * sync work that need both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        // The default table loads for every locale; for fr, it, pt and es a further loader runs
        // after it.
        StringTable.loadStrings();

        String lang = Locale.getDefault().getLanguage();

        if (lang.equals("fr")) {
            StringResources.fillStringTable();
        }

        if (lang.equals("it")) {
            LocalizedStrings.loadStrings();
        }

        if (lang.equals("pt")) {
            StringResources2.loadStrings();
        }

        if (lang.equals("es")) {
            SpanishStrings.initStrings();
        }

        resources.load();

        // Any Throwable here, ClassNotFoundException included, leaves hasZquizEdit false.
        try {
            Class.forName("com.evvalio.zquizedit.ZSubjectListActivity");
            hasZquizEdit = true;
        } catch (Throwable ex) {
            hasZquizEdit = false;
        }

        callbackHolder = new CanvasRenderer(null);
        uiState = new NoOpListener();
        creamColor = getResources().getColor(R.color.lightCream);
        titleColor = getResources().getColor(R.color.orangeTitle);
        forumColor = getResources().getColor(R.color.blueForForum);
        leftMargin = StorageUtils.getDimensionPx(R.dimen.leftMarginMain);
        leftMarginRecycler = StorageUtils.getDimensionPx(R.dimen.leftMarginRecycler);
        rightMargin = StorageUtils.getDimensionPx(R.dimen.rightMarginMain);
        rightMarginRecycler = StorageUtils.getDimensionPx(R.dimen.rightMarginRecycler);
        headerLineHeight = StorageUtils.getDimensionPx(R.dimen.headerLineHeight);
        marginSmall = StorageUtils.dpToPx(5.0F);
        marginMedium = StorageUtils.dpToPx(5.0F);
        sizeDp = StorageUtils.dpToPx(30.0F);

        userName = StorageUtils.readUserName();
        session = StorageUtils.readUiState();
        mainHandler = new Handler();

        // Falls back to a new guest when either stored value is missing or the token is shorter
        // than the 32 chars refreshSubscription takes from it.
        if (userName == null || session == null || session.text.length() < 32) {
            userName = "guest";
            StorageUtils.writeUserName(userName);
            session = new Span();
            session.text = StorageUtils.randomToken();
            session.start = StorageUtils.getVersionCode();
            session.end = 0;
            StorageUtils.writeUiState(session);
        }

        SyncInitializer.init(this);

        // Must follow the guest fallback, because the stored bytes are looked up by the current
        // user name. The scaled icon also uses headerLineHeight from above. A decode failure
        // leaves profileImage null, the same as having no stored bytes.
        byte[] profileBytes = StorageUtils.readFileBytes(userName, true);
        Bitmap profileBitmap = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.ic_profile_new);
        defaultProfile = profileBitmap;
        scaledProfile = Bitmap.createScaledBitmap(profileBitmap, (int) headerLineHeight, (int) headerLineHeight, true);
        if (profileBytes != null) {
            profileImage = null;
            try {
                profileImage = ImageDecoder.decodeBitmap(profileBytes, 256, 256, false);
            } catch (Exception ex) {
            }
        } else {
            profileImage = null;
        }

        thumbSize = StorageUtils.dpToPx(30.0F);
        badgeSize = 12;
        // Certificate text kept in PEM layout, with a newline after each base64 line.
        certificatePem = "-----BEGIN CERTIFICATE-----\n";
        certificatePem = certificatePem + "MIIDVTCCAj2gAwIBAgIUBhoiW/+tVE1xe6NhOdqzyfQE2JswDQYJKoZIhvcNAQEL\n";
        certificatePem = certificatePem + "BQAwOjESMBAGA1UECgwJVGlua3V0YXJhMSQwIgYDVQQDDBt2bWkzNzM1ODMuY29u\n";
        certificatePem = certificatePem + "dGFib3NlcnZlci5uZXQwHhcNMjAwNDI3MDIyNjE0WhcNMjEwNDI3MDIyNjE0WjA6\n";
        certificatePem = certificatePem + "MRIwEAYDVQQKDAlUaW5rdXRhcmExJDAiBgNVBAMMG3ZtaTM3MzU4My5jb250YWJv\n";
        certificatePem = certificatePem + "c2VydmVyLm5ldDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANHRRGkk\n";
        certificatePem = certificatePem + "uIaPLYvi5ZE1KaE3FT8QU6PSuGcptJLokl/BbBFmKuGmvyDjaUbN+msA/EgPS0ql\n";
        certificatePem = certificatePem + "m3u7WYgoMnA2F7nCL1rV2gYA4AgI65G3uNv7Q7Vo55am7z+8fRYYgdKKOglVp/26\n";
        certificatePem = certificatePem + "u0bHYgZNMn0/I9RLh/ocSF1uorEZuxafw2gqcuM3wtXHnfbsMc4PesC5pZWx2vso\n";
        certificatePem = certificatePem + "1rDSN/n8e+s2mDvAx5c7O2Xkgxne2dk9gAuTD0/FcZlPIckmHbK61jKTvTUjcoyT\n";
        certificatePem = certificatePem + "zNvpoPn7ZZIYYet9MVeosmaW9vrNUrlkA+tc7WnAfCaSgFYI7NjCZphn+duNCkrp\n";
        certificatePem = certificatePem + "SEndQGc+Kj+oxlcCAwEAAaNTMFEwHQYDVR0OBBYEFLL4qGYAa3joHEikqB8JI6Bp\n";
        certificatePem = certificatePem + "gIKuMB8GA1UdIwQYMBaAFLL4qGYAa3joHEikqB8JI6BpgIKuMA8GA1UdEwEB/wQF\n";
        certificatePem = certificatePem + "MAMBAf8wDQYJKoZIhvcNAQELBQADggEBADM0uwq8tGyO2WF9ETweaiFR15F8NGbj\n";
        certificatePem = certificatePem + "ZAoXJX2k+THRHQBB21rSjmsdHr9l2nKOfhYhase7V9uhI1hJdYDa3Q3W44nvj10G\n";
        certificatePem = certificatePem + "ZShgkN+HMXKbknM71XxrJ7V1RVzkOmqoVRQtuitl6GKK625+Q32fJbBV0h1eTzgQ\n";
        certificatePem = certificatePem + "3XOboA+jcTmCwIFfLXc4i+ld8ej9Q35jnn2TSWT8AmiEeSIO2sI7YBSOesBlSebS\n";
        certificatePem = certificatePem + "dJtToSuDY9SJXb6aVUQhSypO4lxfeIWZ5mcD6mwpYSYVssvHZc15NSPaAw+x0I2q\n";
        certificatePem = certificatePem + "sug78I3xnFOhrsKqHxVHWlH9G31t2xiDA0NV1PGYCpzEKyaIrEDGNm4=\n";
        certificatePem = certificatePem + "-----END CERTIFICATE-----\n";

        if (!"guest".equals(userName)) {
            ServerSync.refresh();
        }

        // A stored 0 means no first-run time yet. The current time is written and then read back,
        // so firstRunTime equals what storage holds.
        firstRunTime = StorageUtils.readTimestamp();
        if (firstRunTime == 0) {
            StorageUtils.writeTimestamp(System.currentTimeMillis());
            firstRunTime = StorageUtils.readTimestamp();
        }

        syncWorker = new SyncWorker();
        syncWorker.start();

        // The worker has just been started, so this type-5 request, like the one applyLogin
        // queues, is sent only for a non-guest user.
        if (!"guest".equals(userName)) {
            ForumRequest request = new ForumRequest();
            request.type = 5;
            syncWorker.enqueue(request);
        }

        refreshSubscription();

        try {
            // The whole asset is read as base64 text, sized by available(), and decoded into
            // assetBitmap.
            InputStream stream = getAssets().open("out");
            int length = stream.available();
            byte[] data = new byte[length];
            stream.read(data);
            byte[] decoded = Base64.decode(data, 0);
            assetBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            // Byte sum of the decoded asset.
            assetChecksum = 0;
            for (int i = 0; i < decoded.length; i++) {
                // Java bytes are signed, so values of 0x80 and above subtract: bytes 0x10 and 0xF0
                // sum to 16 + (-16) = 0. The int total wraps for very large sums.
                assetChecksum += decoded[i];
            }
        } catch (Throwable ex) {
            // Any failure, including a missing asset, leaves assetBitmap null.
            assetBitmap = null;
        }

        iconSize = StorageUtils.dpToPx(128.0F);
    }
}

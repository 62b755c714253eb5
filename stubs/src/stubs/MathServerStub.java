/*
 * STAND-IN (stubs/): a small working replacement of the app's own server, which can't be had.
 * It answers the cgi-bin endpoints that server.ServerApi, server.QuizDownloader and
 * com.evvalio.quizapp.ServerApi call, in the reply shapes those classes parse, with its state
 * (users, sessions, forum posts, bookmarks, images, quizzes, formulas) held in memory. It listens
 * on a loopback port only; tests and the launch command start it and point ServerApi.baseUrl and
 * ServerApi.altBaseUrl (and forum.ForumListView.pageUrl) at url().
 *
 * Wire format (as the client sends it): POST bodies are '&'-joined fields, one byte per char; text
 * replies are one line. Forum items are records split by '=', fields by '&':
 * author&id&date&kind&parent&thread&marks&flags&data&topic&top&contentKind
 * (kind 1 question, 2 review, 3 answer, 4 comment; contentKind 0 equation, 1 image (data = image name)).
 * List downloads select threads by the id window bottom < id < top, the topic (0 = all) and the
 * endpoint's filter, newest first (recent*: latest activity first), 10 threads per reply; the
 * client's last ids and date fields are accepted and not used.
 * calculate.cgi uses the app's own calc.Operator; getlatex, gettextnew and getplotdata have no
 * engine in the project that does their job and answer the client's error reply "ERROR".
 * The forum header pages (mainpage, forallq, savedPage; GET, at ForumListView.pageUrl) list the
 * newest questions.
 * Chat: contacts are looked up among the users; groups (name, admin, members) and messages are
 * kept; a user fetches the messages sent to them (contact chat) or to their groups by others.
 */
package stubs;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MathServerStub {
    static final int PAGE_THREADS = 10;
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    static class User {
        String name, email, password;
        boolean deleteRequested;
        List<Integer> bookmarks = new ArrayList<>();
        Set<String> pushIds = new HashSet<>();
    }

    static class Post {
        int id, kind, parent, thread, topic, top, contentKind;
        String author, date, data;
        long activity;
        Set<String> markedBy = new HashSet<>();
        int flags;
        Set<String> flaggedBy = new HashSet<>();
        Boolean accepted;

        String record() {
            return author + "&" + id + "&" + date + "&" + kind + "&" + parent + "&" + thread + "&"
                    + markedBy.size() + "&" + flags + "&" + data + "&" + topic + "&" + top + "&" + contentKind;
        }
    }

    static class Group {
        String name, admin;
        List<String> members = new ArrayList<>();

        boolean has(String user) {
            return admin.equals(user) || members.contains(user);
        }
    }

    /** A message to a user (group null) or to a group. */
    static class Message {
        int id;
        String sender, to, data;
        Group group;
    }

    static class Quiz {
        int id, topicId;
        String name;
        List<String> records = new ArrayList<>();
    }

    final Map<String, User> users = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, byte[]> profileImages = new HashMap<>();
    final List<String> quizTopics = new ArrayList<>();
    final Map<Integer, Quiz> quizzes = new LinkedHashMap<>();
    final Map<Integer, List<String>> formulas = new HashMap<>();
    final Set<String> solutionRequests = new HashSet<>();
    final List<String> errorFlags = new ArrayList<>();
    final Map<String, String> quizResults = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final Context context;
    int nextPostId = 1;
    int nextImageId = 1;
    long clock = 0;
    HttpServer server;

    /**
     * context is what calc.Operator reads custom functions with; null makes calculate.cgi answer
     * "ERROR".
     */
    public MathServerStub(Context context) {
        this.context = context;
    }

    public static MathServerStub start(Context context) throws IOException {
        MathServerStub stub = new MathServerStub(context);
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    /** Base address to put in ServerApi.baseUrl / altBaseUrl, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- content the app can only download: quiz topics, quizzes, formulas ----

    public synchronized void addQuizTopic(int id, String name, int subjectId, int groupId, int optionFlag) {
        quizTopics.add(id + "&" + name + "&" + subjectId + "&" + groupId + "&" + optionFlag);
    }

    /** Adds a quiz under a topic; each record is a QuizRecord line (26 or 33 '&' fields). */
    public synchronized int addQuiz(int topicId, String name, String... records) {
        Quiz q = new Quiz();
        q.id = quizzes.size() + 1;
        q.topicId = topicId;
        q.name = name;
        q.records.addAll(Arrays.asList(records));
        quizzes.put(q.id, q);
        return q.id;
    }

    /** sortKey 0: payload is formula data; otherwise payload is a label. */
    public synchronized void addFormula(int classId, int rank, int sortKey, String payload) {
        formulas.computeIfAbsent(classId, k -> new ArrayList<>()).add(rank + "&" + sortKey + "&" + payload);
    }

    public synchronized String quizResult(String user, int quizId) {
        return quizResults.get(user + "&" + quizId);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Object reply;
            synchronized (this) {
                reply = dispatch(path, body);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] out = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes(StandardCharsets.ISO_8859_1);
                ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
                if (out.length > 0) {
                    OutputStream os = ex.getResponseBody();
                    os.write(out);
                    os.close();
                }
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    Object dispatch(String path, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] f = text.split("&", -1);
        switch (path) {
            case "/cgi-bin/register.cgi": return register(f);
            case "/cgi-bin/login.cgi": return login(f);
            case "/cgi-bin/chgpasswd.cgi": return changePassword(f);
            case "/cgi-bin/logout.cgi": return logout(f);
            case "/cgi-bin/deleteid.cgi": return deleteId(f);
            case "/cgi-bin/getstatus.cgi": return status(f);
            case "/cgi-bin/addfirebase.cgi":
            case "/cgi-bin/addgcmid.cgi": return addPushId(f);
            case "/cgi-bin/addcontact.cgi": return addContact(f);
            case "/cgi-bin/addgroup.cgi": return addGroup(f);
            case "/cgi-bin/addgroupmember.cgi": return addGroupMember(f);
            case "/cgi-bin/renamegroup.cgi": return renameGroup(f);
            case "/cgi-bin/getgroupinfo.cgi": return groupInfo(f);
            case "/cgi-bin/getgroupmembers.cgi": return groupMembers(f);
            case "/cgi-bin/delgroupmember.cgi": return deleteGroupMember(f);
            case "/cgi-bin/makegroupadmin.cgi": return makeGroupAdmin(f);
            case "/cgi-bin/sendmessage.cgi": return sendMessage(f);
            case "/cgi-bin/getmessages.cgi": return getMessages(f);
            case "/cgi-bin/addprofile.cgi": return addProfile(body);
            case "/cgi-bin/getprofimage.cgi": return profileImages.get(text);
            case "/cgi-bin/addimage.cgi": return addImage(body);
            case "/cgi-bin/getimage.cgi": return images.get(text);
            case "/cgi-bin/postquestion.cgi": return postQuestion(f);
            case "/cgi-bin/qandadownloadnew.cgi": return list(f, false, false, false);
            case "/cgi-bin/qandadownloadnewuser.cgi": return list(f, true, false, false);
            case "/cgi-bin/recentqanda.cgi": return list(f, false, true, false);
            case "/cgi-bin/recentqandauser.cgi": return list(f, true, true, false);
            case "/cgi-bin/unansqandanew.cgi": return list(f, false, false, true);
            case "/cgi-bin/unansqandanewuser.cgi": return list(f, true, false, true);
            case "/cgi-bin/qiddownload.cgi": return questionById(f);
            case "/cgi-bin/searchq.cgi": return search(f);
            case "/cgi-bin/bookmark.cgi": return bookmark(f);
            case "/cgi-bin/getbookmark.cgi": return getBookmarks(f);
            case "/cgi-bin/dnldbookmark.cgi": return downloadBookmarks(f);
            case "/cgi-bin/markasans.cgi": return markAsAnswered(f);
            case "/cgi-bin/flagpost.cgi": return flagPost(f);
            case "/cgi-bin/deletepost.cgi": return deletePost(f);
            case "/cgi-bin/acceptans.cgi": return acceptAnswer(f);
            case "/cgi-bin/calculate.cgi": return calculate(f);
            case "/cgi-bin/getlatex.cgi":
            case "/cgi-bin/gettextnew.cgi":
            case "/cgi-bin/getplotdata.cgi": return "ERROR";
            case "/cgi-bin/study/formuladownload.cgi": return formulaList(f);
            case "/cgi-bin/getquiztopicconnect.cgi": return String.join("=", quizTopics);
            case "/cgi-bin/getstuquizzes.cgi": return quizList(text);
            case "/cgi-bin/getstuquiz.cgi": return quiz(text);
            case "/cgi-bin/forumpostquestion.cgi": return forumPostQuestion(f);
            case "/cgi-bin/forumflagerror.cgi": return flagError(f);
            case "/cgi-bin/forumreqsolution.cgi": return requestSolution(f);
            case "/cgi-bin/forumtimedb.cgi": return saveQuizResult(f);
            case "/cgi-bin/mainpage.cgi":
            case "/cgi-bin/forallq.cgi":
            case "/cgi-bin/savedPage.cgi": return headerPage();
            default: return null;
        }
    }

    /** The forum header page (ForumListView.pageUrl): the newest questions as links. */
    String headerPage() {
        StringBuilder sb = new StringBuilder("<html><body><b>Forum</b><br>");
        List<Post> threads = threadsNewestFirst();
        for (int i = 0; i < threads.size() && i < 5; i++) {
            sb.append("q").append(threads.get(i).id).append(" by ").append(threads.get(i).author).append("<br>");
        }
        return sb.append("</body></html>").toString();
    }

    // ---- accounts ----

    String newToken(String user) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        sessions.put(sb.toString(), user);
        return sb.toString();
    }

    boolean signedIn(String user, String token) {
        return user != null && token != null && user.equals(sessions.get(token)) && users.containsKey(user);
    }

    String register(String[] f) {
        if (f.length < 3 || f[0].isEmpty()) return "ERROR";
        if (users.containsKey(f[0])) return "DUPLICATE_NAME";
        User u = new User();
        u.name = f[0];
        u.email = f[1];
        u.password = f[2];
        users.put(u.name, u);
        return newToken(u.name);
    }

    String login(String[] f) {
        if (f.length < 2) return "ERROR";
        User u = users.get(f[0]);
        if (u == null || !u.password.equals(f[1])) return "ERROR";
        return newToken(u.name);
    }

    String changePassword(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        users.get(f[0]).password = f[2];
        sessions.values().removeIf(f[0]::equals);
        return newToken(f[0]);
    }

    String logout(String[] f) {
        if (f.length < 2 || !signedIn(f[0], f[1])) return "ERROR";
        sessions.remove(f[1]);
        return "SUCCESS";
    }

    /** Records the deletion request and ends every session of the user. */
    String deleteId(String[] f) {
        if (f.length < 2 || !signedIn(f[0], f[1])) return "ERROR";
        users.get(f[0]).deleteRequested = true;
        sessions.values().removeIf(f[0]::equals);
        return "SUCCESS";
    }

    /** hint&label&width&height; this server sells nothing, so every account is unpaid (0&0). */
    String status(String[] f) {
        if (f.length < 2 || !signedIn(f[0], f[1])) return "ERROR";
        return f[0] + "&none&0&0";
    }

    String addPushId(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        users.get(f[0]).pushIds.add(f[2]);
        return "SUCCESS";
    }

    /** user&token& then raw bytes. */
    static int payloadStart(byte[] body) {
        int amps = 0;
        for (int i = 0; i < body.length; i++) {
            if (body[i] == '&' && ++amps == 2) return i + 1;
        }
        return -1;
    }

    String addProfile(byte[] body) {
        int start = payloadStart(body);
        if (start < 0) return "ERROR";
        String[] f = new String(body, 0, start, StandardCharsets.ISO_8859_1).split("&");
        if (!signedIn(f[0], f[1])) return "ERROR";
        profileImages.put(f[0], Arrays.copyOfRange(body, start, body.length));
        return "SUCCESS";
    }

    /** Replies the new image's name, GIF-prefixed for GIF data; an empty reply is a failure. */
    String addImage(byte[] body) {
        int start = payloadStart(body);
        if (start < 0) return "";
        String[] f = new String(body, 0, start, StandardCharsets.ISO_8859_1).split("&");
        if (!signedIn(f[0], f[1]) || start == body.length) return "";
        byte[] data = Arrays.copyOfRange(body, start, body.length);
        boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
        String name = (gif ? "GIF" : "IMG") + (nextImageId++);
        images.put(name, data);
        return name;
    }

    // ---- forum ----

    /**
     * user&password&token&content&group&class&rank&level&top&bottom&extra&format: class NQ starts a
     * thread, AN answers and CO comments on item rank in thread level, ED replaces the data of the
     * author's item rank. extra 1 means content is an image name.
     */
    Object post(String[] f) {
        if (f.length < 12 || !signedIn(f[0], f[2])) return null;
        String cls = f[5];
        int rank = Integer.parseInt(f[6]);
        int level = Integer.parseInt(f[7]);
        if (cls.equals("ED")) {
            Post p = posts.get(rank);
            if (p == null || !p.author.equals(f[0])) return null;
            p.data = f[3];
            p.activity = ++clock;
            posts.get(p.thread).activity = clock;
            return p;
        }
        Post p = new Post();
        p.id = nextPostId++;
        p.author = f[0];
        p.date = new SimpleDateFormat("dd-MMM-yy", Locale.US).format(new Date());
        p.data = f[3];
        p.top = Integer.parseInt(f[8]);
        p.topic = Integer.parseInt(f[9]);
        p.contentKind = f[10].equals("1") ? 1 : 0;
        p.activity = ++clock;
        if (cls.equals("NQ")) {
            p.kind = 1;
            p.thread = p.id;
        } else {
            Post parent = posts.get(rank);
            Post thread = posts.get(level);
            if (parent == null || thread == null || thread.kind != 1 || parent.thread != level) return null;
            p.kind = cls.equals("AN") ? 3 : 4;
            p.parent = rank;
            p.thread = level;
            p.topic = thread.topic;
            thread.activity = clock;
        }
        posts.put(p.id, p);
        return p;
    }

    String postQuestion(String[] f) {
        return post(f) == null ? "ERROR" : "SUCCESS";
    }

    /** The quiz screen's post: the postquestion fields, then 1 and the quiz question's id; replies the new id. */
    String forumPostQuestion(String[] f) {
        Post p = (Post) post(f);
        return p == null ? "ERROR" : String.valueOf(p.id);
    }

    String threadRecords(List<Post> threads) {
        StringBuilder sb = new StringBuilder();
        for (Post t : threads) {
            for (Post p : posts.values()) {
                if (p.thread == t.id) {
                    if (sb.length() > 0) sb.append('=');
                    sb.append(p.record());
                }
            }
        }
        return sb.toString();
    }

    List<Post> threadsNewestFirst() {
        List<Post> threads = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.kind == 1) threads.add(0, p);
        }
        return threads;
    }

    boolean answered(Post thread) {
        for (Post p : posts.values()) {
            if (p.thread == thread.id && p.kind == 3) return true;
        }
        return false;
    }

    /** user&token&top&bottom&lastPostId&lastAnsId&topic&date&4[&version&firstRun] */
    String list(String[] f, boolean byUser, boolean recent, boolean unanswered) {
        if (f.length < 9) return "ERROR";
        String user = f[0];
        int top = Integer.parseInt(f[2]);
        int bottom = Integer.parseInt(f[3]);
        int topic = Integer.parseInt(f[6]);
        List<Post> threads = threadsNewestFirst();
        if (recent) threads.sort((a, b) -> Long.compare(b.activity, a.activity));
        List<Post> chosen = new ArrayList<>();
        for (Post t : threads) {
            if (t.id >= top || t.id <= bottom) continue;
            if (topic != 0 && t.topic != topic) continue;
            if (unanswered && answered(t)) continue;
            if (byUser) {
                boolean like = user.length() > 1 && user.startsWith("%") && user.endsWith("%");
                String name = like ? user.substring(1, user.length() - 1).toLowerCase(Locale.ROOT) : user;
                if (like ? !t.author.toLowerCase(Locale.ROOT).contains(name) : !t.author.equals(name)) continue;
            }
            chosen.add(t);
            if (chosen.size() == PAGE_THREADS) break;
        }
        return threadRecords(chosen);
    }

    String questionById(String[] f) {
        if (f.length < 3) return "ERROR";
        Post p = posts.get(Integer.parseInt(f[2]));
        if (p == null) return "";
        return threadRecords(Arrays.asList(posts.get(p.thread)));
    }

    static String readable(Post p) {
        return p.contentKind == 1 ? "" : p.data;
    }

    /** user&token&4&query: threads whose author or any item's text contains the query. */
    String search(String[] f) {
        if (f.length < 4) return "ERROR";
        String query = f[3].toLowerCase(Locale.ROOT);
        List<Post> chosen = new ArrayList<>();
        for (Post t : threadsNewestFirst()) {
            for (Post p : posts.values()) {
                if (p.thread == t.id && (p.author.toLowerCase(Locale.ROOT).contains(query)
                        || readable(p).toLowerCase(Locale.ROOT).contains(query))) {
                    chosen.add(t);
                    break;
                }
            }
            if (chosen.size() == PAGE_THREADS) break;
        }
        return threadRecords(chosen);
    }

    /** user&token&state&questionId: state 0 (not bookmarked yet) adds, 1 removes. */
    String bookmark(String[] f) {
        if (f.length < 4 || !signedIn(f[0], f[1])) return "ERROR";
        Integer id = Integer.valueOf(f[3]);
        Post p = posts.get(id);
        if (p == null || p.kind != 1) return "ERROR";
        List<Integer> marks = users.get(f[0]).bookmarks;
        marks.remove(id);
        if (f[2].equals("0")) marks.add(id);
        return "SUCCESS";
    }

    /** The bookmarked question ids, '='-separated, in the order they were saved. */
    String getBookmarks(String[] f) {
        if (f.length < 2 || !signedIn(f[0], f[1])) return "ERROR";
        StringBuilder sb = new StringBuilder();
        for (Integer id : users.get(f[0]).bookmarks) {
            if (sb.length() > 0) sb.append('=');
            sb.append(id);
        }
        return sb.toString();
    }

    /** user&token&index: the bookmarked threads from that position on, latest bookmark first. */
    String downloadBookmarks(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        List<Integer> marks = new ArrayList<>(users.get(f[0]).bookmarks);
        java.util.Collections.reverse(marks);
        List<Post> chosen = new ArrayList<>();
        for (int i = Integer.parseInt(f[2]); i < marks.size() && chosen.size() < PAGE_THREADS; i++) {
            chosen.add(posts.get(marks.get(i)));
        }
        return threadRecords(chosen);
    }

    /** Toggles the user's mark on an item; the item's mark count is sent in its record. */
    String markAsAnswered(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        Post p = posts.get(Integer.valueOf(f[2]));
        if (p == null) return "ERROR";
        if (!p.markedBy.remove(f[0])) p.markedBy.add(f[0]);
        return "SUCCESS";
    }

    /** Records the user's flag on an item; the item's flag count is sent in its record. */
    String flagPost(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        Post p = posts.get(Integer.valueOf(f[2]));
        if (p == null) return "ERROR";
        p.flaggedBy.add(f[0]);
        p.flags = p.flaggedBy.size();
        return "SUCCESS";
    }

    /** The author deletes an item with the items under it (a question: its whole thread). */
    String deletePost(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        Post p = posts.get(Integer.valueOf(f[2]));
        if (p == null || !p.author.equals(f[0])) return "ERROR";
        posts.values().removeIf(q -> q == p || q.parent == p.id || (p.kind == 1 && q.thread == p.id));
        return "SUCCESS";
    }

    /** user&token&answerId&1|0: the question's author accepts (1) or rejects (0) an answer to it. */
    String acceptAnswer(String[] f) {
        if (f.length < 4 || !signedIn(f[0], f[1])) return "ERROR";
        Post p = posts.get(Integer.valueOf(f[2]));
        if (p == null || p.kind != 3 || !posts.get(p.thread).author.equals(f[0])) return "ERROR";
        p.accepted = f[3].equals("1");
        return "SUCCESS";
    }

    /** user&token&version&expression */
    String calculate(String[] f) {
        if (f.length < 4 || context == null) return "ERROR";
        try {
            return calc.Operator.evaluate(f[3], context, null).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "ERROR";
        }
    }

    // ---- contacts, groups and chat ----

    /** user&token&contact: SUCCESS when the contact is a user. */
    String addContact(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1]) || !users.containsKey(f[2])) return "ERROR";
        return "SUCCESS";
    }

    /** user&token&group: the user becomes the new group's admin. */
    String addGroup(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1]) || f[2].isEmpty()) return "ERROR";
        if (groups.containsKey(f[2])) return "DUPLICATE_NAME";
        Group g = new Group();
        g.name = f[2];
        g.admin = f[0];
        groups.put(g.name, g);
        return "SUCCESS";
    }

    /** The group f[2] when the signed-in user f[0] is its admin (or, with anyMember, in it). */
    Group group(String[] f, boolean anyMember) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return null;
        Group g = groups.get(f[2]);
        if (g == null || !(anyMember ? g.has(f[0]) : g.admin.equals(f[0]))) return null;
        return g;
    }

    /** user&token&group&member */
    String addGroupMember(String[] f) {
        Group g = group(f, false);
        if (g == null || f.length < 4 || !users.containsKey(f[3]) || g.has(f[3])) return "ERROR";
        g.members.add(f[3]);
        return "SUCCESS";
    }

    /** user&token&group&newName */
    String renameGroup(String[] f) {
        Group g = group(f, false);
        if (g == null || f.length < 4 || f[3].isEmpty()) return "ERROR";
        if (groups.containsKey(f[3])) return "DUPLICATE_NAME";
        groups.remove(g.name);
        g.name = f[3];
        groups.put(g.name, g);
        return "SUCCESS";
    }

    /** The admin's name, for the group's admin and members. */
    String groupInfo(String[] f) {
        Group g = group(f, true);
        return g == null ? "ERROR" : g.admin;
    }

    String groupMembers(String[] f) {
        Group g = group(f, true);
        return g == null ? "ERROR" : String.join("&", g.members);
    }

    /** user&token&group&member */
    String deleteGroupMember(String[] f) {
        Group g = group(f, false);
        if (g == null || f.length < 4 || !g.members.remove(f[3])) return "ERROR";
        return "SUCCESS";
    }

    /** user&token&group&member: the member becomes admin and the old admin a member. */
    String makeGroupAdmin(String[] f) {
        Group g = group(f, false);
        if (g == null || f.length < 4 || !g.members.remove(f[3])) return "ERROR";
        g.members.add(g.admin);
        g.admin = f[3];
        return "SUCCESS";
    }

    /** user&token&chat&type&data: type c sends to the user chat, g to the group chat; replies the id. */
    String sendMessage(String[] f) {
        if (f.length < 5 || !signedIn(f[0], f[1])) return "ERROR";
        Message m = new Message();
        if (f[3].equals("g")) {
            m.group = group(new String[]{f[0], f[1], f[2]}, true);
            if (m.group == null) return "ERROR";
        } else if (f[3].equals("c") && users.containsKey(f[2])) {
            m.to = f[2];
        } else {
            return "ERROR";
        }
        m.id = messages.size() + 1;
        m.sender = f[0];
        m.data = f[4];
        messages.add(m);
        return String.valueOf(m.id);
    }

    /**
     * user&token&lastId: the messages after lastId that others sent to the user or to a group they
     * are in, as id&sender&chat&type&data; the chat is the sender for a contact chat.
     */
    String getMessages(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        StringBuilder sb = new StringBuilder();
        for (Message m : messages) {
            if (m.id <= Integer.parseInt(f[2]) || m.sender.equals(f[0])) continue;
            String chat;
            if (m.group == null) {
                if (!m.to.equals(f[0])) continue;
                chat = m.sender + "&c";
            } else {
                if (!m.group.has(f[0])) continue;
                chat = m.group.name + "&g";
            }
            if (sb.length() > 0) sb.append('=');
            sb.append(m.id).append('&').append(m.sender).append('&').append(chat).append('&').append(m.data);
        }
        return sb.toString();
    }

    // ---- study and quizzes ----

    String formulaList(String[] f) {
        if (f.length < 3) return "ERROR";
        List<String> list = formulas.get(Integer.parseInt(f[2]));
        return list == null ? "" : String.join("=", list);
    }

    /** quizId&questionCount&topicId&name for the quizzes of a topic. */
    String quizList(String topicId) {
        List<String> out = new ArrayList<>();
        for (Quiz q : quizzes.values()) {
            if (String.valueOf(q.topicId).equals(topicId)) {
                out.add(q.id + "&" + q.records.size() + "&" + q.topicId + "&" + q.name);
            }
        }
        return String.join("=", out);
    }

    String quiz(String quizId) {
        Quiz q = quizzes.get(Integer.valueOf(quizId));
        return q == null ? "" : String.join("=", q.records);
    }

    String flagError(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        errorFlags.add(f[0] + "&" + f[2]);
        return "SUCCESS";
    }

    String requestSolution(String[] f) {
        if (f.length < 3 || !signedIn(f[0], f[1])) return "ERROR";
        return solutionRequests.add(f[0] + "&" + f[2]) ? "SUCCESS" : "REQUEST_EXISTS";
    }

    /** user&token&quizId&answers */
    String saveQuizResult(String[] f) {
        if (f.length < 4 || !signedIn(f[0], f[1])) return "ERROR";
        quizResults.put(f[0] + "&" + f[2], String.join("&", Arrays.copyOfRange(f, 3, f.length)));
        return "SUCCESS";
    }
}

package stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Talks to the stand-in server with requests shaped as server.ServerApi and
 * com.evvalio.quizapp.ServerApi send them ('&'-joined raw fields, one byte per char).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MathServerStubTest {
    MathServerStub stub;

    @Before
    public void start() throws Exception {
        stub = MathServerStub.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        stub.stop();
    }

    HttpURLConnection send(String endpoint, byte[] head, byte[] payload) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.url() + "cgi-bin/" + endpoint).openConnection();
        c.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(c.getOutputStream());
        wr.write(head);
        if (payload != null) wr.write(payload);
        wr.close();
        return c;
    }

    String post(String endpoint, String body) throws Exception {
        return post(endpoint, body, null);
    }

    String post(String endpoint, String body, byte[] payload) throws Exception {
        HttpURLConnection c = send(endpoint, body.getBytes("ISO-8859-1"), payload);
        BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) sb.append(line);
        return sb.toString();
    }

    byte[] fetch(String endpoint, String name) throws Exception {
        HttpURLConnection c = send(endpoint, name.getBytes("ISO-8859-1"), null);
        if (c.getResponseCode() != 200) return null;
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String b64(String s) {
        return Base64.getEncoder().withoutPadding().encodeToString(s.getBytes());
    }

    @Test
    public void accounts() throws Exception {
        String token = post("register.cgi", "ann&mail@example.test&pw1");
        assertEquals(32, token.length());
        assertEquals("DUPLICATE_NAME", post("register.cgi", "ann&x&y"));
        String login = post("login.cgi", "ann&pw1");
        assertEquals(32, login.length());
        assertNotEquals(token, login);
        assertEquals("ERROR", post("login.cgi", "ann&wrong"));
        assertEquals("ERROR", post("login.cgi", "bob&pw1"));
        String changed = post("chgpasswd.cgi", "ann&" + login + "&pw2");
        assertEquals(32, changed.length());
        assertEquals("ERROR", post("login.cgi", "ann&pw1"));
        assertEquals("ERROR", post("getstatus.cgi", "ann&" + login + "&1"));
        assertEquals("ann&none&0&0", post("getstatus.cgi", "ann&" + changed + "&1"));
        assertEquals("SUCCESS", post("logout.cgi", "ann&" + changed));
        assertEquals("ERROR", post("addfirebase.cgi", "ann&" + changed + "&fcm"));
    }

    @Test
    public void forumThreadsAnswersAndBookmarks() throws Exception {
        String token = post("register.cgi", "ann&m&pw");
        // ServerApi.postQuestion: user&password&questionType&qParams&group&class&rank&level&top&bottom&extra&flag
        assertEquals("SUCCESS", post("postquestion.cgi", "ann&public&" + token + "&" + b64("x^2=4") + "&P&NQ&0&0&0&5&0&0"));
        assertEquals("ERROR", post("postquestion.cgi", "ann&public&" + "x".repeat(32) + "&" + b64("y") + "&P&NQ&0&0&0&5&0&0"));
        // recentqanda: user&token&top&bottom&lastPostId&lastAnsId&class&date&4
        String recent = post("recentqanda.cgi", "guest&" + "g".repeat(32) + "&9999999&0&0&0&0&0&4");
        String[] q = recent.split("&");
        assertEquals(12, q.length);
        assertEquals("ann", q[0]);
        assertEquals("1", q[3]);
        assertEquals(b64("x^2=4"), q[8]);
        assertEquals("5", q[9]);
        assertEquals("", post("recentqanda.cgi", "guest&t&9999999&0&0&0&3&0&4"));

        assertEquals("SUCCESS", post("postquestion.cgi", "ann&public&" + token + "&" + b64("x=2") + "&P&AN&1&1&0&0&0&0"));
        assertEquals("ERROR", post("postquestion.cgi", "ann&public&" + token + "&" + b64("x") + "&P&AN&7&7&0&0&0&0"));
        String thread = post("qiddownload.cgi", "ann&" + token + "&2&4");
        String[] records = thread.split("=");
        assertEquals(2, records.length);
        assertTrue(records[1].startsWith("ann&2&"));
        assertEquals("2", records[1].split("&")[3]);
        assertEquals("1", records[1].split("&")[4]);
        assertEquals("", post("unansqandanew.cgi", "ann&" + token + "&9999999&0&0&0&0&0&4&2.020&0"));
        assertTrue(post("qandadownloadnewuser.cgi", "%AN%&" + token + "&9999999&0&0&0&0&0&4").startsWith("ann&1&"));
        assertEquals("", post("qandadownloadnewuser.cgi", "an&" + token + "&9999999&0&0&0&0&0&4"));
        assertTrue(post("searchq.cgi", "ann&" + token + "&4&X=2").startsWith("ann&1&"));

        assertEquals("SUCCESS", post("bookmark.cgi", "ann&" + token + "&0&1"));
        assertEquals("1", post("getbookmark.cgi", "ann&" + token));
        assertEquals(thread, post("dnldbookmark.cgi", "ann&" + token + "&0"));
        assertEquals("SUCCESS", post("bookmark.cgi", "ann&" + token + "&1&1"));
        assertEquals("", post("getbookmark.cgi", "ann&" + token));

        assertEquals("SUCCESS", post("markasans.cgi", "ann&" + token + "&2"));
        assertEquals("1", post("qiddownload.cgi", "ann&" + token + "&2&4").split("=")[1].split("&")[6]);
    }

    @Test
    public void imagesAndProfilePictures() throws Exception {
        String token = post("register.cgi", "ann&m&pw");
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 0, (byte) 0xff, '&', '='};
        String name = post("addimage.cgi", "ann&" + token + "&", gif);
        assertTrue(name.startsWith("GIF"));
        assertArrayEquals(gif, fetch("getimage.cgi", name));
        assertNull(fetch("getimage.cgi", "IMG99"));
        assertEquals("", post("addimage.cgi", "ann&" + "x".repeat(32) + "&", gif));
        assertEquals("SUCCESS", post("postquestion.cgi", "ann&public&" + token + "&" + name + "&P&NQ&0&0&0&0&1&0"));
        String[] item = post("qiddownload.cgi", "ann&" + token + "&1&4").split("&");
        assertEquals(name, item[8]);
        assertEquals("1", item[11]);

        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2};
        assertEquals("SUCCESS", post("addprofile.cgi", "ann&" + token + "&", jpeg));
        assertArrayEquals(jpeg, fetch("getprofimage.cgi", "ann"));
    }

    @Test
    public void quizTopicsQuizzesAndResults() throws Exception {
        stub.addQuizTopic(3, "Algebra", 1, 7, 0);
        stub.addQuizTopic(4, "Geometry", 1, 0, 1);
        String record = "11&0&&What is 2+2&&3&&4&&5&&&&&&&&2&0&0&0&0&0&0&0&1.0&0";
        int quizId = stub.addQuiz(3, "Sums", record);
        stub.addFormula(7, 1, 1, "Area of a circle");
        assertEquals("3&Algebra&1&7&0=4&Geometry&1&0&1", post("getquiztopicconnect.cgi", ""));
        assertEquals(quizId + "&1&3&Sums", post("getstuquizzes.cgi", "3"));
        assertEquals("", post("getstuquizzes.cgi", "4"));
        assertEquals(record, post("getstuquiz.cgi", String.valueOf(quizId)));
        assertEquals("1&1&Area of a circle", post("study/formuladownload.cgi", "guest&t&7"));

        String token = post("register.cgi", "ann&m&pw");
        // quizapp.ServerApi.postQuestion: the postquestion fields, then 1 and the quiz question id
        assertEquals("1", post("forumpostquestion.cgi", "ann&public&" + token + "&" + b64("2+2") + "&P&NQ&0&0&0&99&0&1&11"));
        assertEquals("SUCCESS", post("forumreqsolution.cgi", "ann&" + token + "&11"));
        assertEquals("REQUEST_EXISTS", post("forumreqsolution.cgi", "ann&" + token + "&11"));
        assertEquals("SUCCESS", post("forumflagerror.cgi", "ann&" + token + "&11"));
        assertEquals("SUCCESS", post("forumtimedb.cgi", "ann&" + token + "&" + quizId + "&11:1:900"));
        assertEquals("11:1:900", stub.quizResult("ann", quizId));
        assertEquals("ERROR", post("getlatex.cgi", "ann&" + token + "&2.020&x"));
    }

    @Test
    public void calculateUsesTheAppsCalculator() throws Exception {
        assertEquals("14", post("calculate.cgi", "ann&t&2.020&2+3*4"));
        assertEquals("ERROR", post("calculate.cgi", "ann&t&2.020&2+*"));
    }
}

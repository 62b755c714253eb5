/*
 * Static HTTP helpers for CGI scripts under server.ServerApi.baseUrl. The posting methods join
 * their arguments with '&' into one request body. They hand the unconnected connection to
 * sendForInt, which returns the numeric reply, or to sendForResult, which maps a status word
 * through parseResult. Either way they return -1 on an exception and -2 on a non-200 status. The
 * fetch methods post an id, split the reply on '=' into records and skip any record that fails to
 * parse. They return an empty list, or null for an image, when the request fails.
 */
package com.evvalio.quizapp;

import app.editor.ParentNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class ServerApi {

    /**
     * The body holds eleven argument fields, then a constant 1, then reason: 13 fields in all. The
     * result is the server's integer reply, -1 on any error or non-numeric reply, and -2 on a
     * non-200 status.
     */
    public static int postQuestion(String content, String topic, String subject, String school, String klass, String title, int cid, int mlevel, int show, int id, String notes, int reason) {
        int ret = -1;

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/forumpostquestion.cgi");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The other callers do not set a method; HttpURLConnection switches its default GET to
            // POST once output is requested.
            conn.setRequestMethod("POST");

            String s = content + "&" + topic + "&" + subject + "&" + school + "&" + klass + "&" + title + "&" + cid + "&" + mlevel + "&" + show + "&" + id + "&" + notes;
            s += "&1";
            s += "&" + reason;

            return sendForInt(conn, s);

        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Returns the parseResult code, for example 0 for SUCCESS or 5 for REQUEST_EXISTS; -1 for an
     * unknown word or an error, and -2 on a non-200 status.
     */
    public static int requestSolution(String content, String title, int cid) {
        int ret = -1;

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/forumreqsolution.cgi");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            String s = content + "&" + title + "&" + cid;

            return sendForResult(conn, s);

        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same three-field body and return codes as requestSolution, sent to the error-flag script.
     */
    public static int flagError(String msg, String title, int cid) {
        int ret = -1;

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/forumflagerror.cgi");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            String s = msg + "&" + title + "&" + cid;

            return sendForResult(conn, s);

        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Sends four fields, title, timer, id and nid, and returns a parseResult code, -1 or -2.
     */
    public static int updateTimer(String title, String timer, int id, String nid) {
        int ret = -1;

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/forumtimedb.cgi");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            String s = title + "&" + timer + "&" + id + "&" + nid;

            return sendForResult(conn, s);

        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The body is the student id as decimal text. Each '='-separated piece of the reply goes
     * through QuizRecord.parse, and pieces that give null are left out.
     */
    public static List fetchQuizRecords(StudentQuiz sq) {
        List quizRecords = new ArrayList();

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/getstuquiz.cgi");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            String str;

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(sq.studentId + "");
            wr.flush();
            wr.close();

            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                // readLine strips line breaks and the lines are joined directly, so records are
                // split only on '=' and never on newlines.
                while ((str = reader.readLine()) != null) {
                    stringBuffer.append(str);
                }
                reader.close();

                String[] pieces = stringBuffer.toString().split("=");
                for (int i = 0; i < pieces.length; i++) {
                    QuizRecord rec = QuizRecord.parse(pieces[i]);
                    if (rec != null) {
                        quizRecords.add(rec);
                    }
                }
            }
        } catch (Exception e) {

        }

        return quizRecords;
    }

    /**
     * Keeps only entries whose field 2 equals this profile's id, taking the student id from field
     * 0 and the name from field 3. Entries with fewer than four fields are dropped.
     */
    public static List fetchQuizzes(ParentNode profile) {
        List quizzes = new ArrayList();

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/getstuquizzes.cgi");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            String str;

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(profile.id + "");
            wr.flush();
            wr.close();

            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                while ((str = reader.readLine()) != null) {
                    stringBuffer.append(str);
                }
                reader.close();

                String[] pieces = stringBuffer.toString().split("=");
                for (int i = 0; i < pieces.length; i++) {
                    String[] items;
                    // The inner try lets one malformed entry be skipped without discarding the
                    // entries already collected.
                    try {
                        items = pieces[i].split("&");
                        if (items.length >= 4) {
                            if (Integer.parseInt(items[2]) == profile.id) {
                                StudentQuiz sq = new StudentQuiz();
                                sq.studentId = Integer.parseInt(items[0]);
                                sq.name = items[3];
                                sq.profile = profile;
                                quizzes.add(sq);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {

        }

        return quizzes;
    }

    /**
     * Posts obj and reads the whole reply in 16 KB chunks. Returns null on a non-200 status or any
     * failure; the Throwable catch also covers running out of memory on a large body.
     */
    public static byte[] fetchImage(String obj) {
        byte ret[] = null;

        try {
            URL url = new URL(server.ServerApi.baseUrl + "cgi-bin/getimage.cgi");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(obj);
            wr.flush();
            wr.close();

            if (connection.getResponseCode() == 200) {
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[16384];
                while (true) {
                    int len = input.read(buffer, 0, buffer.length);
                    if (len == -1) {
                        break;
                    }
                    output.write(buffer, 0, len);
                }
                output.flush();
                input.close();

                ret = output.toByteArray();

            }
        } catch (Exception e) {

        } catch (Throwable t) {

        }

        return ret;
    }

    // Maps a server status word to its numeric code, -1 if unknown
    static int parseResult(String s) {
        // Exact, case-sensitive matches; since readLine removes the trailing newline, a reply of
        // "SUCCESS" plus a line break still maps to 0.
        if (s.equals("SUCCESS")) {
            return 0;
        } else if (s.equals("INVALID_REGID")) {
            return 1;
        } else if (s.equals("DB_CONNECTION_FAILED")) {
            return 2;
        } else if (s.equals("DUPLICATE_REGID")) {
            return 3;
        } else if (s.equals("DUPLICATE_NAME")) {
            return 4;
        } else if (s.equals("REQUEST_EXISTS")) {
            return 5;
        } else if (s.equals("CONTACT_NOT_FOUND")) {
            return 6;
        }

        return -1;
    }

    /**
     * The connection must not be connected yet, because setDoOutput throws once it is. A
     * non-numeric reply raises NumberFormatException and yields -1.
     */
    private static int sendForInt(HttpURLConnection conn, String arg) {
        int ret = -1;
        String str;

        try {
            conn.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.writeBytes(arg);
            wr.flush();
            wr.close();

            StringBuffer stringBuffer;

            if (conn.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                stringBuffer = new StringBuffer();
                while ((str = reader.readLine()) != null) {
                    stringBuffer.append(str);
                }
                reader.close();

                return Integer.parseInt(stringBuffer.toString());
            }
        } catch (Throwable t) {
            return ret;
        }

        // Reached only when the status is not 200.
        return -2;
    }

        /**
         * Follows the same write, check and read flow as sendForInt, but maps the reply text
         * through parseResult instead of parsing a number.
         */
        private static int sendForResult(HttpURLConnection conn, String arg) {
        int ret = -1;
        String str;

        try {
            conn.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.writeBytes(arg);
            wr.flush();
            wr.close();

            StringBuffer stringBuffer;

            if (conn.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                stringBuffer = new StringBuffer();
                while ((str = reader.readLine()) != null) {
                    stringBuffer.append(str);
                }
                reader.close();

                return parseResult(stringBuffer.toString());
            }
        } catch (Throwable t) {
            return ret;
        }

        return -2;
    }


}

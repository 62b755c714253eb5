/*
 * Fetches two lists from the server by HTTP POST and parses the reply, whose records are separated
 * by '='. getFormulas sends the username, password and class id, splits each record on '&' into
 * rank, sort key and payload, and tags each result with the class id. getQuizTopics posts an empty
 * body and hands each record to ListEntry.parse. Both build their URL from ServerApi.baseUrl and
 * catch every exception, returning the entries parsed so far, or an empty list when the request
 * fails or the status is not 200.
 */
package server;

import app.editor.RankedBlock;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.quiz.ListEntry;

/**
 * Downloads formulas and quiz topics
 */
public abstract class QuizDownloader {
    /**
     * Gets a list of formulae
     * @param username - username
     * @param password - password
     * @param classId - ID of question class
     */
    public static List<RankedBlock> getFormulas(String username, String password, int classId){
        List<RankedBlock> output = new ArrayList<RankedBlock>();

        try {
            URL url = new URL(ServerApi.baseUrl + "cgi-bin/study/formuladownload.cgi");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");

            // The fields are joined with '&' and not escaped, so an '&' inside the username or
            // password shifts every later field the server reads.
            String postData = username + "&" + password + "&" + classId;
            urlConnection.setDoOutput(true);

            DataOutputStream wr =
                    new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(postData);
            wr.flush();
            wr.close();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                // readLine strips line breaks, so a multi-line reply is joined into one string
                // before it is split.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                // For example, "3&0&xy=5&1&Sum" splits into two records, "3&0&xy" and "5&1&Sum".
                String ansStrArr[] = response.toString().split("=");

                for (int i = 0; i < ansStrArr.length; i++) {
                    // Each record has its own catch, so one bad record is dropped and the loop
                    // moves on to the next.
                    try {
                        String FormulaStrArr[] = ansStrArr[i].split("&");

                        // A record with fewer than two fields is skipped. A record with exactly
                        // two fields reaches index 2, throws, and is dropped by the inner catch.
                        // The same happens when either of the first two fields is not an integer.
                        if (FormulaStrArr.length >= 2) {
                            RankedBlock formula = new RankedBlock();

                            formula.rank = Integer.parseInt(FormulaStrArr[0]);
                            formula.sortKey = Integer.parseInt(FormulaStrArr[1]);
                            // score holds the requested class id rather than a value read from the
                            // reply.
                            formula.score = classId;

                            // With sort key 0, the third field is stored as bytes in the platform
                            // default charset. With any other sort key, it is stored as text in
                            // label.
                            if(formula.sortKey == 0){
                                formula.data = FormulaStrArr[2].getBytes();
                            }else{
                                formula.label = FormulaStrArr[2];
                            }
                            output.add(formula);
                        }

                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return output;
    }

    /**
     * Gets quiz topics
     */
    public static List<ListEntry> getQuizTopics(){
        List<ListEntry> output = new ArrayList<ListEntry>();
        try {
            URL url = new URL(ServerApi.baseUrl + "cgi-bin/getquiztopicconnect.cgi");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");

            String postData = "";
            urlConnection.setDoOutput(true);

            DataOutputStream wr =
                    new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(postData);
            wr.flush();
            wr.close();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                String headerArr[] = response.toString().split("=");

                for (int i = 0; i < headerArr.length; i++) {

                    try {
                        ListEntry module = ListEntry.parse(headerArr[i]);
                        output.add(module);

                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return output;
    }
}

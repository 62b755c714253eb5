package server;

import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import app.equation.BaseEquationActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Main server API
 */
public abstract class ServerApi {

    /**
     * Base server address
     */
    public static String baseUrl = "https://www.mathserver.example/";
    /**
     * Secondary server address
     */
    public static String altBaseUrl = "https://www.mathserver.example/";

    /**
     * Set once a question has been posted with an extra parameter
     */
    public static boolean imageAttached;
    /**
     * Whether flag 2 must be sent
     */
    public static boolean modeTwo;
    /**
     * Whether flag 3 must be sent
     */
    public static boolean modeThree;
    /**
     * Whether flag 4 must be sent
     */
    public static boolean modeFour;
    public static boolean modeFive;
    public static boolean modeSix;

    /**
     * Returns error
     * @param ex - exception
     * @return server response
     */
    public static ServerResponse errorResult(Throwable ex) {
        // EXCEPTION means a throwable was caught, and GENERAL_FAILURE means no exception (for
        // example, an empty upload result). Both carry the same message, so callers have to tell
        // them apart by status.
        ServerResponse r= new ServerResponse();
        if (ex != null) {
            r.status = ResponseCode.EXCEPTION;
            r.message = "ERROR";
        } else {
            r.status = ResponseCode.GENERAL_FAILURE;
            r.message = "ERROR";
        }
        return r;
    }

    /**
     * Posts a question to the server
     * @param username - username
     * @param password - password
     * @param questionType - question type
     * @param qParams - question
     * @param qGroup - group
     * @param qClass - class
     * @param rank - rank
     * @param level - level
     * @param top - top
     * @param bottom - bottom
     * @param qImageParams - image details
     */
    public static ServerResponse postQuestion(String username, String password,
                                         String questionType, String qParams, String qGroup,
                                         String qClass, int rank, int level, int top, int bottom,
                                         String... qImageParams) {

        try {
            String postMessage = baseUrl + "cgi-bin/postquestion.cgi";
            // Fields are joined with "&" and not escaped. A value that contains "&" shifts every
            // later field on the server side.
            String postData = username + "&" + password + "&" + questionType + "&" + qParams + "&" + qGroup + "&" + qClass + "&" + rank + "&" + level + "&" + top + "&" + bottom;
            if (qImageParams != null && qImageParams.length >= 1) {
                postData = postData + "&" + qImageParams[0];// extra parameter: 1 for an image question, 2 for an edited question
                // This flag is static and never reset here. After one call with an extra
                // parameter, every later question without one still sends "&1" as its last field.
                imageAttached = true;
            } else {
                postData = postData + "&" + "0";
            }

            // Only the highest set mode flag is sent. The order 4, 3, 2, then the image flag
            // decides which one wins when several are set.
            if (modeFour) {
                postData += "&4";
            } else if (modeThree) {
                postData += "&3";
            } else if (modeTwo) {
                postData += "&2";
            } else if (imageAttached) {
                postData += "&1";
            } else {
                postData += "&0";
            }
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Registers the user
     * @param name - name
     * @param email - email address
     * @param referer - referer
     */
    public static ServerResponse register(String name, String email, String referer) {
        ServerResponse r;
        try {
            String postMessage = altBaseUrl + "cgi-bin/register.cgi";
            String postData = name + "&" + email + "&" + referer;
            r = post(postMessage, postData);
        } catch (Throwable t) {
            r = errorResult(t);
        }
        return r;
    }

    /**
     * Posts Firebase ID to server
     * @param username - username
     * @param password - password
     * @param firebaseId - firebase ID
     */
    public static ServerResponse addFirebaseId(String username, String password, String firebaseId) {
        try {
            String postMessage = baseUrl + "cgi-bin/addfirebase.cgi";
            String postData = username + "&" + password + "&" + firebaseId;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Posts GCM ID to server
     * @param username - username
     * @param password - password
     * @param gcmId - GCM ID
     */
    public static ServerResponse addGcmId(String username, String password, String gcmId) {
        try {
            String postMessage = baseUrl + "cgi-bin/addgcmid.cgi";
            String postData = username + "&" + password + "&" + gcmId;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Adds a contact, known to the server by its user name
     * @param username - username
     * @param password - password
     * @param contactName - user name of the contact
     */
    public static ServerResponse addContact(String username, String password, String contactName) {
        try {
            String postMessage = baseUrl + "cgi-bin/addcontact.cgi";
            String postData = username + "&" + password + "&" + contactName;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Creates a group with the user as its admin
     * @param username - username
     * @param password - password
     * @param groupName - group name
     */
    public static ServerResponse addGroup(String username, String password, String groupName) {
        try {
            String postMessage = baseUrl + "cgi-bin/addgroup.cgi";
            String postData = username + "&" + password + "&" + groupName;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Adds a member to a group of which the user is the admin
     * @param username - username
     * @param password - password
     * @param groupName - group name
     * @param member - user name of the member
     */
    public static ServerResponse addGroupMember(String username, String password, String groupName, String member) {
        try {
            String postMessage = baseUrl + "cgi-bin/addgroupmember.cgi";
            String postData = username + "&" + password + "&" + groupName + "&" + member;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Renames a group of which the user is the admin
     * @param username - username
     * @param password - password
     * @param groupName - group name
     * @param newName - new group name
     */
    public static ServerResponse renameGroup(String username, String password, String groupName, String newName) {
        try {
            String postMessage = baseUrl + "cgi-bin/renamegroup.cgi";
            String postData = username + "&" + password + "&" + groupName + "&" + newName;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets the admin of a group
     * @param username - username
     * @param password - password
     * @param groupName - group name
     */
    public static ServerResponse getGroupInfo(String username, String password, String groupName) {
        try {
            String postMessage = baseUrl + "cgi-bin/getgroupinfo.cgi";
            String postData = username + "&" + password + "&" + groupName;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets the members of a group other than its admin, '&'-separated
     * @param username - username
     * @param password - password
     * @param groupName - group name
     */
    public static ServerResponse getGroupMembers(String username, String password, String groupName) {
        try {
            String postMessage = baseUrl + "cgi-bin/getgroupmembers.cgi";
            String postData = username + "&" + password + "&" + groupName;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Removes a member from a group of which the user is the admin
     * @param username - username
     * @param password - password
     * @param groupName - group name
     * @param member - user name of the member
     */
    public static ServerResponse deleteGroupMember(String username, String password, String groupName, String member) {
        try {
            String postMessage = baseUrl + "cgi-bin/delgroupmember.cgi";
            String postData = username + "&" + password + "&" + groupName + "&" + member;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Hands the admin role of a group to one of its members
     * @param username - username
     * @param password - password
     * @param groupName - group name
     * @param member - user name of the member
     */
    public static ServerResponse makeGroupAdmin(String username, String password, String groupName, String member) {
        try {
            String postMessage = baseUrl + "cgi-bin/makegroupadmin.cgi";
            String postData = username + "&" + password + "&" + groupName + "&" + member;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Sends a chat message; the reply is the message's id
     * @param username - username
     * @param password - password
     * @param chatName - contact or group name
     * @param chatType - chat type, c contact or g group
     * @param message - message, Base64
     */
    public static ServerResponse sendMessage(String username, String password, String chatName, String chatType, String message) {
        try {
            String postMessage = baseUrl + "cgi-bin/sendmessage.cgi";
            String postData = username + "&" + password + "&" + chatName + "&" + chatType + "&" + message;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets the chat messages sent to the user after the given message id: records id&sender&chat name&chat type&message, '='-separated
     * @param username - username
     * @param password - password
     * @param lastId - id of the last message received
     */
    public static ServerResponse getMessages(String username, String password, int lastId) {
        try {
            String postMessage = baseUrl + "cgi-bin/getmessages.cgi";
            String postData = username + "&" + password + "&" + lastId;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Parses the server response
     * @param serverResponse - response to parse
     */
    public static  ServerResponse parseResponse(String serverResponse){
        ServerResponse response = new ServerResponse();
        response.message=serverResponse;

        if(serverResponse==null)
        {
            response.message="";
            response.status=ResponseCode.GENERAL_FAILURE;
            return response;
        }

        // Only the first 31 characters are checked for the prefix. The whole string is used when
        // its length is 32 or less.
        String sub = serverResponse.length() > 32 ? serverResponse.substring(0, 31) : serverResponse;
        if(sub.startsWith("ERRMESSAGE")) {
            // The message comes from the second "&"-separated field. A bare "ERRMESSAGE" with no
            // "&" makes sarr[1] throw ArrayIndexOutOfBoundsException, which post catches and turns
            // into an EXCEPTION result.
            String[] sarr = serverResponse.split("&");
            response.status=ResponseCode.ERRMESSAGE;
            response.message=sarr[1];
            return response;
        }
        // This runs only for replies that are not ERRMESSAGE replies.
        switch(serverResponse)
        {
            case "SUCCESS":
                response.status=ResponseCode.SUCCESS;
                break;
            case "DB_CONNECTION_FAILED":
                response.status=ResponseCode.DB_CONNECTION_FAILED;
                break;
            case "DUPLICATE_NAME":
                response.status=ResponseCode.DUPLICATE_NAME;
                break;
            case "REQUEST_EXISTS":
                response.status=ResponseCode.REQUEST_EXISTS;
                break;
            // Any other reply, including data payloads, comes back as UNKNOWN with the full text
            // in message. Callers must not treat UNKNOWN as failure alone.
            default:
                response.status=ResponseCode.UNKNOWN;
        }

        return response;
    }


    /**
     * Searches using search query
     * @param username - username
     * @param password - password
     * @param searchParams - query
     */
    public static ServerResponse search(String username, String password, String searchParams) {

        try {
            String postMessage = baseUrl + "cgi-bin/searchq.cgi";
            String postData = username + "&" + password + "&4&" + searchParams;
            URL url = new URL(postMessage);
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);

        }
    }

    /**
     * Posts given data to server
     * @param postMessage - URL
     * @param postData - data to post
     */
    public static ServerResponse post(String postMessage, String postData) {
        ServerResponse response;
        try {
            URL url = new URL(postMessage);
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();
            // The timeouts apply to this connection only. Each request opens its own connection.
            setTimeouts(connection);
            connection.setDoOutput(true);

            DataOutputStream wr =
                    new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so non-Latin-1 text is cut down
            // before it is sent. Callers encode such content first, as submitQuestionAsync does
            // with Base64.
            wr.writeBytes(postData);
            wr.flush();
            wr.close();

            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            StringBuffer serverOutput = new StringBuffer();

            // readLine drops line terminators, so a multi-line reply is concatenated with no
            // separators before parsing.
            while ((line = reader.readLine()) != null) {
                serverOutput.append(line);
            }

            reader.close();

            // A non-2xx reply makes getInputStream throw, so it arrives as an EXCEPTION result and
            // is never parsed.
            response = parseResponse(serverOutput.toString());
        } catch (Exception ex) {
            response = errorResult(ex);
        }
        return response;
    }

    public static void setTimeouts(HttpURLConnection c)
    {
        // This applies to both the connect phase and each read wait. A dead server can hold a
        // caller for up to 90 s per phase.
        c.setConnectTimeout(90000); //90 seconds
        c.setReadTimeout(90000);
    }
    /**
     * Saves a bookmark
     * @param username - username
     * @param password - password
     * @param subject - subject
     * @param questionId - ID of question to bookmark
     */
    public static ServerResponse saveBookmark(String username, String password, int subject, int questionId) {
        ServerResponse r;
        try {
            String postMessage = baseUrl + "cgi-bin/bookmark.cgi";
            URL url = new URL(postMessage);
            // This connection is configured but never used. The request itself goes through post,
            // which opens its own.
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();

            setTimeouts(connection);
            connection.setDoOutput(true);

            String postData = username + "&" + password + "&" + subject + "&" + questionId;
            r = post(postMessage, postData);
        } catch (Throwable t) {
            r = errorResult(t);
        }
        return r;
    }

    /**
     * Posts edited question to server
     * @param username - username
     * @param password - password
     * @param questionType - question type
     * @param qParams - question
     * @param qGroup - group
     * @param qClass - class
     * @param rank - rank
     * @param level - level
     * @param top - top
     * @param bottom - bottom
     */
    public static ServerResponse postEditedQuestion(String username, String password,
                                               String questionType, String qParams, String qGroup,
                                               String qClass, int rank, int level, int top, int bottom) {
        // Setting modeThree is sticky for the process. From then on every postQuestion call sends
        // "&3" unless modeFour is set.
        modeThree = true;
        return postQuestion(username, password, questionType, qParams, qGroup, qClass, rank, level, top, bottom, "2");
    }

    /**
     * Uploads an image to the server
     * @param userName - username
     * @param password - password
     * @param image - image contents
     */
    public static String uploadImage(String userName, String password, byte[] image) {
        try {
            String uploadServer = baseUrl + "cgi-bin/addimage.cgi";
            URL url = new URL(uploadServer);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            setTimeouts(connection);
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

            wr.writeBytes(userName + "&" + password + "&");
            wr.write(image);
            wr.flush();
            wr.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                StringBuffer imageIdBuffer = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    imageIdBuffer.append(line);
                }
                reader.close();
                return imageIdBuffer.toString();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Posts new question with image
     * @param username - username
     * @param password - password
     * @param questionType - question type
     * @param image - image contents
     * @param qGroup - group
     * @param qClass - class
     * @param rank - rank
     * @param level - level
     * @param top - top
     * @param bottom - bottom
     */
    public static ServerResponse postQuestionWithImage(String username, String password,
                                                 String questionType, byte[] image, String qGroup,
                                                 String qClass, int rank, int level, int top, int bottom) {
        try {
            // questionType is passed in the password position of uploadImage.
            String qParams = uploadImage(username, questionType, image);
            // An empty upload result is reported as GENERAL_FAILURE through errorResult(null).
            if (!qParams.equals("")) {
                // The "1" extra parameter also sets imageAttached for later posts.
                return postQuestion(username, password, questionType, qParams, qGroup, qClass, rank, level, top, bottom, "1");
            } else {
                return errorResult(null);
            }
        } catch (Throwable t) {
            return errorResult(t);
        }
    }

    /**
     * Uploads profile image to server
     * @param userName - username
     * @param password - password
     * @param image - image contents
     */
    public static String uploadProfileImage(String userName, String password, byte[] image) {
        try {
            String uploadServer = baseUrl + "cgi-bin/addprofile.cgi";
            URL url = new URL(uploadServer);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            setTimeouts(connection);
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

            wr.writeBytes(userName + "&" + password + "&");
            wr.write(image);
            wr.flush();
            wr.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                StringBuffer imageIdBuffer = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    imageIdBuffer.append(line);
                }
                reader.close();
                return imageIdBuffer.toString();
            }
        } catch (Throwable ignored) {
        }
        return "FAILED";
    }

    /**
     * Sends a calculation request to server
     * @param username - username
     * @param password - password
     * @param query - query
     */
    public static ServerResponse calculate(String username, String password, String query) {
        try {
            String postMessage = baseUrl + "cgi-bin/calculate.cgi";
            URL url = new URL(postMessage);
            String postData = username + "&" + password + "&" + MathApp.versionName + "&" + query;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Changes password
     * @param username - username
     * @param password - password
     * @param newPass - new password
     */
    public static ServerResponse changePassword(String username, String password, String newPass) {
        try {
            String postMessage = baseUrl + "cgi-bin/chgpasswd.cgi";
            String postData = username + "&" + password + "&" + newPass;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }

    }

    /**
     * Deletes an ID
     * @param username - username
     * @param password - password
     */
    public static void deleteId(String username, String password) {
        try {
            String postMessage = baseUrl + "cgi-bin/deleteid.cgi";
            URL url = new URL(postMessage);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // No timeouts are set here, unlike post, so this can block for the platform's default
            // time.
            urlConnection.setRequestMethod("POST");

            String postData = username + "&" + password;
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

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads questions from server
     * @param userName - username
     * @param password - password
     * @param lastPostId - ID of last post downloaded
     * @param lastAnsId - ID of last answer downloaded
     * @param top - top
     * @param bottom - bottom
     * @param questionClass - question class
     */
    public static ServerResponse downloadQuestions(String userName, String password, int top,
                                                   int bottom, int lastPostId, int lastAnsId,
                                                   int questionClass, String lastDownloadDate) {
        try {
            String postMessage = baseUrl + "cgi-bin/qandadownloadnew.cgi";
            String postData = userName + "&" + password + "&" + top + "&" + bottom
                    + "&" + lastPostId + "&" + lastAnsId + "&" + questionClass + "&"
                    + lastDownloadDate + "&" + 4 + "&" + MathApp.versionName + "&" + MathApp.firstRunTime;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Downloads user questions
     * @param userName - username
     * @param password - password
     * @param lastPostId - ID of last post downloaded
     * @param lastAnsId - ID of last answer downloaded
     * @param top - top
     * @param bottom - bottom
     * @param questionClass - question class
     * @param lastDownloadDate - last download date
     * @param publicQuestions - whether the user name is sent as is instead of as a wildcard pattern
     */
    public static ServerResponse downloadUserQuestions(String userName, String password, int top,
                                                      int bottom, int lastPostId, int lastAnsId,
                                                      int questionClass, String lastDownloadDate,
                                                      boolean publicQuestions) {
        try {
            String postMessage = baseUrl + "cgi-bin/qandadownloadnewuser.cgi";
            // Without publicQuestions, the user name is wrapped in "%" on both sides, e.g. "bob"
            // becomes "%bob%".
            String postData = (publicQuestions ? userName : "%" + userName + "%") + "&" + password + "&" + top + "&" + bottom
                    + "&" + lastPostId + "&" + lastAnsId
                    + "&" + questionClass + "&" + lastDownloadDate + "&" + 4;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets recent questions
     * @param userName - username
     * @param password - password
     * @param lastPostId - ID of last post downloaded
     * @param lastAnsId - ID of last answer downloaded
     * @param top - top
     * @param bottom - bottom
     * @param questionClass - question class
     * @param lastDownloadDate - last download date
     */
    public static ServerResponse getRecentQuestions(String userName, String password, int top,
                                                   int bottom, int lastPostId, int lastAnsId,
                                                   int questionClass, String lastDownloadDate) {
        try {
            String postMessage = baseUrl + "cgi-bin/recentqanda.cgi";
            String postData = userName + "&" + password + "&" + top + "&" + bottom
                    + "&" + lastPostId + "&" + lastAnsId + "&" + questionClass + "&"
                    + lastDownloadDate + "&" + 4;
            return post(postMessage, postData);
        } catch (Throwable t) {
            return errorResult(t);
        }
    }

    /**
     * Gets recently posted user questions
     * @param userName - username
     * @param password - password
     * @param lastPostId - ID of last post downloaded
     * @param lastAnsId - ID of last answer downloaded
     * @param top - top
     * @param bottom - bottom
     * @param questionClass - question class
     * @param lastDownloadDate - last download date
     * @param publicQuestions - whether the user name is sent as is instead of as a wildcard pattern
     */
    public static ServerResponse getRecentUserQuestions(String userName, String password, int top,
                                                         int bottom, int lastPostId, int lastAnsId,
                                                         int questionClass, String lastDownloadDate,
                                                         boolean publicQuestions) {
        try {
            String postMessage = baseUrl + "cgi-bin/recentqandauser.cgi";
            String postData = (publicQuestions ? userName : "%" + userName + "%") + "&" + password + "&" + top + "&" + bottom
                    + "&" + lastPostId + "&" + lastAnsId + "&" + questionClass + "&"
                    + lastDownloadDate + "&" + 4;
            return post(postMessage, postData);
        } catch (Throwable t) {
            return errorResult(t);
        }
    }

    /**
     * Gets unanswered questions
     * @param userName - username
     * @param password - password
     * @param lastPostId - ID of last post downloaded
     * @param lastAnsId - ID of last answer downloaded
     * @param top - top
     * @param bottom - bottom
     * @param questionClass - question class
     * @param lastDownloadDate - last download date
     */
    public static ServerResponse getUnansweredQuestions(String userName, String password, int top,
                                                       int bottom, int lastPostId, int lastAnsId,
                                                       int questionClass, String lastDownloadDate) {
        try {
            String postMessage = baseUrl + "cgi-bin/unansqandanew.cgi";
            String postData = userName + "&" + password + "&" + top + "&" + bottom
                    + "&" + lastPostId + "&" + lastAnsId + "&" + questionClass + "&"
                    + lastDownloadDate + "&" + 4;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets unanswered user questions
     * @param userName - username
     * @param password - password
     * @param lastPostId - ID of last post downloaded
     * @param lastAnsId - ID of last answer downloaded
     * @param top - top
     * @param bottom - bottom
     * @param questionClass - question class
     * @param lastDownloadDate - last download date
     * @param publicQuestions - whether the user name is sent as is instead of as a wildcard pattern
     */
    public static ServerResponse getUnansweredUserQuestions(String userName, String password, int top,
                                                             int bottom, int lastPostId, int lastAnsId,
                                                             int questionClass, String lastDownloadDate,
                                                             boolean publicQuestions) {
        try {
            String postMessage = baseUrl + "cgi-bin/unansqandanewuser.cgi";
            String postData = (publicQuestions ? userName : "%" + userName + "%") + "&" + password + "&" + top + "&" + bottom
                    + "&" + lastPostId + "&" + lastAnsId
                    + "&" + questionClass + "&" + lastDownloadDate + "&" + 4;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Downloads bookmarked questions
     * @param username - username
     * @param password - password
     * @param bookmarkIndex - index of bookmark
     */
    public static ServerResponse downloadBookmarks(String username, String password, int bookmarkIndex) {
        try {
            String postMessage = baseUrl + "cgi-bin/dnldbookmark.cgi";
            String postData = username + "&" + password + "&" + bookmarkIndex;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets bookmarked questions
     * @param username - username
     * @param password - password
     */
    public static ServerResponse getBookmark(String username, String password) {
        ServerResponse r;
        try {
            String postMessage = baseUrl + "cgi-bin/getbookmark.cgi";
            URL url = new URL(postMessage);
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();

            setTimeouts(connection);
            connection.setDoOutput(true);

            String postData = username + "&" + password;
            r = post(postMessage, postData);
        } catch (Throwable t) {
            r = errorResult(t);
        }
        return r;
    }

    /**
     * Gets an image from server
     * @param postData - filename of image
     */
    public static byte[] getImage(String postData) {
        try {
            String postMessage = baseUrl + "cgi-bin/getimage.cgi";
            URL url = new URL(postMessage);
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();
            setTimeouts(connection);
            connection.setDoOutput(true);
            DataOutputStream wr =
                    new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(postData);
            wr.flush();
            wr.close();
            InputStream inputStream = null;
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                // Chunk size only affects how many reads are made. The result is the whole stream
                // either way.
                int bufferSize = 16384;
                byte[] buffer = new byte[bufferSize];
                int len;
                while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                byteBuffer.flush();
                inputStream.close();
                return byteBuffer.toByteArray();
            }
        } catch (Throwable t) {
            return null;
        }
        return null;
    }

    /**
     * Gets the LaTeX of an expression
     * @param username - username
     * @param password - password
     * @param expressionToCheck - expression
     */
    public static ServerResponse getLatex(String username, String password, String expressionToCheck) {
        try {
            String postMessage = baseUrl + "cgi-bin/getlatex.cgi";
            URL url = new URL(postMessage);
            String postData = username + "&" + password + "&" + MathApp.versionName + "&" + expressionToCheck;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * returns the text representation
     * @param username - username
     * @param password - password
     * @param expressionToCheck - user input
     */
    public static ServerResponse getText(String username, String password, String expressionToCheck) {
        try {
            String postMessage = baseUrl + "cgi-bin/gettextnew.cgi";
            URL url = new URL(postMessage);
            String postData = username + "&" + password + "&" + MathApp.versionName + "&" + expressionToCheck;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return  errorResult(ex);
        }
    }

    /**
     * Gets profile image
     * @param postData - filename of image
     */
    public static byte[] getProfileImage(String postData) {
        try {
            String postMessage = baseUrl + "cgi-bin/getprofimage.cgi";
            URL url = new URL(postMessage);
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();
            setTimeouts(connection);
            connection.setDoOutput(true);
            DataOutputStream wr =
                    new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(postData);
            wr.flush();
            wr.close();
            InputStream inputStream = null;
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                int bufferSize = 16384;
                byte[] buffer = new byte[bufferSize];
                int len;
                while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                byteBuffer.flush();
                inputStream.close();
                return byteBuffer.toByteArray();
            }
        } catch (Throwable t) {
            return null;
        }
        return null;
    }

    /**
     * Downloads question by question ID
     * @param username - username
     * @param password - password
     * @param qId - question ID
     */
    public static ServerResponse downloadQuestionById(String username, String password, int qId) {

        try {
            String postMessage = baseUrl + "cgi-bin/qiddownload.cgi";
            URL url = new URL(postMessage);
            String postData = username + "&" + password + "&" + qId + "&" + 4;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets status of a user
     * @param email - email address to check
     * @param referer - referer
     * @param currentVersion - version code
     */
    public static ServerResponse getStatus(String email, String referer, int currentVersion) {
        try {
            String postMessage = altBaseUrl + "cgi-bin/getstatus.cgi";
            String postData = email + "&" + referer + "&" + currentVersion;
            return post(postMessage, postData);
        } catch (Throwable t) {
            return errorResult(t);
        }
    }

    /**
     * Logs in the user
     * @param initializer - initializer
     * @param imei - IMEI number
     */
    public static ServerResponse login(String initializer, String imei) {
        try {
            String postMessage = baseUrl + "cgi-bin/login.cgi";
            String postData = initializer + "&" + imei;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Logs out the user
     * @param userName - username
     * @param password - password
     */
    public static ServerResponse logout(String userName, String password) {
        try {
            String postMessage = baseUrl + "cgi-bin/logout.cgi";
            String postData = userName + "&" + password;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Marks a question as answered
     * @param username - username
     * @param password - password
     * @param questionId - question ID
     */
    public static ServerResponse markAsAnswered(String username, String password, int questionId) {
        ServerResponse r;

        try {
            String postMessage = baseUrl + "cgi-bin/markasans.cgi";
            URL url = new URL(postMessage);
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();

            setTimeouts(connection);
            connection.setDoOutput(true);

            String postData = username + "&" + password + "&" + questionId;
            r = post(postMessage, postData);
        } catch (Throwable t) {
            r = errorResult(t);
        }
        return  r;
    }

    /**
     * Flags a forum item as inappropriate
     * @param username - username
     * @param password - password
     * @param questionId - ID of the item
     */
    public static ServerResponse flagPost(String username, String password, int questionId) {
        try {
            String postMessage = baseUrl + "cgi-bin/flagpost.cgi";
            String postData = username + "&" + password + "&" + questionId;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Deletes one's own forum item and the items under it
     * @param username - username
     * @param password - password
     * @param questionId - ID of the item
     */
    public static ServerResponse deletePost(String username, String password, int questionId) {
        try {
            String postMessage = baseUrl + "cgi-bin/deletepost.cgi";
            String postData = username + "&" + password + "&" + questionId;
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Accepts or rejects an answer to one's own question
     * @param username - username
     * @param password - password
     * @param answerId - ID of the answer
     * @param accepted - true to accept, false to reject
     */
    public static ServerResponse acceptAnswer(String username, String password, int answerId, boolean accepted) {
        try {
            String postMessage = baseUrl + "cgi-bin/acceptans.cgi";
            String postData = username + "&" + password + "&" + answerId + "&" + (accepted ? 1 : 0);
            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Gets plot data
     * @param username - username
     * @param password - password
     * @param function - math function
     * @param min - minimum value
     * @param max - maximum value
     * @param points - number of points
     */
    public static ServerResponse getPlotData(String username, String password, String function, float min,
                                       float max, int points) {

        try {
            String postMessage = baseUrl + "cgi-bin/getplotdata.cgi";
            URL url = new URL(postMessage);
            String postData = username + "&" + password + "&" + MathApp.versionName + "&" + min + "&" + max + "&" + points + "&" + function;

            return post(postMessage, postData);
        } catch (Exception ex) {
            return errorResult(ex);
        }
    }

    /**
     * Posts the equation of a line as a question in the background and reports the result on the activity
     */
    public static void submitQuestionAsync(final BaseEquationActivity activity, final String equationLatex, final TextLine lineState, boolean isEdit) {
        (new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return postInBackground(voids);
            }

            protected String postInBackground(Void... voids) {
                final ServerResponse response;
                String userName, questionType, questionClass;
                int level, rank, top, bottom;

                userName = MathApp.userName;
                // substring(0, 32) throws if the token is shorter than 32 characters. The task
                // would then fail before posting and no toast would be shown.
                questionType = MathApp.session.text.substring(0, 32);
                rank = lineState.rank;
                level = lineState.lineNumber;
                // For new lines whose startX is 4, rank is taken from count instead of rank.
                if (lineState.startX == 4 && !isEdit) {
                    rank = lineState.count;
                }
                top = lineState.baseline;
                bottom = lineState.ascent;

                // The LaTeX is Base64-encoded so it contains no "&" that would break the field
                // layout. NO_PADDING drops trailing "=", and the newlines the encoder inserts are
                // stripped.
                String encodedData = Base64.encodeToString(equationLatex.getBytes(), Base64.NO_PADDING);
                encodedData = encodedData.replace("\n", "");
                questionClass = isEdit ? "ED" : "CO";
                // This always posts as an edited question with the fixed password "public" and
                // group "P". It also sets modeThree, which then stays set.
                response = postEditedQuestion(userName, "public", questionType, encodedData, "P", questionClass, rank, level, top, bottom);
                // The result is handled on the main thread because toasts and activity calls must
                // run there.
                MathApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.status.equals(ResponseCode.SUCCESS)) {
                            Toast.makeText(activity, "Question Posted", Toast.LENGTH_LONG).show();
                            activity.onSelectionChanged(level);
                        } else {
                            Toast.makeText(activity, "Failed Please try again", Toast.LENGTH_LONG).show();
                        }
                        activity.dismissProgress();
                    }
                });
                return "";
            }

            protected void onResult(String result) {
            }

            @Override
            protected void onPostExecute(String result) {
                onResult(result);
            }
        }).execute(null, null, null);
    }
}

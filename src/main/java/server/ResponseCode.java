/*
 * Outcomes of a server call, held in ServerResponse.status.
 */
package server;

public enum ResponseCode {
    SERVER_DOWN,
    SUCCESS,
    DB_CONNECTION_FAILED,
    DUPLICATE_NAME,
    REQUEST_EXISTS,
    LOGIN_FAILED,
    UNKNOWN,
    EXCEPTION,
    GENERAL_FAILURE,
    ERRMESSAGE
}

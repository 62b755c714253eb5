package server;

/**
 * Response received from server
 */
public class ServerResponse {
    /**
     * Status code
     */
    public ResponseCode status;
    /**
     * Response message
     */
    public String message;
}

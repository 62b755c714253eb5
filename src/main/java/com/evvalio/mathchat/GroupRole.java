package com.evvalio.mathchat;

/**
 * The account record kept in the file "ui" (the same file and fields as StorageUtils.readUiState):
 * the session id, the app version code and the status (0 while signed in).
 */
public class GroupRole {
    public String userId;
    public int versionCode;
    public int status;
}

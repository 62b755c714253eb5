/*
 * Load modes INITIAL, REFRESH, ADDBOTTOM, ADDTOP, UPDATEQID and DELETEQID, carried by Request.
 */
package app.editor;

public enum LoadMode {
    INITIAL,
    REFRESH,
    ADDBOTTOM,
    ADDTOP,
    UPDATEQID,
    DELETEQID
}

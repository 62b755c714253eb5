/*
 * Pairs a LoadMode with a pending flag that starts false.
 */
package app.editor;

public class Request {
    public LoadMode loadMode;
    public boolean pending = false;
}

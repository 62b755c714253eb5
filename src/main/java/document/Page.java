package document;

import app.editor.Document;

/**
 * One part of a quiz question (the question itself, a choice or the notes): formula bytes in data,
 * parsed into blocks in items, or the key of an image on the server in imageKey.
 */
public class Page extends Document {
    public int id;
    public String imageKey;
    public float scale;
    /**
     * Shrink applied to the blocks of a page wider than its view; needsLayout is set once applied.
     */
    public float zoom;
    public boolean needsLayout = false;
    private byte[] parsedData;

    /**
     * Parses data into blocks when it is new, so a rebuild keeps blocks that were already shrunk,
     * while data written back by the editor is parsed and measured again.
     */
    public void prepare() {
        // This compares references, not contents: a new array from the editor is parsed again even
        // if its bytes are equal, but an array edited in place is not.
        if (parsedData != data) {
            parse();
            parsedData = data;
            // maxWidth is reset so the new blocks are measured, and needsLayout is cleared so the
            // shrink is applied anew.
            maxWidth = 0;
            needsLayout = false;
        }
    }
}

package app.editor;

import app.io.StorageUtils;

/**
 * Several fields are stored under settings whose names differ from the field names, so load and
 * save must keep the same pairing.
 */
public class RenderSettings {
    public int cursorPos = 0;
    public int topMargin = 0;
    public int leftMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public float lineSpacing = 0.06f;
    public int caretLeft = 0;
    public int fontSize = 20;
    public int flags = 0;

    public void load() {
        this.fontSize = StorageUtils.readFontSize();
        this.leftMargin = StorageUtils.readFontStyle();
        this.flags = StorageUtils.readPersianFlag();
        this.rightMargin = StorageUtils.readForumSize();
        this.topMargin = StorageUtils.readStartInForum();
        this.bottomMargin = StorageUtils.readLineThickness();
        // Line spacing is recomputed in pixels on every load and is never saved.
        this.lineSpacing = StorageUtils.spToPxFloat(0.06f);
        this.caretLeft = 0;
        this.cursorPos = 0;
    }

    public void save() {
        StorageUtils.writeFontSize(this.fontSize);
        StorageUtils.writeFontStyle(this.leftMargin);
        StorageUtils.writeForumSize(this.rightMargin);
        StorageUtils.writeStartInForum(this.topMargin);
        StorageUtils.writeLineThickness(this.bottomMargin);
        // caretLeft and cursorPos are written out but load resets both to zero rather than reading
        // them back.
        StorageUtils.writeAutoWrapMath(this.caretLeft);
        StorageUtils.writeAutoWrapText(this.cursorPos);
        StorageUtils.writePersianFlag(this.flags);
    }
}

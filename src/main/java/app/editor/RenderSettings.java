/*
 * Holds font, line and forum display preferences. load fills them from StorageUtils and save
 * writes them back, so load must run before the fields reflect stored values. Until then they keep
 * the defaults, such as font size 20.
 */
package app.editor;

import app.io.StorageUtils;

public class RenderSettings {
    public int autoWrapText = 0;
    public int startInForum = 0;
    public int fontStyle = 0;
    public int forumSize = 0;
    public int lineThickness = 0;
    public float lineSpacing = 0.06f;
    public int autoWrapMath = 0;
    public int fontSize = 20;
    public int persianNumerals = 0;

    public void load() {
        this.fontSize = StorageUtils.readFontSize();
        this.fontStyle = StorageUtils.readFontStyle();
        this.persianNumerals = StorageUtils.readPersianFlag();
        this.forumSize = StorageUtils.readForumSize();
        this.startInForum = StorageUtils.readStartInForum();
        this.lineThickness = StorageUtils.readLineThickness();
        // Not read from storage: it is recomputed by converting the fixed 0.06 through
        // spToPxFloat. Before load runs, the field holds the unconverted 0.06, and save never
        // writes it.
        this.lineSpacing = StorageUtils.spToPxFloat(0.06f);
        this.autoWrapMath = 0;
        this.autoWrapText = 0;
    }

    public void save() {
        StorageUtils.writeFontSize(this.fontSize);
        StorageUtils.writeFontStyle(this.fontStyle);
        StorageUtils.writeForumSize(this.forumSize);
        StorageUtils.writeStartInForum(this.startInForum);
        StorageUtils.writeLineThickness(this.lineThickness);
        // autoWrapMath and autoWrapText are written out but load resets both to zero rather than reading
        // them back.
        StorageUtils.writeAutoWrapMath(this.autoWrapMath);
        StorageUtils.writeAutoWrapText(this.autoWrapText);
        StorageUtils.writePersianFlag(this.persianNumerals);
    }
}

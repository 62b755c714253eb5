package entries;

import app.editor.ChildNodeB;
import app.editor.Topic;

/**
 * One CONFIRMACTS row of ChatDatabase: type, key (the stored msg, a question id for read
 * confirmations) and id (the stored ts).
 */
public class ConfirmAction {
    public int id;
    public String type;
    public String key;

    /**
     * The list item shown for this action; its id is the caller's index so a choice maps back to
     * this entry.
     */
    public Topic toItem(int index) {
        Topic item = new ChildNodeB();
        item.id = index;
        // The label is Q followed by the stored key; the id is the caller's index, not this
        // action's id field.
        item.name = "Q" + key;
        return item;
    }
}

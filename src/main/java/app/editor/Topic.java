package app.editor;

/**
 * A named list entry: a topic of saved equations, or a lesson and its subject.
 */
public class Topic {
    public int id;
    public String name;

    /**
     * Record: id&name, the form parse reads back.
     */
    public String serialize() {
        // A name must not contain "&", since parse splits on it and keeps only the second field.
        return id + "&" + name;
    }

    public static Topic parse(String record) {
        String[] fields = record.split("&");
        Topic topic = new Topic();
        topic.id = Integer.parseInt(fields[0]);
        topic.name = fields[1];
        return topic;
    }
}

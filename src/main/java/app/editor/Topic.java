package app.editor;

/**
 * A named list entry: a topic of saved equations, or a lesson and its subject.
 */
public class Topic {
    public int id;
    public String name;
}

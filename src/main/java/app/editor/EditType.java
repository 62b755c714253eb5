/*
 * Editor modes; EditorSession counts the five FORUM_ modes other than FORUM_FILTER as forum modes.
 */
package app.editor;

public enum EditType {
    EQN_NEW,
    EQN_EDIT,
    QUIZ_NOTES_EDIT,
    FORUM_NEWQ,
    FORUM_EDIT,
    FORUM_COMMENT,
    FORUM_ANSWER,
    FORUM_REVIEWEDIT,
    QUIZEDITOREDIT,
    FORUM_FILTER,
    EDIT_TYPE_NULL
}

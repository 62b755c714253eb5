package app.quiz;

import app.editor.Topic;

/**
 * A quiz topic from the server: id and name, its subject, the formula group it opens (0 = none)
 * and an option flag. Record: id&name&subjectId&groupId&optionFlag.
 */
public class ListEntry extends Topic {
    public int subjectId;
    public int groupId;
    public int optionFlag;

    public static ListEntry parse(String record) {
        // The record must hold five fields; a name containing "&" shifts the later ones.
        String[] fields = record.split("&");
        ListEntry entry = new ListEntry();
        entry.id = Integer.parseInt(fields[0]);
        entry.name = fields[1];
        entry.subjectId = Integer.parseInt(fields[2]);
        entry.groupId = Integer.parseInt(fields[3]);
        entry.optionFlag = Integer.parseInt(fields[4]);
        return entry;
    }
}

/*
 * A student's quiz entry, linked to a profile and that profile's child. parse and serialize use
 * the same seven '&'-separated fields: student id, name, profile id, profile name, child id, child
 * name and done.
 */
package com.evvalio.quizapp;

import app.editor.ParentNode;

public class StudentQuiz {
    int studentId;
    String name;
    ParentNode profile = new ParentNode();
    boolean done = false;

    /**
     * Returns null if there are fewer than seven fields or an id fails to parse. done is true only
     * for "true" in any letter case.
     */
    static StudentQuiz parse(String s) {
        StudentQuiz sq;
        try {
            String[] items = s.split("&");
            sq = new StudentQuiz();
            sq.studentId = Integer.parseInt(items[0]);
            sq.name = items[1];
            sq.profile.id = Integer.parseInt(items[2]);
            sq.profile.name = items[3];
            sq.profile.child.id = Integer.parseInt(items[4]);
            sq.profile.child.name = items[5];
            sq.done = Boolean.parseBoolean(items[6]);
        } catch (Exception e) {
            return null;
        }

        return sq;
    }

    String serialize() {
        String s;
        s = studentId + "&" + name + "&" + profile.id + "&" + profile.name + "&" + profile.child.id + "&" + profile.child.name + "&" + done;

        return s;
    }
}

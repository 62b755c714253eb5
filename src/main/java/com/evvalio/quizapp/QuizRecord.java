/*
 * A Page subclass holding one quiz question: its own data and text, up to five choices, a note,
 * the selected answer, attempts, flags, five scores, a ratio, a rank, and optional counts, weight
 * and timestamp. parse builds it from one '&'-separated record of at least 26 fields and keeps the
 * first 26 as raw. serialize later reuses raw, so parse must come first. serialize emits 33 fields
 * that parse reads fully.
 */
package com.evvalio.quizapp;

import document.Choice;
import document.Note;
import document.Page;

public class QuizRecord extends Page {
    public Choice choices[];
    public String[] choiceLabels;
    public Note note;
    public int selected;
    public int attempts;
    public int flags;
    public int scores[];
    int rank;
    private String raw;
    /**
     * NaN until parse reads field 24; weight likewise stays NaN unless the record has the extended
     * fields.
     */
    float ratio = Float.NaN;
    /**
     * These stay zero when the parsed record has 32 or fewer fields.
     */
    int[] counts = {0, 0, 0, 0, 0};
    float weight = Float.NaN;
    long timestamp = 0L;


    public QuizRecord() {
        super();
        // -1 means no choice selected.
        selected = -1;
        choices = new Choice[5];
        choiceLabels = new String[5];
        note = new Note();
        attempts = 0;
        flags = 0;
        rank = 0;
        scores = new int[5];
    }

    /**
     * Stores the text in imageKey and resets the scale to 1 for the question, a choice or the
     * note.
     */
    static void setText(Page p, String text) {
        p.imageKey = text;
        p.scale = 1.0f;
    }

    /**
     * Field layout: 0 id, 2 data, 3 text, 4-13 data/text pairs for the five choices, 14-15 note,
     * 16 selected, 17 attempts, 18 flags, 19-23 scores, 24 ratio, 25 rank, and optionally 26-30
     * counts, 31 weight, 32 timestamp. Field 1 is kept in raw but not read. Returns null on too
     * few fields or any number that fails to parse.
     */
    static QuizRecord parse(String s) {
        QuizRecord rec;
        try {
            String[] pieces = s.split("&");
            // String.split drops trailing empty fields, so a record that ends in empty values can
            // count fewer than 26 and be rejected.
            if (pieces.length < 26) {
                return null;
            }
            rec = new QuizRecord();
            // only the first 26 fields are kept as the raw record
            if (pieces.length == 26) {
                rec.raw = s;
            } else {
                // Example: a 33-field record keeps only fields 0 through 25, joined with '&' and
                // with no trailing separator.
                StringBuffer rawBuf = new StringBuffer();
                for (int i = 0; i < 26; i++) {
                    rawBuf.append(pieces[i]);
                    if (i != 25) {
                        rawBuf.append("&");
                    }
                }
                rec.raw = rawBuf.toString();
            }
            rec.id = Integer.parseInt(pieces[0]);
            rec.data = pieces[2].getBytes();
            setText(rec, pieces[3]);
            // A choice slot stays null only when both its data and its text are empty; either one
            // non-empty creates the choice.
            if (!(pieces[4].equals("") && pieces[5].equals(""))) {
                rec.choices[0] = new Choice();
                rec.choices[0].id = rec.id;
                rec.choices[0].data = pieces[4].getBytes();
                setText(rec.choices[0], pieces[5]);
            }
            if (!(pieces[6].equals("") && pieces[7].equals(""))) {
                rec.choices[1] = new Choice();
                rec.choices[1].id = rec.id;
                rec.choices[1].data = pieces[6].getBytes();
                setText(rec.choices[1], pieces[7]);
            }
            if (!(pieces[8].equals("") && pieces[9].equals(""))) {
                rec.choices[2] = new Choice();
                rec.choices[2].id = rec.id;
                rec.choices[2].data = pieces[8].getBytes();
                setText(rec.choices[2], pieces[9]);
            }
            if (!(pieces[10].equals("") && pieces[11].equals(""))) {
                rec.choices[3] = new Choice();
                rec.choices[3].id = rec.id;
                rec.choices[3].data = pieces[10].getBytes();
                setText(rec.choices[3], pieces[11]);
            }
            if (!(pieces[12].equals("") && pieces[13].equals(""))) {
                rec.choices[4] = new Choice();
                rec.choices[4].id = rec.id;
                rec.choices[4].data = pieces[12].getBytes();
                setText(rec.choices[4], pieces[13]);
            }
            rec.note.id = rec.id;
            rec.note.data = pieces[14].getBytes();
            setText(rec.note, pieces[15]);
            rec.selected = Integer.parseInt(pieces[16]);
            rec.attempts = Integer.parseInt(pieces[17]);
            rec.flags = Integer.parseInt(pieces[18]);
            rec.scores[0] = Integer.parseInt(pieces[19]);
            rec.scores[1] = Integer.parseInt(pieces[20]);
            rec.scores[2] = Integer.parseInt(pieces[21]);
            rec.scores[3] = Integer.parseInt(pieces[22]);
            rec.scores[4] = Integer.parseInt(pieces[23]);
            rec.ratio = Float.parseFloat(pieces[24]);
            rec.rank = Integer.parseInt(pieces[25]);

            // The extras are read only when there are at least 33 fields; a record with 27 to 32
            // fields keeps the defaults.
            if (pieces.length > 32) {
                rec.counts[0] = Integer.parseInt(pieces[26]);
                rec.counts[1] = Integer.parseInt(pieces[27]);
                rec.counts[2] = Integer.parseInt(pieces[28]);
                rec.counts[3] = Integer.parseInt(pieces[29]);
                rec.counts[4] = Integer.parseInt(pieces[30]);

                rec.weight = Float.parseFloat(pieces[31]);
                rec.timestamp = Long.parseLong(pieces[32]);
            }
        } catch (Exception e) {
            return null;
        }
        return rec;
    }

    /**
     * Drops the last raw field, the stored rank, and writes the current rank instead, then adds
     * counts, weight and timestamp. Field 2 carries the current data, which the editor rewrites
     * when the notes are edited. This always yields 33 fields, and parse reads all of them
     * back. Throws if raw was never set.
     */
    String serialize() {
        // Because raw holds 26 fields, the loop copies fields 0 through 24. The current rank, five
        // counts, weight and timestamp follow: 25 + 1 + 5 + 1 + 1 = 33.
        String[] pieces = raw.split("&");
        pieces[2] = new String(data);
        String s = pieces[0];
        int i = 1;
        while (i < pieces.length - 1) {
            s += "&" + pieces[i];
            i++;
        }
        s += "&" + rank;
        i = 0;
        while (i < counts.length) {
            s += "&" + counts[i];
            i++;
        }
        // A NaN weight is written as "NaN", which Float.parseFloat accepts when the record is
        // parsed again.
        s += "&" + Float.toString(weight);
        s += "&" + Long.toString(timestamp);
        return s;
    }
}

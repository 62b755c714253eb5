/*
 * Document subclass sorted by ascending rank; score, tieBreak, label and sortKey play no part in
 * the ordering.
 */
package app.editor;

public class RankedBlock extends Document implements Comparable {
    public int score;
    public int tieBreak = 0;
    public String label;
    public int rank;
    public int sortKey = 0;

    public int compareTo(Object obj) {
        return compareRank((RankedBlock) obj);
    }

    public int compareRank(RankedBlock other) {
        return this.rank - other.rank;
    }
}

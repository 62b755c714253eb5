package app.construction;

/**
 * One stored intersection of a joined-points shape (type 36): the two shapes and the positions on
 * them that cross, which crossing it is, and the id of the point placed there.
 */
public class IntersectionRecord {
    /**
     * positionA belongs to shapeA and positionB to shapeB; index tells crossings of the same pair
     * apart.
     */
    public int shapeA, positionA, shapeB, positionB, index, pointId;
}

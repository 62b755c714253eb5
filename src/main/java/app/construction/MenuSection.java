package app.construction;

import java.util.ArrayList;
import java.util.List;

/** One titled section of the shape palette. */
public class MenuSection {
    public String title;
    /**
     * The list starts empty, never null, so a section can be filled at once.
     */
    public List shapes = new ArrayList();
}

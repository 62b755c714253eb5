package app.io;

import java.util.ArrayList;
import java.util.List;

/**
 * The worked steps of a division or square root: the rows of the left and right columns, the
 * result as text, and whether it came out exact.
 */
public class LayoutResult {
   /**
    * One string per row, in order; both lists start empty.
    */
   public List<String> leftColumn = new ArrayList<String>();
   public List<String> rightColumn = new ArrayList<String>();
   public String result;
   public boolean exact;
}

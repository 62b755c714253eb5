/*
 * Holds a named user function with its definition and description, ordered by name length so that
 * sorting puts longer names before shorter ones.
 */
package calc;

public class CustomFunction implements Comparable {
    public String name;
    public String definition;
    public String description;

    public int compareLength(CustomFunction cf){
        if(this.name.length()>cf.name.length())
            return -1;

        if(this.name.length()<cf.name.length())
            return 1;

        return 0;
    }
    @Override
    public int compareTo(Object o) {
        return compareLength((CustomFunction)o);
    }
}

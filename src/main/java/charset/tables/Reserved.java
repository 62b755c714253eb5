/*
 * Declares a package-private static init method whose body performs no work.
 */
package charset.tables;

public abstract class Reserved {

    static void init() {
        // Intentionally empty.
    }

}

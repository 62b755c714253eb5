package app.database;

import java.lang.reflect.Field;

/**
 * Test support: forgets the database singletons, as a fresh process has none, so a test opens the
 * databases of its own application and leaves none of its rows to the next test.
 */
public class Databases {

    public static void reset() throws Exception {
        // Each class listed must keep a static field named INSTANCE. Otherwise getDeclaredField
        // throws and every test that calls reset fails.
        for (Class c : new Class[]{ChatDatabase.class, TopicDatabase.class, ShapesDatabase.class, BkgDatabase.class}) {
            Field instance = c.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}

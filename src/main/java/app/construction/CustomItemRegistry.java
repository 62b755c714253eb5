package app.construction;

import java.util.List;

import app.database.ShapesDatabase;

import com.evvalio.app.MathApp;

/**
 * The user's own shapes from shapes.db, fitted for the shape palette.
 */
public class CustomItemRegistry {
    public static List items = new java.util.ArrayList();
    static boolean loaded = false;

    /** Reads the saved shapes on the first call only. */
    public static void load() {
        if (loaded) {
            return;
        }
        // loaded is set before the read, so later calls return at once until reload clears it.
        loaded = true;
        List shapes = ShapesDatabase.getInstance(MathApp.getAppContext()).getShapes();
        for (Shape shape : (List<Shape>) shapes) {
            // Every shape is fitted to its palette tile before it becomes visible in items.
            ConstructionEditor.zoomToFit(shape);
        }
        items.addAll(shapes);
    }

    /** Reads the saved shapes again, after shapes.db has changed. */
    public static void reload() {
        // Clearing first keeps reload from listing every shape twice.
        items.clear();
        loaded = false;
        load();
    }
}

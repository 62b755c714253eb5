package startup;

import app.math.render.FormulaExporter;

/**
 * Work done once the editor engine and fonts are set up at sign-in: the LaTeX export tables.
 */
public class StartupTasks {

    public static void run() {
        // Runs on the caller's thread.
        FormulaExporter.buildTables();
    }
}

/*
 * Implements Listener with an empty onEvent, so every event is ignored.
 */
package app.equation;

import charset.tables.Listener;

public class NoOpListener implements Listener {
    @Override
    public void onEvent(String first, String second) {

    }
}

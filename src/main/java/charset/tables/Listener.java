package charset.tables;

/**
 * Receives the events the engine reports to its owner; EditController stores it (setOwner) and
 * hands it back (getOwner).
 */
public interface Listener {
    /**
     * Each event carries two strings; this interface fixes no meaning for either.
     */
    void onEvent(String first, String second);
}

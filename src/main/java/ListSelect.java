/**
 * Selection queries of a suitlet list.
 */
public interface ListSelect {
    /** The selection as sent to the server. */
    String curSelection();
    void clearSelection();
    boolean hasSelection();
    boolean updateSelection();
}

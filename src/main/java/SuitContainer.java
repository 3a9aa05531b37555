import java.awt.LayoutManager;

/**
 * A container of units (a GridBagLayout) that can take one out and put it
 * back at the place its constraints name, aligned label included.
 */
public interface SuitContainer {
    LayoutManager getLayout();
    void removeWdgt(SuitUnit unit);
    void replaceWdgt(SuitUnit unit);
}

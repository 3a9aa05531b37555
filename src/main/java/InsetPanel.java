import java.awt.Insets;

/**
 * Panel that keeps its contents the given distance from its edges.
 */
public class InsetPanel extends RedrawablePanel {

    private Insets insets;

    public InsetPanel() {
        this(5, 5, 5, 5);
    }

    public InsetPanel(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
    }

    public Insets getInsets() {
        return insets;
    }
}

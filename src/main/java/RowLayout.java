import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.ScrollPane;

/**
 * Lays out visible children left to right, optionally wrapping into further rows. PACK gives each
 * child its preferred width; EVEN gives every child the widest preferred width.
 */
public class RowLayout implements LayoutManager {
    public static int PACK = 0;
    public static int EVEN = 1;

    private static int _defaultGap = 5;
    private static int _defaultSpacing = PACK;
    private int gap;
    private int spacing;
    /**
     * Row and column counts are recomputed on every layoutContainer pass.
     */
    private int row = 1;
    private int column = 1;
    private Orientation verticalOrientation;
    private Orientation horizontalOrientation;
    private boolean wrap = false;
    /**
     * Set by layoutContainer; used as the left edge of wrapped rows and read back by
     * preferredLayoutSize.
     */
    private int initLeft;
    private int initTop;

    public RowLayout() {
        this(Orientation.CENTER, Orientation.CENTER, _defaultGap, _defaultSpacing, false);
    }
    public RowLayout(boolean wrap) {
        this(Orientation.CENTER, Orientation.CENTER, _defaultGap, _defaultSpacing, wrap);
    }

    public RowLayout(int gap) {
        this(Orientation.CENTER, Orientation.CENTER, gap, _defaultSpacing, false);
    }

    public RowLayout(Orientation horizontalOrient, Orientation verticalOrient) {
        this(horizontalOrient, verticalOrient, _defaultGap, _defaultSpacing, false);
    }

    public RowLayout(Orientation horizontalOrient,
                     Orientation verticalOrient, boolean wrap) {
        this(horizontalOrient, verticalOrient, _defaultGap, _defaultSpacing, wrap);
    }

    public RowLayout(Orientation horizontalOrient,
                     Orientation verticalOrient, int gap, int spacing) {
        this(horizontalOrient, verticalOrient, gap, spacing, false);
    }

    public RowLayout(Orientation horizontalOrient, Orientation verticalOrient,
                     int gap, int spacing, boolean wrap) {
        this.gap                 = gap;
        this.spacing             = spacing;
        verticalOrientation      = verticalOrient;
        horizontalOrientation    = horizontalOrient;
        this.wrap                = wrap;
    }

    /**
     * Adds the specified component with the specified name to the layout.
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {

        // Preferred size is the minimum size plus the alignment offset from the last layout pass.
        // Before any layout the offsets are 0, so it equals the minimum size.
        Dimension dim = new Dimension(target.getMinimumSize());
        if (initLeft > 0)
            dim.width += initLeft - target.getInsets().left;
        if (initTop  > 0)
            dim.height += initTop - target.getInsets().top;
        return dim;
    }

    /**
     * The result depends on the container's current size, or its ScrollPane's viewport, because
     * that width decides where rows wrap.
     */
    public Dimension minimumLayoutSize(Container target) {
        Insets insets = target.getInsets();
        Dimension targetSize = target.getSize();
        Dimension dim = new Dimension(0, 0); 
        Dimension dimInRow  = new Dimension(0, 0);
        int ncomponents   = target.getComponentCount();
        int nVisComponents = ncomponents;
        int columnInRow     = 0;

        if (target.getParent() instanceof ScrollPane)
            targetSize = ((ScrollPane)target.getParent()).getViewportSize();

        targetSize.width  -= (insets.left + insets.right);
        targetSize.height -= (insets.top + insets.bottom);

        // pack all the components together
        if (spacing == PACK) {
            for (int i = 0 ; i < ncomponents ; i++) {
                Component comp = target.getComponent(i);
                if (comp.isVisible()) {
                    columnInRow++;

                    Dimension d = comp.getPreferredSize();
                    // Do we need a new row
                    //
                    if (dimInRow.width + gap + d.width > targetSize.width 
                        && wrap) {
                        columnInRow = 1;
                        dim.width = Math.max(dim.width, dimInRow.width);
                        if (dim.height > 0)
                            dim.height +=  gap + dimInRow.height;
                        else if (dim.height == 0)
                            dim.height += dimInRow.height;
                        dimInRow.width  = d.width;
                        dimInRow.height = d.height;
                    } else {
                        if (columnInRow > 1) {
                            dimInRow.width += gap + d.width;
                        } else if (columnInRow == 1) {
                            dimInRow.width += d.width;
                        }
                        dimInRow.height = Math.max(d.height, dimInRow.height);
                    }
                } else {
                    nVisComponents--;
                }
                // If this is the last component then get the width and  height
                // in case it wasn't large enough to make a new row.
                if (i == ncomponents - 1) {
                    dim.width = Math.max(dim.width, dimInRow.width);
                    if (dim.height > 0)
                        dim.height +=  gap + dimInRow.height;
                    else if (dim.height == 0)
                        dim.height += dimInRow.height;
                }
            }
        // pack components of equal width
        } else {
            int maxwidth  = 0;
            int maxheight = 0;
            int noColumn;
            int noRow  = 1;

            // Get max width and max height;
            //
            for (int i = 0 ; i < ncomponents ; i++) {
                Component comp = target.getComponent(i);
                if (comp.isVisible()) {
                    Dimension d = comp.getPreferredSize();
                    maxwidth  = Math.max(maxwidth, d.width);
                    maxheight = Math.max(maxheight, d.height);
                } else {
                    nVisComponents--;
                }
            }
            // Set the number of components in each row.
            //
            noColumn = nVisComponents;
            if (wrap) {
                // At least one column is kept, so the row division never divides by zero. Example:
                // width 200, gap 5, widest child 60 gives floor(205/65) = 3 columns. Seven visible
                // children then need ceil(7/3) = 3 rows, and the width is 3*60 + 2*5 = 190.
                noColumn = Math.max(1, (int)Math.floor(1.0 * (targetSize.width + gap) / (maxwidth + gap)));
                noRow = (int)Math.ceil(1.0 * nVisComponents / noColumn);
            }

            dim.width  = maxwidth * noColumn + (noColumn - 1) * gap;
            dim.height = maxheight * noRow + (noRow - 1) * gap;

        }

        // Insets are added after the content size, for both spacing modes.
        dim.width  += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    /**
     * Lays out the container in the specified container.
     * @param target the container which needs to be laid out
     */
    public void layoutContainer(Container target) {

        Insets insets = target.getInsets();
        int ncomponents = target.getComponentCount();
        int top  = insets.top;
        int left = insets.left;
        int compInRow;
        int maxCompHeightInRow;
        int maxWidth = 0;
        Dimension tps = target.getMinimumSize();
        Dimension targetSize = target.getSize();
        // If parent is scroll pane, use its viewport size
        // as the available area.
        if (target.getParent() instanceof ScrollPane)
            targetSize = ((ScrollPane)target.getParent()).getViewportSize();

        row = 1;
        column = 1;

        // Set the max width if we are packing components with equal widths.
        if (spacing == EVEN) {
            for (int i = 0 ; i < ncomponents ; i++) {
                Component comp = target.getComponent(i);
                if (comp.isVisible()) {
                    Dimension ps = comp.getPreferredSize();
                    maxWidth = Math.max(maxWidth, ps.width);
                }
            }
        }

        // If the initial row has centered horizontal orientation.
        if (horizontalOrientation == Orientation.CENTER) {
            // Centering shifts the start only when the container is wider than the minimum size.
            // Example: width 300, minimum 200 gives left += 150 - 100 = 50. A narrower container
            // starts at insets.left.
            int shift = tps.width / 2 - targetSize.width / 2;
            if (shift <= 0)
                left += targetSize.width / 2 - tps.width / 2;
        }
        // If the initial row has right horizontal orientation.
        if (horizontalOrientation == Orientation.RIGHT) {
            int shift = tps.width - targetSize.width;
            if (shift <= 0)
                left += targetSize.width - tps.width;
        }

        // Wrapped rows restart at this aligned left edge, not at insets.left.
        initLeft = left;

        int rowTop            = 0;
        compInRow             = 0;
        maxCompHeightInRow    = 0;
        int firstVisible = -1;

        // Set the location of each component.
        for (int i = 0 ; i < ncomponents ; i++) {
            Component comp = target.getComponent(i);
            if (comp.isVisible()) {
                Dimension ps = comp.getPreferredSize();
                if (firstVisible < 0)
                    firstVisible = i;

                boolean wrapped = false;
                // compute starting point for next row and column.  React to size change.
                if (wrap && (left + ps.width + insets.right > targetSize.width)) {
                    left              = initLeft;
                    rowTop            += maxCompHeightInRow + gap;
                    wrapped  = true;
                    row++;
                    compInRow = 0;
                }

                top = insets.top + rowTop;

                // If the initial row has centered vertical orientation.
                if (verticalOrientation == Orientation.CENTER) {
                    // Vertical centering measures from the container's top edge and replaces
                    // insets.top. It is applied only if the block still clears the top inset.
                    if (targetSize.height / 2  - tps.height / 2  >= insets.top )
                        top    = targetSize.height / 2  - tps.height / 2 + rowTop;
                }
                // If the initial row has bottom vertical orientation.
                else if (verticalOrientation == Orientation.BOTTOM && targetSize.height  - insets.bottom - tps.height >= insets.top )
                    top    = targetSize.height  - tps.height  - insets.bottom + rowTop;

                if (i == firstVisible)
                    initTop = top;

                // Move component (left, top)
                comp.setBounds(left,top,ps.width,ps.height);
                compInRow++;
                column = Math.max(column, compInRow);
                // After a wrap, the row height restarts from this child instead of carrying over
                // the previous row's height.
                if (wrapped)
                    maxCompHeightInRow = ps.height;
                else
                    maxCompHeightInRow = Math.max(maxCompHeightInRow, ps.height);

                // Pack components horizontally or set width of cells to be equal
                if (spacing == PACK)
                    left += ps.width + gap;
                else {
                    // In EVEN mode every child is advanced and resized to the widest preferred
                    // width, keeping its own preferred height.
                    left += maxWidth + gap;
                    ps.width = maxWidth;
                    comp.setSize(ps);
                }
            }
        }
        // The parent runs its own layout again after the children are placed.
        if (target.getParent() != null)
            target.getParent().doLayout(); 
    }
}

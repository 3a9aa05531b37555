/*
 * Monospaced AWT list whose selection methods are placeholders: once attached it switches to a
 * fixed-width font and applies the color scheme's text colors, while the selection queries report
 * no selection and an empty string.
 */
import graphics.ColorScheme;

import java.awt.Font;
import java.awt.List;

class NewList extends List implements ListSelect {

    public NewList() {
        super();
    }

    public NewList(int rows, boolean multipleMode) {
        super(rows, multipleMode);
        this.rows = rows;
    }

    public NewList(int rows, int columns, boolean multipleMode) {
        super(rows, multipleMode);
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Runs after super.addNotify so the font read is the one in effect once attached; only the
     * family changes, size and style carry over.
     */
    public void addNotify() {
        super.addNotify();

        Font f = getFont();
        int s = f.getSize();
        int style = f.getStyle();
        setFont(new Font("Monospaced", style, s));
        ColorScheme.initTextColors(this, false);
    }

    public String curSelection() {
        return "";
    }

    public void clearSelection() {
    }

    public boolean hasSelection() {
        return updateSelection();
    }

    /**
     * Always false, so hasSelection is false too.
     */
    public boolean updateSelection() {
        return false;
    }
    private static final int ScrollBarSize = 0;
    private int fontHeight;
    private int fontWidth;
    /**
     * Stay -1 unless a sizing constructor sets them.
     */
    private int rows = -1;
    private int columns = -1;
}

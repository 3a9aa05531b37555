/**
 * A single-selection suitlet list; its selection is sent as "i", -1 for none.
 */
class NewListSingle extends NewList {

    public NewListSingle(int rows, int cols) {
        super(rows, cols, false);
    }

    public String curSelection() {
        return "" + getSelectedIndex();
    }

    public void clearSelection() {
        if (getSelectedIndex() >= 0)
            deselect(getSelectedIndex());
    }

    public boolean updateSelection() {
        return getSelectedIndex() >= 0;
    }
}

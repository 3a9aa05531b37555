/**
 * A multiple-selection suitlet list; its selection is sent as "{ i j ... }".
 */
class NewListMultiple extends NewList {

    public NewListMultiple(int rows, int cols) {
        super(rows, cols, true);
    }

    public String curSelection() {
        int[] sel = getSelectedIndexes();
        // Selected indexes 2 and 5 give "{ 2 5 }", and no selection gives "{ }".
        StringBuffer s = new StringBuffer("{ ");
        for (int i = 0; i < sel.length; i++)
            s.append(sel[i] + " ");
        return s.append('}').toString();
    }

    public void clearSelection() {
        int[] sel = getSelectedIndexes();
        // Deselects each selected row by index, so no row stays selected.
        for (int i = 0; i < sel.length; i++)
            deselect(sel[i]);
    }

    /**
     * True only when at least one row is selected.
     */
    public boolean updateSelection() {
        return getSelectedIndexes().length > 0;
    }
}

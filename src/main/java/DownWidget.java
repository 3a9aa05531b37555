import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * A container placing its units top to bottom; aligned units get their
 * label in a column of its own.
 *   create Down <name> <label> <state> <pfh> { (create <Type> <unit...>)... } ^C
 * The container's own label is not shown.
 */
public class DownWidget extends SuitWidget implements SuitContainer {

    protected int next = 0;		// next free row (column for Across)

    public DownWidget(Comm s, SuitWindow w) {
        super(s, w);
        setLayout(new GridBagLayout());
        constraints.fill = GridBagConstraints.BOTH;
        s.nextBegin();
        for (int t = s.nextToken(); t != Comm.TT_END; t = s.nextToken())
            addUnit(w.createUnit(s.nextWord()));
        s.nextEOL();
    }

    /** Give a new unit its grid cell and place it. */
    protected void addUnit(SuitUnit unit) {
        GridBagConstraints c = unit.getConstraints();
        c.gridx = unit.mustBeAligned() ? 1 : 0;
        c.gridy = next++;
        if (!unit.mustBeAligned())
            c.gridwidth = 2;
        replaceWdgt(unit);
    }

    public void removeWdgt(SuitUnit unit) {
        remove(unit.uiRep());
        if (unit.uiLabel().getParent() == this)
            remove(unit.uiLabel());
    }

    public void replaceWdgt(SuitUnit unit) {
        GridBagConstraints c = unit.getConstraints();
        if (unit.mustBeAligned()) {
            GridBagConstraints lc = (GridBagConstraints) c.clone();
            lc.gridx--;
            lc.weightx = 0;
            lc.fill = GridBagConstraints.NONE;
            add(unit.uiLabel(), lc);
        } else if (unit.uiLabel().getParent() == null)
            unit.placeLabel();
        add(unit.uiRep(), c);
    }

    public void placeLabel() {}
    public void setValue() {}
    public void sendValue() {}
}

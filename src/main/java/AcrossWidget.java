import java.awt.GridBagConstraints;

/**
 * A container placing its units left to right, an aligned unit after its label.
 *   create Across <name> <label> <state> <pfh> { (create <Type> <unit...>)... } ^C
 */
public class AcrossWidget extends DownWidget {

    public AcrossWidget(Comm s, SuitWindow w) {
        super(s, w);
    }

    protected void addUnit(SuitUnit unit) {
        GridBagConstraints c = unit.getConstraints();
        c.gridx = next + (unit.mustBeAligned() ? 1 : 0);
        c.gridy = 0;
        next = c.gridx + 1;
        replaceWdgt(unit);
    }
}

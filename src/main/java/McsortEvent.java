import java.awt.AWTEvent;

/**
 * A click on a column header of an Mclist: sort by that column.
 */
public class McsortEvent extends AWTEvent {

    public static final int MCSORT_PERFORMED = RESERVED_ID_MAX + 1;
    private int column;

    public McsortEvent(Object source, int column) {
        super(source, MCSORT_PERFORMED);
        this.column = column;
    }

    public int getColumn() {
        return column;
    }
}

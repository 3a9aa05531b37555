import java.util.EventListener;

/**
 * Receives the column sort requests of an Mclist.
 */
public interface McsortListener extends EventListener {
    void mcsortPerformed(McsortEvent e);
}

/* Stand-in for JClass (KL Group) jclass.cell.InitialEvent: the event that started an edit. */
package jclass.cell;

public interface InitialEvent {

    /** 1 = mouse, 2 = key. */
    int getEventType();

    int getKey();

    int getX();
}

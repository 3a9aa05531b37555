/*
 * Turns mouse events on a graphics panel into actions on its view window: selecting, expanding and
 * contracting objects, popup menus, drag-and-drop of the selected objects, and rubberband
 * selection. A press records the icon under the pointer and updates the selection. A later drag
 * then either builds a DragObject from the selection, when the press was on an icon, or stretches
 * a rubberband anchored at an empty point, and the release finishes whichever one is in progress.
 * The validPress, validRelease and validDrag flags link each press, drag, release and click, so a
 * click whose gesture included a drag does nothing. While a drag or rubberband goes past the
 * visible viewport, a PaneScroller thread scrolls the pane until the release or until the pointer
 * comes back inside.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ObjectMouseHandler implements MouseListener, MouseMotionListener {

    /**
     * Compass direction codes that PaneScroller uses to choose which way to scroll; a direction of
     * 0 matches no case and does not scroll.
     */
    protected static final int N = 1;
    protected static final int NE = 2;
    protected static final int E = 3;
    protected static final int SE = 4;
    protected static final int S = 5;
    protected static final int SW = 6;
    protected static final int W = 7;
    protected static final int NW = 8;

    private ManagedObject sourceObject = null;
    private Component sourcePanel;
    protected ScrollPane scrollPane = null;
    private ViewWindow sourceWindow;
    private Smc sourceClient;
    private SmsApplet sourceApplet;

    private int action;
    private Rubberband rubberband;
    private DragObject dragObject;

    private boolean rubberbandInProgress;
    private boolean dragInProgress;
    /**
     * Set by the first accepted press and cleared by its release; any further press that arrives
     * while it is set is ignored.
     */
    private boolean validPress = false;
    private boolean validRelease = false;
    private boolean validDrag = false;
    private ManagedObject wasOverObject;
    private PaneScroller paneScroller;
    private int dragType = 0;


    /**
     * The window must not be null because its scroll pane is read here, while a null panel only
     * leaves the rubberband unset, which disables rubberband selection.
     */
    public ObjectMouseHandler(Component panel, ViewWindow window, Smc client, SmsApplet applet) {
        sourcePanel = panel;
        sourceWindow = window;
        sourceClient = client;
        sourceApplet = applet;
        rubberband = sourcePanel != null ? new Rubberband(sourcePanel) : null;
        rubberbandInProgress = false;
        dragInProgress = false;
        scrollPane = window.getViewScrollPane();
    }


    public void mouseClicked(MouseEvent e) {
        // Hit-tests the click point, which replaces the icon that was recorded at press time.
        sourceObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());

        // Acts only on a click that follows an accepted release with no drag, and clears
        // validRelease so that a second click event does not repeat the action.
        if (validRelease && !validDrag) {
            validRelease = false;
            // The modifiers are compared exactly, so only presses without the middle or right
            // button mask reach the double-click handling.
            if (e.getModifiers() != InputEvent.BUTTON2_MASK && e.getModifiers() != InputEvent.BUTTON3_MASK) {
                if (e.getClickCount()>1 && sourceObject!=null) {
                    // A double click on an object with children that is already showing them
                    // contracts it; otherwise an object with children, or any group, is expanded,
                    // and a group is then forgotten as the current object.
                    if (sourceObject.getNumberOfChildren()>0 && sourceObject.showDescendent()) {
                        sourceWindow.contractObject(sourceObject);
                    } else if (sourceObject.getNumberOfChildren()>0 || sourceObject instanceof ManagedObjectGroup) {
                        sourceWindow.expandObject(sourceObject);
                        if (sourceObject instanceof ManagedObjectGroup)
                            sourceObject = null;
                    }
                } 
            }
            if (e.isPopupTrigger()) {
                if (sourceObject != null) {
                    sourceObject.showPopupMenu();
                }            
            }
        }
    }


    public void mouseEntered(MouseEvent e) {
        // Skipped during a drag so the drag cursor set in mouseDragged is kept.
        if (dragInProgress) return;
        sourceObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());
        // Shows the hand cursor only over a powered, expandable icon, and never replaces a wait
        // cursor.
        if (sourceObject != null && sourceWindow != null && sourceObject.getNumberOfChildren()>0 
                                 && sourceObject.getAccessState() != Icon.POWERED_OFF
                                 && (Object) e.getComponent() != sourceObject
                                 && sourceWindow.getCursor()!= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))
            sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }


    public void mouseExited(MouseEvent e) {
        if (dragInProgress) return;
        sourceObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());
        if (sourceObject != null && sourceWindow != null && sourceObject.getNumberOfChildren()>0 && (Object) e.getComponent() != sourceObject
                                 && sourceWindow.getCursor()!= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))
            sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    public void mouseMoved(MouseEvent e) {
    }


    public void mousePressed(MouseEvent e) {
        sourceObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());

        // A repeated press before the release is ignored, apart from refreshing the hit-tested
        // object.
        if (validPress)
            return;
        validPress = true;
        validRelease = false;
        validDrag = false;

        // Ctrl with the left button adds the pressed icon to the selection without clearing it.
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON2_MASK) == 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
            if (sourceObject != null) sourceWindow.selectObject(sourceObject);
        } else if (e.getModifiers() != InputEvent.BUTTON2_MASK && e.getModifiers() != InputEvent.BUTTON3_MASK && (sourceObject == null || !sourceObject.isSelected())) {
            sourceWindow.deselectAllObjects();
            if (sourceObject != null) 
                sourceWindow.selectObject(sourceObject);
        }

        sourceWindow.repaint();

        // A rubberband starts only on empty space. Locks are taken panel first and rubberband
        // second, the same order used everywhere both are held, including the scroller thread.
        if (e.getModifiers()!=InputEvent.BUTTON2_MASK && e.getModifiers() != InputEvent.BUTTON3_MASK && rubberband != null && !rubberbandInProgress && sourceObject == null) {
            synchronized (sourcePanel) {
                synchronized (rubberband) {
                    rubberband.anchor( mousePoint(e) );
                    rubberbandInProgress = true;
                    ((BufferedGraphicsPanel)sourcePanel).setRubberband(rubberband);
                }
            }
        }
        if (e.isPopupTrigger()) {
            if (sourceObject != null) {
                sourceObject.showPopupMenu();
                // After a popup on press, the press is cleared, so the matching release returns at
                // its first check.
                validPress = false;
                validRelease = true;
            }
        }    
            
    }


    public void mouseReleased(MouseEvent e) {
        // Ignores a release that has no accepted press.
        if (!validPress) return;
        validPress = false;
        validRelease = true;

        if (e.getModifiers()!=InputEvent.BUTTON2_MASK && e.getModifiers() != InputEvent.BUTTON3_MASK) {
            // Stops any auto-scrolling before finishing the rubberband or the drop, so the pane no
            // longer moves under them.
            if (paneScroller != null) {
                paneScroller.interrupt();
                paneScroller = null;
            }

            if (rubberband != null && rubberbandInProgress) {
                synchronized (sourcePanel) {
                    synchronized (rubberband) {
                        rubberband.end(mousePoint(e));
                        ((BufferedGraphicsPanel)sourcePanel).clearRubberband();
                        // Selects only when the rectangle has both a nonzero width and a nonzero
                        // height; an anchor at (10,10) with an end at (10,40) selects nothing.
                        if (rubberband.getAnchor().x != rubberband.getEnd().x &&
                            rubberband.getAnchor().y != rubberband.getEnd().y)
                            sourceWindow.rubberbandSelect(rubberband.getAnchor(), rubberband.getEnd());
                        rubberbandInProgress = false;
                    }
                }
            }

            if (dragObject != null && dragInProgress) {
                // Drops on the last highlighted drop site, if any, then discards the drag image
                // and restores the cursor.
                if (wasOverObject != null) dragObject.droppedOn(wasOverObject);
                dragObject.destroy();
                dragObject = null;
                dragInProgress = false;

                if (sourceWindow != null) 
                    sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                if (wasOverObject != null) {
                    wasOverObject.dragUnder(false);
                    wasOverObject = null;
                }
            }
        }
        // Shows the popup on release as well, for events that report the popup trigger here rather
        // than on the press.
        if (e.isPopupTrigger()) {
            sourceObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());
            if (sourceObject != null) 
                sourceObject.showPopupMenu();
        }            
    }


    public void mouseDragged(MouseEvent e) { 
        // Marks the gesture as a drag so that mouseClicked ignores it.
        validDrag = true;
        // A drag starts only when the press was on an icon and every selected object is of the
        // same class; sourceObject still holds the icon from the press, because this method does
        // not hit-test again before this check.
        if (sourceObject != null && dragObject == null 
                                 && !dragInProgress 
                                 && !rubberbandInProgress
                                 && sourceWindow.selectedAllTheSameClass()) {

            // drag type: move plain, copy with ctrl, link with ctrl+shift
            dragType = DragObject.DRAG_MOVE;
            if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
                dragType = DragObject.DRAG_COPY;
            // Ctrl+Shift overrides the copy type, so Ctrl alone copies, Ctrl+Shift links, and
            // Shift alone still moves.
            if (((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK))==(InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) )
                dragType = DragObject.DRAG_LINK;
            dragObject = new DragObject(sourceWindow.getSelectedObjects(), (BufferedGraphicsPanel)sourcePanel, dragType);
            dragInProgress = true;
        } 
        else if (dragObject != null && dragInProgress) {
            dragObject.move(mousePoint(e));
            if (sourceWindow != null) {
                ManagedObject overObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());            
                // The crosshair cursor appears on first entering a drop site. Moving between sites
                // unhighlights the old one and highlights the new one, and the drag image is
                // redrawn after each change.
                if (overObject != null && overObject.isDropSite(sourceObject)) {
                    if (wasOverObject == null)
                        sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    if (wasOverObject != null && wasOverObject != overObject) {
                        wasOverObject.dragUnder(false);
                        dragObject.update();
                    }
                    if (wasOverObject != overObject) {
                        overObject.dragUnder(true);
                        dragObject.update();
                    }
                    wasOverObject = overObject;
                } else {
                    // Leaving every drop site switches back to the move cursor and clears the
                    // highlight.
                    if (wasOverObject != null) 
                        sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    
                    if (wasOverObject != null) {
                        wasOverObject.dragUnder(false);
                        dragObject.update();
                        wasOverObject = null;
                    }
                }
            }
            dragObject.move(mousePoint(e));
        }
        else if (rubberband != null && rubberbandInProgress) {
            synchronized (sourcePanel) {
                synchronized (rubberband) {
                    // Hides the rubberband, reselects against the current rectangle so the
                    // selection follows the drag live, then stretches and shows the rubberband
                    // again.
                    rubberband.erase();
                    ((BufferedGraphicsPanel)sourcePanel).setRubberbandVisible(false);
                    sourceWindow.rubberbandSelect(rubberband.getAnchor(), mousePoint(e));
                    rubberband.stretch(mousePoint(e));
                    ((BufferedGraphicsPanel)sourcePanel).setRubberbandVisible(true);
                }
            }
        }

        if (dragInProgress || rubberbandInProgress) {
            if (scrollPane != null) {
                Point tp = scrollPane.getScrollPosition();
                Dimension td = scrollPane.getViewportSize();
                
                // Compares the event point with the visible region in panel coordinates; with a
                // scroll position of (100,0) and a 400x300 viewport, x=520 lies past the right
                // edge (500), so scrolling starts or its direction is updated.
                if (e.getX() < tp.x || e.getY() < tp.y || e.getX() > (tp.x + td.width) || e.getY() > (tp.y + td.height)) {
                    if (paneScroller != null) {
                        paneScroller.update(e);
                    } else {
                        paneScroller = new PaneScroller(this, e);
                        paneScroller.start();
                    }
                } else if (paneScroller != null) {
                    paneScroller.interrupt();
                    paneScroller = null;
                }
            }
        }        
        if (e.isPopupTrigger()) {           
            sourceObject = ((BufferedGraphicsPanel)sourcePanel).mouseInsideIcon(e.getX(), e.getY());
            if (sourceObject != null) 
                sourceObject.showPopupMenu();
        }            
        
    }


    public String toString() {
        String out = getClass().getName();
        if (sourceObject != null)
            out = out + " sourceObject="+sourceObject.getName();
        return out;
    }


    /**
     * Converts event coordinates to sourcePanel coordinates by adding the location of each
     * component on the parent chain. The loop requires the event source to be sourcePanel itself
     * or one of its descendants.
     */
    private Point mousePoint(MouseEvent e) {
        Point tp = new Point(e.getX(), e.getY());
        
        if (sourcePanel != null) {
            Component cmpt = e.getComponent();
            while (cmpt != sourcePanel) {
                Point ttp = cmpt.getLocation();
                tp.x += ttp.x;
                tp.y += ttp.y;
                cmpt = cmpt.getParent();
            }
        } 

        return tp;
    }
    

    /**
     * Background thread that scrolls the handler's pane 5 pixels every 50 ms in the current
     * direction, stopping at the panel edges, until the handler interrupts it.
     */
    public static class PaneScroller extends Thread {
        /**
         * Written by the event thread through update and read by this thread in run, so it is
         * volatile.
         */
        private volatile int direction;
        private final ObjectMouseHandler handler;

        public PaneScroller(ObjectMouseHandler handler, MouseEvent e) {
            this.handler = handler;
            Point tp = handler.scrollPane.getScrollPosition();
            Dimension td = handler.scrollPane.getViewportSize();

            // The eight tests cover disjoint regions, and together they cover every point outside
            // the viewport, so any outside point gets exactly one direction; for example, a point
            // left of the viewport and within its vertical span gives W.
            if (e.getX() < tp.x && e.getY() >= tp.y && e.getY() <= (tp.y + td.height)) direction = W;
            if (e.getX() < tp.x && e.getY() < tp.y)  direction = NW;
            if (e.getX() < tp.x && e.getY() > (tp.y + td.height) )  direction = SW;
            if (e.getY() > tp.y + td.height && e.getX() >= tp.x && e.getX() <= (tp.x + td.width) )  direction = S;
            if (e.getY() > tp.y + td.height && e.getX() > (tp.x + td.width))  direction = SE;
            if (e.getY() < tp.y && e.getX() >= tp.x && e.getX() <= (tp.x + td.width) )  direction = N;
            if (e.getX() > tp.x + td.width && e.getY() >= tp.y && e.getY() <= (tp.y + td.height))  direction = E;
            if (e.getX() > tp.x + td.width && e.getY() < tp.y)  direction = NE;
        }

        /**
         * Reclassifies the pointer with the same tests as the constructor, so the running thread
         * changes direction without being restarted.
         */
        public void update(MouseEvent e) {
            Point tp = handler.scrollPane.getScrollPosition();
            Dimension td = handler.scrollPane.getViewportSize();

            if (e.getX() < tp.x && e.getY() >= tp.y && e.getY() <= (tp.y + td.height)) direction = W;
            if (e.getX() < tp.x && e.getY() < tp.y)  direction = NW;
            if (e.getX() < tp.x && e.getY() > (tp.y + td.height) )  direction = SW;
            if (e.getY() > tp.y + td.height && e.getX() >= tp.x && e.getX() <= (tp.x + td.width) )  direction = S;
            if (e.getY() > tp.y + td.height && e.getX() > (tp.x + td.width))  direction = SE;
            if (e.getY() < tp.y && e.getX() >= tp.x && e.getX() <= (tp.x + td.width) )  direction = N;
            if (e.getX() > tp.x + td.width && e.getY() >= tp.y && e.getY() <= (tp.y + td.height))  direction = E;
            if (e.getX() > tp.x + td.width && e.getY() < tp.y)  direction = NE;
        }


        public void run() {
            // The scroll position and sizes are read once, and the thread then advances its own
            // copy of the position, so scrolling done elsewhere while it runs is not seen.
            Point tp = handler.scrollPane.getScrollPosition();
            Dimension td = handler.scrollPane.getViewportSize();
            Dimension pd = handler.sourcePanel.getSize();

            while (!isInterrupted()) {
                // An interrupt during the sleep ends the thread at once.
                try {Thread.sleep(50);} catch (InterruptedException e) {return;}

                switch (direction) {
                    case W :
                        if (tp.x > 0) {
                            tp.x -= 5;
                            move(tp);
                        }
                        break;
                    case S :
                        if (tp.y + td.height < pd.height) {
                            tp.y += 5;
                            move(tp);
                        }
                        break;
                    case E :
                        if (tp.x + td.width < pd.width) {
                            tp.x += 5;
                            move(tp);
                        }
                        break;
                    case N :
                        if (tp.y > 0) {
                            tp.y -= 5;
                            move(tp);                            
                        }
                        break;
                    case NW :
                        // Diagonal directions stop only when both axes are at their limits;
                        // otherwise each axis that can still move advances, so an SE scroll that
                        // is at the right edge keeps moving down.
                        if (tp.x <= 0 && tp.y <= 0) break;
                        if (tp.x > 0) tp.x -= 5;
                        if (tp.y > 0) tp.y -= 5;
                        move(tp);
                        break;
                    case SW :
                        if (tp.x <= 0 && tp.y + td.height >= pd.height) break;
                        if (tp.x > 0) tp.x -= 5;
                        if (tp.y + td.height < pd.height) tp.y += 5;
                        move(tp);
                        break;
                    case NE :
                        if (tp.x + td.width >= pd.width && tp.y <= 0) break;
                        if (tp.x + td.width < pd.width) tp.x += 5;
                        if (tp.y > 0) tp.y -= 5;
                        move(tp);
                        break;
                    case SE :
                        if (tp.x + td.width >= pd.width && tp.y + td.height >= pd.height) break;
                        if (tp.x + td.width < pd.width) tp.x += 5;
                        if (tp.y + td.height < pd.height) tp.y += 5;
                        move(tp);
                        break;
                }
            }
        }


        /**
         * While a rubberband is active, the rubberband is hidden before the scroll and redrawn
         * after it, under the same panel-then-rubberband locks as the event handlers.
         */
        public void move(Point tp) {
            if (handler.rubberband != null && handler.rubberbandInProgress) {
                synchronized (handler.sourcePanel) {
                    synchronized (handler.rubberband) {
                        handler.rubberband.erase();
                        ((BufferedGraphicsPanel)handler.sourcePanel).setRubberbandVisible(false);
                        handler.scrollPane.setScrollPosition(tp);
                        handler.rubberband.redraw();
                        ((BufferedGraphicsPanel)handler.sourcePanel).setRubberbandVisible(true);
                    }
                }
            } else {
                handler.scrollPane.setScrollPosition(tp);
            }
        }

    }

}

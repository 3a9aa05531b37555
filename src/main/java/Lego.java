import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * A brick of the hardware layout: a column of objects, each hanging with
 * its important descendants as an indented tree from a vertical wire, the
 * way HardwareLayout.pullWires connects them.  Bus stacks are left to
 * BusLego.  Positions are kept relative to the origin (the top left corner
 * of the brick) until propagateSizesDown sets them on the objects; every
 * object absorbed gets the stage given, so it is not laid out twice.
 */
public final
class Lego
{
  ManagedObject		mo;			// head, or whose children are stacked
  Vector		placed = new Vector();	// objects laid out by this brick
  Vector		where = new Vector();	// their places relative to origin
  Dimension		sizes[] = null;
  Point			origin;
  Point			minShift;
  ManagedObject		nextDown = null;
  int			nextOffset = 0;
  int			priority = -1;
  int			stage;
  int			width = 0;		// extent right of the origin
  int			height = 0;		// and below it

/**
 * With next false the brick starts with mo itself; with next true it takes
 * the next run of unplaced children of mo of one class priority and without
 * buses below them (mo being a member already laid out in the brick above).
 * With mesh true the brick is one cell of the HardwareLayout mesh: a head
 * brick then keeps the children of mo for the bricks below (only the
 * non-host ones of a host's parent are hung from it), and getNextDown tells
 * where the column goes on.  With mesh false mo gets its whole tree.
 */
public
Lego(ManagedObject mo, Point origin, Point minShift, boolean next,
     boolean mesh, int stage)
{
  this.mo = mo;
  this.origin = origin;
  this.minShift = minShift;
  this.stage = stage;

  nextOffset = minShift.x + anchorX(mo);

  Vector ic = mo.getImportantChildren();
  int n = (ic == null) ? 0 : ic.size();
  int i;
  ManagedObject kid;
  Vector tops = new Vector(n);

  if (next)
  {
    for (i=0; i<n; i++)
    {
      kid = (ManagedObject)ic.elementAt(i);
      if (kid.getStage() != 0)
	continue;
      if (kid.hasBusDescendent() || (tops.size() > 0 &&
	  kid.getObjectClass().getPriority() != priority))
	break;
      if (tops.size() == 0)
	priority = kid.getObjectClass().getPriority();
      tops.addElement(kid);
    }
    if (i < n)
      nextDown = (ManagedObject)ic.elementAt(i);
    height = stack(tops, nextOffset, 0);
  }
  else
  {
    priority = mo.getObjectClass().getPriority();
    if (mesh)
    {
      for (i=0; i<n; i++)
      {
	kid = (ManagedObject)ic.elementAt(i);
	if (!kid.isHost())
	  tops.addElement(kid);
	else if (nextDown == null)
	  nextDown = kid;
      }
      if (nextDown == null)
      {
	// a member keeps all its children for the bricks below
	tops.removeAllElements();
	if (n > 0)
	  nextDown = (ManagedObject)ic.firstElement();
      }
      ic = tops;
    }
    height = place(mo, minShift.x, minShift.y, ic);
  }
  if (placed.size() > 0)
    sizes = new Dimension[] {new Dimension(width, height)};
}

/**
 * A brick over the children from..to-1 of an adapter (BusLego.legolize),
 * hanging from the adapter's wire at the origin; mesh as above (BusLego
 * passes false: each child gets its whole tree).
 */
public
Lego(BusLego.AdpWrap adp, Vector busChildren, int from, int to,
     Point origin, Point minShift, boolean mesh, int stage)
{
  this.mo = adp.m;
  this.origin = origin;
  this.minShift = minShift;
  this.stage = stage;

  Vector tops = new Vector(to - from);
  for (int i=from; i<to; i++)
  {
    ManagedObject kid = (ManagedObject)busChildren.elementAt(i);
    int p = kid.getObjectClass().getPriority();
    if (priority < 0 || p < priority)
      priority = p;
    tops.addElement(kid);
  }
  height = stack(tops, 0, 0);
  if (placed.size() > 0)
    sizes = new Dimension[] {new Dimension(width, height)};
}

private static int
anchorX(ManagedObject m)
{
  return m.isVisible() ? m.getAnchorOut().x : 0;
}

// Places m at (x,y) and hangs kids from its wire; returns the bottom.
private int
place(ManagedObject m, int x, int y, Vector kids)
{
  Dimension d = new Dimension(0, 0);
  boolean pci = m.isVisible() && m.isPci();

  m.setStage(stage);
  placed.addElement(m);
  where.addElement(new Point(x, y));

  if (m.isVisible())
    d = m.getPreferredSize();

// a PCI bar runs down beside its children, the others hang below
  int bottom = stack(kids, x + anchorX(m), pci ? y : y + d.height);

  if (pci && bottom > y)
  {
    m.setBusLength(0, bottom - y);
    d = m.getPreferredSize();
  }
  width = Math.max(width, x + d.width);

  return Math.max(bottom, y + d.height);
}

// Stacks the unplaced objects of kids below y, right of the wire at x;
// returns the bottom.
private int
stack(Vector kids, int x, int y)
{
  int n = (kids == null) ? 0 : kids.size();

  for (int i=0; i<n; i++)
  {
    ManagedObject kid = (ManagedObject)kids.elementAt(i);
    if (kid.getStage() == 0)
      y = place(kid, x + minShift.x, y + minShift.y,
		kid.getImportantChildren());
  }
  return y;
}

/**
 * Returns the index of the size whose width (byWidth) or height is
 * closest to target; -1 if none is equal and closest is false.
 */
static int
findInSizes(int target, Dimension[] sizes, boolean byWidth, boolean closest)
{
  int k = -1;
  int best = 0;

  for (int i=0; i<sizes.length; i++)
  {
    int d = Math.abs((byWidth ? sizes[i].width : sizes[i].height) - target);
    if (k < 0 || d < best)
    {
      k = i;
      best = d;
    }
  }
  return (closest || best == 0) ? k : -1;
}

final Dimension[]
getSizes()
{
  return(sizes);
}

final void
setSizes(Dimension[] sizes)
{
  this.sizes = sizes;
}

final Point
getOrigin()
{
  return(origin);
}

final void
setOrigin(Point origin)
{
  this.origin = origin;
}

/**
 * Sets the final places of the objects from the origin (the relative
 * places were fixed with the minShift given to the constructor).
 */
public void
propagateSizesDown(Point minShift)
{
  int n = placed.size();

  for (int i=0; i<n; i++)
  {
    Point tp = (Point)where.elementAt(i);
    ((ManagedObject)placed.elementAt(i)).setOrigin(
	new Point(origin.x + tp.x, origin.y + tp.y));
  }
}

final ManagedObject
getNextDown()
{
  return(nextDown);
}

final int
getNextOffset()
{
  return(nextOffset);
}

final int
getPriority()
{
  return(priority);
}

public String
toString()
{
  String out = getClass().getName() + " of " + mo.getLabel() + " origin=("
    + origin.x + "," + origin.y + ") stage=" + stage + " priority=" + priority;

  if (sizes != null)
    out += " size=(" + sizes[0].width + "," + sizes[0].height + ")";
  for (int i=0; i<placed.size(); i++)
  {
    Point tp = (Point)where.elementAt(i);
    out += "\n  " + ((ManagedObject)placed.elementAt(i)).getLabel()
      + " at (" + tp.x + "," + tp.y + ")";
  }
  return(out);
}
}

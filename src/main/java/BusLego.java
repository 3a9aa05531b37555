/*
 * Lays out a group of managed objects on a grid with one column per host in members: adapter
 * trees, the buses they share, and the disks hanging from those buses. The constructor collects
 * the seed's relatives across bus links into AdpWrap trees and BusWrap nodes, orders them column
 * by column with preorder hash numbers, packs bus-free children into Lego blocks, assigns grid
 * rows, and then measures x offsets, y offsets and candidate cell sizes. The caller reads the
 * bounds and sizes through the getters, may move the mesh with shiftMeshRow, and then calls
 * propagateSizesDown with final cell offsets to place everything and emit the connecting Line
 * wires. The row array passed to the constructor is raised in place past every row the mesh uses.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

public final
class BusLego
{
  /**
   * Indexed by row and column relative to startRow/startCol, each cell holds an array of
   * alternative minimum sizes. Cells under a bus with disks get one entry per disk arrangement
   * tried in sampleDisks; other cells get a single entry.
   */
  Dimension []		sizes[][];
  /**
   * Set for each bus-spanned cell except the bus's last column, marking cells that the bus
   * continues past to the right.
   */
  boolean		right[][];

  /**
   * Mesh bounds as absolute grid rows and columns, inclusive. The constructor widens them from the
   * seed's column and free row.
   */
  int			startRow;
  int			startCol;
  int			endRow;
  int			endCol;

  /**
   * One Vector per absolute column, holding that column's top-level items (AdpWrap or LegoWrap) in
   * vertical order; null for a column with nothing in it.
   */
  Vector		levelOne[] = null;
  /**
   * Stays null when no bus survives the visibility filter, and most later steps test it to skip
   * bus handling.
   */
  BusWrap		buses[] = null;

  int			ncol;
  /**
   * Per column, both start at memOffs[i] + minShift.x; offx grows to the right edge of bus
   * adapters plus their bus fan-out, and minw grows to the widest row content.
   */
  int			[]offx;
  int			[]minw;

  private boolean	printAll = false;

  /**
   * Wraps a managed object as a node of the layout tree. c holds the children, first as raw
   * ManagedObjects and later replaced by wrappers in collectRelatives; dad links to the wrapping
   * parent in the same column; hash is the key sortVector sorts on.
   */
  class AdpWrap
  {
    public ManagedObject	m;
    public int			col = -1;		// start column
    public int			row = -1;		// row
    public Vector		c;			// children
    public int			hash = 0;		// hashCode
    /**
     * Scratch rank: the ordering methods write bus ranks here, fold them into hash, and then reset
     * it to zero.
     */
    public int			tmp = 0;
    public AdpWrap		dad = null;		// original parent
    public boolean 		visible;

    /**
     * An empty kids vector is stored as null, so later code can treat c == null as a leaf. This
     * constructor also moves the object to (x, y).
     */
    public
    AdpWrap(ManagedObject mo, int par, Vector kids, int x,int y)
    {
      m = mo;
      col = par;
      if (kids.size() > 0)
        c = kids;
      else
        c = null;
      m.setX(x);
      m.setY(y);

      visible = m.isVisible();
    }

    /**
     * Keeps kids exactly as given, even when the vector is empty.
     */
    public
    AdpWrap(ManagedObject mo, int par, Vector kids)
    {
      m = mo;
      col = par;
      c = kids;

      visible = m.isVisible();
    }

    public
    AdpWrap(ManagedObject mo)
    {
      this(mo, 0, null);
    }

    public Object
    getFirstChild()
    {
      if (c == null)
	return null;
      return(c.firstElement());
    }

    /**
     * Casts each child to ManagedObject, so this holds only while c still contains raw objects and
     * not wrappers.
     */
    public boolean
    isPciParent()
    {
      int n;

      if (c == null)
	return(false);

      n = c.size();

      for (int i=0; i<n; i++)
	if (((ManagedObject)c.elementAt(i)).isPci())
	  return(true);

      return(false);
    }

    /**
     * Two wrappers are equal when they wrap the very same object. This lets collectRelatives find
     * an existing BusWrap in tbusv by probing with a fresh BusWrap(mo). A null argument matches
     * only a wrapper of null.
     */
    public boolean
    equals(Object ob)
    {
      if(ob ==null) return m==null;
      return ob instanceof AdpWrap && m==((AdpWrap)ob).m;
    }

    /**
     * Returns the mutable hash sort key, which changes each time ordering renumbers the nodes.
     */
    public int
    hashCode()
    {
      return hash;
    }

    /**
     * Orders by column, then by object name under the applet's collator. sortVector does not use
     * this; it sorts on hash instead.
     */
    public int
    compareTo(Object ob)
    {
      AdpWrap a = (AdpWrap)ob;
      if (col < a.col)
        return -1;
      if (col > a.col)
        return 1;
      return(SmsApplet.getCollator().compare(m.getName(), a.m.getName()));
    }

    public String
    toString()
    {
      String out = getClass().getName() + "\ncol=" + col + " row=" + row + " tmp="+tmp + " hash="+hash+" m=" + m +"\n";
      if (dad != null)
           out += "\ndad = " + dad.m.getLabel() + "/" + dad.m.getName() + "\n";
      if (c != null)
      {
	for (int i=0; i<c.size(); i++)
	{
	 Object ob = c.elementAt(i);

	  out += "\nc[" + i + "]=(" + ob.getClass().getName() + ") {";

	  // When printAll is unset, only the label and name of each child are printed rather than its
	  // full toString.
	  if (printAll)
	  {
	    out += ob;
	  }
	  else
	  {
	    if(ob instanceof ManagedObject)
	      out += ((ManagedObject)ob).getLabel() + "/" + ((ManagedObject)ob).getName();
	    else
	    if ((ob instanceof AdpWrap) || (ob instanceof BusWrap))
	      out += ((AdpWrap)ob).m.getLabel() + "/" + ((AdpWrap)ob).m.getName();
	    else
	      out += ob.toString();
	  }
	  out += "}\n";
	}
      }
      return(out);
    }

    public final void
    sortChildren()
    {
      BusLego.sortVector(c);
    }
  }

/**
 * A bus node: p holds its parent adapters (raw objects until collectRelatives swaps in wrappers)
 * and c holds its disks. Once rows are assigned, col..last is the span of columns its parents
 * occupy and row is its grid row.
 */
final
class BusWrap
  extends AdpWrap
{
  public Vector			p;
  public int			last;

  public
  BusWrap(ManagedObject mo, Vector par, Vector kids)
  {
    super(mo, 0, kids);

    // A null or empty parent list is stored as null.
    if (par ==null || par.size() ==0)
      p = null;
    else
      p = par;
  }

  public
  BusWrap(ManagedObject mo)
  {
    this(mo, null, null);
  }

  /**
   * Orders parents by hash, so the ranks from ordering decide the parents' order when they are
   * wired.
   */
  public final void
  sortParents()
  {
    BusLego.sortVector(p);
  }

  public String
  toString()
  {
    String out = super.toString() + "\nlast= " + last + "\n";
    if (p != null)
    {
      for (int i=0; i<p.size(); i++)
      {
	Object ob = p.elementAt(i);
	out += "\np[" + i + "] = (" + ob.getClass().getName() + ") { ";
	if (ob instanceof ManagedObject)
	  out += ((ManagedObject)ob).getLabel() + "/" + ((ManagedObject)ob).getName();
	else
	  out += ((AdpWrap)ob).m.getLabel() + "/" + ((AdpWrap)ob).m.getName();
	out += "}\n";
      }
    }
    return(out);
  }
}

/**
 * Grid position of a Lego block, which is either a single object without visible bus descendants
 * or a run of such siblings built by legolize.
 */
class LegoWrap
{
  public Lego	l;
  public int	col = -1;
  public int	row = -1;

  public
  LegoWrap(Lego lego)
  {
    l = lego;
    col = row = 0;
  }

  public String
  toString()
  {
    String out = getClass().getName() + " col=" + col + " row=" + row;
    out += "\n" + l;
    out += "\n";
    return(out);
  }
  }

/**
 * Running counter shared by the ordering methods: hashDown hands out consecutive numbers from it,
 * and collectRelatives raises it.
 */
private int			hash;

/**
 * Work list. During ordering it grows as collectRelatives finds new column roots. The constructor
 * then swaps entries for LegoWraps and drops the list once rows are fixed.
 */
Vector			pile = new Vector(1);
/**
 * Every BusWrap met while collecting relatives, kept in the order that ordering sorts them into.
 */
Vector			tbusv = new Vector(1);
/**
 * Column host objects; a host's index in this vector is its grid column.
 */
Vector			members = null;

/**
 * The x and y gaps used for indentation, spacing and wire offsets.
 */
Point				minShift;

/**
 * row[c] is the first free grid row of column c, and memOffs[c] is the left x of column c. The
 * mesh starts at the seed column's free row.
 */
public
BusLego(ManagedObject seed, int column, int[] row, int[] memOffs,
	Vector members, Point minShift)
{
  Vector tv;

  endRow = startRow = row[column];
  startCol = column;
  endCol = column;

  this.minShift = minShift;

  this.members = members;

  ncol = row.length;

// first -- pick up all things directly under the seed, that is those in the
// same column, that have nothing dangling below
  minimallyInvasiveOrdering(seed, column);

  // pile now holds the ordered column roots, and tbusv holds the buses they reach.
  int nn = pile.size();
  int mm;

  // Do not display invisible (transparent is OK)
  Vector tempv = new Vector(nn);
  AdpWrap adp;
  for(mm=0; mm<nn; mm++){
      adp = (AdpWrap) pile.elementAt(mm);
      if(adp.m.affectsLayout()) tempv.addElement(adp);
  }
  pile = tempv;
  nn = pile.size();

  // Prunes each tree to its important children and detaches pruned buses from their parents.
  for(mm=0; mm<nn; mm++){
      adp = (AdpWrap) pile.elementAt(mm);
      trimInvisible(adp);
  }

  // Remove invisible buses
  BusWrap bus;
  nn = tbusv.size();
  tempv = new Vector(nn);
  for(mm=0; mm<nn; mm++){
      bus = (BusWrap) tbusv.elementAt(mm);
      if(bus.m.affectsLayout()) tempv.addElement(bus);
  }
  tbusv = tempv;
// pile of AdpWrap's is complete, including the seed.  Now distribute
// this shit to the respective columns and determine the ordering from scratch.
  int i, j, k, n;

  nn = tbusv.size();
  if(nn >0) {
      buses = new BusWrap[nn];
      for(mm=0; mm<nn; mm++){
	bus = (BusWrap) tbusv.elementAt(mm);
	// Get rid of invisible parents
	  n = bus.p.size();

	  tv = new Vector(n);
	  // Parents still held as raw ManagedObjects, which collectRelatives never wrapped, are
	  // dropped as well, so every remaining entry of p is an AdpWrap.
	  for(i=0; i<n; i++) {
	      if(bus.p.elementAt(i) instanceof AdpWrap) {
		  adp=(AdpWrap)bus.p.elementAt(i);
		  if(adp.m.affectsLayout() && adp.m.showDescendent())
		      tv.addElement(adp);
	      }
	  }
	  tv.trimToSize();
	  bus.p = tv;

	  buses[mm] = bus;
      }
  }

  tbusv = null;

  nn = pile.size();
  // startRow becomes the largest free row over all touched columns, so the mesh begins below
  // everything already placed in any of them. Example: seed column 0 with row = {2,5,3} and roots
  // in columns 0 and 2 gives startRow 3.
  for(mm=0; mm<nn; mm++)
     {
     adp = (AdpWrap) pile.elementAt(mm);
     endCol = Math.max(endCol, adp.col);
     startCol = Math.min(startCol, adp.col);
     startRow = Math.max(startRow, row[adp.col]);
     }
  // endRow restarts at startRow; bus rows extend it below.
  endRow = startRow;

  LegoWrap tlw;

  // A root with no visible bus descendant becomes a single Lego block at the wrapper's position.
  // Otherwise legolize packs its bus-free children into blocks, and the root stays an AdpWrap
  // marked stage 1.
  for(mm=0; mm<nn; mm++){
     adp = (AdpWrap) pile.elementAt(mm);

  // singleton Lego...
     if(!adp.m.hasVisibleBusDescendent()) {
	 tlw = new LegoWrap(new Lego(adp.m,
				     new Point(),
				     minShift,
				     false,
				     false,
				     3));
	 tlw.col = adp.col;
	 tlw.row = adp.row;
	 pile.setElementAt(tlw, mm);
     }
     else{
	 // Including all children for bus transposed display
	 legolize(adp);
	 adp.m.setStage(1);
     }
  }

  int minc;
  int maxc;
  int maxr;
  int c;

  if (buses != null)
  {
    // Each bus goes on the largest free row over the columns spanned by its parents, but never
    // above startRow. Those columns' free rows then move past it, so a later bus over the same
    // columns lands lower. Example: parents in columns 1 and 3, row[1..3] = {4,6,5} and startRow 4
    // give bus row 6, and row[1..3] all become 7.
    for (mm=0; mm<buses.length; mm++)
    {
      minc = ncol;
      maxc = 0;

      bus = buses[mm];

      bus.sortParents();

      n = bus.p.size();
      for (j=0; j<n; j++)
      {
	adp = (AdpWrap) bus.p.elementAt(j);
	k = adp.col;
	if (k < minc)
	  minc = k;
	if (k > maxc)
	  maxc = k;
      }
      maxr = startRow;
      for (c=minc; c<=maxc; c++)
	if (maxr < row[c])
	  maxr = row[c];
      if (endRow < maxr)
	   endRow = maxr;
      if (endCol < maxc)
	 endCol = maxc;
      bus.col = minc;
      bus.last = maxc;
      bus.row = maxr;

      maxr++;
      for (c=minc; c<=maxc; c++)
	row[c] = maxr;

// percolate the bus's row position upwards...
      rowUpward(bus);
    }
  }
  else
  {
  // With no buses, every top-level entry sits on startRow.
  nn = pile.size();
  for(mm=0; mm<nn; mm++)
     ((LegoWrap)pile.elementAt(mm)).row = startRow;
  }

  Object kid;

  // Groups the pile into levelOne by column, keeping pile order inside each column.
  levelOne = new Vector[ncol];
  nn = pile.size();
  for (mm=0; mm<nn; mm++)
  {
    kid = pile.elementAt(mm);
    if (kid instanceof AdpWrap)
      k = ((AdpWrap)kid).col;
    else
      k = ((LegoWrap)kid).col;
    if (levelOne[k] == null)
    {
      levelOne[k] = new Vector(1);
      levelOne[k].addElement(kid);
    }
    else
      levelOne[k].addElement(kid);
  }

// okay, apply vertical spread downwards control...
  int[] spread = new int[2];

  // spread holds {smallest row, largest row}. Starting from endRow/startRow, the extremes, means
  // any real row narrows them.
  spread[0] = endRow;
  spread[1] = startRow;

  if (buses == null)
  {
    // No buses, spread single vector
    for (mm=0; mm<nn; mm++)
    {
      kid = pile.elementAt(mm);
      if (kid instanceof AdpWrap)
      {
	adp = (AdpWrap) kid;
	if (!(kid instanceof BusWrap))
	  rowDownward(adp, spread);
      }
    }
  }
  else
  {

  // For each column the items are walked bottom-up: rowDownward pulls each adapter tree's rows up
  // to the smallest row found beneath it. A second pass then gives each LegoWrap the row of the
  // nearest AdpWrap after it in the column, or the largest row seen when none follows.
  for (k=0; k<ncol; k++)
  {
    if (levelOne[k] == null)
      continue;

    nn = levelOne[k].size();

    for (mm=nn-1; mm>=0; mm--)
    {
      kid = levelOne[k].elementAt(mm);
      if (kid instanceof AdpWrap)
      {
	adp = (AdpWrap) kid;
	if (kid instanceof BusWrap)
	  spread[0] = adp.row;
	else
	  rowDownward(adp, spread);
      }
    }
    spread[0] = spread[1];

    for (mm=nn-1; mm>=0; mm--)
    {
      kid = levelOne[k].elementAt(mm);
      if (kid instanceof AdpWrap)
      {
	adp = (AdpWrap) kid;
	spread[0] = adp.row;
      } else {
	tlw = (LegoWrap) kid;
	tlw.row = spread[0];
      }
    }
    // Reset for the next column.
    spread[0] = endRow;
    spread[1] = startRow;
  }
  }

  // Each column's free row ends at least one past every item in it; for example, an item on row 6
  // makes row[j] at least 7.
  nn = pile.size();
  for (mm=0; mm<nn; mm++)
  {
    kid = pile.elementAt(mm);
    if (kid instanceof LegoWrap)
    {
      i = ((LegoWrap)kid).row;
      j = ((LegoWrap)kid).col;
    }
    else
    {
      i = ((AdpWrap)kid).row;
      j = ((AdpWrap)kid).col;
    }
    row[j] = Math.max(row[j], i+1);
  }
  pile = null;

  // Needs levelOne, buses and the final row bounds, all of which are set above.
  setPreliminaryPositions(memOffs);

  if (buses != null)
  {
    sampleDisks(memOffs);
  }
}

/**
 * Orders the gathered wrappers with one numbering across all columns. Every tree is
 * preorder-numbered in column order, and each parent chain is tagged with the smallest parent
 * number of any bus it reaches. That tag is folded into hash to reorder roots and bus-bearing
 * children, and everything is renumbered. Finally each bus is keyed by its best parent's number
 * times the counter plus its slot among that parent's children.
 */
private void
cascadeOrdering(ManagedObject seed, int column)
{
  int i, j, k, n, nn;
  AdpWrap adp;

  // Objects that do not affect layout get their whole subtree sorted before they are wrapped.
  if (!seed.affectsLayout())
    seed.deepSortChildren();

// first -- pick up all things directly under the seed, that is those in the
// same column, that have nothing dangling below
  if(seed instanceof ManagedObjectGroup)
      adp = new AdpWrap(seed, column,
			((ManagedObjectGroup)seed).getMembers());
  else
      adp = new AdpWrap(seed, column, seed.getChildren());

  ManagedObject mo = (ManagedObject)members.elementAt(column);

  // The seed's starting hash is its index among its host's children.
  adp.hash = mo.getChildren().indexOf(seed);
  pile.addElement(adp);
  hash = adp.hash;

  // clean pile and distribute to columns...
  // Collect relatives for seed
  for(i=0; i < pile.size(); i++)
  {
    adp = (AdpWrap) pile.elementAt(i);
    // pile grows inside this loop as collectRelatives appends roots found across buses, so its
    // size is reread on each pass. Clearing the stage undoes the mark collectRelatives put on
    // those roots, so they are still scanned.
    adp.m.setStage(0);
    collectRelatives(adp);
  }

  nn = pile.size();

  levelOne = new Vector[ncol];

  // Def column for the adaper (not bus!)
  for(i=0; i < nn; i++)
  {
    adp = (AdpWrap) pile.elementAt(i);
    j = adp.col;
    if(levelOne[j] == null)
       levelOne[j] = new Vector(nn);
    levelOne[j].addElement(adp);
  }

  // All children inserted in order
  n = 0;
  k = 0;

  // Flattens levelOne back into pile, grouped by column with each column sorted by hash.
  for(i=0; i < ncol; i++)
     {
     if(levelOne[i] == null)
        continue;

     k = levelOne[i].size();

     if(k > 1)
        sortVector(levelOne[i]);

     for (j=0; j<k; j++)
       pile.setElementAt(levelOne[i].elementAt(j), n++);
     }

  hash = 1; // starting order in column

  for(i=0; i < nn; i++){
    adp = (AdpWrap) pile.elementAt(i);
    hashDown(adp);
  }

// hash buses, too; receives the highest absolute pos from children...
  nn = tbusv.size();
  // Each bus gets k, the smallest hash among its parents, capped by the counter. Every parent and
  // its dad chain then takes tmp = k unless it already holds a smaller positive value. Example:
  // parents numbered 4 and 9 both get tmp 4.
  for(i=0; i < nn; i++)
     {
       BusWrap bus = (BusWrap) tbusv.elementAt(i);
       k = hash;
       n = bus.p.size();
       for (j=0;j<n;j++)
	 k = Math.min(k, ((AdpWrap)bus.p.elementAt(j)).hash);
       for (j=0;j<n;j++)
       {
	adp = (AdpWrap) bus.p.elementAt(j);
	while (adp.tmp <= 0 || adp.tmp >= k)
	{
	  adp.tmp = k;
	  if ((adp = adp.dad) == null)
	    break;
	}
       }
     }

// now we just take the preorder traversal and collapse the tmp pointers
  nn = pile.size();
  // Raising the counter makes rank*hash outweigh any preorder number. Example: if numbering
  // stopped at 9, hash becomes 10 and a root with tmp 4 gains 40.
  hash++;

  for(i=0; i < nn; i++)
  {
    adp = (AdpWrap) pile.elementAt(i);
    adp.hash += hash * adp.tmp;
    adp.tmp = 0;
    hashSort(adp);
  }

  sortVector(pile);

  hash = 1;

  for(i=0; i < nn; i++)
     {
     adp = (AdpWrap) pile.elementAt(i);
     hashDown(adp);
     }

// hash buses (again), too...
  nn = tbusv.size();
  for(i=0; i < nn; i++)
  {
    BusWrap bus = (BusWrap) tbusv.elementAt(i);
    n = bus.p.size();
    for (j=0; j<n; j++)
    {
      adp = (AdpWrap) bus.p.elementAt(j);
      // Key of a bus from one parent = parent hash * counter + the bus's index in that parent's
      // children; the bus keeps the smallest key over all its parents.
      int mm = adp.hash * hash + adp.c.indexOf(bus);
      if (j == 0 || mm < k)
	k = mm;
    }
    bus.hash = k;
  }

  sortVector(tbusv);
}

/**
 * Orders the gathered wrappers one column at a time, keeping each column's order as far as its
 * buses allow. Buses ranked in an earlier column keep that relative order in later columns. Within
 * each column, roots and bus-bearing children that lead to lower-ranked buses move ahead. pile is
 * rebuilt as the sorted columns joined in column order.
 */
private void
minimallyInvasiveOrdering(ManagedObject seed, int column)
{
  int i, j, k, n, nn;
  AdpWrap adp;

  if (!seed.affectsLayout())
    seed.deepSortChildren();

// first -- pick up all things directly under the seed, that is those in the
// same column, that have nothing dangling below
  if(seed instanceof ManagedObjectGroup)
      adp = new AdpWrap(seed, column,
			((ManagedObjectGroup)seed).getMembers());
  else
      adp = new AdpWrap(seed, column, seed.getChildren());

  ManagedObject mo = (ManagedObject)members.elementAt(column);

  // The seed's starting hash is its index among its host's children.
  adp.hash = mo.getChildren().indexOf(seed);
  pile.addElement(adp);
  hash = adp.hash;

  // Collect relatives for seed
  for(i=0; i<pile.size(); i++)
  {
    adp = (AdpWrap) pile.elementAt(i);
    // pile grows while this loop runs. setStage(0) reopens roots that collectRelatives marked as
    // scanned when it appended them.
    adp.m.setStage(0);
    collectRelatives(adp);
  }

  nn = pile.size();

  levelOne = new Vector[ncol];

  for(i=0; i<nn; i++)
  {
    adp = (AdpWrap) pile.elementAt(i);
    j = adp.col;
    if(levelOne[j] == null)
      levelOne[j] = new Vector(nn);
    levelOne[j].addElement(adp);
  }

// now distribute the best children of this guy to a pile
  pile = new Vector(nn);
  // tmpHash keeps each bus's rank between columns, indexed by position in tbusv.
  nn = tbusv.size();
  int [] tmpHash = new int[nn];

  for (i=0; i<ncol; i++)
    if (levelOne[i] != null)
    {
      // Restores each bus's rank from the previous column. tbusv has not been reordered since
      // tmpHash was written, so positions still match.
      for (j=0;j<nn;j++)
      {
	BusWrap bus = (BusWrap) tbusv.elementAt(j);
	bus.hash = 0;
	bus.tmp = tmpHash[j];
      }

// do a local sort of the kids...
      k = levelOne[i].size();
      if(k > 1)
	sortVector(levelOne[i]);

      // Preorder-numbers this column's trees from 1. Buses reached here take numbers too; buses
      // not reached keep hash 0.
      hash = 1;
      for (j=0; j<k; j++)
	hashDown((AdpWrap)levelOne[i].elementAt(j));

// get the buses in "good" order...
      sortVector(tbusv);

      // Example: with numbering ending at hash 5 and three buses, hash stays 5. A bus ranked 2 in
      // an earlier column gains 10, and a newly reached bus with no ranked bus after it gains 16,
      // so earlier ranks keep their lead.
      if (hash < nn)
	hash = nn;

      n = hash * nn + 1;

      // Walking from the back, n carries the offset of the nearest later ranked bus, so a newly
      // reached bus sorts just before that bus. A bus neither reached nor ranked keeps 0 and gets
      // no rank below.
      for (j=nn-1; j>=0; j--)
      {
	BusWrap bus = (BusWrap)tbusv.elementAt(j);

	if (bus.tmp > 0)
	  n = bus.tmp * hash;

	if (bus.tmp > 0 || bus.hash > 0)
	  bus.hash += n;
      }

// resort buses...
      sortVector(tbusv);

      // Ranks 1, 2, ... go to buses with a nonzero key, in sorted order, and are saved in tmpHash.
      // Each ranked bus's parents in this column, and their dad chains, then take the smallest
      // rank reaching them. A chain walk stops at another column or at a smaller positive tmp.
      n = 0;
      for (j=0;j<nn;j++)
      {
	BusWrap bus = (BusWrap)tbusv.elementAt(j);

	if (bus.hash != 0)
	{
	  bus.tmp = ++n;
	  tmpHash[j] = n;
	  bus.hash = 0;

	  int mm = bus.p.size();

	  for (k=0;k<mm;k++)
	    if (bus.p.elementAt(k) instanceof AdpWrap)
	    {
	      adp = (AdpWrap)bus.p.elementAt(k);
	      do
	      {
	        if (adp.col != i || adp.tmp > 0 && adp.tmp < n)
	          break;
		adp.tmp = n;
	      }
	      while ((adp = adp.dad) != null);
	    }
	}
	else
	  tmpHash[j] = 0;
      }

// initiate another preorder sort in this column
      k = levelOne[i].size();

      // A root reaching no ranked bus keeps its preorder number, which is below the counter, so it
      // stays ahead. Other roots order by smallest rank first, then by preorder.
      hash++;
      for (j=0; j<k; j++){
	adp = (AdpWrap) levelOne[i].elementAt(j);
	adp.hash += hash * adp.tmp;
	adp.tmp = 0;
	hashSort(adp);
      }
      if(k > 1)
	sortVector(levelOne[i]);
      for (j=0; j<k; j++)
	pile.addElement(levelOne[i].elementAt(j));
    }
}

/**
 * Computes first-pass coordinates. setXOffsets gives x positions and per-column widths, and
 * setYOffsets stacks items cell by cell. Each bus is then aligned across its columns, items are
 * shifted relative to it, and each cell's minimum size is recorded in sizes.
 */
private void
setPreliminaryPositions(int[] memOffs)
{
  int i, j, nn;
  Object kid;

  minw = new int[ncol];
  offx = new int[ncol];
  for(i=0; i < ncol; i++)
     minw[i] = offx[i] = memOffs[i] + minShift.x;

  // This puts actual AdpWrap at calculated initial coordinates!
  int [] rowx = new int[endRow+2];
  for(i=startCol; i <= endCol; i++)
    if (levelOne[i] != null)
    {
      for (j=startRow; j<=endRow+1; j++)
	rowx[j] = memOffs[i];

      nn = levelOne[i].size() - 1;
      // Items are walked bottom-up, each starting with curRow at endRow+1. setXOffsets lowers it
      // to the smallest bus row it meets under a bus adapter.
      for(j=nn; j >=0; j--) {
        kid = levelOne[i].elementAt(j);
        if (kid instanceof AdpWrap)
          ((AdpWrap)kid).m.setOrigin(new Point(memOffs[i]+minShift.x,
					       minShift.y));
        else
          ((LegoWrap)kid).l.setOrigin(new Point(memOffs[i], 0));

	setXOffsets(kid, rowx, offx, new int[] {endRow+1});
      }

      // The column's minimum width is the widest row it contains.
      for (j=startRow; j<=endRow+1; j++)
        minw[i] = Math.max(minw[i], rowx[j]);
    }

  rowx = null;

// now worry about the offy...
  int bustop[][] =
   new int[endRow-startRow+1][endCol-startCol+1];
  int bottom[][] = 
   new int[endRow-startRow+1][endCol-startCol+1];
  int shift[][] = 
   new int[endRow-startRow+1][endCol-startCol+1];

  // bustop, bottom and shift are indexed relative to startRow/startCol. They hold the y where a
  // bus starts in the cell, the y of the cell's content bottom, and the downward shift applied to
  // content above the bus.
  for (i=startCol; i<=endCol; i++)
    if (levelOne[i] != null)
    {
      nn = levelOne[i].size();

    // {current row, current column, original column}
      int [] curRow = new int[] {-1,0,i};

      // curRow is {grid row, running y, column}; the running y restarts from the cell's bottom
      // whenever the row changes.
      for(j=0;j<nn;j++)
      {
	kid = levelOne[i].elementAt(j);

      // macro drops to the level of z-ordered adapters...
	setYOffsets(kid, bustop, bottom, curRow);
      }
    }

  // A bus sits at the lowest bustop across its span. Its clearance tmp is the tallest content
  // below a bus top in any spanned cell. Example: bustops 40 and 60 put the bus at 60 + minShift.y
  // and give shifts of 20 and 0.
  if (buses != null)
    for (i=0; i<buses.length; i++)
    {
      BusWrap bus = buses[i];
      int y = 0;
      int dy = 0;
      for (j=bus.col; j<=bus.last; j++)
      {
	y = Math.max(y, bustop[bus.row-startRow][j-startCol]);
	dy = Math.max(dy, bottom[bus.row-startRow][j-startCol] -
			  bustop[bus.row-startRow][j-startCol]);
      }

      bus.tmp = dy;
      bus.m.setY(y + minShift.y);

      for (j=bus.col; j<=bus.last; j++)
	shift[bus.row-startRow][j-startCol] =
	  y - bustop[bus.row-startRow][j-startCol];

      // Finds the last of the leading run of parents that share the bus's first column; index 0 is
      // taken without a check. The bus's x starts from that parent's anchor.
      for (j=1; j<bus.p.size()
	&& bus.col == ((AdpWrap)bus.p.elementAt(j)).col; j++);

      AdpWrap adp = (AdpWrap)bus.p.elementAt(--j);

      int x = adp.m.getX();
      if (adp.visible)
	x += adp.m.getAnchorOut().x;
      // Adds one minShift.x step per child from the bus's slot to the end of the parent's list;
      // for example, 3 children with the bus at index 0 add 3*minShift.x.
      x += minShift.x*(adp.c.size() - adp.c.indexOf(bus));

      bus.m.setX(x);
    }

  // Shifts content above each bus top down by shift, and turns content below into y values
  // measured from the cell's bottom.
  if (buses != null)
    for (i=startCol; i<=endCol; i++)
      if (levelOne[i] != null)
      {
	nn = levelOne[i].size();
	for(j=0;j<nn;j++)
	  shiftY(i, levelOne[i].elementAt(j), bustop, bottom, shift);
      }

// what the hell!  the sizes is calculable here...
  int myrows = endRow-startRow+1;
  // One Dimension per cell: width is the column's minw and height is the cell's content bottom.
  int mycols = endCol-startCol+1;
  sizes = new Dimension[myrows][mycols][];
  right = new boolean[myrows][mycols];
  for (i=0; i<myrows; i++)
  for (j=0; j<mycols; j++)
    sizes[i][j] = new Dimension[] {new Dimension(minw[j+startCol],
					       bottom[i][j])};

  bottom = null;
  bustop = null;
  shift = null;
}

/**
 * Marks the right-continuing cells of each bus, then replaces the sizes of bus-spanned cells with
 * alternative disk arrangements. Disks are dealt round-robin into sub-columns across the spanned
 * columns. Each alternative records the width and height that arrangement needs below the bus.
 * Reads offx, minw, bus y and bus clearance from setPreliminaryPositions.
 */
private void
sampleDisks(int[] memOffs)
{
  int mm, j, k;
  BusWrap bus;

  for (mm=0; mm<buses.length; mm++)
  {
    bus = buses[mm];
    for (j=bus.col; j<bus.last; j++)
      right[bus.row-startRow][j-startCol] = true;
  }

  for (mm=0; mm<buses.length; mm++)
  {
    bus = buses[mm];

    // y is the bus's lower edge: its y, plus its minimum height when it is visible.
    int y = bus.m.getY();

    if (bus.visible)
      y += bus.m.getMinimumSize().height;

    // With no disks, the cell only needs to reach the bus plus its clearance.
    if (bus.c == null || bus.c.size() == 0)
    {
      for (j=bus.col; j<=bus.last; j++)
	sizes[bus.row-startRow][j-startCol] =
	  new Dimension[] {new Dimension(minw[j], y + bus.tmp)};
    }
    else
    {
    //	disk0  disk1  disk2  disk3

    // note that the total min_width of the enclosing adapters is roughly equal
    // to the sum of widths of the sub-adapters, so the enclosing adapters
    // are ALWAYS fill:horizontal...

      // number of disks
      int ndsk = bus.c.size();

      // number of columns this bus spans
      int bcol = bus.last - bus.col + 1;

      // number of disks per column
      j = (ndsk + bcol - 1)/bcol;

      // k becomes the number of arrangements. It is the smallest k with k*k at least the disks per
      // column, then 2k-1 if that is a perfect square and 2k-2 otherwise. Examples: 1 → 1, 2 → 2,
      // 4 → 3, 5 → 4.
      for (k=1; k*k<j; k++);

      if (k*k == j)
	k = 2*k-1;
      else
	k = 2*k-2;

      for (j=bus.col; j<=bus.last; j++)
	sizes[bus.row-startRow][j-startCol] = new Dimension[k];

      for(j=0;j<k;j++){

	// tcol - number of columns in the copy
	int tcol = j+1;
	// The first half of the arrangements use j+1 sub-columns per spanned column; the rest fix k-j
	// rows and derive the sub-column count from that. Example: ndsk 4, bcol 1, k 3 gives 1, 2 and
	// 4 sub-columns.
	if (tcol<<1 > k)
	  tcol = (ndsk + (k-j)*bcol - 1)/((k-j)*bcol);

	int y1 = y;	// fill column

	// now place horizontally among the others
	for (int jj=bus.col; jj<=bus.last; jj++)
	{
	  Dimension td = new Dimension(offx[jj]+minShift.x,y);

	  for (int k0=0; k0<tcol; k0++)
	  {
	    int y0 = y;
	    int x0 = 0;

	    // Disk k1 goes to sub-column k0 of column jj when k1 mod tcol*bcol equals k0 +
	    // tcol*(jj-bus.col). Example with tcol 2 and bcol 2: disks 0 and 4, then 1 and 5, fill the
	    // first column, and 2 and 6 start the next.
	    for (int k1=k0+tcol*(jj-bus.col); k1<ndsk; k1+=tcol*bcol)
	    {
	      ManagedObject mo = (ManagedObject)bus.c.elementAt(k1);
	      Dimension td0 = mo.getMinimumSize();
	      x0 = Math.max(x0, td0.width);
	      y0 += td0.height + minShift.y;
	    }
	    // Sub-columns between the first and last get two gaps and the end ones get one; an empty
	    // sub-column adds nothing.
	    if (x0 > 0)
	      if (k0 > 0 && k0<tcol-1)
		x0 += minShift.x<<1;
	      else
		x0 += minShift.x;
	    td.width += x0;
	    td.height = Math.max(td.height, y0);
	  }

	  // An arrangement never makes a cell narrower than its measured content.
	  td.width = Math.max(td.width, minw[jj]);

	  sizes[bus.row-startRow][jj-startCol][j] = td;

	  y1 = Math.max(y1, td.height);
	}

	// now blow up all the heights in the column to the maximum measured...
	// NOTE: includes a non-negative shift for the bus clearance
	for (int jj=bus.col; jj<=bus.last; jj++)
	  sizes[bus.row-startRow][jj-startCol][j].height = y1 + bus.tmp;
      }
    }
  }
}

/**
 * Final placement. sz[row][col], indexed by absolute grid position, supplies an x offset [0], a y
 * offset [1] and a value [3] that is used for y values measured from below and for choosing a disk
 * arrangement. setXY moves every item by its cell's offsets. Each bus and its disks are then
 * placed, and Line segments for parent-to-bus and bus-to-disk wiring are appended to wires, dashed
 * where the access state is unassigned.
 */
public void
propagateSizesDown(int[][][] sz, Vector wires)
{
  int j, k, nn, mm;

  for (int i=startCol; i<=endCol; i++)
    if (levelOne[i] != null)
    {
      nn = levelOne[i].size();
      for(j=0;j<nn;j++)
	setXY(levelOne[i].elementAt(j), i, sz);

    }

  if (buses == null)
    return;

  for (mm=0; mm<buses.length; mm++)
  {
    BusWrap bus = buses[mm];

    boolean visible = bus.visible;

    k = bus.row;
    j = bus.col;

    Point tp = bus.m.getOrigin();

    tp.x += sz[k][j][0];
    tp.y += sz[k][j][1];

    bus.m.setOrigin(tp);

    // y is the bus's lower edge. wy and twy are wire heights inside a visible bus bar, 7 and 3
    // below its top; for a hidden bus they are its top.
    int y = tp.y;
    int wy = y;
    int twy = y;

    if (visible)
    {
      y += bus.m.getSize().height;
      wy += 7;
      twy += 3;
    }

    int ll = bus.p.size();

    AdpWrap ladp = null;
    int kk;
    // ladp is the last of the leading run of parents in the bus's first column; it gets the
    // horizontal feed into the bus.
    for (kk=0; kk<ll && ((AdpWrap)bus.p.elementAt(kk)).col == j; kk++);
    if (kk>0)
      kk--;
    ladp = (AdpWrap)bus.p.elementAt(kk);

    int wid = 0;
    if (visible)
      wid = bus.m.getMinimumSize().width;

    Line tmpWire;

    // Draw to the left
    for (kk=0; kk<ll; kk++)
    {
      AdpWrap wadp = (AdpWrap)bus.p.elementAt(kk);

      Point twp;
      if (wadp.visible)
	twp = wadp.m.getAbsoluteAnchorOut();
      else
	twp = wadp.m.getOrigin();

      // idx counts the parent's children after the bus; each one moves this wire one minShift.x
      // step right of the anchor.
      int idx  = wadp.c.size() - wadp.c.indexOf(bus) - 1;

      twp.x += minShift.x*idx;
      wid = Math.max(wid, twp.x-tp.x);

      // draw the extra nip
      if (idx == wadp.c.size()-1 && idx>0 && 
	  (!wadp.visible || (wadp.m.getMinimumSize().width
		    -wadp.m.getAnchorOut().x
		    < minShift.x*idx)))
	{
	// When the bus is the parent's first child among several, and the parent is hidden or too
	// narrow right of its anchor to cover the step, a horizontal stub runs back from the shifted
	// point to the anchor.
	tmpWire = new Line(twp.x, twp.y, twp.x-minShift.x*idx, twp.y);
	if (wadp.m.getAccessState() == Icon.UNASSIGNED)
	    tmpWire.setStyle(Line.DASHED);
	wires.addElement(tmpWire);
	}

      // ladp gets a horizontal run at twy to the bus's x plus a vertical segment to its anchor.
      // Other parents get a vertical segment between the bus top and their anchor.
      if (wadp == ladp)
       {
	tmpWire = new Line(twp.x, twy, tp.x, twy);
	if (wadp.m.getAccessState() == Icon.UNASSIGNED)
	  tmpWire.setStyle(Line.DASHED);
	wires.addElement(tmpWire);
	tmpWire = new Line(twp.x, twy, twp.x, twp.y);
	if (wadp.m.getAccessState() == Icon.UNASSIGNED)
	  tmpWire.setStyle(Line.DASHED);
	wires.addElement(tmpWire);
       }
      else
       {
	tmpWire = new Line(twp.x, tp.y, twp.x, twp.y);
	if (wadp.m.getAccessState() == Icon.UNASSIGNED)
	  tmpWire.setStyle(Line.DASHED);
	wires.addElement(tmpWire);
       }
    }

    if (bus.c != null) // PLOT DISK BRANCHES HORIZONTALLY
    {
      // findInSizes maps the cell's value [3] onto this bus's arrangements. tcol is then derived
      // the same way as in sampleDisks.
      j = Lego.findInSizes(sz[bus.row][bus.col][3],
		      this.sizes[bus.row-startRow][bus.col-startCol], false, true);

      int	ndsk = bus.c.size();
      int	bcol = bus.last - bus.col + 1;

      // number of disks per column
      int	tcol = j+1;

      if (tcol<<1 > this.sizes[bus.row-startRow][bus.col-startCol].length)
      {
	tcol = this.sizes[bus.row-startRow][bus.col-startCol].length - j;
	tcol = (ndsk + tcol*bcol - 1)/(tcol*bcol);
      }

      Point dpin = bus.m.getOrigin();
      int x1 = dpin.x;
      int x0 = 0;

      for (int jj=bus.col; jj<=bus.last; jj++)
      {
	// In each spanned column, sub-columns start at the cell offset plus offx. Each disk sits
	// minShift.y below the previous one, and a horizontal wire joins its anchor to a trunk at x1 -
	// minShift.x. The trunk runs from wy to the last disk's anchor.
	x1 = sz[bus.row][jj][0] + offx[jj] + minShift.x;
	for (int k0=0; k0<tcol; k0++)
	{
	  int y0 = y;
	  x0 = 0;

	  for (int k1=k0+tcol*(jj-bus.col); k1<ndsk; k1+=tcol*bcol)
	  {
	    y0 += minShift.y;

	    ManagedObject mo = (ManagedObject)bus.c.elementAt(k1);

	  // Try to figure exactly the flitting column and row...
	    mo.setOrigin(new Point(x1, y0));

	    Dimension td0 = mo.getSize();

	    x0 = Math.max(x0, td0.width + (minShift.x<<1));
	    y0 += td0.height;

	    dpin = mo.getAbsoluteAnchorIn();

	    tmpWire = new Line(dpin.x, dpin.y, x1 - minShift.x, dpin.y);
	    if (mo.getAccessState() == Icon.UNASSIGNED)
	      tmpWire.setStyle(Line.DASHED);
	    wires.addElement(tmpWire);
	  }

	  if (x0 > 0)
	  {
	    tmpWire = new Line(x1 - minShift.x, wy, x1 - minShift.x, dpin.y);
	    wires.addElement(tmpWire);
	  }

	  x1 += x0;
	}
      }

      // A visible bus is stretched to cover its parents' anchors and the disk fan-out; a hidden
      // bus gets a plain line at wy instead.
      if (visible)
      {
	wid = Math.max(wid, x1 - (minShift.x<<1) - tp.x);
	bus.m.setBusLength(wid, 0);
      }
      else
      {
	int x2 = bus.m.getX();
	wid = Math.max(wid, x1 - (x0 + minShift.x + x2));

	wires.addElement(new Line(x2, wy, wid + x2, wy));
      }
    }
    else
      bus.m.setBusLength(wid, 0);
  }
}

public String
toString()
{
  String out = getClass().getName() + " ncol= " + ncol + " rows: " + startRow + " <=> " + endRow + " cols: " + startCol + " <=> " + endCol + "\n";

  if (levelOne != null)
    for (int i=0; i<ncol; i++)
    {
      if (levelOne[i] == null)
	continue;
      out += "\nIn column " + i + "\n";
      out += levelOne[i];
      if (offx != null)
        out += "offx=" + offx[i] + "\n";
    }

  if (buses != null)
  {
    for (int i=0; i<buses.length; i++)
      out += "Bus[ " + i + " ]=" + buses[i] + "\n";
  }

  if (sizes != null)
    for (int i=0; i<sizes.length; i++)
      if (sizes[i] != null)
        for (int j=0; j<sizes[i].length; j++)
          if (sizes[i][j] != null)
	  {
	    out += "sizes[" + i + "][" + j + "]";
	    for (int k=0; k<sizes[i][j].length; k++)
	      if (sizes[i][j][k] != null)
		out += "[" + k + "]=(" + sizes[i][j][k].width + ","
			+ sizes[i][j][k].height + ") ";
	      else
		out += "null";
	    if (right != null && right[i] != null)
	      out += " r=" + right[i][j];
	    out += "\t";
          }
  out += "\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n";

  return(out);
}

final boolean[][]
getRight()
{
  return(right);
}

final Dimension[][][]
getSizes()
{
  return(sizes);
}

final int
getStartRow()
{
  return(startRow);
}

final int
getStartCol()
{
  return(startCol);
}

final int
getEndRow()
{
  return(endRow);
}

final int
getEndCol()
{
  return(endCol);
}

/**
 * Returns the smallest non-negative priority over all items, or 10000 when none has one.
 */
final int
getPriority()
{
  int minPriority = 10000;

  for (int i=startCol; i<=endCol; i++)
    if (levelOne[i] != null) {

      int lsize = levelOne[i].size();

      for(int j=0;j<lsize;j++) {

// Two types of elements -- ADP and Lego...
	int tmpPriority = 10000;
	Object kid = levelOne[i].elementAt(j);

        if (kid instanceof LegoWrap)
          tmpPriority = ((LegoWrap)kid).l.getPriority();
        else
          tmpPriority = ((AdpWrap)kid).m.getObjectClass().getPriority();

	if (tmpPriority >= 0)
	  if (tmpPriority < minPriority)
	    minPriority = tmpPriority;
      }
    }

  return(minPriority);
}

/**
 * Moves the whole mesh so that it starts at newRow. BusWraps found in levelOne are skipped because
 * buses are shifted once through the buses array.
 */
void
shiftMeshRow(int newRow)
{
  int drow = newRow - startRow;

  if (drow == 0)
    return;

  for (int i=startCol; i<=endCol; i++)
    if (levelOne[i] != null)
    {
      int lsize = levelOne[i].size();

      for(int j=0;j<lsize;j++) {

// Two types of elements -- ADP and Lego...
	Object kid = levelOne[i].elementAt(j);

        if (kid instanceof LegoWrap)
	{
          ((LegoWrap)kid).row += drow;
	}
        else if (!(kid instanceof BusWrap))
          ((AdpWrap)kid).row += drow;
      }
    }

  if (buses != null)
    for (int mm=0; mm<buses.length; mm++)
      buses[mm].row += drow;

  startRow = newRow;
  endRow += drow;
}

/**
 * Adds the cell's offsets to an item's origin and recurses into its non-bus children. A negative y
 * was made relative to the cell's bottom by shiftY, so sz[3] is added as well. A PCI adapter with
 * children stretches its bus down to the last child's returned bottom. Returns the item's own
 * lower edge: origin y plus height when visible, or plus its first size for a Lego block.
 */
private final int
setXY(Object kid, int c, int[][][] sz)
{
  int k;
  Point tp;
  int y = 0;

  if (kid instanceof LegoWrap)
  {
    LegoWrap tlw = (LegoWrap) kid;

    tp = tlw.l.getOrigin();

    k = tlw.row;

    tp.x += sz[k][c][0];

    if (tp.y >= 0)
      tp.y += sz[k][c][1];
    else
      tp.y += sz[k][c][1] + sz[k][c][3];

    tlw.l.setOrigin(tp);

    y = tp.y + tlw.l.getSizes()[0].height;
    tlw.l.propagateSizesDown(minShift);
  }
  else if (!(kid instanceof BusWrap))
  {
    AdpWrap adp = (AdpWrap) kid;

    tp = adp.m.getOrigin();

    k = adp.row;

    tp.x += sz[k][c][0];

    if (tp.y >= 0)
      tp.y += sz[k][c][1];
    else
      tp.y += sz[k][c][1] + sz[k][c][3];

    adp.m.setOrigin(tp);

    if (adp.c != null)
    {
      int n = adp.c.size();

      for(int i=0; i<n; i++)
      {
	Object child = adp.c.elementAt(i);

	if (!(child instanceof BusWrap))
	  y = setXY(child, c, sz);
      }
      if (adp.m.isPci())
      {
	y -= adp.m.getY();
	if (y > 0)
	  adp.m.setBusLength(0, y);
	else
	  y = 0;
      }
    }

    y = tp.y;

    if (adp.visible)
      y += adp.m.getSize().height;
  }

  return(y);
}

/**
 * Items at or above the cell's bus top move down by the cell's shift. Items below it get y minus
 * the cell's bottom, so their position is counted from the bottom edge. Lego blocks use a strict
 * comparison with bustop, adapters a non-strict one.
 */
private final void
shiftY(int col, Object kid, int[][] bustop, int[][] bottom, int[][] shift)
{
  int y;

  if (kid instanceof LegoWrap)
  {
    LegoWrap tlw = (LegoWrap) kid;

    Point tp = tlw.l.getOrigin();

    y = tp.y;

    int btop = bustop[tlw.row-startRow][col-startCol];

    if (y < btop)
      y += shift[tlw.row-startRow][col-startCol];
    else
      y -= bottom[tlw.row-startRow][col-startCol];

    tp.y = y;

    tlw.l.setOrigin(tp);
  }
  else if (!(kid instanceof BusWrap))
  {
    AdpWrap adp = (AdpWrap) kid;

    y = adp.m.getY();

    if (y <= bustop[adp.row-startRow][col-startCol])
      y += shift[adp.row-startRow][col-startCol];
    else
      y -= bottom[adp.row-startRow][col-startCol];

    adp.m.setY(y);

    if (adp.c != null)
    {
      int n = adp.c.size();

      for(int i=0; i<n; i++)
         shiftY(col, adp.c.elementAt(i), bustop, bottom, shift);
    }
  }
}

/**
 * Stacks items down one cell. Lego blocks stack with no gap and adapters with a minShift.y gap. A
 * bus records the current y as its cell's bustop. Every step writes the running y into bottom for
 * the current cell.
 */
private final void
setYOffsets(Object kid, int[][] bustop, int[][] bottom, int[] curRow)
{
  int row = curRow[0] - startRow;
  int col = curRow[2] - startCol;
  int n;

  if (kid instanceof LegoWrap)
  {
    LegoWrap tlw = (LegoWrap) kid;

    if (curRow[0] != tlw.row)
    {
      curRow[0] = tlw.row;
      row = curRow[0] - startRow;
      curRow[1] = bottom[row][col];
    }

    Point tp = tlw.l.getOrigin();
    tp.y = curRow[1];
    tlw.l.setOrigin(tp);

    curRow[1] += tlw.l.getSizes()[0].height;

    bottom[row][col] = curRow[1];
  }
  else if (kid instanceof BusWrap)
  {
    BusWrap bus = (BusWrap)kid;

    if (curRow[0] != bus.row)
    {
      curRow[0] = bus.row;
      row = curRow[0] - startRow;
      curRow[1] = bottom[row][col];
    }
    bustop[row][col] = curRow[1];
  }
  else if (kid instanceof AdpWrap)
  {
    AdpWrap adp = (AdpWrap) kid;

    if (curRow[0] == adp.row)
      curRow[1] += minShift.y;
    else
    {
      curRow[0] = adp.row;
      row = curRow[0]  - startRow;
      curRow[1] = bottom[row][col] + minShift.y;
    }
    adp.m.setY(curRow[1]);

    if (adp.visible && !adp.m.isPci())
      curRow[1] += adp.m.getMinimumSize().height;

    bottom[row][col] = curRow[1];

    if(adp.c != null)
    {
      n = adp.c.size();

      for (int i=0; i<n; i++)
	setYOffsets(adp.c.elementAt(i), bustop, bottom, curRow);
    }

    // A visible PCI adapter's box must reach below its children. The recorded bottoms of the rows
    // from its own row to its last child's row are subtracted from its lower edge, and any
    // positive remainder extends the last row's bottom and the running y. Example: top 10, height
    // 50, one row with bottom 45 grows by 15.
    if (adp.visible)
    if (adp.m.isPci())
    {
      int y = adp.m.getY() + adp.m.getMinimumSize().height;

      row = adp.row;

      if (adp.c !=null)
      {
	Object tmp = adp.c.lastElement();

	if (tmp instanceof AdpWrap)
	row = Math.max(((AdpWrap)tmp).row, row);
	else
	row = Math.max(((LegoWrap)tmp).row, row);
      }

      for (int i=adp.row; i <=row; i++)
	y -= bottom[i - startRow][col];

      row -= startRow;

      if (y > 0)
      {
	bottom[row][col] += y;
	curRow[1] += y;
      }
    }
  }
}

/**
 * Measures horizontal extent. Walking children from last to first, child adapters go one
 * minShift.x right of the parent's anchor and Lego blocks go at the anchor itself. Buses under a
 * bus adapter lower curRow[0] to their row. rowx for rows curRow[0] through lastRow then grows to
 * the item's right edge.
 */
private final void
setXOffsets(Object kid, int[] rowx, int[] offx, int[] curRow)
{
  int dx;

  if (kid instanceof LegoWrap)
  {
    LegoWrap tlw = (LegoWrap) kid;

    Dimension[] td = tlw.l.getSizes();

    dx = td[0].width + tlw.l.getOrigin().x;

    rowx[curRow[0]] = Math.max(dx, rowx[curRow[0]]);
  }
  else if (!(kid instanceof BusWrap))
  {
    AdpWrap adp = (AdpWrap) kid;

    dx = adp.m.getX();
    if (adp.visible)
      dx += adp.m.getAnchorOut().x;

    int x = minShift.x + dx;
    int lastRow = -1;

    int n = adp.c.size();
    boolean isBa = adp.m.isBusadapter();

    int i;

  // ONLY the bus adapter can have buses...
    for (i=n-1; i>=0; i--)
    {
      Object child = adp.c.elementAt(i);

      if (isBa && (child instanceof BusWrap))
      {
	int row = ((BusWrap)child).row;
	if (row < curRow[0])
	  curRow[0] = row;
	if (lastRow < 0)
	  lastRow = row;
      }
      else
      {
        if (child instanceof AdpWrap)
          ((AdpWrap)child).m.setX(x);
        else
        {
          Point tp = ((LegoWrap)child).l.getOrigin();
          tp.x = dx;
          ((LegoWrap)child).l.setOrigin(tp);
        }

	setXOffsets(child, rowx, offx, curRow);
      }
    }

    // A bus adapter is pushed right of whatever already occupies its bus rows. Example: rowx 120
    // there, minShift.x 10 and anchor at 100 move it right by 30. offx then records its right edge
    // plus one step per child.
    x = 0;

    if (isBa && lastRow >= 0)
    {
      // Shift it back if the adjacent ones below do not fill
      // the gap!

      for(i=curRow[0]; i<=lastRow; i++)
        x = Math.max(x, rowx[i]);

      x += minShift.x;

      if (dx < x)
      {
	adp.m.setX(adp.m.getX() + x - dx);
      }
      else
        x = dx;

      x += adp.c.size()*minShift.x;

      offx[adp.col] = Math.max(x, offx[adp.col]);
      dx = adp.c.size()*minShift.x;
    }
    else
    {
      // Without buses, the reach covers the rows from curRow[0] down to the adapter's own row.
      dx = 0;
      lastRow = adp.row;
    }

    if (adp.visible)
      dx = Math.max(dx, adp.m.getMinimumSize().width);

    dx += adp.m.getX();

    for(i=curRow[0]; i<=lastRow; i++)
      rowx[i] = Math.max(dx, rowx[i]);
  }
}

// Only percolates the top-most guYS down, and returns min row to that funcH;
// the lego wrappers are set to go at the bottom of the rowe...

private final void
rowDownward(AdpWrap adp, int[] spread)
{
  // spread is {smallest row, largest row}. Each non-bus child, visited from last to first, takes
  // the smallest row in its subtree, in later siblings, or in the incoming spread. A bus child
  // contributes its row, and adp moves up to the smallest row found. Lego children then take the
  // row of the next non-Lego sibling after them, or the largest row seen when none follows.
  int i, n;
  Object kid;

  if (adp.c == null)
    return;

  if (adp instanceof BusWrap)
  {
    spread[0] = Math.min(spread[0], adp.row);
    spread[1] = Math.max(spread[1], adp.row);
    return;
  }

  n = adp.c.size();

  int row = -1;
  AdpWrap tadp;

  int[] myspread = new int[2];

  myspread[0] = spread[0];
  myspread[1] = startRow;

  for (i=n-1; i>=0; i--)
  {
    kid = adp.c.elementAt(i);

    if (kid instanceof LegoWrap)
      continue;

    tadp = (AdpWrap) kid;

    if (!(tadp instanceof BusWrap))
    {
      rowDownward(tadp, myspread);
      tadp.row = myspread[0] = Math.min(myspread[0], tadp.row);
    }
    else
      myspread[0] = Math.min(myspread[0], tadp.row);

    myspread[1] = Math.max(myspread[1], tadp.row);
  }
  spread[0] = Math.min(myspread[0], spread[0]);
  spread[1] = Math.max(myspread[1], spread[1]);

  row = adp.row = spread[0] = Math.min(spread[0], adp.row);

  myspread[0] = myspread[1];
  for (i=n-1; i>=0; i--)
  {
    kid = adp.c.elementAt(i);

    if (kid instanceof LegoWrap)
      ((LegoWrap)kid).row = myspread[0];
    else
    {
      tadp = (AdpWrap)kid;
      myspread[0] = tadp.row;
    }
  }
}

/**
 * Replaces adp's children with a mix of blocks and wrappers. Each maximal run of children without
 * visible bus descendants becomes one Lego built from the parent and those children's objects;
 * other children stay as wrappers marked stage 1 and are legolized in turn. Example: A, B, C with
 * only B bearing a visible bus gives [Lego(A), B, Lego(C)].
 */
private final void
legolize(AdpWrap adp)
{
  if (adp.c == null || adp instanceof BusWrap)
    return;

  int i = 0;
  int n = adp.c.size();

  AdpWrap ar = null;
  Vector ic = new Vector(n);

  // bc mirrors c with raw objects, because the Lego constructor takes an index range into it.
  Vector bc = (Vector)adp.c.clone();
  for (i=0; i<n; i++)
    bc.setElementAt(((AdpWrap)bc.elementAt(i)).m, i);

  i = 0;

  for (int e=0;e<=n;e++)
  {
    if (e < n)
    {
      ar = (AdpWrap) adp.c.elementAt(e);
      if (!ar.m.hasVisibleBusDescendent())
	continue;
    }
    else
      ar = null;

    if (i < e)
    {
      LegoWrap tlw = new LegoWrap(new Lego(adp, bc, i, e,
					   new Point(),
					   minShift, false,
					   3));
      tlw.col = adp.col;
      tlw.row = adp.row;
      ic.addElement(tlw);
    }

    i = e+1;

    if (ar != null)
    {
      ar.m.setStage(1);
      ic.addElement(ar);

      if (!(ar instanceof BusWrap))
	legolize(ar);
    }
  }

  ic.trimToSize();

  adp.c = ic;
}

/**
 * Pulls rows up from buses. Each parent of a bus, and then each dad in turn, takes the bus's row
 * when its own row is negative or larger. The climb stops at an ancestor that already sits at or
 * above that row.
 */
private final void
rowUpward(AdpWrap adp)
{
  int i, n;
  AdpWrap ar;

  if (adp instanceof BusWrap)
  {
    BusWrap br = (BusWrap) adp;
    n = br.p.size();
    for (i=0; i<n; i++)
    {
      ar = (AdpWrap)br.p.elementAt(i);
      if (ar.row < 0 || ar.row > br.row)
      {
	ar.row = br.row;
	rowUpward(ar);
      }
    }
  }
  else if(adp instanceof AdpWrap) // AdpWrap
  {
    if (adp.dad == null)
      return;
    if (adp.dad.row >= 0 && adp.dad.row <= adp.row)
      return;
    adp.dad.row = adp.row;
    rowUpward(adp.dad);
  }
}

/**
 * Prunes a tree to the children that getImportantChildren reports; a null list drops all children.
 * A dropped bus also loses this adapter from its parent list.
 */
private final void
trimInvisible(AdpWrap adp)
{
  int i, n;
  AdpWrap ar;

  if (adp.c == null || adp instanceof BusWrap)
    return;

  Vector ic = adp.m.getImportantChildren();

  if (ic == null)
  {
    adp.c = null;
    return;
  }

  n = adp.c.size();

  int csize = ic.size();
  Vector newChildren = new Vector(csize);

  for (i=0;i<n;i++)
  {
    ar = (AdpWrap) adp.c.elementAt(i);
    if (ic.contains(ar.m))
      newChildren.addElement(ar);
    else if (ar instanceof BusWrap)
      ((BusWrap)ar).p.removeElement(adp);
  }
  adp.c = newChildren;

  for (i=0; i<csize; i++){
      Object kid =  adp.c.elementAt(i);
      if(!(kid instanceof BusWrap))
	trimInvisible((AdpWrap)kid);
  }
}

/**
 * Recursively folds rank into the hash of children that have bus descendants. Then only those
 * children are reordered among their own slots by the new hash, and the other children stay put.
 * Fewer than two such children leaves nothing to reorder.
 */
private final void
hashSort(AdpWrap adp)
{
  int i, n, m = 0;

  if (adp.c == null || adp instanceof BusWrap)
    return;

  n = adp.c.size();

  for(i=0; i<n; i++){
      AdpWrap ar = (AdpWrap)adp.c.elementAt(i);
      if(ar.m.hasBusDescendent()){
	ar.hash += ar.tmp * hash;
	ar.tmp = 0;
	hashSort(ar);
      }
      if(ar.m.hasBusDescendent()) m += 1;
  }

  if(m <= 1) return;

  Vector busAncestors = new Vector(m);

  for(i=0; i<n; i++){
      AdpWrap ar = (AdpWrap)adp.c.elementAt(i);
      if(ar.m.hasBusDescendent())	busAncestors.addElement(ar);
  }

  sortVector(busAncestors);

  m = 0;

  for(i=0; i<n; i++){
      AdpWrap ar = (AdpWrap)adp.c.elementAt(i);
      if(ar.m.hasBusDescendent())
          adp.c.setElementAt(busAncestors.elementAt(m++), i);
  }
}

/**
 * Works like rowUpward but on tmp: spreads the smallest positive rank from a bus up through its
 * parents and their dads.
 */
private final void
hashUpward(AdpWrap adp)
{
  int i, n;

  if (adp instanceof BusWrap)
  {
    BusWrap br = (BusWrap) adp;

    n = br.p.size();

    for (i=0; i<n; i++)
    {
      AdpWrap ar = (AdpWrap)br.p.elementAt(i);

      if (ar.tmp <= 0 || ar.tmp > br.tmp)
      {
	ar.tmp = br.tmp;
	hashUpward(ar);
      }
    }
  }
  else if(adp instanceof AdpWrap) // AdpWrap
  {
    if (adp.dad == null)
      return;
    if (!(adp.dad.tmp <= 0 || adp.dad.tmp > adp.tmp))
      return;
    adp.dad.tmp = adp.tmp;
    hashUpward(adp.dad);
  }
}

/**
 * Preorder numbering from the shared counter. The adapter takes the next number, then its non-bus
 * children are numbered recursively. A bus child takes a number only when it has none or holds one
 * above the counter, so a bus shared by several parents keeps its first number in a pass.
 */
private final void
hashDown(AdpWrap adp)
{
  int i, n;

  adp.m.setStage(0);

  adp.hash = hash++;
  
  if (adp.c == null)  return;

  n = adp.c.size();

  for(i=0; i<n; i++)
  {
    AdpWrap ar = (AdpWrap)adp.c.elementAt(i);

    if(!(ar instanceof BusWrap))
      hashDown(ar);
    else
    {
      ar.m.setStage(0);

      if (ar.hash == 0 || ar.hash > hash)
	ar.hash = hash++;
    }
  }
}

// the hash is the sum of indices + indices of all hashed
// descendents of the parent (Vector tmp); tmp is then preordered
// manually to determine the vertical (row) layout

private void
collectRelatives(AdpWrap adp)
{
  // Marks the wrapper as scanned and reaches out. Through an adapter's children it wraps child
  // adapters in the same column and registers each bus once. Through a bus's parents it climbs
  // each unwrapped parent's first-parent chain up to a host, and appends the object just below
  // that host to pile as a new root in the host's column.
  int i, n, k;
  Object kid;
  ManagedObject mo;

  if (adp.m.getStage() == 1)
    return;

// mark this guy as scanned (so we don't rescan)...
  adp.m.setStage(1);

  Vector pars =  null;
  AdpWrap ar;
  BusWrap br;

  if(adp instanceof BusWrap)
  {
    br = (BusWrap) adp;

// for each parent, if not a group or a group member,
// otherwise drop it and restart the scan
    while (true)
    {
      // The scan restarts after any removal and ends after a full pass that removes nothing. Group
      // objects and group members are dropped from the parent list.
      n = br.p.size();

      scan:
      for(i=0; i<n; i++)
      {
	kid = br.p.elementAt(i);
	if (kid instanceof AdpWrap)
	  continue;

	ManagedObject tmo = (ManagedObject)kid;

	while (true)
	{
	  if (tmo instanceof ManagedObjectGroup || tmo.isGroupMember())
	  {
	    br.p.removeElementAt(i);
	    break scan;
	  }

	  // Path is already explored -- come on!
	  if (tmo.getStage() == 1)
	    break;

	  // An already explored path, or an object without parents, ends this climb without adding a
	  // root.
	  pars = tmo.getParents();

	  // No parents (bus adapter doesn't need visible!)
	  if(pars == null || pars.size() == 0)
	     break;

	  // Take the topmost logical parent
	  mo = (ManagedObject) pars.firstElement();

	  // step over the parents until a host is found, then hop the bus...
	  if(mo.isHost())
	  {
	    if (!tmo.affectsLayout())
	      tmo.deepSortChildren();

	    tmo.setStage(1);
	    k = members.indexOf(mo);
	    if(tmo instanceof ManagedObjectGroup)
	      ar = new AdpWrap(tmo, k, ((ManagedObjectGroup)tmo).getMembers());
	    else
	      ar = new AdpWrap(tmo, k, tmo.getChildren());

	    ar.dad = null;
	    ar.hash = mo.getChildren().indexOf(tmo);

	    // Keeps the shared counter at least as large as this bus's hash.
	    if(hash < adp.hash)
	      hash = adp.hash; // push these stuffs down!

	    pile.addElement(ar);

	    break;
	  }

	  tmo = mo;
	}
      }

      if (i >= n)
	break;
    }
    return;
  }

  Vector cc = adp.c; // AdpWrap

  if(cc != null)
  {
    n = cc.size();
    for(i=0; i<n; i++)
    {
      kid = cc.elementAt(i);
      // Each child is still a raw object at this point and is replaced in place by its wrapper.
      mo = (ManagedObject) kid;

      if(mo.isBus())
      {
        // preclude multiple adding of the bus...
	boolean bl = (mo.getStage() == 1);

	// A bus seen before is found in tbusv through equals on the wrapped object; a new one is
	// created with its parents and important children.
	if (bl)
	{
	  k = tbusv.indexOf(new BusWrap(mo));
	  br = (BusWrap)tbusv.elementAt(k);
	}
	else
	{
		br = new BusWrap(mo, mo.getParents(), mo.getImportantChildren());
		tbusv.addElement(br);
	}

	// Lowers the bus's column to this adapter's when the column is negative or greater.
	if (br.col < 0 || br.col > adp.col)
	  br.col = adp.col;

	// Swaps this adapter's raw entry in the bus's parent list for its wrapper, so wired parents
	// end up as AdpWrap. Only a new bus climbs to its other parents.
	k = br.p.indexOf(adp.m);
	br.p.setElementAt(adp, k);
	adp.c.setElementAt(br, i);
		
	// Go UP to absorb parents!
	if (!bl)
	  collectRelatives(br);
      }
      else
      {

	// registering just now -- depth is easy
        if (!mo.affectsLayout())
	  mo.deepSortChildren();

	// Collect relatives for adapter
	ar = new AdpWrap(mo, adp.col, mo.getChildren());	// hashed position
	// The child's starting hash is its index under the parent.
	ar.hash = i;
	ar.dad = adp;
	adp.c.setElementAt(ar, i);
	collectRelatives(ar);
      }
    }
  }
}

// Vector is sort(ed) on AdpWrap's hash (self-placed);
// median-of-three quick-sort, finished by insertion sort

public static final void
sortVector(Vector cc)
{
  // Sorts ascending by hash; null or empty input is left alone.
  if (cc == null || cc.size() < 1)
    return;

  int nt = 16; // insertion sort threshold

  int ncc = cc.size();

  // After qckSort the partitions are in order relative to each other and at most 16 long, so the
  // smallest hash lies within the first 16 slots. Sorting those first puts it at index 0, where it
  // stops bubbleDown's unguarded scan over the rest.
  if (ncc > nt)
  {
    qckSort(0, ncc, cc);

    for (int i=1; i<nt; i++)
      bubbleSort(0, i, cc);
    for (int i=nt; i<ncc; i++)
      bubbleDown(i, (AdpWrap)cc.elementAt(i), cc);
  }
  else
  {
    for (int i=1; i<ncc; i++)
      bubbleSort(0, i, cc);
  }
}

/**
 * Inserts cc[end] into the sorted range beg..end-1. Comparing with cc[beg] first ensures the scan
 * below never runs past beg.
 */
private static final void
bubbleSort(int beg, int end, Vector cc)
{
  int i, j;

  AdpWrap tadp = (AdpWrap) cc.elementAt(end);
  if (tadp.hash < ((AdpWrap)cc.elementAt(beg)).hash)
  {
    for (i=end; i>beg; i--)
      cc.setElementAt(cc.elementAt(i-1), i);
    cc.setElementAt(tadp, beg);
  }
  else
  {
    for (j=end-1;tadp.hash < ((AdpWrap)cc.elementAt(j)).hash; j--)
      cc.setElementAt(cc.elementAt(j), j+1);
    cc.setElementAt(tadp, j+1);
  }
}

/**
 * Insertion step with no lower bound, so it needs an element no larger than tadp somewhere before
 * i.
 */
private static final void
bubbleDown(int i, AdpWrap tadp, Vector cc)
{
  int j;

  for (j=i-1; tadp.hash < ((AdpWrap)cc.elementAt(j)).hash; j--)
    cc.setElementAt(cc.elementAt(j), j+1);
  cc.setElementAt(tadp, j+1);
}

/**
 * Quicksort on hash that leaves ranges of 16 or fewer elements for sortVector's insertion pass. It
 * recurses into the smaller side and loops on the larger, so recursion depth stays logarithmic.
 */
private static final void
qckSort(int beg, int end, Vector cc)
{
  int nt = 16;

  while(end - beg > nt)
  {
    AdpWrap middle;
    int endx, btwx;

    AdpWrap a = (AdpWrap) cc.elementAt(beg);
    AdpWrap b = (AdpWrap) cc.elementAt(beg + (end-beg)/2);
    AdpWrap ccc = (AdpWrap) cc.elementAt(end-1);

    // The pivot is the median of the first, middle and last hashes.
    if(a.hash < b.hash)
      if(b.hash < ccc.hash)
	middle = b;
      else
        if(a.hash < ccc.hash)
          middle = ccc;
        else
          middle = a;
    else
      if(a.hash < ccc.hash)
	middle = a;
      else
        if(b.hash < ccc.hash)
          middle = ccc;
        else
          middle = b;

    btwx = beg;
    endx = end;

    // Hoare partition: btwx stops at a hash not below the pivot and endx at one not above it. They
    // swap until they cross, and btwx then splits the range.
    while(true)
    {
      while (((AdpWrap)cc.elementAt(btwx)).hash < middle.hash)
	btwx++;

      endx--;

      while(middle.hash < ((AdpWrap)cc.elementAt(endx)).hash)
	endx--;

      if(btwx < endx)
      {
	AdpWrap tmp = (AdpWrap)cc.elementAt(btwx);
	cc.setElementAt(cc.elementAt(endx), btwx++);
	cc.setElementAt(tmp, endx);
      }
      else
      {
        if((btwx - beg) < (end - btwx))
        {
	  qckSort(beg, btwx, cc);
	  beg = btwx;
        } else {
	  qckSort(btwx, end, cc);
	  end = btwx;
        }
        break;
      }
    }
  }
}
}

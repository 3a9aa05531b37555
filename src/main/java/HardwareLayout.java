/*
 * Positions a tree of ManagedObject components inside a BufferedGraphicsPanel as a grid of stacked
 * blocks (a "mesh") and builds the line segments that connect parents to children. Both AWT
 * callbacks run fancyPlace. It takes its spacing from the window font, orders the roots, and
 * builds and compacts the mesh in makeLegoMesh. It then lets heuristicSearch choose among each
 * block's candidate sizes, scored against the window's aspect ratio and the total preferred area.
 * Finally it pulls wires from every root into the shared wires vector, which redrawConnections and
 * printConnections render. layoutContainer then sets each visible component's bounds from the
 * location the mesh gave it and its preferred size.
 */
import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.VectorArray;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

class HardwareLayout extends ViewLayout
{
  public static final int HORZ_DIST = 10;

  public static final int VERT_DIST = 10;
  /**
   * Gap between placed items. It starts at (HORZ_DIST, VERT_DIST) and is replaced in fancyPlace by
   * half the font's maximum advance and a third of its line height.
   */
  protected Point minShift = new Point(HORZ_DIST,VERT_DIST);
  private ViewWindow sourceWindow = null;
  private Graphics graphics;
  /**
   * Weights of the two cost terms in bestSize and targetFunction: unused area and mismatch with
   * the window's aspect ratio.
   */
  public static final float AREA_FACTOR = 2.f;
  public static final float ASPECT_FACTOR = 1.f;
  /**
   * Line segments built by fancyPlace (bus legos and pullWires both append to it) and read by the
   * draw and print methods. clearConnections and fancyPlace replace it rather than clearing it.
   */
  private Vector wires = new Vector();
  /**
   * When true, the next layoutContainer call skips one fancyPlace pass; that call always resets
   * the flag to false.
   */
  boolean justDidIt=false;
  public HardwareLayout(ViewWindow sourceWindow) {
    this.sourceWindow = sourceWindow;
  }

  public synchronized Dimension minimumLayoutSize(Component target) {
  Dimension dim = new Dimension(0,0);
  Object[] comp=((BufferedGraphicsPanel)target).getComponents();
  int ncomponents = comp.length;
  if (ncomponents <= 0) return dim;

  fancyPlace(sourceWindow,target);
  // Starting from minShift, the result is at least two gaps plus the insets. For example, with
  // minShift (10,10), one component at (20,30) of size 50x40 and right/bottom insets of 2, max
  // becomes (70,70) and the result is 82x82.
  Point max = new Point(minShift);
  for (int i = 0; i < ncomponents; i++) {
    if(((ManagedObject)comp[i]).isVisible()){
      Dimension d = ((ManagedObject)comp[i]).getPreferredSize() ;
      Point p =((ManagedObject)comp[i]).getLocation();
      max.x=Math.max(max.x,p.x+d.width);
      max.y=Math.max(max.y,p.y+d.height);
    }
  }
  Insets insets =((BufferedGraphicsPanel)target).getInsets();
  dim.width=max.x+minShift.x+insets.right;
  dim.height=max.y+minShift.y+insets.bottom;
  return dim;
  }

  public synchronized void layoutContainer(Component target) {
  Object[] comp=((BufferedGraphicsPanel)target).getComponents();
  int ncomponents = comp.length;
  if (ncomponents <= 0) {
    // With no components there is nothing to connect, so stale wires are dropped.
    clearConnections ();
    return;
  }
  if (!justDidIt)
  {
	  fancyPlace(sourceWindow,target);
  }
  justDidIt=false;
  // fancyPlace only set locations; the bounds take the preferred size, so a component's size is
  // never stretched by the layout.
  for (int i = 0; i < ncomponents; i++) {
    if(((ManagedObject)comp[i]).isVisible()){
      Dimension ps = ((ManagedObject)comp[i]).getPreferredSize() ;
      Point loc =((ManagedObject)comp[i]).getLocation();
      ((ManagedObject)comp[i]).setBounds(loc.x,loc.y,ps.width,ps.height);
    }
  }
  return;
  }

  /**
   * Dumps the visible subtree to standard output, listing each visible child's visible parents.
   * Children shared by several parents are printed once per parent.
   */
  public void printTree( ManagedObject object )
  {
	if( object.isVisible())
	{
		System.out.println("         Children");
		Vector children = object.getChildren();
		for( int chld = 0; chld < children.size(); chld++)
		{
			ManagedObject child = (ManagedObject)children.elementAt( chld );
			if( child.isVisible() )
			{
				System.out.println("           "+child.getName());
				System.out.println("             Parents: ");
				Vector parents = child.getParents();
				for( int prnt = 0; prnt < parents.size(); prnt++)
				{
					ManagedObject parent = (ManagedObject)parents.elementAt( prnt );
					if( parent.isVisible())
						System.out.println("               "+parent.getName());
				}	
				printTree( child );
			}
		}
	}
  }

  /**
   * Appends wires from mo to its important children, then recurses into each child. row is true
   * when there are several children and the first is a host. Row or host children hang from a
   * horizontal bus above their top anchors. Other children are fed by horizontal stubs from a
   * vertical trunk that runs down mo's x to the lowest such child. Invisible ends use their origin
   * and are offset left by minShift.x. Children whose access state is UNASSIGNED get dashed lines.
   */
  private void pullWires(ManagedObject mo)
  {
	  Vector kids=mo.getImportantChildren();
	  if(kids==null) return;
	  int n=kids.size();
	  if(n==0) return;
	  // Children whose first element is a bus get no wires here. Bus legos add their own wires in
	  // makeLegoMesh.
	  if( ((ManagedObject)kids.firstElement()).isBus() ) return;
	  boolean row=n>1;
	  ManagedObject cmo;
	  if(row)
	  {
		  cmo=(ManagedObject)kids.firstElement();
		  row&=cmo.isHost();
	  }
	  Point cmopin;
	  Point mopin;
	  Line wire;
	  // Case of multiple children:
	  if(mo.isVisible()) mopin=mo.getAbsoluteAnchorOut(); else mopin=mo.getOrigin();
	  // The deepest y among children fed from the side trunk; the trunk is drawn after the loop
	  // only if this lies below mo's pin.
	  int lowY=0;

	  for(int i=n-1;i>=0;i--)
	  {
		  cmo=(ManagedObject)kids.elementAt(i);
		  if(cmo.isVisible())
		  {
			  if( row || cmo.isHost())
				  cmopin=cmo.getAbsoluteAnchorTop();
			  else
				  cmopin=cmo.getAbsoluteAnchorIn();
		  } else cmopin=cmo.getOrigin();
		  // Runs only on the first pass (the last child), and only for non-PCI parents. It drops a
		  // vertical from mo to half a VERT_DIST above the child's top and moves mopin.y to that
		  // bus level. Later drops for row or host children start from that level.
		  if(!mo.isPci()&&i==n-1&&(row||cmo.isHost()))
		  {
			  wire=new Line(mopin.x,cmopin.y-VERT_DIST/2,mopin.x,mopin.y);
			  if (cmo.getAccessState() == Icon.UNASSIGNED) wire.setStyle(Line.DASHED);
			  wires.addElement(wire);
			  mopin.y=cmopin.y-VERT_DIST/2;
			  if(cmo.isVisible()) wire=new Line(mopin.x,mopin.y,cmopin.x,mopin.y);
			  else
				  wire=new Line(mopin.x,mopin.y,cmopin.x-minShift.x,mopin.y);
			  if (cmo.getAccessState() == Icon.UNASSIGNED) wire.setStyle(Line.DASHED);
			  wires.addElement(wire);
		  }
		  // A PCI parent that is visible never grows the side trunk.
		  if(!row&&!cmo.isHost()&&cmopin.y>lowY&&(!mo.isVisible()||!mo.isPci()))
			  lowY=cmopin.y;
		  // Invisible children get two segments: a horizontal stub into the pin, plus a vertical
		  // from the bus level at x - minShift.x.
		  if(row||cmo.isHost())
		  {
			  if(cmo.isVisible())
				  wire=new Line(cmopin.x,mopin.y,cmopin.x,cmopin.y);
			  else
			  {
				  wire=new Line(cmopin.x-minShift.x,cmopin.y,cmopin.x,cmopin.y);
				  wires.addElement(wire);
				  wire=new Line(cmopin.x-minShift.x,mopin.y,cmopin.x-minShift.x,cmopin.y);
			  }
		  } else wire=new Line(mopin.x,cmopin.y,cmopin.x,cmopin.y);
		  if (cmo.getAccessState() == Icon.UNASSIGNED) wire.setStyle(Line.DASHED);
		  wires.addElement(wire);
	  }
	  if(lowY>mopin.y)
	  {
		  wire=new Line(mopin.x,mopin.y,mopin.x,lowY);
		  wires.addElement(wire);
	  }
	  // Recursion runs after this level's wires are added, so each parent's segments come before
	  // its descendants' in the list.
	  for(int i=n-1;i>=0;i--)
		  pullWires((ManagedObject)kids.elementAt(i));
	  kids=null;
  }

  public synchronized void redrawConnections(Graphics gc)
  {
	  int n=wires.size();
	  for(int i=0;i<n;i++) ((Line)wires.elementAt(i)).draw(gc);
  }

  /**
   * Not synchronized, unlike redrawConnections. The d argument is passed unchanged to each Line's
   * print.
   */
  public void printConnections(Graphics gc, float d)
  {
	  int n=wires.size();
	  for(int i=0;i<n;i++) ((Line)wires.elementAt(i)).print(gc,d);
  }

  /**
   * Rebuilds the whole placement and wire list. The font-derived gap comes first because every
   * Lego size depends on minShift. For example, a max advance of 14 and a height of 15 give a gap
   * of (7,5). If the panel has no Graphics yet, nothing is placed.
   */
  private void fancyPlace(ViewWindow sourceWindow, Component target)
  {
	  Rectangle winRect;
	  ManagedObject mo=null;
	  Font ft;
	  FontMetrics fm;

	  if(sourceWindow!=null)
	  {
		  ft=sourceWindow.getFont();
		  if(ft!=null)
		  {
			  fm=sourceWindow.getFontMetrics(ft);
			  if(fm!=null)
			  {
				  minShift=new Point(fm.getMaxAdvance(),fm.getHeight());
				  minShift.x/=2; minShift.y/=3;
				  fm=null;
			  }
		  }
		  ft=null;
	  }

	  graphics=((BufferedGraphicsPanel)target).getGraphics();
	  if(graphics==null) return;
	  Vector rootNodes =sourceWindow.getRootList();
	  if((rootNodes==null)||rootNodes.size()==0)
	  {
		  System.out.println("Hardware LayOut : empty root list!");
		  clearConnections();
	  }
	  else
	  {
		  if(rootNodes.size()>1)
			  System.out.println("Hardware LayOut : more than one root:");
		  // The new vector must exist before makeLegoMesh, because bus legos write their wires
		  // into it during size propagation. Its capacity is four segments per component.
		  wires=new Vector(4*((BufferedGraphicsPanel)target).getComponentCount());
		  if(rootNodes.size()>1)
		  {
			  CompareManagedChildren cmc=new CompareManagedChildren();
			  // Sorts the root list through a JGL VectorArray adapter using
			  // CompareManagedChildren, so roots run by class priority, then by name.
			  Sorting.sort(new VectorArray(rootNodes),cmc);
		  }
		  int nn = rootNodes.size();
		  for(int mm = 0; mm < nn; mm++)
                  {
			  mo=(ManagedObject)rootNodes.elementAt(mm);
			  // Each root is prepared and its children deep-sorted before the mesh is built, since
			  // the mesh reads children in that order.
			  mo.prepareForLayout();
			  mo.deepSortChildren();
		  }
		  winRect=sourceWindow.getBounds();
		   
		  makeLegoMesh(rootNodes,target,winRect);
		  for(int mm=0;mm<nn;mm++)
			  pullWires((ManagedObject)rootNodes.elementAt(mm));
		  
		  // now we have the wire list
	  }

	  return;
  }

  /**
   * Collects the mesh columns. If mo has any important child that is a host affecting layout, it
   * recurses into each such child. Otherwise mo itself becomes a member. For example, a root with
   * host children H1 and H2, neither having host children, yields members H1, H2. A node with no
   * important children is added itself.
   */
  private void addTrueMembers(ManagedObject mo,Vector members)
  {
	  ManagedObject tmo;
	  Vector kids;
	  int mm=0,kidSize=0;

		  kids=mo.getImportantChildren();
		  if(kids!=null)
		  {
			  kidSize=kids.size();
			  for(mm=0;mm<kidSize;mm++)
			  {
				  tmo=(ManagedObject)kids.elementAt(mm);
				  if(tmo.affectsLayout()&&tmo.isHost())
					  break;
			  }
		  }			  

	  if(mm<kidSize)
	  {
		  for(mm=0;mm<kidSize;mm++)
		  {
			  tmo=(ManagedObject)kids.elementAt(mm);
			  if(tmo.affectsLayout()&&tmo.isHost())
				  addTrueMembers(tmo,members);
		  }
	  } else members.addElement(mo);
  }						  

  /**
   * Picks the candidate (width,height) in sz with the lowest cost, the same formula as
   * targetFunction. Only costs below 3 replace the default, so 0 is returned when none qualify,
   * and -1 for empty input or a zero-sized rectangle. For a 400x200 window (a0=2), a 400x200
   * candidate has a = (400-400)/(800) = 0.
   */
  private int bestSize(int[][] sz,Component target,Rectangle rct)
  {
	  int j=0;
	  if((sz==null||sz.length==0)||(rct==null||rct.width==0||rct.height==0))
		  return -1;
	  float a0=(float)rct.width/rct.height,a,f,tf=3.f,s0=0.f;
	  Dimension d;
	  Object[] c=((BufferedGraphicsPanel)target).getComponents();
	  int ncomponents = c.length;

	  for(int i=0;i<ncomponents;i++)
		  if(((ManagedObject)c[i]).isVisible())
		  {
			  d=((ManagedObject)c[i]).getPreferredSize();
			  s0+=d.width*d.height;
		  }

	  for(int i=0;i<sz.length;i++)
	  {
		  // Signed aspect mismatch in [-1,1]: zero when width/height equals the window's
		  // width/height ratio.
		  a=(a0*(float)sz[i][1]-(float)sz[i][0])/(a0*(float)sz[i][1]+(float)sz[i][0]);
		  f=AREA_FACTOR*(1-s0/(sz[i][0]*sz[i][1]))+ASPECT_FACTOR*a*a;
		  if(f<tf) { tf=f; j=i; }
	  }
	  return j;
  }

  /**
   * Builds a grid of Lego cells with one column per member. Row mRow holds the members. When some
   * root was split into host columns, row 0 holds that root above the column of its next-down
   * child. Children are then stacked under their member, compacted upward, sized by optimize, and
   * the chosen rectangles are pushed back into the legos.
   */
  private void makeLegoMesh(Vector rootNodes, Component target, Rectangle winRect)
  {
	  ManagedObject mo,tmo;
          Lego tlg;
          BusLego busl;
          Point tp,toff=null;
	  Dimension td;
          Object[][] lego;
	  Vector members,kids;
          int i,j,k,legoOffs[];
	  Dimension[][][] sz;
          int nRt,nCol,maxRows;
          int lastRow;
          int[] row,memOffs;
          Vector[] memKids;
          int[][][] sizes;
          boolean[][] right,align;

	  if(rootNodes==null) return;
	  nRt=rootNodes.size();
	  if(nRt==0) return;
	  members=new Vector(nRt);
	  for(i=0;i<nRt;i++)
		  addTrueMembers((ManagedObject)rootNodes.elementAt(i),members);
	  // determine the number of columns
	  nCol=members.size();
	  if(nCol==0) return;
	  maxRows=32;
	  int mRow=0;

	  //Set the Mesh Row if all hosts
	  for(i=0;i<nCol && members.contains(rootNodes.elementAt(i));i++);
		  // The scan stops at the first root that is not itself a member, which happens only when
		  // some root was expanded into host children. In that case row 0 is reserved for that
		  // root's lego and the members move to row 1.
		  if (i<nCol) mRow=1;

	  lego=new Object[maxRows][];
	  row=new int[nCol];
	  lego[0]=new Object[nCol];

	  if (mRow>0) lego[mRow]=new Object[nCol];
	  // root nodes can have the middle lego!
	  // creat deep copy of legos
          for (i=0,j=0;i<nRt;i++)
	  {
		  mo=(ManagedObject)rootNodes.elementAt(i);
		  if(members.contains(mo))
		  {
			  lego[mRow][j++]=new Lego(mo,new Point(0,minShift.y),minShift,false,true,1);
		  }
		  else
		  {
			  tlg=new Lego(mo,new Point(0,0),minShift,false,true,1);
			  mo=tlg.getNextDown();
			  toff=new Point(tlg.getNextOffset()+tlg.getOrigin().x,0);
			  for(k=members.indexOf(mo);j<k;j++)
				  lego[mRow][j]=new Lego((ManagedObject)members.elementAt(j),new Point(0,minShift.y),minShift,false,true,1);
			  // The expanded root sits directly above the column of its next-down member, and that
			  // member's lego is offset to the root's next-child x offset.
			  lego[0][k]=tlg;
			  toff.y+=minShift.y;
			  lego[mRow][k]=new Lego(mo,toff,minShift,false,true,1);
			  j++;
		  }
	  }
	  for(;j<nCol;j++)
		  lego[mRow][j]=new Lego((ManagedObject)members.elementAt(j),new Point(0,minShift.y),minShift,false,true,1);
	  // row[i] is the next free row in column i. It later becomes the column's height in rows.
	  for(i=0,lastRow=mRow+1;i<nCol;i++) row[i]=lastRow;
	  // create pointer/list structure of children for all members
	 	  
	  memKids=new Vector[nCol];
	  memOffs=new int[nCol];
	  legoOffs=new int[nCol];
	  // For each column this records where the top lego wants its next child (memOffs) and its own
	  // x (legoOffs). It also queues the member's important children from the next-down child
	  // onward as the ones still to place.
	  for(i=0;i<nCol;i++)
	  {
		  	  tlg=(Lego)lego[row[i]-1][i];
			  memOffs[i]=tlg.getNextOffset()+tlg.getOrigin().x;
			  legoOffs[i]=tlg.getOrigin().x;
			  mo=tlg.getNextDown();
			  if(mo!=null)
			  {
				  kids=((ManagedObject)members.elementAt(i)).getImportantChildren();
				  j=kids.indexOf(mo);
				  memKids[i]=new Vector(kids.size()-j);
				  for(;j<kids.size();j++) memKids[i].addElement(kids.elementAt(j));
			  }
	  }
	  // add legos preserving nextOffsets while possible
	  for(;;)
	  {
		  // Each pass drops queued children whose stage is nonzero and picks the column whose
		  // front child has the smallest class priority; ties go to the leftmost column. The loop
		  // ends when no column has a stage-0 child left. Every pass removes one child, so it
		  // always terminates.
		  j=-1;
		  k=-1;
		  for(i=0;i<nCol;i++)
		  {
			  mo=null;
			  while(memKids[i]!=null&&!memKids[i].isEmpty())
			  {
				  tmo=(ManagedObject)memKids[i].firstElement();
				  if(tmo.getStage() == 0)
				  {
					  mo=tmo;
					  break;
				  } else
				  {
					  memKids[i].removeElementAt(0);
					  if(memKids[i].isEmpty()) memKids[i]=null;
				  }
			  }
			  if(mo!=null&&(j<0||mo.getObjectClass().getPriority()<k))
			  {
				  j=i;
  				  k=mo.getObjectClass().getPriority();
			  }
		  }
		  if(j<0) break;
		  mo=(ManagedObject)memKids[j].firstElement();
		  memKids[j].removeElementAt(0);	  
		  k=row[j];
		  // Doubles the row capacity until row k fits, for example from 32 to 64 rows.
		  while(k>=maxRows)
		  {
			  Object[][] tlego=lego;
			  lego=new Object[maxRows<<1][];
			  System.arraycopy(tlego,0,lego,0,maxRows);
			  maxRows<<=1;
			  tlego=null;
		  }
		  if(lego[k]==null) lego[k]=new Object[nCol];
		  // Children with a bus below them become a BusLego spanning several cells. It receives
		  // the row array and the column offsets.
		  if( mo.hasBusDescendent())
			  lego[k][j]=new BusLego(mo,j,row,memOffs,members,minShift);
		  else
		  {
			  lego[k][j]=new Lego((ManagedObject)members.elementAt(j),new Point( legoOffs[j],0),minShift,true,true,1);
			  // A lego with no candidate sizes is discarded. The column's next free row stays the
			  // same, so the next child reuses it.
			  if(((Lego)lego[k][j]).getSizes()==null) { lego[k][j]=null; continue; }
			  row[j]=k+1;
		  }
	  }
	  // compact the mesh
		  for(i=0;i<nCol;i++) lastRow=Math.max(lastRow,row[i]);
		  // The size, right and align arrays below use lastRow rows, so lego must have at least
		  // that many.
		  if(lastRow>maxRows)
		  {
			  Object[][] tlego=lego;
			  lego=new Object[lastRow+1][];
			  System.arraycopy(tlego,0,lego,0,maxRows);
			  maxRows=lastRow+1;
			  tlego=null;
		  }
		  sz=new Dimension[lastRow][nCol][];
		  right=new boolean[lastRow][nCol];
		  align=new boolean[lastRow][nCol];
		  // Compaction may only shrink lastRow, so sz, right and align stay large enough. Rows
		  // beyond the new lastRow stay null and count as empty cells in optimize.
		  lastRow=compactMesh(nCol,lastRow,mRow,row,lego);

	  // Assemble mesh
	  assembleMesh(nCol,lastRow,mRow,row,lego,sz,right,align);

          // Optimize Here
	  sizes=optimize(sz,align,right,target,winRect);
	  sz=null;
	  
	  // Set Coordinates in real legos
	  
          for(j=0;j<lastRow;j++)
		  for(i=0;i<nCol;i++)
		  {
			  // Each sizes entry is {x, y, right, bottom} relative to the mesh. The lego's origin
			  // is shifted by (x,y) and its single size becomes the cell extent minus the origin.
			  if(j<row[i]&&lego[j]!=null&&lego[j][i]!=null)
			  {
				  if(lego[j][i] instanceof Lego)
				  {
					  tlg=(Lego)lego[j][i];
					  tp=tlg.getOrigin();
					  td=new Dimension(sizes[j][i][2]-tp.x,sizes[j][i][3]-tp.y);
					  tp.x+=sizes[j][i][0]; tp.y+=sizes[j][i][1];
					  tlg.setSizes(new Dimension[] {td});
					  tlg.setOrigin(tp);
					  tlg.propagateSizesDown(minShift);
				  } else
				  {
					  busl=(BusLego)lego[j][i];
					  busl.propagateSizesDown(sizes,wires);
				  }
			  }
		  }
	  lego=null;
	  sizes=null;
	  return;
  }

  /**
   * Returns {total preferred area of visible components, window width/height, best cost so far =
   * 1e30}. With no usable rectangle it returns area 0 and aspect 1.
   */
  private float[] setOptimizationParams(Component target,Rectangle rct)
  {

	  float[] params={0.f,1.f,1.e30f};
	  if(rct==null||rct.width==0||rct.height==0)
		  return params;
	  params[1]=(float)rct.width/rct.height;
	  Dimension d;
	  Object[] c=((BufferedGraphicsPanel)target).getComponents();
	  int ncomponents = c.length;

	  for(int i=0;i<ncomponents;i++)
		  if(((ManagedObject)c[i]).isVisible())
		  {
			  d=((ManagedObject)c[i]).getPreferredSize();
			  params[0]+=d.width*d.height;
		  }
	  return params;
  }

  /**
   * Copies each lego's candidate extents (origin plus size) into sz. Bus legos copy their whole
   * block of candidates and right flags. For a bus block, a cell's align flag equals its right
   * flag, so pack places chained cells at one y.
   */
  void assembleMesh(int nCol,int lastRow,int mRow,int[] row,Object[][] lego,Dimension[][][] sz,boolean[][] right,boolean[][] align)
  {
	  int i,j,k;
	  
	  // Chains all member cells into one aligned group, so the members start at a common y. The
	  // last column stays false, which is where pack ends the group.
	  for(i=0;i<nCol-1;i++)
		  align[mRow][i]=true;
	  for(j=0;j<lastRow;j++)
		  for(i=0;i<nCol;i++)
		  {
			  if(j<row[i]&&lego[j]!=null&&lego[j][i]!=null)
			  {
				  if(lego[j][i] instanceof Lego)
				  {
					  Dimension[] td=((Lego)lego[j][i]).getSizes();
					  Point tp=((Lego)lego[j][i]).getOrigin();
					  sz[j][i]=new Dimension[td.length];
					  for(k=0;k<td.length;k++)
					  {
						  sz[j][i][k]=new Dimension(tp.x+td[k].width,tp.y+td[k].height);
					  }
				  } else
				  {
					  BusLego busl=(BusLego)lego[j][i];
					  Dimension[][][] sz0=busl.getSizes();
					  boolean[][] rh0=busl.getRight();
					  int startRow=busl.getStartRow();
					  int startCol=busl.getStartCol();
					  int endRow=busl.getEndRow();
					  int endCol=busl.getEndCol();
					  for(int ii=startCol;ii<=endCol;ii++)
						  for(int jj=startRow;jj<=endRow;jj++)
						  {
							  right[jj][ii]=align[jj][ii]=rh0[jj-startRow][ii-startCol];
							  sz[jj][ii]=sz0[jj-startRow][ii-startCol];
						  }
				  }
		  }
	  }
  }

  /**
   * Moves each cell below the member row upward into the highest empty row it can reach in its
   * column. It may pass empty cells and cells whose priority number is greater than or equal to
   * its own, and stops at a smaller one. For example, with mRow 0, row 1 empty, row 2 priority 4
   * and a priority-2 lego in row 3, the lego moves to row 1. Bus blocks need their whole
   * height-by-width area to be empty. The method returns the new row count.
   */
  private int compactMesh(int nCol,int lastRow,int mRow,int[] row,Object[][] lego)
  {
          int[][] mesh;
          int i,j,k,m,p;
	  mesh=new int[lastRow][nCol];
	  BusLego busl;

	  for(j=0;j<lastRow;j++)
		  for(i=0;i<nCol;i++) mesh[j][i]=-1;
	  // compact the mesh

	  for(j=mRow+1;j<lastRow;j++)
          for(i=0;i<nCol;i++)
          {
		  if(j<row[i]&&lego[j]!=null&&lego[j][i]!=null)
		  {
			  if(lego[j][i] instanceof Lego)
			  {
				  p=((Lego)lego[j][i]).getPriority();
				  m=-1;
				  // mesh holds the priority of each cell already settled, or -1 if empty. Only
				  // rows above j have been settled at this point.
				  for(k=j-1;k>mRow&&(mesh[k][i]>=p||mesh[k][i]<0);k--) if(mesh[k][i]<0) m=k;
				  if(m>mRow)
				  {
					  mesh[m][i]=p;
					  if(lego[m]==null) lego[m]=new Object[nCol];
					  lego[m][i]=lego[j][i];
					  lego[j][i]=null;
					  for(k=0;k<nCol&&lego[j][k]==null;k++);
					  if(k==nCol) lego[j]=null;
				  } else mesh[j][i]=p;
			  } else
			  {
				  busl=(BusLego)lego[j][i];
				  int startRow=busl.getStartRow();
				  int startCol=busl.getStartCol();
				  int height=busl.getEndRow()-startRow+1;
				  int width=busl.getEndCol()-startCol+1;
				  p=busl.getPriority();
				  m=-1;
				  for(k=j-1;k>mRow&&(mesh[k][i]>=p||mesh[k][i]<0);k--)
				  {
					  boolean b=true;
					  // A bus block may land at row k only if every cell of its rectangle is still
					  // empty.
					  for(int jj=k;jj<k+height;jj++)
						  for(int ii=i;ii<i+width;ii++)
							  b&=(mesh[jj][ii]<0);
					  if(b) m=k;
				  }
				  if(m>mRow)
				  {
					  busl.shiftMeshRow(m);
					  if(lego[m]==null) lego[m]=new Object[nCol];
					  lego[m][i]=lego[j][i];
					  lego[j][i]=null;
					  for(k=0;k<nCol&&lego[j][k]==null;k++);
					  if(k==nCol) lego[j]=null;
				  } else m=j;
				  for(int jj=m;jj<m+height;jj++)
					  for(int ii=i;ii<i+width;ii++)
						  mesh[jj][ii]=p;
			  }
		  }
	  }
          // go through lego array to set up correct lastRow;
	  mesh=null;
	  // Recomputes each column's height as one past its lowest occupied row. The return value is
	  // the tallest column.
	  for(k=0,i=0;i<nCol;i++)
	  {
		  for(j=lastRow-1;j>=0&&(lego[j]==null||lego[j][i]==null);j--);
		  row[i]=++j;
		  if(k<j)
			  k=j;
	  }
	  return k;
  }

  /**
   * Scores a packed size and keeps it only if it beats params[2]. Packings smaller than the total
   * component area, or empty, are rejected. For example, with area 20000, aspect 2, and a 400x100
   * packing: a = (200-400)/600 = -1/3, so f = 2*(1-0.5) + 0.111 = 1.111.
   */
  private final boolean targetFunction(int width,int height,float[] params)
  {
	  float a,f;
	  float s=width*height;
	  boolean b;
	  if(s<params[0]||s<=0) return false;
	  a=(params[1]*height-width)/(params[1]*height+width);
	  f=AREA_FACTOR*(1-params[0]/s)+ASPECT_FACTOR*a*a;
	  b=f<params[2];
	  if(b) params[2]=f;
	  return b;
  }

  /**
   * Returns xy[row][col] = {x, y, width, height}. Cells with one candidate size are fixed and
   * empty cells are zero. Cells with several candidates become search dimensions, one per chain of
   * cells linked by right flags.
   */
  public int[][][] optimize(Dimension[][][] s,boolean[][] align,boolean[][] right,Component target,Rectangle rct)
  {
  if(s==null||s[0]==null) return null;
  int rows=s.length,ncol=s[0].length;
  int i,k;
  int[] tminw=new int[2*rows*ncol+2];
  int[][][] xy=new int[rows][ncol][4];
  int[][] states;

  for(i=0,k=0;i<ncol;i++)	// ncol parameter is total, however not all could be variable
	  for(int k1=0;k1<rows;k1++)
	  {
		  if(s[k1][i]==null){ xy[k1][i][2]=0; xy[k1][i][3]=0; }
		  else
			  if(s[k1][i].length==1)
			  {
				  xy[k1][i][2]=s[k1][i][0].width;
				  xy[k1][i][3]=s[k1][i][0].height;
			  }
			  else if(!right[k1][i]) k++;
	  }

  // With nothing to choose, a single pack sets the positions.
  if(k==0)
  {
	  pack(rows,ncol,align,xy,tminw);
	  return xy;
  }
	  
  // Each state is {row, first column of the chain, number of choices, current choice, best
  // choice}. The fill loop skips the rest of each chain, so the count matches the one above.
  states=new int[k][5];
  for(i=0,k=0;k<rows;k++)
  {
	  for(int i1=0;i1<ncol;i1++)
		  if(s[k][i1]!=null&&s[k][i1].length>1)
		  {
			  states[i][0]=k;
			  states[i][1]=i1;
			  states[i][2]=s[k][i1].length;
			  states[i][3]=0;
			  states[i][4]=0;
			  i++;
			  while(right[k][i1]) i1++;
		  }
  }
  float[] params=setOptimizationParams(target,rct);
    
  // heuristicSearch leaves xy holding the positions of the best configuration found.
  heuristicSearch(states,params,rows,ncol,s,align,right,xy,tminw);
	  
  tminw=null;
  states=null;
  return xy;
  }

  /**
   * Tries three uniform starts: every choice first, every choice last, and every choice in the
   * middle. The middle start is skipped when all middles are 0, since that repeats the first. It
   * then does one coordinate pass: for each state in order it steps the index down, then up from
   * the start, while each step strictly improves the cost. The best index is restored before
   * moving on.
   */
  private void heuristicSearch(int[][] states,float[] params,int rows,int ncol,Dimension[][][] s,boolean[][] align,boolean[][] right,int[][][] xy,int[] tminw)
  {
  int ndim=states.length;
  int k,l;
  boolean b;
  for(int j=0;j<3;j++)
  {
	  b=(j!=2);
	  for(int i=0;i<ndim;i++)
	  {
		  switch(j)
		  {
		  case 0: k=0; break;
		  case 1: k=states[i][2]-1; break;
		  // For example, 5 choices give a middle of 2. With 1 or 2 choices the middle is 0.
		  case 2: k=(states[i][2]-1)>>1; b|=(k!=0); break;
		  default: k=0;
		  }
		  states[i][3]=k;
	  }
	  if(b)
	  {
		  updateConfiguration(-1,states,rows,ncol,s,right,xy);
		  Dimension td=pack(rows,ncol,align,xy,tminw);
		  b=targetFunction(td.width,td.height,params);
		  if(b) for(int i=0;i<ndim;i++) states[i][4]=states[i][3];
	  }
  }
  // The scans begin from the best uniform start, or from all zeros if none beat the initial cost.
  for(int i=0;i<ndim;i++) states[i][3]=states[i][4];
  for(int i=0;i<ndim;i++)
  {
	  boolean tb=true;
	  l=k=states[i][3];
	  
	  while( tb && k>0 )
	  {
		  states[i][3]=--k;
		  updateConfiguration(i,states,rows,ncol,s,right,xy);
		  Dimension td=pack(rows,ncol,align,xy,tminw);
		  tb=targetFunction(td.width,td.height,params);
		  if(tb) states[i][4]=states[i][3];
	  }

	  tb=true;
	  k=l+1;
	  while( tb && k<states[i][2] )
	  {
		  states[i][3]=k++;
		  updateConfiguration(i,states,rows,ncol,s,right,xy);
		  Dimension td=pack(rows,ncol,align,xy,tminw);
		  tb=targetFunction(td.width,td.height,params);
		  if(tb) states[i][4]=states[i][3];
	  }
	  
	  states[i][3]=states[i][4];
	  // The scan may leave a worse size in xy, so the best one is written back before the next
	  // state is varied.
	  updateConfiguration(i,states,rows,ncol,s,right,xy);
  }

  // The last pack belonged to a trial, so the positions are recomputed for the final sizes.
  pack(rows,ncol,align,xy,tminw);

  return;
}

  /**
   * Writes the width and height of the current choice into xy for every state, or only for state
   * idx when idx is zero or more. Each chained cell to the right uses the same choice index.
   */
  private void updateConfiguration(int idx,int[][] states,int rows,int ncol,Dimension[][][] s,boolean[][] right,int[][][] xy)
  {
	  int r,c,k,beg=0,end=states.length-1;
	  if(idx>=0) end=beg=idx;
	  for(int i=beg;i<=end;i++)
	  {
		  r=states[i][0]; c=states[i][1]; k=states[i][3];
		  
		  xy[r][c][2]=s[r][c][k].width;
		  xy[r][c][3]=s[r][c][k].height;
		  while(right[r][c])
		  {
			  c++;
			  xy[r][c][2]=s[r][c][k].width;
			  xy[r][c][3]=s[r][c][k].height;
		  }
	  }
  }

  /**
   * Sets y coordinates column by column, then x coordinates by a skyline sweep. It returns the
   * bounding size. buf must hold 2*rows*ncol+2 ints.
   */
  private static Dimension pack(int rows,int ncol,boolean[][] align,int[][][] xy,int[] buf)
  {
    // returns bounding rectangle (to compare to the frame size)
    int k,k1,k0,t0,t1;
    // First pass: buf[c] is the bottom of column c. An unaligned cell sits on its own column. An
    // aligned group runs to the first column whose align is false, and all its cells start at the
    // lowest bottom in the group.
    for( k=0;k<ncol;k++) buf[k]=0;
    for(k=0;k<rows;k++)
	    for(k0=0;k0<ncol;)
	    {
		    if(!align[k][k0])
		    {
			    xy[k][k0][1]=buf[k0];
			    buf[k0]+=xy[k][k0][3];
			    k0++;
		    }
		    else
		    {
			    t0=buf[k0];
			for(k1=k0+1;align[k][k1-1];k1++)
				if(t0<buf[k1]) t0=buf[k1];
			xy[k][k0][1]=t0;
			buf[k0]=t0+xy[k][k0][3];
			for(k0++;align[k][k0-1];k0++)
			{
				xy[k][k0][1]=t0;
				buf[k0]=t0+xy[k][k0][3];
			}
		    }
	    }
    Dimension rtn=new Dimension(0,0);
    for(k=0;k<ncol;k++) if(rtn.height<buf[k]) rtn.height=buf[k];
    // Second pass: buf becomes a list of (right edge x, start y) pairs ordered by y. It describes
    // the right profile of the columns placed so far. Column 0 starts at x=0, and a final pair
    // with x=0 starts at its bottom.
    int nsweep=0;
    for(k0=0;k0<rows&&xy[k0][0][2]<=0;k0++);
    for(k1=rows-1;k1>=0&&xy[k1][0][2]<=0;k1--);
    for(k=k0;k<=k1;k++)
    {
	    xy[k][0][0]=0;
	    buf[nsweep++]=xy[k][0][2];
	    buf[nsweep++]=xy[k][0][1];
    }
    buf[nsweep++]=0;
    buf[nsweep++]=xy[rows-1][0][1]+xy[rows-1][0][3];
    int swp0,swp1,dswp,tt;
    for(k=1;k<ncol;k++)
    {
	    for(k0=0;k0<rows&&xy[k0][k][2]<=0;k0++);
	    for(k1=rows-1;k1>=0&&xy[k1][k][2]<=0;k1--);
	    t0=xy[k0][k][1];
	    t1=xy[k1][k][1]+xy[k1][k][3];
	    // swp0 is the last segment starting above this column's top t0, and swp1 is the first
	    // segment starting at or below its bottom t1. The column's x is the largest right edge
	    // among the overlapped segments, so narrow areas let it move left. For example, with
	    // profile (100,0),(60,40),(0,90) and a column spanning y 50..80, only the segment (60,40)
	    // overlaps, so x=60.
	    for(swp0=-2;swp0<nsweep-2&&buf[swp0+3]<t0;swp0+=2);
	    for(swp1=nsweep;swp1>0&&buf[swp1-1]>=t1;swp1-=2);
	    tt=0;
	    for(int i=Math.max(swp0,0);i<swp1;i+=2) tt=Math.max(tt,buf[i]);
	    if(swp1<nsweep&&buf[swp1+1]==t1) swp1+=2;
	    // The number of ints the splice adds or removes: the column's cell pairs plus a resuming
	    // pair replace the overlapped segments.
	    dswp=(((k1-k0+2)<<1)-(swp1-swp0-2));
	    if(swp1>0) swp1-=2;
	    System.arraycopy(buf,swp1,buf,swp1+dswp,nsweep-swp1);
	    swp0+=2;
	    for(int i=k0;i<=k1;i++)
	    {
		    xy[i][k][0]=tt;
		    buf[swp0++]=tt+xy[i][k][2];
		    buf[swp0++]=xy[i][k][1];
	    }
	    // The segment after the new cells resumes the old profile from this column's bottom.
	    buf[swp0+1]=t1;
	    nsweep+=dswp;
    }

    // Width is the rightmost edge anywhere in the final profile.
    for(int i=0;i<nsweep;i+=2) rtn.width=Math.max(rtn.width,buf[i]);
    return rtn;
  }

  public void clearConnections () {
    wires = new Vector();
  }

  /**
   * Strict ordering for sorting roots: a smaller class priority comes first, and equal priorities
   * compare names with the applet's collator. An object compared with itself returns false, as a
   * strict order requires.
   */
  final class CompareManagedChildren implements BinaryPredicate
  {
	public final boolean execute(Object first, Object second)
	{
		  if(first==second) return false;
		  ManagedObject f=(ManagedObject)first;
		  ManagedObject s=(ManagedObject)second;
		  int fp=f.getObjectClass().getPriority();
		  int sp=s.getObjectClass().getPriority();
		  if(fp<sp) return true;
		  if(fp>sp) return false;
		  return SmsApplet.getCollator().compare(f.getName(),s.getName())<0;
	  }
  }
}

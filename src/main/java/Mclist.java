/*
 * A multi-column list panel that puts a header canvas (ButtonCanvas) at the top and a ListCanvas
 * inside a ScrollPane in the center. Most row and selection calls are handed to the list canvas,
 * and most label and style calls to the header canvas. Each row is a Vector whose trimmed capacity
 * must equal the column count. Item, action and sort listeners are kept in vectors here, and
 * processEvent passes each event to every listener of the matching kind. Column widths are
 * relative proportions whose sum is kept in TOTALPX.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

class Mclist extends Panel implements ItemSelectable
{
	public static final int DEFAULTCOLNUM = 4;
	public static final int LINESPACE = 4;
	public static final int ASCENDING = 1;
	public static final int DECENDING = -1;
	public static final int NOSORTING = 0;
	public static final int COLLEADING = 8;
	public static final int COLSPACE = 10;
	/**
	 * Total of all column proportions: starts at 100 so default columns share it evenly, and is
	 * replaced by the sum of explicit proportions in setColproportions.
	 */
	public int TOTALPX = 100;

	private int colnum, rownum;
	/**
	 * One relative width per column, sized to colnum; the entries add up to TOTALPX (or slightly
	 * less after integer division in the default case).
	 */
	public int[] colproportions;
	public ButtonCanvas butcav;
	public ListCanvas listcav;
	public ScrollPane sp;
	
	private Vector itemlisteners = new Vector();
	private Vector actionlisteners = new Vector();
	private String actioncommand;
	private Vector mcsortlisteners = new Vector();

	public Mclist()
	{
		this(DEFAULTCOLNUM, 0, false);
	}

	public Mclist( int colnum )
	{
        this(colnum, 0, false);
    }

	public Mclist( int colnum, boolean multi )
	{
        this(colnum, 0, multi);
    }

	public Mclist( int colnum, int rownum )
	{
        this(colnum, rownum, false);
    }

	/**
	 * colnum must be stored before setColproportions runs, because the proportion array is sized
	 * from it; both canvases receive this panel and the column count.
	 */
	public Mclist( int colnum, int rownum, boolean multi )
	{
		setBackground( new Color(180, 180, 180) );
		this.colnum = colnum;
		this.rownum = rownum;
		setColproportions( null );
		butcav = new ButtonCanvas( this, colnum, null );
		listcav = new ListCanvas( this, colnum, rownum, multi );
		setLayout( new BorderLayout() );
		// Wrapping the header in a one-cell GridLayout panel makes it fill the whole width of the
		// North region.
		Container container = new Panel( new GridLayout( 1,1 ) );
		container.add(butcav);
		add( container, "North" );
        sp = new ScrollPane();
		sp.add(listcav);
		add( sp, "Center" );
    }

	/**
	 * Like the other multi-argument constructors, this delegates to the three-argument one, then
	 * applies labels, proportions and rows in that order; rownum defaults to 0 and multi to false
	 * when omitted.
	 */
	public Mclist( 	int colnum, 
					int rownum, 
					boolean multi, 
					Vector labels, 
					Vector colproportions, 
					Vector items )
	{
		this( colnum, rownum, multi );
		setLabels( labels );
		setColproportions( colproportions );
		addItems( items );
    }

	public Mclist( 	int colnum, 
					int rownum, 
					boolean multi, 
					Vector labels, 
					Vector colproportions )
	{
		this( colnum, rownum, multi );
		setLabels( labels );
		setColproportions( colproportions );
    }

	public Mclist( 	int colnum, 
					boolean multi, 
					Vector labels, 
					Vector colproportions, 
					Vector items )
    {
        this( colnum, 0, multi );
        setLabels( labels );
		setColproportions( colproportions );
        addItems( items );
	}

	public Mclist( 	int colnum, 
					Vector labels, 
					Vector colproportions, 
					Vector items )
    {
        this( colnum );
        setLabels( labels );
		setColproportions( colproportions );
        addItems( items );
    }

	public Mclist(	int colnum, 
					Vector labels, 
					Vector colproportions )
    {
        this( colnum );
        setLabels( labels );
		setColproportions( colproportions );
    }

	public Mclist(	int colnum, 
					Vector labels )
    {
        this( colnum );
        setLabels( labels );
    }

	public Mclist(	Vector labels, 
					Vector items, 
					int colnum, 
					boolean multi )
	{
        this( colnum, 0, multi );
    	setLabels( labels );
		addItems( items );
	}

    public Mclist(	Vector labels, 
					Vector items, 
					int colnum )
    {
        this( colnum );
    	setLabels( labels );
        addItems( items );
    }

    public Mclist(	Vector items, 
					int colnum )
    {
        this( colnum );
        addItems( items );
    }

	public void 	addActionListener( ActionListener listener )
	{
		actionlisteners.addElement(listener);
		actionlisteners.trimToSize();
	}

    public void 	addItem( Vector item )
    {
		// trimToSize makes capacity equal to size, so this compares the element count with colnum;
		// a 3-value row in a 4-column list is reported on the console and not added.
		item.trimToSize();
		if( item.capacity() != colnum )
        {
			System.out.println(	"Invalid data numbers in this item!\n"+
								"Colnum= " + colnum + "  data number= " + 
								item.capacity() + "\n" +
								"Can not add this item!" );
            return;
        }
        listcav.addItem( item );
    }

    public void 	addItem( Vector item, int position )
    {
		item.trimToSize();
		if( item.capacity() != colnum )
        {
			System.out.println(	"Invalid data numbers in this item!\n"+
								"Colnum= " + colnum + "  data number= " + 
								item.capacity() + "\n" +
								"Can not add this item!" );
            return;
        }
        listcav.addItem( item, position );
    }

	public void 	addItemListener( ItemListener listener )
	{
		itemlisteners.addElement(listener);
		itemlisteners.trimToSize();
	}

	/**
	 * The items vector is trimmed too, so the loop covers exactly its elements; the first row with
	 * a wrong column count ends the method, leaving earlier rows added and later ones not.
	 */
	public void 	addItems( Vector items )
    {
		if( items == null ) return;
		items.trimToSize();
		int capacity = items.capacity();
		for( int number = 0; number < capacity; number++ )
		{
			Vector item = (Vector)items.elementAt(number);
			item.trimToSize();
	        if( item.capacity() != colnum )
    	    {
				System.out.println(	"Invalid data numbers in this item!\n"+
									"Colnum= " + colnum + "  data number= " + 
									item.capacity() + "\n" +
									"Can not add this item!" );
        	    return;
	        }
			listcav.addItem( item );
		}
	}

	public	void	addMcsortListener( McsortListener listener )
	{
		mcsortlisteners.addElement(listener);
		mcsortlisteners.trimToSize();
	}

	public	void 	clearSelection()
    {
        listcav.clearSelection();
    }

	public void 	delItem( int number )
    {
        listcav.delItem( number );
    }

    public Vector 	getItem( int number )
    {
		return listcav.getItem( number );
    }

	public int 		getItemCount()
    {
        return listcav.getItemCount();
    }

	public Vector 	getItems()
    {
        return listcav.getItems();
    }
	
	public	int		getRows()
	{
		return listcav.getRows();
	}

	public int		getSelectedIndex()
    {
        return listcav.getSelectedIndex();
    }

	public int[]   getSelectedIndexes()
    {	
        return listcav.getSelectedIndexes();
    }

	public Vector 	getSelectedItem()
    {
        return listcav.getSelectedItem();
    }

	public Vector 	getSelectedItems()
    {
        return listcav.getSelectedItems();
    }
	
	/**
	 * Returns null in every case; selected rows come from getSelectedItem and getSelectedItems.
	 */
	public Object[] getSelectedObjects()
    {
 		return null;
    }

	public boolean 	hasSelection()
    {
        return listcav.hasSelection();
    }

	public boolean 	isMultipleMode()
    {
        return listcav.isMultipleMode();
    }

	public void  	makeVisible( int itemNumber )
    {
        listcav.makeVisible( itemNumber );
    }

	/**
	 * Checks ItemEvent, then ActionEvent, then McsortEvent; each branch notifies every listener in
	 * order and returns, and any other event type is ignored without calling the superclass. The
	 * setItemEvent, setActionEvent and setMcsortEvent methods call this directly.
	 */
	public void 	processEvent( AWTEvent event )
  {
		if( event instanceof ItemEvent )
		{
			int size = itemlisteners.size();
			for( int i = 0; i < size; i++ )
				 ((ItemListener)
				 	itemlisteners.elementAt(i)).itemStateChanged((ItemEvent)event);
									return;
		}
		if( event instanceof ActionEvent )
		{
			int size = actionlisteners.size();
			for( int i = 0; i < size; i++ )
				 ((ActionListener)
				 	actionlisteners.elementAt(i)).actionPerformed((ActionEvent)event);
									return;
		}
		if( event instanceof McsortEvent )
		{
			int size = mcsortlisteners.size();
			for( int i = 0; i < size; i++ )
				 ((McsortListener)
				 	mcsortlisteners.elementAt(i)).mcsortPerformed((McsortEvent)event);
									return;
		}
	}

	public void		remove( int item )
	{
		listcav.delItem( item );
	}

	/**
	 * Removes only the first listener equal to the given one; breaking right after removal keeps
	 * the cached size from overrunning the shrunken vector. An absent listener leaves the vector
	 * unchanged.
	 */
	public void 	removeActionListener( ActionListener listener )
	{
		int size = actionlisteners.size();
		for( int i = 0; i < size; i++ )
		{
			if( actionlisteners.elementAt(i).equals( listener ) )
			{
				actionlisteners.removeElementAt(i);
				actionlisteners.trimToSize();
				break;
			}
		}
	}

	public 	void 	removeAll()
    {
        listcav.removeAll();
    }

	public 	void 	removeItemListener( ItemListener listener )
	{
		int size = itemlisteners.size();
		for( int i = 0; i < size; i++ )
		{
			if( itemlisteners.elementAt(i).equals( listener ) )
			{
				itemlisteners.removeElementAt(i);
				itemlisteners.trimToSize();
				break;
			}
		}
	}

	public	void 	removeMcsortListener( McsortListener listener )
	{
		int size = mcsortlisteners.size();
		for( int i = 0; i < size; i++ )
		{
			if( mcsortlisteners.elementAt(i).equals( listener ) )
			{
				mcsortlisteners.removeElementAt(i);
				mcsortlisteners.trimToSize();
				break;
			}
		}
	}

	public	void 	replaceItem( Vector item, int number )
    {
        listcav.replaceItem( item, number );
    }

	public	void	select( int itemNumber )
	{
		listcav.selectItem( itemNumber, isMultipleMode() );
	}

	public void 	setActionCommand( 	String actioncommand )
	{
		this.actioncommand = actioncommand;
	}

	/**
	 * Uses the string from setActionCommand, which is null until that method is called.
	 */
	public void 	setActionEvent()
	{
		processEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, 
								actioncommand ) );
	}

	/**
	 * With null, each column gets TOTALPX/colnum using integer division: 100 over 4 columns gives
	 * 25 each, over 3 columns gives 33 each (sum 99 while TOTALPX stays 100). Otherwise the first
	 * colnum elements, which must be Integers, are copied and TOTALPX becomes their sum, e.g.
	 * 2,1,1 gives 4. A later null call divides that current TOTALPX, not 100.
	 */
	public	void	setColproportions( Vector value )
	{
		if( value == null )
		{
			colproportions = new int[colnum];
			for( int i = 0; i < colnum; i++ )
				colproportions[i] = TOTALPX/colnum;
		}
		else
		{
			TOTALPX = 0;
			for( int i = 0; i < colnum; i++ )
				colproportions[i] = ((Integer)value.elementAt(i)).intValue();
			for( int i = 0; i < colnum; i++ )
				TOTALPX += colproportions[i];
		}
	}
	/**
	 * The row index is passed as the event's item, and stateChange as its state, to every item
	 * listener.
	 */
	public void  	setItemEvent( int stateChange , int item )
	{
		processEvent( new ItemEvent( this, stateChange, null, item ) );
	}

	public	void	setLabelAt( 	String label, int column )
    {
        butcav.setLabelAt( label, column );
    }

	public	void	setLabelBackground(	Color value )
    {
        butcav.resetBackground( value );
    }

	public	void	setLabelButtonColor( Color value )
	{
		butcav.setButColor( value );
	}
	
	public	void	setLabelFont( 	Font value )
    {
        butcav.resetFont(  value );
    }

	public	void	setLabels(	Vector value )
    {
        butcav.setLabels( value );
    }

	public	void	setLabelTextColor( 	Color value )
    {
        butcav.setTextColor(  value );
    }

	public	void	setListBackground(	Color value )
    {
        listcav.resetBackground( value );
    }

	public	void	setListFont(	Font value )
    {
        listcav.resetFont(  value );
    }

	/**
	 * Tells every sort listener which column was requested.
	 */
	public void  	setMcsortEvent( int column )
	{
		processEvent( new McsortEvent( this, column ) );
	}

	public	void	setSortFlag(	int column, int sign )
    {
        butcav.setSortFlag( column, sign );
    }

	public	void 	setSelectionMode( boolean value )
	{
		listcav.setSelectionMode( value );
	}

    /**
     * A fixed 100 by 100 size regardless of column count or rows; getMinimumSize returns the same
     * value.
     */
    public Dimension getPreferredSize()
    {
        return( new Dimension( 100, 100 ) );
    }

    public Dimension getMinimumSize()
    {
        return( getPreferredSize() );
    }

}

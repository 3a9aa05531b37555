import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class ButtonCanvas extends Canvas implements MouseListener, MouseMotionListener {    // The ButtonCanvas draws the column header buttons of an Mclist.
	private int colnum;
	private int sx;		// sx=parent width-list.sbarwidth.
	private int barheight;			// The button height.
	private int leftinset=0;		// Inset of the scrollpane.
	private final int BUTTONHEADING=3;		// The y coordinate of buttons.
	private final int FLAGSPACE=18;		// The space reseved for flags, size by pixels.
	private final int BUTTONSPACE=2;	// The space between two buttons.
	private Color bgcolor=new Color(210,210,210);		// The background color.
	private Color SepColor=new Color(210,210,210); // The seperators' color.
	private Color butcolor=new Color(150,150,150); // The button color.
	private Color textcolor=new Color(255, 255,255); // The text color.
	private Font ft;
	private FontMetrics fm;
	private Mclist parent;		// The parent multicolumn list.
	public int[] colpositions;		// colpositions[0]=0, the leftmost of ButtonCanvas.
	private Vector collabels;		// collabels[i] is the label of column i.
	private boolean Is_Mouse_Inline=false;	// Whether the mouse is within the region of a seperator.
	private boolean Is_Start_Resizing=false;	//Whether resizing is started.
    private int PressedButtonIndex=-1;
	private int lastx=0;		// Last position of the resize line.
	private int currentx=0;		// Current position of the resize line.
	private int resize_lineno=0;	// Index of the separator which was draged for resize.
	private int[] sortflags;		// For each column, if it is sorted by this column,
				// a flag will show on button, and this array stores 0 if there is no flags,
				// 1 if it is sorted increasingly, -1 if it is sorted descendingly.
	private boolean isclicksort=false;	// A variable to ensure one sort for one click.

	public ButtonCanvas(Mclist parent, int colnum, Vector collabels) {		// the consturctor of ButtonCanvas
		super();
		this.colnum = colnum;
		// There is one more edge than columns: colpositions[i] and colpositions[i+1] bound column
		// i. All entries stay 0 until the first paint calls setPositions.
		colpositions = new int[this.colnum + 1];
		sortflags = new int[this.colnum];
		for (int i = 0; i < this.colnum; i ++)
			sortflags[i] = Mclist.NOSORTING;	// initialize no flags showing
		this.parent = parent;
		if ( collabels==null ) {
			this.collabels = new Vector();
			for ( int i=0; i<this.colnum; i++ )
				this.collabels.addElement(new String("Column " + (i+1)));
		} else {
			// A copy, so later changes to the caller's Vector do not change the headings. Its
			// length is not checked against colnum.
			this.collabels = (Vector)collabels.clone();
		}
		ft = new Font("Monospaced",Font.PLAIN,16);		// set Font of the labels
		fm = getFontMetrics(ft);        // Assign the FontMetrics for ft to fm.
		// Buttons are drawn barheight - 6 tall from y = 3, leaving 3 pixels below them.
		barheight=fm.getHeight()+12;		// The height of the canvas is the height of the font plus padding.
	    this.addMouseListener(this);		// attached mouse events
	    this.addMouseMotionListener(this);
    }

    // finds which button contains the point.  Returns the column index of
    // that button or else -1. (-1 if not found)
    //
	public int ButtonIndex(int xpos, int ypos) {
		// The hit area matches drawButtonAt: from the column's left edge + 2 to its right edge,
		// inclusive. For example, edges 0 and 100 accept x from 2 to 100.
		int butheight = barheight - 6;			// Get the button height.
		int col = 0;
		for ( col=0; col<colnum; col++ ) {
			int butwid = colpositions[col+1]-colpositions[col]-2;		// Get the width of the button;
			int x = colpositions[col]+BUTTONSPACE/2+1;		// Get the buttons x coordinate;
			if ( xpos>=x && xpos<=x+butwid )
				if ( ypos>=BUTTONHEADING && ypos<=BUTTONHEADING+butheight )
					return col;
		}

		return -1;
	}

	// this method is used by both painting and mouse processing
	//
	public void drawButtonAt(int column, boolean buttonUp) {
	    int x=0, y=BUTTONHEADING, buttonHeight=barheight-6;
	    int buttonWidth, labelWidth;

        // Draws through its own Graphics rather than one passed in, so mouse handlers can call it.
        // getGraphics returns null while the canvas is not displayable.
        Graphics g=getGraphics();
        Color saveColor=g.getColor();

        g.setColor(butcolor);
        buttonWidth=(colpositions[column+1]-colpositions[column])-BUTTONSPACE;
        x=colpositions[column]+BUTTONSPACE/2+1;

        paintButtonRect(g, x, y, buttonWidth, buttonHeight, buttonUp);

        // now draw the text
        //
        g.setColor(textcolor);

        // leave room for the sort indicator, if needed
        //
        if ( sortflags[column] != Mclist.NOSORTING )
            labelWidth=(buttonWidth - FLAGSPACE) - 10;
        else
            labelWidth=buttonWidth - 16;

        // Label room is buttonWidth - 28 with a sort flag and buttonWidth - 16 without. A 100
        // pixel button leaves 72 or 84, and the text starts 8 pixels in.
        g.drawString(AdjustedString.adjString((String)collabels.elementAt(column), labelWidth, fm),
                     x+8, buttonHeight-3);

        // The flag area is 12 pixels wide, starts 15 pixels left of the button's right edge and
        // runs from y = 9 to buttonHeight - 1.
        if ( sortflags[column] != Mclist.NOSORTING )
            drawSortFlag(g, (x + buttonWidth - FLAGSPACE) + 3, 9,
                        12, buttonHeight - 10, sortflags[column]);

        g.setColor(saveColor);
        // Only the Graphics taken from getGraphics is disposed here.
        g.dispose();

    }

	/**
	 * g is not used; each button gets its own Graphics in drawButtonAt.
	 */
	public void drawButtons(Graphics g) {		// Draw the buttons on the ButtonCanvas.
		for ( int col=0; col<colnum; col++ )
		    drawButtonAt(col, true);
	}

	/**
	 * Dark lines on the top and left and light lines on the right give a sunken edge. paint calls
	 * this last so the buttons do not cover it.
	 */
	private void drawOutline() {		// Draw the outline of buttoncanvas.
		Dimension dimension=getSize();
		Graphics g=getGraphics();

		g.setColor(new Color(80,80,80));
		g.drawLine(0,0,0,barheight);
		g.drawLine(0,0,dimension.width,0);
		g.setColor(new Color(150,150,150));
		g.drawLine(dimension.width-1,0,dimension.width-1,barheight);
		g.setColor(new Color(120,120,120));
		g.drawLine(1,0,1,barheight);
		g.drawLine(0,1,dimension.width,1);
		g.setColor(new Color(230,230,230));
		g.drawLine(dimension.width-2,1,dimension.width-2,barheight);
		g.dispose();
	}

    public void drawSortFlag(Graphics g, int x, int y, // x, y: top left corner of
            int width, int height,                 // the area we must fill
            int flagtype) {           // what kind of flag to draw

        int[] xValues=new int[3];
        int[] yValues=new int[3];

        // The apex sits at the top center. The left edge is black, and the right edge and base are
        // white. The second pass moves each corner one pixel inward to thicken the lines to two
        // pixels.
        if ( flagtype==Mclist.ASCENDING ) { // up arrow
            // draw a triangle in the area specified by the
            // x, y, width, height
            //
            xValues[0]=x; xValues[1]=x+(width/2); xValues[2]=x+width;
            yValues[0]=y+height; yValues[1]=y; yValues[2]=y+height;

            // draw
            g.setColor(Color.black);
            g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
            g.setColor(Color.white);
            g.drawLine(xValues[1], yValues[1], xValues[2], yValues[2]);
            g.drawLine(xValues[0], yValues[0], xValues[2], yValues[2]);

            // sharpen the arrow by drawing again, pulling the top vertice down
            //
            xValues[0]+=1; xValues[2]-=1;
            yValues[0]+=-1; yValues[1]+=1; yValues[2]+=-1;

            g.setColor(Color.black);
            g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
            g.setColor(Color.white);
            g.drawLine(xValues[1], yValues[1], xValues[2], yValues[2]);
            g.drawLine(xValues[0], yValues[0], xValues[2], yValues[2]);

        } else if ( flagtype==Mclist.DECENDING) { // down arrow
            // draw a triangle in the area specified by the
            // x, y, width, height
            //
            xValues[0]=x; xValues[1]=x+(width/2); xValues[2]=x+width;
            // Mirrored: the apex sits at the bottom center, and the left edge and top line are
            // black.
            yValues[0]=y; yValues[1]=y+height; yValues[2]=y;

            // draw
            g.setColor(Color.black);
            g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
            g.drawLine(xValues[0], yValues[0], xValues[2], yValues[2]);
            g.setColor(Color.white);
            g.drawLine(xValues[1], yValues[1], xValues[2], yValues[2]);

            // sharpen the arrow by drawing again, pulling the top vertice in
            //
            xValues[0]+=1; xValues[2]-=1;
            yValues[0]+=1; yValues[1]+=-1; yValues[2]+=1;

            g.setColor(Color.black);
            g.drawLine(xValues[0], yValues[0], xValues[1], yValues[1]);
            g.drawLine(xValues[0], yValues[0], xValues[2], yValues[2]);
            g.setColor(Color.white);
            g.drawLine(xValues[1], yValues[1], xValues[2], yValues[2]);

        }
        // else if 0, do nothing
    }

	/*
	* Draw a green line at x to indicate the position where the seperator
	and the resized left column seperator will be furthur.
	*/
	public void drawResizeLine(int x) {
		Graphics g=getGraphics();

		g.setColor(Color.green);
		// In XOR mode, drawing the same strip twice restores what was there. A line is erased by
		// drawing it again at the same x, as mouseDragged does with lastx.
		g.setXORMode(bgcolor);
		// A 3 pixel strip centered on x.
		g.fillRect(x-1,0,3,barheight);
		g.dispose();
	}

	public void drawSeperators(Graphics g) {		// Draw seperator lines according to colpositions[].
		Color original=g.getColor();
		g.setColor(SepColor);
		// Only interior edges 1 to colnum - 1 get a separator, two pixels wide at pos and pos + 1.
		for ( int pos=1; pos<colnum; pos++ ) {
			int xpos=colpositions[pos];
			int h=getSize().height;
			g.drawLine(xpos,0,xpos,h);
			g.drawLine(xpos+1,0,xpos+1,h);
		}
	}

	public String getLabelAt(int column) {		// Get the name labels of each column.
		// Trimming makes capacity equal size, so the check against capacity below is a check
		// against the element count.
		collabels.trimToSize();		// Trim the capacity of collabels to its size.
		if ( column>=0 && column<collabels.capacity() )
			return (String)collabels.elementAt(column);
		else
			return null;
	}

	/**
	 * Returns the lowest flagged column. resetSortButtons leaves at most one column flagged, but
	 * setSortFlag can flag several.
	 */
	public int getSortedColIndex() {    // return the index of the column sorted by, -1 if no column is sorted
		for ( int i=0; i<colnum; i++ )
			if ( sortflags[i] != Mclist.NOSORTING )
				return i;
		return -1;
	}

    /**
     * Only interior edges are tested, so resize_lineno is always between 1 and colnum - 1 and both
     * neighbors exist in reArrangeColumns. The fields are set only on a hit; a miss leaves them as
     * they were.
     */
    private boolean isMouseInline(int x, int tolerance) {  // Check if the mouse position x is inline of a seperator.
	       for ( int col=1; col<colnum; col++ )
	           if ( (x>=colpositions[col]-tolerance) && (x<=colpositions[col]+tolerance) ) {
	               Is_Mouse_Inline=true;
	               resize_lineno=col;
	               return true;
	           }
	      return false;
	    }


	/*
	* At the moment of releasing the mouse, if the system is in the status of
	resizing, some action must be taken to insert seperator lines at the new
	positions and give new colproportion to corresponding columns.
	*/
	private void reArrangeColumns(int xpos) {
		// Keeps the separator at least 36 pixels from both neighboring edges; neighbors at 0 and
		// 200 clamp a drop at 190 to 164. The right limit is checked first, so neighbors under 72
		// apart place it at rightbound - 36.
		int rightbound=colpositions[resize_lineno+1],leftbound=colpositions[resize_lineno-1];

		// Separator colpositions must within a proper range.
		if ( xpos>=rightbound-36 )
			xpos=rightbound-36;
		else if ( xpos<=leftbound+36 )
			xpos=leftbound+36;

		colpositions[resize_lineno]=xpos;

		// Readjust the colproportions of the columns.
		for ( int col=resize_lineno-1; col<=resize_lineno; col++ ) {
			// Only the two columns touching the separator change. paint rebuilds colpositions from
			// colproportions, so these values are what keep the new position. Integer division
			// truncates, and sx must already have been set by paint or this divides by zero.
			int newc=(colpositions[col+1]-colpositions[col])*parent.TOTALPX/(sx);
			parent.colproportions[col]=newc;
		}

		repaint();
		parent.listcav.repaint();		// update the positions of the seperators of the AList.
	}

	public void resetBackground(Color bg) {
		bgcolor=bg;
	}

	public void resetFont(Font ft) {
		this.ft=ft;
		fm=getFontMetrics(this.ft);        // Assign the FontMetrics for ft to fm.
		// Only barheight changes; nothing is repainted or laid out here.
		barheight=fm.getHeight()+12;	// The height of the canvas is the height of the font plus padding.
	}

	public void setButColor(Color bcolor) {
		butcolor=bcolor;
	}

	public void setTextColor(Color tcolor) {
		textcolor=tcolor;
	}

	public void setLabelAt(String s, int column) {		// Set name label of a column.
		// Vector.setElementAt throws ArrayIndexOutOfBoundsException for a column outside the
		// current labels.
		collabels.setElementAt(s,column);
	}

	public void setLabels(Vector newLabels) {			// Set all of the column headings at once.
		// A copy, as in the constructor; a null Vector throws NullPointerException.
		collabels=(Vector)newLabels.clone();
	}

	public void setPositions() {		// Set the initial positions of each seperator.
		colpositions[0]=0;
		int xs=parent.sp.getInsets().left;
		for ( int col=0; col<colnum-1; col++ ) {
			// Each edge adds the previous column's share of sx, truncated at every step, starting
			// after the scroll pane's left inset.
			xs+=(parent.colproportions[col]*sx)/(parent.TOTALPX);
			colpositions[col+1]=xs;
		}

		// Given how paint sets sx, the right edge is the parent's width - 2; for example, a 500
		// pixel parent ends at 498.
		colpositions[colnum]=sx+parent.listcav.sbarwidth-2;
	}

                // Add a flag, sign ==1 if the column is sorted increasingly, -1 if it is sorted descendingly.
	public void setSortFlag(int column, int sign) {
		// Columns outside the range are ignored, and sign is stored without a check.
		if ( column>=0 && column<colnum )
			sortflags[column]=sign;
	}

	public void resetSortButtons(int Pressed_ButtonIndex) {
		// An unsorted column becomes ascending, clearing any other column's flag and redrawing
		// that button at once. After that it toggles between ascending and descending and never
		// returns to unsorted.
		if ( sortflags[Pressed_ButtonIndex]==Mclist.NOSORTING ) {		// If it was not sorted by this button before,
			int col=getSortedColIndex();
			if ( col!=-1 ) {
				sortflags[col]=Mclist.NOSORTING;		// Cancel the flag.
				drawButtonAt(col,true);		// Reset the normal status of the button.
			}

			sortflags[Pressed_ButtonIndex]=Mclist.ASCENDING;		// Add a new flag.
		} else if ( sortflags[Pressed_ButtonIndex]==Mclist.ASCENDING )		// If it was sorted increasingly before,
			sortflags[Pressed_ButtonIndex]=Mclist.DECENDING;		// Sort it descendingly.
		else if ( sortflags[Pressed_ButtonIndex]==Mclist.DECENDING )		// If it was sorted descendingly before,
			sortflags[Pressed_ButtonIndex]=Mclist.ASCENDING;		// Sort it increasingly.
	}


   // mouse method implementations: -----------------------------------------------

    public void mouseClicked(MouseEvent me) {
        int c=ButtonIndex(me.getX(), me.getY());

        if ( c==-1 )
            return;

        // A click delivers press, release and click. mouseReleased sorts first and sets
        // isclicksort, so this branch sorts only when the release did not.
        if ( isclicksort==false ) {
            resetSortButtons(c);    // reset sort buttons will draw the
                                    // flags back in unpressed button
            drawButtonAt(c, true);
            isclicksort=true;
            parent.setMcsortEvent(c);     // resort the vector by this column
        }
    }

    public void mouseDragged(MouseEvent me) {
        if ( Is_Start_Resizing==true ) {
            // Erases the line at lastx by drawing it again, then draws at the new x, on both this
            // canvas and the list. leftinset stays 0, since nothing in this class changes it.
            drawResizeLine(lastx);
            parent.listcav.drawResizeLine(lastx-leftinset);
            currentx=me.getX();
            drawResizeLine(currentx);
            parent.listcav.drawResizeLine(currentx-leftinset);
            lastx=currentx;
        }

    }

    public void mouseEntered(MouseEvent me) {

    }

    public void mouseExited(MouseEvent me) {

    }

    public void mouseMoved(MouseEvent me) {
        int x = me.getX();

        // The default cursor is restored on every move, so leaving a separator band clears the
        // resize cursor.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));     // reset mouse cursor to default

        int tolerance=2;
        // Hover uses a 2 pixel band and press a 4 pixel band, so a press can start resizing
        // slightly outside where the cursor changed.
        Is_Mouse_Inline=isMouseInline(x, tolerance);
        if ( Is_Mouse_Inline == true )		// Is the cursor inline of a seperator?
            setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
    }

    public void mousePressed(MouseEvent me) {

        int tolerance=4;
        Is_Mouse_Inline=isMouseInline(me.getX(), tolerance);
        if ( Is_Mouse_Inline == true) {
            lastx=me.getX();
            drawResizeLine(lastx);
            parent.listcav.drawResizeLine(lastx-leftinset);
            Is_Start_Resizing=true;
        } else {
            int pressIndex=ButtonIndex(me.getX(), me.getY());
            if ( pressIndex==-1 )
                return;

            drawButtonAt(pressIndex, false);    // draw pressed button

            // Rearms sorting for this press, so the release or the click sorts once.
            isclicksort=false;
            PressedButtonIndex=pressIndex;
        }
    }

    public void mouseReleased(MouseEvent me) {
        // Shadows the currentx field.
        int currentx=me.getX();

        if ( Is_Start_Resizing==true ) {
            Is_Mouse_Inline=false;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));     // reset mouse cursor to default
            // Draws at the release x; with XOR this erases the line when it matches the last one
            // drawn.
            drawResizeLine(currentx);
            parent.listcav.drawResizeLine(currentx-leftinset);
            reArrangeColumns(currentx);
            Is_Start_Resizing=false;
        } else {
            // -1 means the press did not land on a button, so the release does nothing.
            if ( PressedButtonIndex == -1 )
                return;

            if ( isclicksort==false ) {
                resetSortButtons(PressedButtonIndex);    // reset sort buttons will draw the
                                                         // flags back in unpressed button
                isclicksort=true;
                parent.setMcsortEvent(PressedButtonIndex);  // resort the vector by this column
            }

            drawButtonAt(PressedButtonIndex, true);   // draw unpressed button
            PressedButtonIndex = -1;
        }
    }


   public void paint(Graphics g) {
        // sx must be set before setPositions, which uses it to turn proportions into positions.
        sx=parent.getSize().width-parent.listcav.sbarwidth;
        g.setColor(bgcolor);	// Fill in the background color.
        g.fillRect(0,0,parent.getSize().width,barheight);
        setPositions();		// Set positions of seperators.
        drawSeperators(g);
        drawButtons(g);
        drawOutline();
    }

	private void paintButtonRect(Graphics g, int x, int y, int width, int height, boolean buttonUp) {
	    if ( buttonUp ) { // draw an unpressed button
	        // The fill uses the color the caller set. On return g holds a border color, so callers
	        // set their own color afterwards.
	        g.fillRect(x+1, y+1, width-2, height-2);
	        // draw bottom right corner with a shadow color
	        //
	        g.setColor(new Color(50, 50, 50));
	        g.drawLine(x+width-1, y+2, x+width-1, y+height-1);
	        g.drawLine(x+1, y+height-1, x+width-1, y+height-1);
	        // draw top left corner
	        // color = 240, 240, 240
	        //
	        g.setColor(new Color(240, 240, 240));
	        g.drawLine(x, y, x, y+height);
	        g.drawLine(x, y, x+width, y);
        } else { // draw as a pressed button
            g.fillRect(x + 1, y + 1, width - 3, height - 3);
            // draw an outline
            //
            g.setColor(Color.black);
            g.drawLine(x, y, x + width, y);
            g.drawLine(x, y, x, y + height);
            // draw a 2 pixel border on the right and bottom sides
            // to give an impression of 3 dimensionality
            //
            g.setColor(new Color(240, 240, 240));
            g.fillRect(x + width - 2, y + 1, 2, height - 1);
            g.fillRect(x + 1, y + height - 2, width - 3, 2);
        }

    }

	public Dimension getMinimumSize() {		// Get the minimum size of this canvas.
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {		// Get the size of this canvas.
		// Width is the last column edge, 0 until the first paint sets positions; the minimum size
		// is the same.
		return new Dimension(colpositions[colnum],barheight);
	}

}

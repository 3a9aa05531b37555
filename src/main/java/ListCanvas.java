/*
 * A scrollable multi-column list drawn on an AWT Canvas that sits inside a parent Mclist, which
 * supplies the scroll pane (parent.sp) and the column proportions. Each row is stored as a Vector
 * of colnum strings with a Boolean selection flag appended at index colnum; selectioncount and
 * selectedindex are cached summaries of those flags and must be kept in step with them. paint
 * sizes the list, lays out the columns, then draws every row. The mouse and key listeners change
 * the flags and report changes through parent.setItemEvent and parent.setActionEvent. Hovering
 * over a cell draws a tag with its full text on a neighbouring row, and the tag is erased by
 * redrawing that row.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

// This class draw and handle events of ListCanvas
class ListCanvas extends Canvas implements MouseListener, KeyListener, MouseMotionListener {
	/**
	 * rownum grows as items are added; when the constructor gets rownum <= 0, adjustListSize
	 * recomputes it from the viewport height on every paint.
	 */
	private int colnum = 0, rownum = 0; //colnum:column numbers,rownum:row numbers
	private int itemcount = 0;
	/**
	 * sx is the viewport width minus sbarwidth and sy is the total list height plus a 4 px margin;
	 * both are refreshed by adjustListSize at each paint.
	 */
	private int sx, sy, rowheight, lastsizex;
	/**
	 * Set to 25 when the rows are taller than the viewport and to 5 otherwise.
	 */
	public int sbarwidth = 5;
	private int selectedindex = 0;
	private int selectioncount = 0;
	/**
	 * Anchor row for shift-click range selection; -1 when nothing was selected at the moment shift
	 * was pressed.
	 */
	private int firstselectedindex = 0;
	private final Color SELECTCOLOR = new Color(255, 255, 200);
	private final Color TEXTCOLOR = Color.black;
	private final Color SEPCOLOR = new Color(200, 50, 50);
	private Color bgcolor = new Color(180, 180, 180);
	private Font ft;
	private FontMetrics fm;
	private Mclist parent;
	/**
	 * Each element is a Vector of colnum strings followed by one Boolean selection flag.
	 */
	private Vector datatable; // the datatable which contains all the items
	/**
	 * Length colnum + 1: entry 0 is 0 and the last entry is sx, the right edge of the last column.
	 */
	private int colpositions[]; // which contains all the x-axis position of seperators
	/**
	 * Stays null until the first paint, and drawItemAt skips text while it is null.
	 */
	private int gridwidth[]; // which contains all the adjusted str grid's width;
	private boolean Is_Multi_Selectable;
	private boolean Use_Default_Rownum = false;
	private boolean Has_Scrollbar = false;
	private boolean isdbclicked = false;
	private boolean istagdrawed = false;
	/**
	 * x holds the hovered column and y the hovered row of the tag currently on screen.
	 */
	private Point drawedtag = new Point();
	/**
	 * Modifier state kept by keyPressed and keyReleased and read by mouseClicked.
	 */
	private boolean Is_Ctr_Pressed = false;
	private boolean Is_Shift_Pressed = false;

	public ListCanvas(Mclist parent, int colnum, int rownum, boolean ismultsel) {
		super();
		datatable = new Vector();
		this.colnum = colnum;
		colpositions = new int[this.colnum + 1];
		if (rownum <= 0)
			Use_Default_Rownum = true;
		else
			this.rownum = rownum;
		Is_Multi_Selectable = ismultsel;
		this.parent = parent;
		ft = new Font("Monospaced", Font.PLAIN, 16);
		fm = this.getFontMetrics(ft);
		// Row height is the font height plus Mclist.LINESPACE, so every row-to-pixel mapping
		// depends on the current font.
		rowheight = fm.getHeight() + Mclist.LINESPACE;
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	public synchronized void addItem(Vector rowcontent) {
		// The shallow clone keeps the appended flag out of the caller's Vector; rowcontent must
		// hold exactly colnum entries so that the flag lands at index colnum.
		Vector rowdata = (Vector) rowcontent.clone();
		rowdata.addElement(new Boolean(false));
		datatable.addElement(rowdata);
		itemcount++;
		if (itemcount > rownum)
			rownum++; // dynamic rownum here
		return;
	}

	public synchronized void addItem(Vector rowcontent, int index) {
		// Clamps the insertion point into 0..itemcount; for example, index 10 with 3 items appends
		// at 3.
		if (index < 0)
			index = 0;
		else if (index > itemcount)
			index = itemcount;
		Vector rowdata, newdata, tmpdata;
		rowdata = (Vector) rowcontent.clone();
		rowdata.addElement(new Boolean(false));
		// For a middle insert, the new row takes slot index and each older row moves one slot
		// right. Example: rows A B C with X inserted at 1 gives A X B C after the loop carries B
		// to slot 2 and C to slot 3.
		if (index != itemcount) {
			newdata = (Vector) datatable.elementAt(index);
			datatable.setElementAt(rowdata, index);
			datatable.addElement(new Vector()); // grow by one slot, filled by the shift below
			for (int i = index + 1; i <= itemcount; i++) {
				tmpdata = (Vector) datatable.elementAt(i);
				datatable.setElementAt(newdata, i);
				newdata = tmpdata;
			}
		} else
			datatable.addElement(rowdata);
		itemcount++;
		if (itemcount > rownum)
			rownum++; // dynamic rownum here
		// Rows after the insert point have shifted, so selectedindex is re-pointed at the first
		// selected row.
		refindSelectedIndex();
		return;
	}

	private void adjustListSize() {
		int totalx, totaly;
		totalx = parent.sp.getSize().width;
		totaly = parent.sp.getSize().height;
		if (Use_Default_Rownum == true) {
			// In default mode the list fills the viewport. With a height of 300 and a rowheight of
			// 20, 15 rows fit; if there are fewer items, rownum becomes 15, and otherwise rownum
			// equals itemcount.
			int fullrows = totaly / rowheight;
			if (fullrows > itemcount) {
				rownum = fullrows;
				sy = totaly - 4;
			} else {
				rownum = itemcount;
				sy = rownum * rowheight + 4;
			}
		} else
			sy = rownum * rowheight + 4;
		// Switches to the wide scrollbar margin only when the list height exceeds the viewport
		// height.
		if (sy <= totaly) {
			sbarwidth = 5;
			Has_Scrollbar = false;
		} else {
			sbarwidth = 25;
			Has_Scrollbar = true;
		}
		sx = totalx - sbarwidth;
		return;
	}

	public void clearSelection() {
		Graphics g = this.getGraphics();
		// Each selected row is cleared and redrawn at once, and the count is reset after the loop.
		for (int i = 0; i < itemcount; i++) {
			if (isIndexSelected(i)) {
				((Vector) datatable.elementAt(i)).setElementAt(new Boolean(false), colnum);
				drawItemAt(g, i);
			}
		}
		selectioncount = 0;
		repaint();
	}

	public void delItem(int index) {
		if ((index < 0) || (index >= itemcount))
			return;
		// Decrements the count before the row and its flag are removed, so the count stays equal
		// to the number of true flags.
		if (isIndexSelected(index))
			selectioncount--;
		datatable.removeElementAt(index);
		datatable.trimToSize();
		itemcount--;
		refindSelectedIndex();
		repaint();
		return;
	}

	public void drawItemAt(Graphics g, int index) {
		if (g == null) return; // not displayable yet: paint() draws it later
		Color o_color = g.getColor();
		Font o_font = g.getFont();
		Vector data = (Vector) datatable.elementAt(index);
		int offset = 0;
		// Row i covers pixels i*rowheight to (i+1)*rowheight - 1, matching the posy / rowheight
		// lookups in the mouse handlers.
		int startx = offset, starty = index * rowheight;
		int ygrid = starty;
		g.setColor(bgcolor);
		g.setFont(ft);
		if (isIndexSelected(index) == false) {
			g.fillRect(offset, starty, sx, rowheight);
		} else {
			g.setColor(SELECTCOLOR);
			g.fillRect(offset, starty, sx, rowheight);
		}
		for (int i = 0; i < colnum; i++) {
			String out = (String) data.elementAt(i);
			if (gridwidth != null) {
				// Text is cut to the column's inner width so that it does not spill into the next
				// column.
				String adjstr = AdjustedString.adjString(out, gridwidth[i], fm);
				startx = colpositions[i];
				g.setColor(TEXTCOLOR);
				g.drawString(adjstr, startx + Mclist.COLLEADING, ygrid + rowheight - 4 - 1);
			}
		}
		// Restores the caller's font and colour, since paint reuses the same Graphics for later
		// rows.
		g.setFont(o_font);
		g.setColor(o_color);
		return;
	}

	private void drawItems(Graphics g) {
		int offset = Mclist.COLLEADING, right_offset = Mclist.COLSPACE;
		// Recomputed at every paint from the current colpositions: inner width = column span -
		// COLLEADING - COLSPACE.
		gridwidth = new int[colnum];
		for (int i = 0; i < colnum; i++)
			gridwidth[i] = colpositions[i + 1] - colpositions[i] - offset - right_offset;
		for (int i = 0; i < itemcount; i++) {
			drawItemAt(g, i);
		}
		return;
	}

	public void drawResizeLine(int x) {
		Graphics g = this.getGraphics();
		g.setColor(Color.green);
		// In XOR mode, drawing the same x a second time erases the line, so a resize drag can move
		// it without a full repaint.
		g.setXORMode(bgcolor);
		g.fillRect(x - 3, 0, 3, sy);
	}

	private void drawSeperators(Graphics g) {
		Color colorback = g.getColor();

		g.setColor(new Color(220, 220, 220));
		// Two light lines mark the bottom edge of the list at sy - 2 and sy - 1.
		g.drawLine(0, sy - 2, sx - 1, sy - 2);
		g.drawLine(0, sy - 1, sx - 1, sy - 1);
		g.setColor(colorback);
		return;
	}

	private void drawTagAt(int line, int index) {
		// The tag is drawn on a neighbouring row, so at least two rows are needed.
		if (itemcount <= 1)
			return;
		Vector data = (Vector) datatable.elementAt(index);
		String out = (String) data.elementAt(line);
		int strwidth = fm.stringWidth(out);
		int tagrowsy;
		int tagsx = 0;
		// tagsx is the leftmost-x position of the tag
		if (line == 0)
			tagsx = 0;
		else {
			// A column that fits its text starts the tag at the column edge. An overflowing inner
			// column centres the overflow, so with gridwidth 80, text width 120 and a column at
			// 200, the tag starts at 180. The last column is right-aligned with 22 px padding.
			if (strwidth <= gridwidth[line])
				tagsx = colpositions[line];
			else if (line != colnum - 1)
				tagsx = colpositions[line] - (strwidth - gridwidth[line]) / 2;
			else
				tagsx = colpositions[colnum] - strwidth - 22;
		}
		if (tagsx < 8)
			tagsx = 8;
		// The tag goes on the row below, or on the row above for the last row, so the hovered row
		// stays visible.
		if (index != itemcount - 1)
			tagrowsy = (index + 1) * rowheight;
		else
			tagrowsy = (index - 1) * rowheight;
		Graphics g = this.getGraphics();
		g.setColor(SELECTCOLOR);
		// The box is the text width plus 20 px, and the text is inset 8 px.
		g.fillRect(tagsx, tagrowsy + 1, strwidth + 20, rowheight - 2);
		g.setColor(new Color(0, 0, 0));
		g.drawRect(tagsx, tagrowsy + 1, strwidth + 20, rowheight - 2);
		g.setColor(new Color(0, 0, 0));
		g.drawString(out, tagsx + 8, tagrowsy + rowheight - 4 - 1);
		return;
	}

	public String[] getAdjustedItem(int index) {
		if (fm == null || index < 0 || index >= itemcount)
			return null;
		// Entries stay null when gridwidth has not been built yet.
		String[] items = new String[colnum];
		String out = new String();
		Vector data = (Vector) datatable.elementAt(index);
		for (int i = 0; i < colnum; i++) {
			out = (String) data.elementAt(i);
			if (gridwidth != null)
				items[i] = AdjustedString.adjString(out, gridwidth[i], fm);
		}
		return items;
	}

	public int getFirstSelectedIndex() {
		if ((itemcount <= 0) || (selectioncount <= 0))
			return -1;
		for (int index = 0; index < itemcount; index++) {
			if (isIndexSelected(index) == true)
				return index;
		}
		return -1;
	}

	/**
	 * Returns Point(column, row) when the cursor lies within the drawn width of a cell's cut text,
	 * and null otherwise.
	 */
	private Point getGridPosition(int posx, int posy) {
		int line = -1, index;
		index = posy / rowheight;
		// A row past the last item gives null here, which ends the hit test.
		String[] data = getAdjustedItem(index);
		if (data == null) // no item at this row
			return null;
		for (int i = 0; i < colnum; i++) {
			if (posx > colpositions[i] && posx <= colpositions[i] + fm.stringWidth(data[i])) {
				line = i;
				break;
			}
		}
		if (line >= 0 && line < colnum && index >= 0 && index < itemcount)
			return (new Point(line, index));
		else
			return null;
	}

	public synchronized Vector getItem(int index) {
		if (index < 0 || index >= itemcount)
			return null;
		Vector item = (Vector) ((Vector) datatable.elementAt(index)).clone();
		// Drops the selection flag, so callers get only the column strings.
		item.removeElementAt(colnum);
		item.trimToSize();
		return item;
	}

	public synchronized int getItemCount() {
		return itemcount;
	}

	public synchronized Vector getItems() {
		// An empty list yields null, not an empty Vector.
		if (itemcount <= 0)
			return null;
		Vector items = new Vector();
		for (int i = 0; i < itemcount; i++)
			items.addElement(getItem(i));
		items.trimToSize();
		return items;
	}

	public int getRows() {
		return rownum;
	}

	public int getSelectedIndex() {
		if (selectioncount <= 0)
			return -1;
		else if (selectioncount > 1)
			return getFirstSelectedIndex();
		else
			return selectedindex;
	}

	public int[] getSelectedIndexes() {
		if (selectioncount <= 0)
			return null;
		// The array size relies on selectioncount matching the number of true flags; a mismatch
		// would overflow it or leave zeros at its end.
		int[] iarr = new int[selectioncount];
		int nextindex = 0;
		for (int i = 0; i < itemcount; i++) {
			if (isIndexSelected(i)) {
				iarr[nextindex++] = i;
			}
		}
		return iarr;
	}

	public synchronized Vector getSelectedItem() {
		if (selectioncount <= 0)
			return null;
		else if (selectioncount > 1)
			return getItem(getFirstSelectedIndex());
		else
			return getItem(selectedindex);
	}

	public synchronized Vector getSelectedItems() {
		if (selectioncount <= 0)
			return null;
		Vector items;
		items = new Vector();
		for (int i = 0; i < itemcount; i++) {
			if (isIndexSelected(i)) {
				items.addElement(getItem(i));
			}
		}
		items.trimToSize();
		return items;
	}

	public boolean hasSelection() {
		if (selectioncount >= 1)
			return true;
		else
			return false;
	}

	private boolean isIndexSelected(int index) {
		if (index < 0 || index >= itemcount)
			return false;
		return ((Boolean) ((Vector) datatable.elementAt(index)).elementAt(colnum)).booleanValue();
	}

	public boolean isMultipleMode() {
		return Is_Multi_Selectable;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		// Enter fires the action event only while something is selected.
		if (c == '\n') {
			if (selectioncount > 0)
				parent.setActionEvent();
		}
	}

	public void keyPressed(KeyEvent e) {
		int keycode = e.getKeyCode();
		switch (keycode) {
			case KeyEvent.VK_SHIFT :
				// Pressing shift records the current first selected row as the range anchor.
				firstselectedindex = getFirstSelectedIndex();
				Is_Shift_Pressed = true;
				break;
			case KeyEvent.VK_CONTROL :
				Is_Ctr_Pressed = true;
				break;
			case KeyEvent.VK_UP :
				break;
			case KeyEvent.VK_DOWN :
				break;
		}
	}

	public void keyReleased(KeyEvent e) {
		int keycode = e.getKeyCode();
		switch (keycode) {
			case KeyEvent.VK_SHIFT :
				Is_Shift_Pressed = false;
				break;
			case KeyEvent.VK_CONTROL :
				Is_Ctr_Pressed = false;
				break;
		}
	}

	public void makeVisible(int index) {
		if (index >= itemcount || index < 0)
			return;
		int spheight = parent.sp.getSize().height;
		int fullrownum = spheight / rowheight;
		// Scrolls the row to the top, but clamps it so the last page stays full. With rownum 50,
		// 15 visible rows and index 40, 40 + 16 >= 50 sets the index to 35.
		if (index + fullrownum + 1 >= rownum)
			index = rownum - fullrownum;
		int x = 0, y = index * rowheight;
		if (y < 0)
			y = 0;
		Point point = new Point(x, y);
		parent.sp.setScrollPosition(point);
	}

	public void mouseClicked(MouseEvent e) {
		// A click count above 1 fires the action event instead of changing the selection.
		if (e.getClickCount() > 1)
			isdbclicked = true;
		else
			isdbclicked = false;
		requestFocus();
		int posy = e.getY();
		int index = posy / rowheight;
		if (index >= itemcount)
			return;
		if (isdbclicked == true)
			parent.setActionEvent();
		else {
			/*
			 * check for different situations either just select one item or
			 * select several items
			 */
			if (isMultipleMode() == true) {
				// Shift selects from the anchor to the clicked row in either direction and appends
				// when ctrl is also held; with no anchor, the clicked row becomes the anchor.
				if (Is_Shift_Pressed == true) {
					if (firstselectedindex < 0)
						firstselectedindex = index;
					if (firstselectedindex == index) {
						selectItem(index, Is_Ctr_Pressed);
					} else if (firstselectedindex >= 0 && firstselectedindex <= index) {
						selectRange(firstselectedindex, index, Is_Ctr_Pressed);
					} else if (firstselectedindex > index) {
						selectRange(index, firstselectedindex, Is_Ctr_Pressed);
					}
					parent.setItemEvent(ItemEvent.ITEM_STATE_CHANGED, ItemEvent.SELECTED);
				} else {
					// Ctrl toggles only the clicked row and moves the anchor to it.
					if (Is_Ctr_Pressed == true) {
						firstselectedindex = index;
						if (isIndexSelected(index) == false) {
							selectItem(index, true);
						} else {
							deselectItem(index);
						}
					} else {
						// A plain click in multiple mode replaces the whole selection with this
						// row.
						selectItem(index, false);
					}
				}
			} // multiselect here
			else {
				selectItem(index);
				firstselectedindex = index;
			} // single select here
		}
		return;
	}

	public void mouseMoved(MouseEvent e) {
		int x, y;
		x = e.getX();
		y = e.getY();
		Graphics g = getGraphics();
		Point point = getGridPosition(x, y);
		if (itemcount <= 1)
			return;
		// Before another tag is drawn, the old tag is erased by redrawing the neighbouring row it
		// covered, chosen by the same below-or-above rule as drawTagAt.
		if (istagdrawed == true) {
			if (point != null) {
				// The same cell is still hovered, so nothing is redrawn.
				if (drawedtag.x == point.x && drawedtag.y == point.y)
					return;
				if (drawedtag.y < itemcount - 1)
					drawItemAt(g, drawedtag.y + 1);
				else
					drawItemAt(g, drawedtag.y - 1);
				drawTagAt(point.x, point.y);
				drawedtag.x = point.x;
				drawedtag.y = point.y;
			} else {
				if (drawedtag.y < itemcount - 1)
					drawItemAt(g, drawedtag.y + 1);
				else
					drawItemAt(g, drawedtag.y - 1);
				istagdrawed = false;
				return;
			}
		} else {
			if (point == null)
				return;
			if (point.y < itemcount) {
				drawTagAt(point.x, point.y);
				istagdrawed = true;
				drawedtag.x = point.x;
				drawedtag.y = point.y;
			}
		}
		return;
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		if (istagdrawed == true) {
			Graphics g = getGraphics();
			// Uses the same neighbour rule as drawTagAt to erase the tag when the pointer leaves.
			if (drawedtag.y == itemcount - 1)
				drawItemAt(g, drawedtag.y - 1);
			else
				drawItemAt(g, drawedtag.y + 1);
			istagdrawed = false;
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void paint(Graphics g) {
		// Order matters: setPositions needs the sx computed by adjustListSize, and drawItems
		// builds gridwidth from the colpositions that setPositions fills.
		adjustListSize();
		setPositions();
		drawSeperators(g);
		drawItems(g);
		lastsizex = sx;
	}

	/**
	 * If no row is selected, selectedindex keeps its old value.
	 */
	public void refindSelectedIndex() {
		for (int i = 0; i < itemcount; i++) {
			if (isIndexSelected(i) == true) {
				selectedindex = i;
				return;
			}
		}
	}

	public synchronized void removeAll() {
		datatable.removeAllElements();
		// rownum is not reset, so a list with an explicit rownum keeps its grown height.
		itemcount = 0;
		selectioncount = 0;
		selectedindex = 0;
		repaint();
	}

	public synchronized void replaceItem(Vector item, int index) {
		if (index < 0 || index >= itemcount)
			return;
		// The replacement row always arrives unselected, so a selected row being replaced reduces
		// the count.
		if (isIndexSelected(index) == true)
			selectioncount--;
		Vector rowdata = (Vector) item.clone();
		rowdata.addElement(new Boolean(false));
		datatable.setElementAt(rowdata, index);
		refindSelectedIndex();
		Graphics g = getGraphics();
		drawItemAt(g, index);
	}

	public void resetBackground(Color c) {
		bgcolor = c;
		return;
	}

	public void resetFont(Font f) {
		ft = f;
		fm = this.getFontMetrics(ft);
		// Does not repaint; the new rowheight takes effect at the next paint.
		rowheight = fm.getHeight() + Mclist.LINESPACE;
		return;
	}

	public void select(int index) {
		selectItem(index);
	}

	public void selectItem(int index) {
		selectItem(index, false);
	}

	public void selectItem(int i, boolean ismultisel) {
		if (i < itemcount && i >= 0) {
			Graphics g = getGraphics();
			// Without ismultisel, every other row is cleared first. The SELECTED event below fires
			// even when i is out of range.
			if (ismultisel == false)
				clearSelection();
			if (isIndexSelected(i) == false) {
				((Vector) datatable.elementAt(i)).setElementAt(new Boolean(true), colnum);
				selectioncount++;
			}
			drawItemAt(g, i);
			selectedindex = i;
		}
		parent.setItemEvent(ItemEvent.ITEM_STATE_CHANGED, ItemEvent.SELECTED);
		return;
	}

	/**
	 * Both bounds are inclusive and range_start must not exceed range_end; mouseClicked orders
	 * them before calling this.
	 */
	private void selectRange(int range_start, int range_end, boolean isappend) {
		Vector vectmp = null;
		Graphics g = getGraphics();
		if (isappend == false)
			clearSelection();
		for (int i = range_start; i <= range_end; i++) {
			vectmp = (Vector) datatable.elementAt(i);
			if (isIndexSelected(i) == false) {
				vectmp.setElementAt(new Boolean(true), colnum);
				drawItemAt(g, i);
				selectioncount++;
			}
		}
		repaint();
	}

	public void deselect(int index) {
		deselectItem(index);
	}

	public void deselectItem(int index) {
		if (index < itemcount && index >= 0) {
			// The count and flag change only if the row was selected, but the DESELECTED event is
			// sent in every case.
			if (isIndexSelected(index) == true) {
				Vector vec = (Vector) datatable.elementAt(index);
				Graphics g = getGraphics();
				selectioncount--;
				vec.setElementAt(new Boolean(false), colnum);
				drawItemAt(g, index);
			}
		}
		parent.setItemEvent(702, ItemEvent.DESELECTED);
		return;
	}

	public void setPositions() {
		colpositions[0] = 0;
		int total = 0;
		for (int i = 0; i < colnum - 1; i++) {
			// Each column's share is truncated separately and summed, and the last edge is forced
			// to sx. For example, with 3 columns, proportions 100 and 100 out of TOTALPX 300 and
			// sx 600, the edges are 0, 200, 400 and 600.
			total += parent.colproportions[i] * sx / parent.TOTALPX;
			colpositions[i + 1] = total;
		}
		colpositions[colnum] = sx;
	}

	public void setSelectionMode(boolean b) {
		Is_Multi_Selectable = b;
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 300);
	}

	/**
	 * The minimum size equals the fixed 300 x 300 preferred size.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}

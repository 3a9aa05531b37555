package jclass.cell.renderers;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import jclass.cell.CellInfo;
import jclass.cell.CellRenderer;

/**
*	A StringCellRenderer	displays the string representation of an object
*	in a cell.
*/
public class StringCellRenderer implements CellRenderer {
	
	/**
	* Draws the Object to the graphics area.
	* @param g Graphics which draws the image.
	* @param displayInfo CellInfo containing necessary data for drawing.
	* @param data Object which is to be drawn.
	* @param selected boolean indicating whether the TableCell is selected.
	*/
	public void draw(Graphics g, CellInfo displayInfo, Object data, boolean selected) {
		if (data == null)	/* Nothing to draw for a null object */
			return;

		String strValue = data.toString();
		if  (strValue == null ||strValue.length() == 0)		/* Nothing to draw if we have a NULL string */
			return;
		
		FontMetrics fm = displayInfo.getFontMetrics();
		Rectangle paintArea = displayInfo.getDrawingArea();
			
		g.setFont(displayInfo.getFont());

		if (selected)
			g.setColor(displayInfo.getSelectedForeground());
		else
			g.setColor(displayInfo.getForeground());

		if (strValue.indexOf('\n') != -1) {
			int i = 0, j = 0; 
			int lineHeight = fm.getHeight();	
			int ypos = 0;	
			int xpos = 0;
			int anchorY = lineHeight- 4;
			int canvasHeight = paintArea.height;
			int strWidth = 0;
			int textHeight = 0;
			int horAlign = displayInfo.getHorizontalAlignment();
			String currentLineStr;	
		
			textHeight = getHeight(fm,strValue);	
			ypos = getAlignedY(anchorY, canvasHeight, textHeight, displayInfo.getVerticalAlignment());
		
			while (true) {
				i = j;
				j = strValue.indexOf('\n',i);
				if (j == -1)
					break;
				currentLineStr = strValue.substring(i, j);
				strWidth = fm.stringWidth(currentLineStr);
				xpos = getAlignedX(0,paintArea.width,strWidth, horAlign);
				g.drawString(currentLineStr,xpos, ypos);
				j = j+1;	
				ypos += lineHeight;
			}

			currentLineStr = strValue.substring(i, strValue.length());
			strWidth = fm.stringWidth(currentLineStr);
			xpos = getAlignedX(0,paintArea.width,strWidth, horAlign);
			g.drawString(currentLineStr,xpos, ypos);
		}
		else {
			g.drawString(strValue, getAlignedX(0,paintArea.width,fm.stringWidth(strValue), displayInfo.getHorizontalAlignment()), 
				getAlignedY(fm.getHeight()-4,paintArea.height,fm.getHeight(), displayInfo.getVerticalAlignment()));
		}
	}
	
	/**
	* Helper to calculate X for drawString methods.
	* Alignment 1 centers, 2 aligns right, anything else aligns left.
	*/
	public int getAlignedX(int minX, int mWidth, int strWidth, int alignment) {
		if (alignment == 1) 
			return minX + (mWidth - strWidth) / 2;
		 
		if (alignment == 2)
			return minX + mWidth - strWidth;

		return minX;
	}
		
	/**
	* Helper to calculate y for drawString methods. 
	* Alignment 1 centers, 2 aligns bottom, anything else aligns top.
	*/
	public int getAlignedY(int minY, int mHeight, int strHeight, int alignment) { 
		if (alignment == 1)
			return minY + (mHeight - strHeight) / 2;
		if (alignment == 2)
			return minY + mHeight - strHeight;
		return minY;
	}
	
	/**
	* Returns the height for multi-lined string.
	* @param fm FontMetrics
	* @param str String
	* @return height
	*/
	public int getHeight(FontMetrics fm, String str) {
		int height = 0;
		
		if (str == null || str.length() == 0)
			return height;
		else 
			height = 1;
		
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '\n')
				height++;	
		}
		//	height = lineHeight * no of lines
		return height * fm.getHeight();
	}

	/**
	* Returns the width for multi-lined string.
	* @param fm FontMetrics
	* @param str String
	* @return strWidth
	*/
	public int getWidth(FontMetrics fm, String str) {
		int strWidth = 0, temp = 0;
		int i = 0,j = 0;
		
		if (str == null || str.length() == 0)
		{
			strWidth = 0;
			return strWidth;
		}
			
		if (str.indexOf('\n') != -1) {
			while ( (j = str.indexOf('\n', i)) != -1) {
					temp = fm.stringWidth(str.substring(i,j));
					strWidth = Math.max(strWidth, temp);
					i = j+1;
			}
			temp = fm.stringWidth(str.substring(i, str.length()));
			strWidth = Math.max(strWidth, temp);
		}
		else 
			strWidth = fm.stringWidth(str);
		return strWidth;
	}

	/**
	* Returns the preferred size for the object drawn.
	* @param displayInfo CellInfo containing necessary data for drawing.
	* @param data Object which is to be drawn.
	* @return Dimension which is the preferred size
 	*/
	public Dimension getPreferredSize(CellInfo displayInfo, Object data) {
		if (data == null)
			return new Dimension(0,0);
		
		String text = data.toString();	
		if (text == null || text.length() == 0)
			return new Dimension(0,0);

		FontMetrics fm = displayInfo.getFontMetrics();

		if (text.indexOf('\n') != -1)
			return new Dimension(getWidth(fm, text), getHeight(fm, text));
		else 
			return new Dimension(fm.stringWidth(text), fm.getHeight());
	}
}

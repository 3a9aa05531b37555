/*
 * Draws a single line through the middle of an AWT canvas, vertical or horizontal, to divide
 * neighbouring components.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

public class Separator extends Canvas {
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = -1;
	
	private int orientation;
	
	public Separator(int orient) {
		orientation = orient;
		// Only HORIZONTAL gets the wide 50x10 size; every other value gets 10x50.
		if(orientation == HORIZONTAL)
			setSize(50, 10);
		else
			setSize(10, 50);
	}
	
	/**
	 * Paint the separator.
	 * @param g the graphics context.
	 */
	public void paint(Graphics g) {
		// Size is read at each paint, so the line stays centred after layout resizes the canvas.
		Dimension dim = getSize();
		if(orientation == VERTICAL)
			g.drawLine(dim.width / 2, 0, dim.width / 2, dim.height);
		else
			g.drawLine(0, dim.height / 2, dim.width, dim.height / 2);
	}
}

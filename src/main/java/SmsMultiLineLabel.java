/*
 * Adds a selected state to DecMultiLineLabel that swaps both background and text between the
 * applet's highlight and normal colours.
 */
import graphics.DecMultiLineLabel;

/**
 * Multi-line label that can be shown selected (highlight colours).
 */
public class SmsMultiLineLabel extends DecMultiLineLabel {

    public SmsMultiLineLabel(String label, int alignment) {
        super(label, alignment);
    }

    public SmsMultiLineLabel(String label, int marginWidth, int marginHeight, int alignment) {
        super(label, marginWidth, marginHeight, alignment);
    }

    public void setSelected(boolean selected) {
        setBackground(selected ? SmsApplet.TEXTHIGHLIGHT : SmsApplet.BACKGROUND);
        setForeground(selected ? SmsApplet.TEXTHIGHLIGHTTEXT : SmsApplet.TEXTCOLOR);
        // Repaints at once so the new colours show without waiting for another paint.
        repaint();
    }
}

import graphics.DecTextField;

import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * A full user interface spin button.
 */
final class SpinButton extends RedrawablePanel implements TextListener {
    private DecTextField tf;
    private int begin;
    private int end;
    private int increment;
    private int value;
    private int width = 1;
    private boolean align;
    private boolean enable = true;
    private boolean editable = false;
    private boolean editablevalue = false;
    private SpinButtonHelper helper;
    

    /**
     * Constructor for SpinButton.
     */
    public SpinButton(int minValue, int maxValue, int inc, int initialValue, boolean align) {
        this.begin = minValue;
        this.end = maxValue;
        this.increment = inc;
        this.value = initialValue;
        this.align = align;
        if (! align) {
            if (maxValue <= 999) width = 3;
            if (maxValue <= 9999 && maxValue > 999) width = 4;
            if (maxValue > 9999) width = 5;
        } else
            this.width = 3;
        tf = new DecTextField("" + value, width);
        tf.addTextListener(this);
        helper = new SpinButtonHelper(this);
        
	this.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setLayout(new RowLayout(0));
        this.add(tf);
        this.add(helper);
    }

    public void addKeyListener(KeyListener l) {
        tf.addKeyListener(l);
        helper.addKeyListener(l);
    }
        
    /**
     * Gets the enabled state.
     */
    public final boolean isEnabled() {
        return enable;
    }
    
    /**
     * Returns the value of the SpinButton.
     */
    public final int getValue() {
        return value;
    }
    
    /**
     * Gets the text presented by this SpinButton.
     */
    public final String getText() {
        return Integer.toString(value);
    }
    
    
    /**
     * Sets this spinbutton to specified value.
     * If given value is greater/lesser than highest/lowest values
     * then the SpinButton will be set to highest/lowest values instead.
     */
    public final void setValue(int i) {
        this.value = Math.max(begin, Math.min(end, i));
        tf.setText("" + value);
    }
    
    /** 
     * Called internally to increment/decrement
     * the spin button's value.
     */
    public final void incrementValue(boolean plus) {
        int tmp = value + (plus ? increment : -increment);
        this.value = Math.max(begin, Math.min(end, tmp));
        tf.setText("" + value);
    }
    
    
    /**
     * Sets the displayed value to the given string.
     */
    public void setText(String string) {
        tf.setText(string);
    }


    /**
     * Sets enabled state.
     */
    public void setEnabled(boolean value) {
        if (value) {
            this.enable = true;
            tf.setEditable(editablevalue);
        }
        else {
            this.enable = false;
            tf.setEditable(false);
        }
        helper.repaint();
    }
    
    /**
     * Allows you to type a value in directly
     * into the spinbutton.
     */
    public void setEditable(boolean flag) {
        editable = flag;
        if (flag) {
            tf.setEditable(true);
            editablevalue = true;
        } else {
            tf.setEditable(false);
            editablevalue = false;
        }
    }
   
    
    /* (non-Javadoc)
     * @see java.awt.event.TextListener#textValueChanged(java.awt.event.TextEvent)
     */
    public void textValueChanged(TextEvent e) {
        if (editable) {
            try {
                int tmpVal = Integer.valueOf (tf.getText()).intValue();
                if (tmpVal <= end && tmpVal >= begin) 
                    tf.setForeground(SmsApplet.TEXTTEXTCOLOR);
                else
                    tf.setForeground(SmsApplet.TROUBLE);
                    
                value = Math.min(end, Math.max(begin, tmpVal));

                if (value != tmpVal)
                    setValue(value);
            } catch (NumberFormatException nfe) {
                if (tf.getText().length() > 0) {
                    tf.setForeground(SmsApplet.TROUBLE); 
                    setValue(value);
                }
            }
        }
    }
    
    public boolean isValueValid() {
        try {
            int tmpVal = Integer.valueOf (tf.getText()).intValue();
            return (tmpVal <= end && tmpVal >= begin);
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}

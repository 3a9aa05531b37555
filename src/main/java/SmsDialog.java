/*
 * Base for the station's dialogs. It supplies an upper panel for subclass content and a lower row
 * of OK, Apply, Cancel and Help buttons, with the OK, Apply and Cancel actions and the Enter key
 * sent to the subclass's actionPerformed. Help goes to a handler keyed by the concrete class name.
 * Each dialog owns a hidden Frame that is disposed when the dialog closes.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

public abstract class SmsDialog
extends Dialog
implements ActionListener, KeyListener, WindowListener
{
  public static int NUMBER_COLUMNS = 4;
  public static int TEXT_COLUMNS = 50;
  public static int SHORT_COLUMNS = 25;
  public static int TEXT_ROWS = 5;

  protected SmsResourceBundle messages = null;
  protected InsetPanel upperPanel; 
  protected InsetPanel lowerPanel;
  protected Button okButton, cancelButton, applyButton,
                   helpButton;
  protected BorderLayout upperPanelLayout;
  protected SmcWindow parentWindow;

  public SmsDialog(SmcWindow pW, SmsResourceBundle msgs)
  {
    // Each dialog gets its own new Frame as owner, colored from the station's shared colors and
    // disposed in windowClosed.
    super(new Frame());
    addWindowListener(this);
    ((Frame)getParent()).setBackground(SmsApplet.BACKGROUND);
    ((Frame)getParent()).setForeground(SmsApplet.TEXTCOLOR);
    // Each new dialog is placed at the next cascade step shared with other station windows.
    setLocation(SmsApplet.newTopCorner());

    // initialize panels
    upperPanel = new InsetPanel();
    upperPanelLayout = new BorderLayout();
    upperPanel.setLayout(upperPanelLayout);
    lowerPanel = new InsetPanel();
    lowerPanel.setLayout(new BorderLayout());
    lowerPanel.add("North", new Separator(Separator.HORIZONTAL));
    // panel to hold buttons
    RedrawablePanel buttonPanel = new RedrawablePanel();
    buttonPanel.setLayout(new RowLayout(
      Orientation.CENTER, Orientation.CENTER,
      20, RowLayout.EVEN));

    messages = msgs;
    parentWindow = pW;

    // Without a supplied bundle, the default locale's catalog is used, which the button labels
    // below need.
    if(messages == null)
    {
      messages = new SmsResourceBundle(
                   "SmsMessageCatalog", Locale.getDefault());
    }
    okButton = new Button(messages.getString("OK_TXT"));
    okButton.addKeyListener(this);
    buttonPanel.add(okButton);
    okButton.addActionListener(this);
    applyButton = new Button(messages.getString("APPLY_TXT"));
    applyButton.addKeyListener(this);
    buttonPanel.add(applyButton);
    applyButton.addActionListener(this);
    cancelButton = new Button(messages.getString("CANCEL_TXT"));
    cancelButton.addKeyListener(this);
    buttonPanel.add(cancelButton);
    cancelButton.addActionListener(this);
    helpButton = new Button(messages.getString("HELP_TXT"));
    helpButton.addKeyListener(this);
    buttonPanel.add(helpButton);
    // Help is not routed through actionPerformed; the handler receives the subclass name and the
    // parent window set above.
    helpButton.addActionListener(
    new HelpActionHandler(getClass().getName(),
                                   messages, parentWindow));
    lowerPanel.add("South", buttonPanel);

    // add panels to this window
    add("Center", upperPanel);
    add("South", lowerPanel);
  }

  public abstract void actionPerformed(ActionEvent e);

  public final void keyTyped(KeyEvent k)
  {
  }

  public final void keyReleased(KeyEvent k)
  {
  }

  /**
   * Enter triggers the focused button's action. If focus is elsewhere, for example in a text
   * field, it triggers OK instead. Button action commands default to their labels.
   */
  public void keyPressed(KeyEvent k)
  {
     if(k.getKeyCode() == KeyEvent.VK_ENTER)
     {
        Component comp = getFocusOwner();
        if(comp instanceof Button)
        {
           actionPerformed(
              new ActionEvent(
                 comp,ActionEvent.ACTION_PERFORMED,
                 ((Button) comp).getActionCommand()));
        }
        else
        {
           actionPerformed(
              new ActionEvent(okButton,
              ActionEvent.ACTION_PERFORMED,
              okButton.getActionCommand()));
        }
     }
  }

  public void windowActivated(WindowEvent w)
  {
     // Puts focus on OK whenever the dialog becomes active, so Enter confirms by default.
     okButton.requestFocus();
  }
  
  public void windowClosed(WindowEvent w)
  {
    ((Frame)getParent()).dispose();
  }

  /**
   * The window close box does nothing here unless a subclass overrides this method.
   */
  public void windowClosing(WindowEvent w)
  {
  }

  public void windowDeactivated(WindowEvent w)
  {
  }

  public void windowDeiconified(WindowEvent w)
  {
  }
  
  public void windowIconified(WindowEvent w)
  {
  }

  public void windowOpened(WindowEvent w)
  {
  }
}

/*
 * Lets the user edit two integer settings held by the DaemonListener: a grouping factor and an
 * expansion factor. Each spin box starts from the listener's current value, and reset reloads
 * both. OK or Apply validates the boxes in order and writes each value back as soon as it passes.
 * Cancel only hides. The layout is a two-row GridBag with labels in column 0 and horizontally
 * stretching spin boxes in column 1.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * A dialog for getting grouping factors.
 *
 */
public class GroupingFactorDialog extends SmsDialog {

  private SpinButton groupingFactorBox;
  private SpinButton expansionFactorBox;
  private DaemonListener listener;


  public GroupingFactorDialog(SmcWindow parentWindow,
  DaemonListener listener, SmsResourceBundle messages)
  {
    super(parentWindow, messages);
    this.listener = listener;
    setTitle(messages.getString("SMS")+" "+
             messages.getString("GROUPING_FACTORS_DIALOG"));
    upperPanel.setLayout(new GridBagLayout());
    Insets insets = new Insets(7, 7, 7, 7);

    // Column 1 gets weightx 1.0 while labels get 0.0, so extra width goes to the spin boxes.
    SmcWindow.addComponent(upperPanel, new Label(messages.getString(
    "GROUPING_FACTOR_TXT")+":"), 0, 0, 1, 1,
    GridBagConstraints.NONE, GridBagConstraints.WEST, insets,
    0.0, 0.0);

    groupingFactorBox = new SpinButton(2, 100, 1,
                      listener.getGroupingFactor(), false);
    groupingFactorBox.setEditable(true);
    groupingFactorBox.addKeyListener(this);
    SmcWindow.addComponent(upperPanel, groupingFactorBox, 1, 0, 1, 1,
    GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
    insets, 1.0, 0.0);
    SmcWindow.addComponent(upperPanel, new Label(
    messages.getString("EXPANSION_FACTOR_TXT")+":"), 0, 1, 1, 1,
    GridBagConstraints.NONE, GridBagConstraints.WEST, insets,
    0.0, 0.0);

    expansionFactorBox = new SpinButton(2, 100, 1,
    listener.getExpansionFactor(), false);
    expansionFactorBox.setEditable(true);
    expansionFactorBox.addKeyListener(this);
    SmcWindow.addComponent(upperPanel, expansionFactorBox, 1, 1, 1, 1,
    GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
    insets, 1.0, 0.0);
    pack();
    setResizable(false);
  }

  /**
   * Discards any edits that were not applied by reloading both boxes from the listener.
   */
  public void reset()
  {
    groupingFactorBox.setValue(listener.getGroupingFactor());
    expansionFactorBox.setValue(listener.getExpansionFactor());
  }

  public void actionPerformed(ActionEvent event)
  {
    Button button = (Button) event.getSource();

    if (button == okButton || button == applyButton)
    {

      do
      {
        // An invalid grouping factor shows a message naming the field and returns before anything
        // is written, so neither factor changes and the dialog stays open.
        if (!groupingFactorBox.isValueValid())
        {
          Vector v = new Vector(2);
          v.addElement(messages.getString("BAD_VALUE"));
          v.addElement(messages.getString("GROUPING_FACTOR_TXT"));
          MessageDialog md = new MessageDialog(0,
                             v, messages, parentWindow);
          md.show();
          return;
        }
      }
      while (!groupingFactorBox.isValueValid());
      int grpfactInt = groupingFactorBox.getValue();
      listener.setGroupingFactor(grpfactInt);

      do
      {
        // By this point the grouping factor is already stored on the listener. An invalid
        // expansion factor returns with only that first value updated.
        if (!expansionFactorBox.isValueValid())
        {
          Vector v = new Vector(2);
          v.addElement(messages.getString("BAD_VALUE"));
          v.addElement(messages.getString("EXPANSION_FACTOR_TXT"));
          MessageDialog md = new MessageDialog(0,
                             v, messages, parentWindow);
          md.show();
          return;
        }
      }
      while (!expansionFactorBox.isValueValid());
      int expfactInt = expansionFactorBox.getValue();
      listener.setExpansionFactor(expfactInt);
    }

    // OK hides only after both values were validated and stored, because invalid input returned
    // earlier. Apply leaves the dialog open.
    if (button == okButton)
      setVisible(false);
    else if (button == cancelButton)
      setVisible(false);
  }
}

/*
 * Shows a managed object's properties as a two-column name/value table with a status line above
 * it, and can print the table. The DaemonListener supplies the properties as one flat vector of
 * alternating name and value strings, which both the constructor and reset pair up into rows. The
 * status line is a message template whose %s markers getStatusMessage fills with the object's
 * status and access state. The inherited apply button is relabelled to print, and reset refetches
 * everything from the listener and shows the dialog again.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Vector;

import jclass.table3.Table;
import jclass.table3.VectorDataSource;

public class PropertiesDialog extends SmsDialog {

    private Table propertyTable;
    private VectorDataSource propertyData;
    private ViewWindow viewWindow;
    private ManagedObject object;
    private DaemonListener  listener;
    private Vector labelVector = new Vector(2);
    private Label statusLabel;

    public PropertiesDialog(ManagedObject object, DaemonListener l, SmsResourceBundle msgs) {
        super(null, msgs);
        // Flat name/value list whose size is taken to be even, since each pass of the row loop
        // reads elements p and p+1.
        Vector properties = l.getObjectProperties(object);
        this.object = object;
        listener = l;
        setTitle( messages.getString("SMS") + " " +
                  messages.getString("PROPERTIES_DIALOG") + " " +
                  object.getLabel());


        //Set up the property Table.
        propertyTable = new Table();
        propertyTable.setRowLabelDisplay(false);
        propertyTable.setPixelWidth(-997, 33001);
        propertyTable.setSelectionPolicy(0);
        propertyTable.addKeyListener(this);
        // Cell colours are the dialog's own foreground and background, swapped.
        propertyTable.setBackground(-1, -998, getForeground());
        propertyTable.setForeground(-1, -998, getBackground());

        // Fill the columns with the content and the label.
        labelVector.addElement(msgs.getString("PROPERTIES_LABEL"));
        labelVector.addElement(msgs.getString("VALUE_TXT"));
        propertyData = new VectorDataSource();
        propertyData.setNumColumns(2);
        // One row per pair, with at most 10 visible: 30 entries give 15 rows with 10 visible, and
        // 6 entries give 3.
        propertyTable.setVisibleRows(Math.min(10, properties.size()/2));
        propertyData.setColumnLabels(labelVector);
        int pos = 0;
        for (int p = 0; p < properties.size(); p+=2) {
            Vector rowVector = new Vector(2);
            rowVector.addElement((String)properties.elementAt(p) );
            rowVector.addElement((String)properties.elementAt(p+1));
            // pos is the row index and always equals p/2.
            propertyData.addRow(pos, null, rowVector);
            pos++;
        }
        propertyData.setNumRows(properties.size()/2);

        propertyTable.setDataSource(propertyData);
        propertyTable.setCellBorderType(-1, -998, 4);

        // Ok, Apply, Cancel Buttons 
        applyButton.setLabel(messages.getString("PRINT_TXT"));
        helpButton.setVisible(false);
        cancelButton.setVisible(false);

        // Set up status message
        Vector statusString = new Vector(3);
        if(object.isIndicted())
            statusString.addElement(messages.getString("STATUS_WITH_INDICTMENT_TXT"));
        else
            statusString.addElement(messages.getString("STATUS_WITHOUT_INDICTMENT_TXT"));
        statusString.addElement(object.getStatusString());
        statusString.addElement(object.getAccessStateString());
        statusLabel = new Label(getStatusMessage(statusString));

        // Add to dialog
        upperPanel.add("North",statusLabel);
        upperPanel.add("Center", propertyTable);
        pack();
        // The fixed size set after pack overrides the packed size.
        setSize(400,225);
        setVisible(true);
    }

    public void reset() {
        // Get the properties
        Vector properties = listener.getObjectProperties(object);
        // A fresh data source replaces the old one instead of clearing it, reusing the same column
        // labels.
        propertyData = new VectorDataSource();
        propertyData.setNumColumns(2);
        propertyTable.setVisibleRows(Math.min(10, properties.size()/2));
        propertyData.setColumnLabels(labelVector);
        int pos = 0;
        for (int p = 0; p < properties.size(); p+=2) {
            Vector rowVector = new Vector(2);
            rowVector.addElement((String)properties.elementAt(p) );
            rowVector.addElement((String)properties.elementAt(p+1));
            propertyData.addRow(pos, null, rowVector);
            pos++;
        }
        propertyData.setNumRows(properties.size()/2);

        propertyTable.setDataSource(propertyData);

        // Reset on object
        Vector statusString = new Vector(3);
        if(object.isIndicted())
            statusString.addElement(messages.getString("STATUS_WITH_INDICTMENT_TXT"));
        else
            statusString.addElement(messages.getString("STATUS_WITHOUT_INDICTMENT_TXT"));
        statusString.addElement(object.getStatusString());
        statusString.addElement(object.getAccessStateString());
        // The existing label is updated in place rather than added to the panel again.
        statusLabel.setText(getStatusMessage(statusString));;

        // Make visble
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        Button button;

        if (e.getSource() instanceof Button) {
            button = (Button)e.getSource();
            if (button == okButton) {
            } else if (button == applyButton) {
            }
            // Printing leaves the dialog open; only OK or cancel hide it.
            if (button == applyButton)
                printWindow();

            if (button == okButton || button == cancelButton) {
                setVisible(false);
            }
        }
    }
    /**
     * Replaces each %s in the template (element 0) with the next element, left to right; markers
     * beyond the supplied values become empty and surplus values are ignored. Example: template
     * "State %s, access %s" with "up" and "rw" appends "State ", cuts the template to ", access
     * %s", appends "up", then appends ", access " and "rw" to give "State up, access rw". An empty
     * template returns an empty string, and the vector needs at least one element for
     * firstElement.
     */
    public static String getStatusMessage(Vector statusMessage) {

        String startString = new String((String)statusMessage.firstElement());
        String finalString = new String("");
        int startIndex = 0;
        int endIndex = startString.length();
        int index;
        int count = 1;
        // Each pass restarts at 0 on what is left of the template, so the loop ends after the
        // first pass that finds no %s.
        while(startIndex < endIndex) {
            startIndex = 0;
            endIndex = startString.length();
            index = startString.substring(startIndex, endIndex).indexOf("%s");
            if(index == -1) {
               finalString = finalString.concat(startString.substring(startIndex, endIndex));
               startIndex = endIndex;
            } else {
               finalString = finalString.concat(startString.substring(startIndex, index));
               startString = startString.substring(index + 2, endIndex);
               if(count < statusMessage.size()) {
                   finalString = finalString.concat((String) statusMessage.elementAt(count));
                   count++;
               }
            }
        }
        return finalString;
    }
    public void windowOpened(WindowEvent e) {
        pack();
    }

    /**
     * Asks the toolkit for a print job titled with the object's label and prints the table to it.
     * If no job is returned, as when the print dialog is cancelled, or the job has no graphics, a
     * PRINT_CANCELED message is shown; a job that was obtained is ended either way.
     */
    public void printWindow() {
        PrintJob pjob = getToolkit().getPrintJob((Frame)getParent(),
                                                 object.getLabel(), (Properties) null);
        boolean didIt = false;
        if (pjob != null) {
            Graphics pg = pjob.getGraphics();
            if (pg != null) {
                Dimension psz = pjob.getPageDimension();
                pg.setClip(0, 0, psz.width, psz.height);
                propertyTable.print(pjob);
                pg.dispose();
                didIt = true;
            }
            pjob.end();
        }
        if (!didIt) {
            Vector strings = new Vector(2);
            strings.addElement(messages.getString("PRINT_CANCELED"));
            MessageDialog failedDialog = new MessageDialog(0, strings, messages,
                                                           null);
            failedDialog.show();
        }
    }
}

import graphics.DecTextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 *  A dialog that facilitates saving the current continuous view or saving
 *  the current view under a given continuous view in the Smc GUI.
 */
public class SaveContViewDialog extends SmsDialog implements ItemListener
{
	private ViewWindow viewWindow;
	private Smc smc;
	private DaemonListener listener;
    private String currentView = null;
    
	// Components
    private DecTextField nameField;
    private List viewList;
    private Vector imageButtons;
    private Panel iconListPanel;
    private ScrollPane iconListScrollPane;

    // The image name associated with the current view
    private String currentImageName = null;
    private boolean currentViewInList = false;
    
	/**
	 * viewList, nameField and iconListPanel are built before reset, which fills them. reset also
	 * sizes the scroll pane, so it has to run before pack.
	 */
	public SaveContViewDialog(ViewWindow viewWindow, Smc smc, String currentView, 
			DaemonListener listener, boolean modal) {
		super(viewWindow, listener.getMessages());
		this.smc = smc;
		this.viewWindow = viewWindow;
		this.listener = listener;
		
		SmsResourceBundle messages = listener.getMessages();
		setTitle(messages.getString("SMS") + " " 
				+ messages.getString("SAVE_CONT_VIEW_DIALOG"));
		
	    // Create the list that will contain the view names
	    viewList = new List(SmsDialog.TEXT_ROWS);
	    viewList.addKeyListener(this);
	    viewList.addItemListener(this);
	    viewList.setMultipleMode(false);
	    viewList.addActionListener(this);
	    Panel upperUpperPanel = new Panel();
	    upperUpperPanel.setLayout(new BorderLayout(10, 10));
	    upperUpperPanel.add("Center", viewList);

	    // Add the name field
	    Panel newNamePanel = new Panel();
	    newNamePanel.setLayout(new BorderLayout());
	    Label newNameLabel = new Label(messages.getString("VIEW_NAME_TXT")); // name
	    nameField = new DecTextField(TEXT_COLUMNS);
	    nameField.addKeyListener(this);
	    newNamePanel.add("West", newNameLabel);
	    newNamePanel.add("Center", nameField);
	    upperUpperPanel.add("South", newNamePanel);
	    upperPanel.add("Center", upperUpperPanel);

	    // Add the image set
	    Panel lowerUpperPanel = new Panel();
	    lowerUpperPanel.setLayout(new BorderLayout());
	    iconListScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	    iconListPanel = new Panel();
	    iconListPanel.addKeyListener(this);
	    iconListPanel.setLayout(new RowLayout(
	    		Orientation.LEFT, Orientation.CENTER, 10, RowLayout.EVEN)); 
	    iconListScrollPane.add(iconListPanel);
	    
	    reset(currentView, modal);
	    
	    lowerUpperPanel.add("South", iconListScrollPane);
	    lowerUpperPanel.add("West", 
	    		new Label(messages.getString("VIEW_ICON_TXT"))); // icon
	    upperPanel.add("South", lowerUpperPanel);
	    pack();
	}

	/**
	 * Refills the list with continuous views only, selects currentView if it is listed, and picks
	 * the icon to inset. It may be called again to reuse the dialog.
	 */
	public void reset(String currentView, boolean modal)
	{
		setModal(modal);		
		
	    // Add all continuous views to this list by going through the whole list of view names
	    // and adding those views that are CONTINUOUS (type 1) to the list.
		if(viewList.getItemCount() > 0)
			viewList.removeAll();
		currentViewInList = false;
		currentImageName = null;
	    this.currentView = currentView;
		Vector views = smc.getViewList();
	    // Keep track of the number of CONTINUOUS views in the whole list for later use.
	    int entry = 0;
	    for(int v = 0; v < views.size(); v++) {
	    	View view = ((View) views.elementAt(v));
	    	if(view.getType() == 1) {
	    		viewList.add(view.getLabel());
	    		if(currentView != null && currentView.equals(view.getLabel())) {
	    			viewList.select(entry);
	    			currentViewInList = true;
	    			currentImageName = view.getImageName();
	    		}
	    		entry++;
	    	}
	    }
	    
	    // Initialize the name text field to the current view, if there
	    // is one.
	    nameField.setText("");
	    // A name that is not a listed continuous view leaves the field empty.
	    if(currentViewInList) {
	    	nameField.setText(currentView);
	    }
	    
	    // Add all available image names to this panel
	    if(iconListPanel.getComponentCount() > 0)
	    	iconListPanel.removeAll();
	    Vector availableImageNames = listener.getAllAvailImageNames();
	    int listSize = availableImageNames.size();
	    String imageName;
	    ImageButton button;
	    // imageButtons holds only the buttons actually added to the panel.
	    imageButtons = new Vector(listSize);
	    for(int i = 0; i < listSize; i++) { // only if image is non-null
	    	imageName = (String) availableImageNames.elementAt(i);
	    	button = new ImageButton(imageName, Icon.SMALL_ICON, listener);
	    	// Images without a small OK image get no button.
	    	if(button.getImage().getSmallOkImage() != null) {
	    		iconListPanel.add(button);
	    		button.addActionListener(this);
	    		button.setSticky(true);
	    		imageButtons.addElement(button);
	    		if(currentViewInList && currentImageName != null
	    				&& imageName.equals(currentImageName)) {
	    			button.inset();
	    		}
	    	}
	    }
	    // do layout so we'll have correct prefered size.
	    iconListPanel.doLayout();
	    // If no image matches, the first button becomes the default. If there are no buttons,
	    // currentImageName stays null.
	    if((!currentViewInList || currentImageName == null) && imageButtons.size() > 0) {
	    	button = (ImageButton) imageButtons.elementAt(0);
	    	button.inset();
	    	currentImageName = button.getName();
	    }
	    Dimension dim = iconListScrollPane.getPreferredSize();
	    // The panel's preferred height is only valid after the doLayout above. 20 pixels are added
	    // for the horizontal scrollbar.
	    dim.height = iconListPanel.getPreferredSize().height + 20; // Add 20 for scrollbar
	    iconListScrollPane.setSize(dim); // make room for scrollbar
	}

	/**
	 * Perform action depending on source of event.
	 * Overrides ActionListener from super class.
	 * @param e event that caused this method to be called.
	 */
	public void actionPerformed(ActionEvent e) {
		// Apply or ok button
		if(e.getSource() instanceof Button) {
			Button button = (Button) e.getSource();
			if(button == okButton || button == applyButton) {
				String saveName = nameField.getText();
				// An illegal name returns before dispose, so OK keeps the dialog open for
				// correction.
				if(!smc.isLegalNewViewName(saveName)) 
					return;
				viewWindow.saveContView(saveName, currentImageName);				
			}
			// OK closes after saving, while Cancel closes without saving.
			if(button == okButton || button == cancelButton) {
				viewWindow.disposeContViewDialog();
				dispose();
			}
		} else if(e.getSource() instanceof ImageButton) { // image button
			String sourceName = ((ImageButton) e.getSource()).getName();
			// Called for its side effects: it refreshes currentViewInList and currentImageName
			// from the typed name.
			isExistingView(nameField.getText());
			// When the typed name is an existing continuous view, its stored image stays inset and
			// the clicked one is ignored. Only a new name takes the clicked image.
			if(currentViewInList) sourceName = currentImageName;
			else currentImageName = sourceName;
			ImageButton imageButton;
			for(int i = 0; i < imageButtons.size(); i++) {
				imageButton = (ImageButton) imageButtons.elementAt(i);
				if(imageButton.getName().equals(sourceName))
					imageButton.inset();
				else
					imageButton.raise();
			}
		} else if(e.getSource() instanceof List) { // list
			String selected = viewList.getSelectedItem();
			if(selected != null) {
				nameField.setText(selected);
				isExistingView(selected);
				ImageButton imageButton;
				for(int i = 0; i < imageButtons.size(); i++) {
					imageButton = (ImageButton) imageButtons.elementAt(i);
					if(imageButton.getName().equals(currentImageName))
						imageButton.inset();
					else
						imageButton.raise();
				}
			} else {
				// An action with no selection clears the name.
				nameField.setText("");
			}
		}
	}

	public void addNotify() {
		super.addNotify();
		nameField.setColumns(SmsDialog.TEXT_COLUMNS);
	}
	
	/**
	 * 
	 * @param viewName of a view to check if it current exists in the list.
	 * @return true if there is a view with such a label.
	 */
	private boolean isExistingView(String viewName) {
		currentViewInList = false;		
		if(viewName == null || viewName.length() == 0)
			return false;		
		Vector views = smc.getViewList();
		for(int v = 0; v < views.size(); v++) {
			View view = ((View) views.elementAt(v));
			if(view.getType() == 1 && viewName.equals(view.getLabel())) {
				currentImageName = view.getImageName();
				currentViewInList = true;
				currentView = viewName;
			}
		}		
		return currentViewInList;
	}
	
	/**
	 * Take an appropriate action depending on the source of the event.
	 * An item in viewList was selected. Update the name and icon in
	 * the view dialog
	 * @param e event generated by viewList.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored, and the name field keeps its text.
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;
		// For an AWT List the event item is the Integer index of the selected entry.
		String selected = viewList.getItem(((Integer) e.getItem()).intValue());
		if(selected != null) {
			nameField.setText(selected);
			isExistingView(selected);
			ImageButton imageButton;
			for(int i = 0; i < imageButtons.size(); i++) {
				imageButton = (ImageButton) imageButtons.elementAt(i);
				if(imageButton.getName().equals(currentImageName))
					imageButton.inset();
				else
					imageButton.raise();
			}
		}
		return;
	}	

}

import java.awt.Component;
import java.util.Vector;

/**
* An object of this class represents a ManagedClass object group. 
* It can be classified as a ManagedObject.
*
* @see         ManagedObject
*
**/
public class ManagedObjectGroup extends ManagedObject
{
	private Vector members;

	/**
	* Create and initialize the ManagedObjectGroup object
	*
	* @param parents parents is a vector of objects that in the view tree structure 
	*	 this object belongs to.
	* @param msgs msgs maps the readin string resources.
	* @param name name is the name of this group.
	* @param label label is the panel label of this ManagedObject.
	* @param objectClass objectClass is the class of the member of this group.
	* @param size size is the icon size of this group
	* @param listener listener is the creater of this group.
	* @param sw sw is the mother window of this group
	* @param parentPanel parentPanel is the parent panel of this group
	*
	**/
	public ManagedObjectGroup(Vector parents, SmsResourceBundle msgs, String name, String label, 
	  		ManagedClass objectClass, int size, DaemonListener listener, SmcWindow sw, 
	  		BufferedGraphicsPanel parentPanel)
	{
		super(parents, msgs, name, label, objectClass, size, listener, sw, parentPanel);
		this.members = new Vector();
		if(!isPci() && !isBus())
		{
			if(size == LARGE_ICON)
				this.panel.setImage(objectClass.getLargeOkGroupImage(), null);
			if(size == SMALL_ICON)
				this.panel.setImage(objectClass.getSmallOkGroupImage(), null);
		}
		setHasAllChildren(true);
		setShowDescendent(false);
		doLayout();
		measure();

	}

	/**
	*
	* Set the status of this group.
	*
	* @see SmsvmlObject
	*
	**/
	public void setStatus(int newStatus) 
	{
		// Only stores the value; nothing is redrawn, so callers pair it with setDisplayState.
		if(newStatus == status) return;
		status = newStatus;
	}

	/**
	* Set the display state of this group. There are 5 status display states for this
	* object: OK, WARNING, TROUBLED, PROCESSING, and INACTIVE. 
	*
	* NOTE: this method does not update the data model.
	**/
	public void setDisplayState(int newStatus)
	{
		if(newStatus == displayState) return;
		// Only states 0 to 4 are taken; others are ignored. 0 and 1 show the plain group image, 2
		// the inactive overlay, 3 the warning overlay and 4 the error overlay.
		if( newStatus != 0 &&
			newStatus != 1 &&
			newStatus != 2 &&
			newStatus != 3 && 
			newStatus != 4 )
			return;
		displayState = newStatus;
		// The label shows the state only in text-only mode; with an icon, the image shows it.
		if(size == TEXT_ONLY)
			label.setStatus(displayState);
		else
			label.setStatus(0);

		if(displayState == 0 || displayState == 1 )
		{
			// Bus and PCI groups are drawn as a coloured BusPanel instead of an image, so panel
			// must be a BusPanel here.
			if(isBus() || isPci() ) 
				((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
			else
				if(size == LARGE_ICON)
					panel.setImage(objectClass.getLargeOkGroupImage(), null);
				else if( size == SMALL_ICON )
					panel.setImage(objectClass.getSmallOkGroupImage(), null);
		}
		else if( displayState == 2 )
		{
			if(isBus() || isPci() ) 
				((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
			else
				if(size == LARGE_ICON)
					panel.setImage(objectClass.getLargeOkGroupImage(), 
					listener.getImage("sms_inactive.s.gif"));
				else if( size == SMALL_ICON )
					panel.setImage(objectClass.getSmallOkGroupImage(), 
					listener.getImage("sms_inactive.t.gif"));
		}
		else if( displayState == 3 )
		{
			if(isBus() || isPci() ) 
				((BusPanel)panel).setColor(SmsApplet.WARNING);
			else
			{
				if(size == LARGE_ICON)
					panel.setImage(objectClass.getLargeOkGroupImage(), 
					listener.getImage("sms_warn.s.gif"));
				else if( size == SMALL_ICON )
					panel.setImage(objectClass.getSmallOkGroupImage(), 
					listener.getImage("sms_warn.t.gif"));
			}
		}
		else if( displayState == 4 )
		{
			if(isBus() || isPci() ) 
				((BusPanel)panel).setColor(SmsApplet.TROUBLE);
			else
			{
				if(size == LARGE_ICON)
					panel.setImage(objectClass.getLargeOkGroupImage(), 
					listener.getImage("sms_err.s.gif"));
				else if( size == SMALL_ICON)
					panel.setImage(objectClass.getSmallOkGroupImage(), 
					listener.getImage("sms_err.t.gif"));
			}
		}
		// The size can change after measuring, so the parent is repainted as well.
		nowPaint(true);
		measure();
		Component parent = getParent();
		if(parent != null)
			parent.repaint();
	}


	/**
	* Reset the icon size.
	*
	* @see ManagedObject
	**/
	public void setIconSize(int size)
	{
		if(this.size == size)return;
		if(size == TEXT_ONLY)
			label.setStatus(status);
		else
			label.setStatus(0);
		// Bus and PCI groups keep their size; only the label is updated for them.
		if(!isBus() && !isPci())
		{
			this.size = size;
			if(size != TEXT_ONLY)
				panel.setVisible(true);
			else
				panel.setVisible(false);
			if(size == LARGE_ICON)
			{
				if(displayState == 0 || displayState == 1)
					panel.setImage(objectClass.getLargeOkGroupImage(), null);
				else
					panel.setImage(objectClass.getLargeOkGroupImage(), 
					listener.getImage(displayState == 2 ? "sms_inactive.s.gif" : displayState == 3 ? "sms_warn.s.gif" : "sms_err.s.gif"));
			}
			if(size == SMALL_ICON)
			{
				if(displayState == 0 || displayState == 1)
					panel.setImage(objectClass.getSmallOkGroupImage(), null);
				else
					panel.setImage(objectClass.getSmallOkGroupImage(), 
					listener.getImage(displayState == 2 ? "sms_inactive.t.gif" : displayState == 3 ? "sms_warn.t.gif" : "sms_err.t.gif"));
			}

			measure();
			doLayout();
		}
	}

	/**
	 * A group has no children of its own; its contents are held as members, so the child
	 * operations do nothing.
	 */
	public void removeChildren(){}
	public void removeChild(ManagedObject child){}
	public boolean allChildrenShown(){return false;}
	/**
	* return true if some member is in trouble. 
	*
	* @see ManagedObject
	**/
	public boolean anyTroubledDescendents()
	{
		int c;
		boolean troubledDescendents = false;
		// Stops at the first troubled member; any state other than OK, INACTIVE or INFORMATIONAL
		// counts. An empty group gives false.
		for( c = 0; c < members.size() && troubledDescendents == false; c++)
		{
			ManagedObject child = (ManagedObject)members.elementAt(c);
			if(	child.getDisplayState() != OK &&
				child.getDisplayState() != INACTIVE &&	
				child.getDisplayState() != INFORMATIONAL )
				troubledDescendents = true;
		}	
		return troubledDescendents;
	}

	/**
	 * The clone is shallow: callers can change the list without touching this group, but the
	 * members are shared.
	 */
	public Vector getMembers()				{	return (Vector)members.clone(); }
	public void setMembers( Vector members )
	{
		// Every member gets a new parent vector holding only this group, which replaces its former
		// parents.
		Vector thisVector = new Vector(1);
		int m, nn;
		ManagedObject member;
		thisVector.addElement(this);
		nn = members.size();
		this.members = new Vector(nn);
		for( m = 0; m < nn; m++)
		{
			member = (ManagedObject) members.elementAt(m);
			this.members.addElement(member);
			member.setParents(thisVector);
			member.setGroupMember(true);
		}
		if(anyTroubledDescendents())
		{
			setStatus(WARNING);
			setDisplayState(WARNING);
		}
		else
		{
			setStatus(OK);
			setDisplayState(OK);
		}
	}

	public final void removeMember(ManagedObject member)
	{
		members.removeElement(member);
		if(anyTroubledDescendents())
		{
			setStatus(WARNING);
			setDisplayState(WARNING);
		}
		else
		{
			setStatus(OK);
			setDisplayState(OK);
		}

	}

	public void addMember( ManagedObject member )
	{
		// An equal member is replaced in place, so a member is never listed twice; this group is
		// added as its parent in both cases.
		int k = members.indexOf(member);
		if(k >=0 )
			members.setElementAt(member, k);
		else
			members.addElement(member);
		member.addParent(this);
		if(anyTroubledDescendents())
		{
			setStatus(WARNING);
			setDisplayState(WARNING);
		}
		else
		{
			setStatus(OK);
			setDisplayState(OK);
		}
	}
	public void addChild(ManagedObject member){}
	public void addChildren(Vector newChildren) {}


	/**
	* Expand this group in the given view to its expansion factor.
	*
	* @param view Expand to this view.
	* @param smc smc is not used here.
	* @param sms sms is the SMS signature of the applet
	*
	* @see View
	* @see Smc
	* @see SmsApplet
	**/
	public synchronized void expand(View view, Smc smc, SmsApplet sms)
	{
		int c, g, p, membersLeft = members.size();
		int expansionFactor = listener.getExpansionFactor();
		int groupSize, endChild, startChild;
		int groupingFactor = listener.getGroupingFactor();
		ManagedObject child, parent;
		// An open rename dialog is closed because this group is being taken apart.
		if(renameDialog != null && renameDialog.isShowing())
		{
			renameDialog.setVisible(false);
			renameDialog.dispose();
			renameDialog = null;
		}
		// Members per subgroup is the ceiling of members over expansionFactor; 10 members with
		// factor 3 gives (10+2)/3 = 4, and the next check leaves that 4 as it is.
		groupSize = (membersLeft + expansionFactor - 1)/expansionFactor;
		// round up
		if(groupSize * expansionFactor < membersLeft) groupSize++;

		// remove this group from parents
		for(p = 0; p < parents.size(); p++)
		{
			parent = (ManagedObject)parents.elementAt(p);
			if(parent instanceof ManagedObjectGroup)
				((ManagedObjectGroup)parent).removeMember(this);
			else
				parent.removeChild(this);
		}

		if(((ViewWindow)smcWindow).getCurrentView() == view)
			((ViewWindow)smcWindow).removeIcon(this);

		// The group is no longer shown after expansion, so its panel and label are dropped once
		// its icon is gone.
		panel = null;
		label = null;

		// When subgroups would be smaller than groupingFactor, the group is dissolved and its
		// members go straight to this group's parents; 10 members at 4 per subgroup with
		// groupingFactor 5 take this path.
		if(groupSize < groupingFactor) // all members shown
		{
			for(c = 0; c < members.size(); c++)
			{
				child = (ManagedObject)members.elementAt(c);
				child.resetParents();
				for(p = 0; p < parents.size(); p++)
				{
					parent = (ManagedObject)parents.elementAt(p);
					if(parent instanceof ManagedObjectGroup)
						((ManagedObjectGroup)parent).addMember(child);
					else
					{
						parent.addChild(child);
						child.setVisible(true);
						child.setGroupMember(false);
						child.setHidden(false);
						child.measure();
					}
					// Each parent is centred once, when the first member is handed over.
					if(c == 0)
						parent.centerOnMeLater(false);
				}
			}
			return;
		}

		startChild = 0;
		for( g = 0; g < expansionFactor; g++)
		{
			// Once fewer than groupingFactor members remain, they are released one by one and
			// startChild jumps to the end, so later passes of g loop over nothing.
			if(membersLeft < groupingFactor)
			{
				for(c = startChild; c < members.size(); c++)
				{
					child = (ManagedObject)members.elementAt(c);
					child.resetParents();
					for(p = 0; p < parents.size(); p++)
					{
						parent = (ManagedObject)parents.elementAt(p);
						if(parent instanceof ManagedObjectGroup)
							((ManagedObjectGroup)parent).addMember(child);
						else
						{
							parent.addChild(child);
							child.setVisible(true);
							child.setGroupMember(false);
							child.setHidden(false);
							child.measure();
						}
					}
				}
				startChild = members.size();
			}
			else
			{
				child = (ManagedObject)members.elementAt(startChild);
				String groupName = objectClass.getName()+" Group "+ child.getLabel();
				// The subgroup starts without parents; it gets them only through the addMember or
				// addChild calls below.
				ManagedObjectGroup groupChild = new ManagedObjectGroup(null, messages, 
				  	groupName, groupName, objectClass, size, listener, smcWindow, parentPanel);
				groupChild.setNumberOfChildren(groupSize);
				groupChild.setObjectClass(objectClass);
				if(((ViewWindow)smcWindow).getCurrentView() == view)
					((ViewWindow)smcWindow).addIcon(groupChild);
				groupChild.resetParents();
				for(p = 0; p < parents.size(); p++)
				{
					parent = (ManagedObject)parents.elementAt(p);
					if(parent instanceof ManagedObjectGroup)
						((ManagedObjectGroup)parent).addMember(groupChild);
					else
						parent.addChild(groupChild);
				}

				Vector childrenNames = new Vector(groupSize);
				// The last subgroup takes whatever is left; 10 members at 4 each with
				// groupingFactor 2 gives subgroups of 4, 4 and 2.
				if(membersLeft >= groupSize)
					endChild = startChild+groupSize;
				else
					endChild = startChild+membersLeft;
				for(c = startChild; c < endChild; c++)
				{
					child = (ManagedObject)members.elementAt(c);
					groupChild.addMember(child);
					childrenNames.addElement(child.getName());
				}
				if(groupChild.anyTroubledDescendents())
				{
					groupChild.setStatus(WARNING);
					groupChild.setDisplayState(WARNING);
				}
				startChild = endChild;
				if(membersLeft >= groupSize)
					membersLeft -= groupSize;
				else
					membersLeft = 0;
				// The view is centred once, on the first subgroup.
				if(g == 0)
					groupChild.centerOnMeLater(false);
			}
		}
	}


	/**
	* Take the given member out of this group and hand it to the parents of this group.
	*
	* @see ManagedObject
	*
	**/
	public void extract(ManagedObject extractedObject )
	{
		ManagedObject child, parent;
		boolean found = false;
		int c = 0;
		// Members are matched by identity, not by equals.
		while(c < members.size() && !found)
		{
			child = (ManagedObject)members.elementAt(c);
			if(extractedObject == child)
			{
				found = true;

			}
			else
				c++;
		}
		if(found)
		{
			members.removeElement(extractedObject);
			extractedObject.resetParents();
			for(int p = 0; p < parents.size(); p++)
			{
				parent = (ManagedObject)parents.elementAt(p);
				if(parent instanceof ManagedObjectGroup)
				{
					((ManagedObjectGroup)parent).addMember(extractedObject);
					((ManagedObjectGroup)parent).extract(extractedObject);
				}
				else
				{
					parent.addChild(extractedObject);
					if(isVisible())
						extractedObject.setVisible(true);
					else
						if(isHidden())
							extractedObject.setHidden(true);
					extractedObject.setGroupMember(false);
				}
			}
			// An emptied group removes itself from its parents and the view; a group left with one
			// member extracts that member too, which empties the group.
			if(members.size() == 0)
			{
				for(int p = 0; p < parents.size(); p++)
				{
					parent = (ManagedObject)parents.elementAt(p);
					if(parent instanceof ManagedObjectGroup)
						((ManagedObjectGroup)parent).removeMember(this);
					else
						parent.removeChild(this);
				}
				((ViewWindow)smcWindow).removeIcon(this);
			}
			else
				 if(members.size() == 1)
				extract((ManagedObject)members.firstElement());
			else
			{
				// The state only drops back to OK here; it is never raised to WARNING.
				if(!anyTroubledDescendents())
					if(getDisplayState() !=  OK)
					{
						setStatus(OK);
						setDisplayState(OK);
					}

			}
		}
		extractedObject.centerOnMeLater(false);
	}

	public ManagedObject isMember(String name)
	{
		int obj;
		ManagedObject object = null;
		boolean found = false;
		// Searches nested groups depth first and compares names only on non-group members; a
		// group's own name never matches. Gives the first match or null.
		for( obj = 0; obj < members.size() && !found; obj++)
		{
			object = (ManagedObject) members.elementAt(obj);
			if( object instanceof ManagedObjectGroup )
			{
				object = ((ManagedObjectGroup)object).isMember(name);
				if( object != null )
					found = true;
			}
			else
				if( object.getName().equals(name))
					found = true;
		}
		if ( found )
			return object;
		return null;
	}

	public String toString()
	{
        int nn, i;
        String out;
		out = "==>Group "+ super.toString();
		out += "\n" +members.size() + "  Members:";
		nn =  members.size();
        for( i = 0; i < nn; i++)
			out += "\n" + members.elementAt(i);
        return out;
    }

}

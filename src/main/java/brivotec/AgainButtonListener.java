/*
 * Binds one HelpFrame to a listener, calling the static againPressed with that frame first and the
 * event second.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to HelpFrame.againPressed.
 */
final class AgainButtonListener implements ActionListener
{
	private HelpFrame owner;

	AgainButtonListener (HelpFrame owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed (ActionEvent e)
	{
		HelpFrame.againPressed(owner, e);
	}

	
}

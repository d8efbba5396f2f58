package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to HelpFrame.contentsPressed.
 */
final class SecondOwnerActionListener implements ActionListener
{
	private HelpFrame owner;

	SecondOwnerActionListener (HelpFrame owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed (ActionEvent e)
	{
		HelpFrame.contentsPressed(owner, e);
	}

	
}

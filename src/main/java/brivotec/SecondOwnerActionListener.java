package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the help frame's hide.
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
		owner.hide(e);
	}

	
}

/*
 * Binds one HelpFrame to a listener; since contentsPressed is static, the stored frame goes in as
 * its first argument with each event.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to HelpFrame.contentsPressed.
 */
final class ContentsButtonListener implements ActionListener
{
	private HelpFrame owner;

	ContentsButtonListener (HelpFrame owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed (ActionEvent e)
	{
		HelpFrame.contentsPressed(owner, e);
	}

	
}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to HelpFrame.backPressed with the help frame.
 */
final class BackButtonForwarder implements ActionListener {
	private HelpFrame owner;
	
	BackButtonForwarder(HelpFrame owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		HelpFrame.backPressed(owner, e);
	}
}

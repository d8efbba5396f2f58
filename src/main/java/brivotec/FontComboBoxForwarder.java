package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to HelpFrame.fontSelected with the help frame.
 */
final class FontComboBoxForwarder implements ActionListener {
	private HelpFrame owner;
	
	FontComboBoxForwarder(HelpFrame owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		HelpFrame.fontSelected(owner, e);
	}
}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's twoFilesCheckActionPerformed handler.
 */
final class TwoFilesCheckForwarder implements ActionListener {
	private Brivotec owner;
	
	TwoFilesCheckForwarder(Brivotec owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.twoFilesCheckActionPerformed(e);
	}
}

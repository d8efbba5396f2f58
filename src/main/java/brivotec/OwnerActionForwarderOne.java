package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's crossedCheckActionPerformed handler.
 */
final class OwnerActionForwarderOne implements ActionListener {
	private Brivotec owner;
	
	OwnerActionForwarderOne(Brivotec owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.crossedCheckActionPerformed(e);
	}
}

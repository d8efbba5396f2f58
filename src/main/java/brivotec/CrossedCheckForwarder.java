package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's crossedCheckActionPerformed handler.
 */
final class CrossedCheckForwarder implements ActionListener {
	private Brivotec owner;
	
	CrossedCheckForwarder(Brivotec owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.crossedCheckActionPerformed(e);
	}
}

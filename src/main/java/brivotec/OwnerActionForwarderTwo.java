package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's resetButtonActionPerformed handler.
 */
final class OwnerActionForwarderTwo implements ActionListener {
	private Brivotec owner;
	
	OwnerActionForwarderTwo(Brivotec owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.resetButtonActionPerformed(e);
	}
}

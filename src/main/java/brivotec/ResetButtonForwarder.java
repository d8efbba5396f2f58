package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owner's resetButtonActionPerformed handler.
 */
final class ResetButtonForwarder implements ActionListener {
	private Brivotec owner;
	
	ResetButtonForwarder(Brivotec owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.resetButtonActionPerformed(e);
	}
}

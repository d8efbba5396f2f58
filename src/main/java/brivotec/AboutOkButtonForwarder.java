package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the about dialog's okButtonActionPerformed handler.
 */
final class AboutOkButtonForwarder implements ActionListener {
	private AboutDialog dialog;
	
	AboutOkButtonForwarder(AboutDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.okButtonActionPerformed(e);
	}
}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the about dialog's okButtonActionPerformed handler.
 */
final class ViewerActionForwarder implements ActionListener {
	private AboutDialog viewer;
	
	ViewerActionForwarder(AboutDialog viewer) {
		this.viewer = viewer;
	}
	
	public final void actionPerformed(ActionEvent e) {
		viewer.okButtonActionPerformed(e);
	}
}

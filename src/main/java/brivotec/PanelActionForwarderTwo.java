package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the help frame's onTopicAction handler.
 */
final class PanelActionForwarderTwo implements ActionListener {
	private HelpFrame owner;
	
	PanelActionForwarderTwo(HelpFrame owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		owner.onTopicAction(e);
	}
}

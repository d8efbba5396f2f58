/*
 * Sends the description of each activated hyperlink in the help frame to the owner's controller,
 * which shows it as a topic.
 */
package brivotec;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class HyperlinkOpener implements HyperlinkListener {
	private HelpFrame owner;
	
	HyperlinkOpener(HelpFrame owner) {
		this.owner = owner;
	}
	
	public final void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				owner.controller.showTopic(e.getDescription(), true);
			} catch (Throwable t) {
				owner.controller.showTopic("", true); //$NON-NLS-1$
			}
		}
	}
}

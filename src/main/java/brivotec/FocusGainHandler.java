package brivotec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusGainHandler extends FocusAdapter {
	private Brivotec owner;

	FocusGainHandler(Brivotec owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent arg0) {
		// Acts only while focusPending is set; it is cleared before showing the viewer,
		// startupLoading after.
		if (owner.focusPending) {
			owner.focusPending = false;
			owner.showViewer(owner.pendingFocusArg);
			owner.startupLoading = false;
		}
	}
}

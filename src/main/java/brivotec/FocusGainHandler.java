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
		// Acts only while focusPending is set; busy is cleared before showing the viewer, loading
		// after.
		if (owner.focusPending) {
			Brivotec.setBusy(owner, false);
			owner.showViewer(owner.pendingFocusArg);
			Brivotec.setLoading(owner, false);
		}
	}
}

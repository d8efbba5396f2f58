/*
 * Window listener that reacts only to closing events; other window events keep WindowAdapter's
 * empty default methods.
 */
package brivotec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes every window-closing request to Brivotec.formWindowClosing.
 */
final class WindowCloseHandler extends WindowAdapter {
	private Brivotec owner;

	WindowCloseHandler(Brivotec owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// The event is passed on as received.
		owner.formWindowClosing(e);
	}
}

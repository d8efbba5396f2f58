/*
 * Hands every pressed, released and typed key event, unchanged, to the matching leftNameField
 * handler on its Brivotec owner.
 */
package brivotec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Overrides all three KeyAdapter methods, so no key event type falls through to the adapter's
 * empty defaults.
 */
final class LeftNameFieldKeyForwarder extends KeyAdapter {
	private Brivotec owner;

	LeftNameFieldKeyForwarder(Brivotec owner) {
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		owner.leftNameFieldKeyPressed(e);
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		owner.leftNameFieldKeyReleased(e);
	}

	@Override
	public final void keyTyped(KeyEvent e) {
		owner.leftNameFieldKeyTyped(e);
	}
}

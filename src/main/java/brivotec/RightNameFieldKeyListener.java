package brivotec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Relayed key listener for
    {@link Brivotec#rightNameFieldKeyPressed} and its
    companions.

    @see Brivotec */

final class RightNameFieldKeyListener extends KeyAdapter
	{
	/** The Brivotec app whose key actions are passed on. */
	private Brivotec app;


	/**
	 * Each key event type goes only to its matching Brivotec handler: pressed, released or
	 * typed.
	 */
	RightNameFieldKeyListener(Brivotec app)
	    {	super(); this.app = app; }


	/** Relays key events to Brivotec.rightNameFieldKeyPressed. */

	public final void keyPressed(KeyEvent evt)
		{ app.rightNameFieldKeyPressed(evt); }


	/** Relays key events to Brivotec.rightNameFieldKeyReleased. */

	public final void keyReleased(KeyEvent evt)
		{ app.rightNameFieldKeyReleased(evt); }


	/** Relays key events to Brivotec.rightNameFieldKeyTyped. */

	public final void keyTyped(KeyEvent evt)
		{ app.rightNameFieldKeyTyped(evt); }
	}

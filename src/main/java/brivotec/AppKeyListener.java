package brivotec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Relayed key listener for
    {@link Brivotec#handleKeyPressed} and its
    companions.

    @see Brivotec */

final class AppKeyListener extends KeyAdapter
	{
	/** The Brivotec app whose key actions are passed on. */
	private Brivotec app;


	/**
	 * Each key event type goes only to its matching Brivotec handler: pressed, released or
	 * typed.
	 */
	AppKeyListener(Brivotec app)
	    {	super(); this.app = app; }


	/** Relays key events to Brivotec.handleKeyPressed. */

	public final void keyPressed(KeyEvent evt)
		{ app.handleKeyPressed(evt); }


	/** Relays key events to Brivotec.handleKeyReleased. */

	public final void keyReleased(KeyEvent evt)
		{ app.handleKeyReleased(evt); }


	/** Relays key events to Brivotec.handleKeyTyped. */

	public final void keyTyped(KeyEvent evt)
		{ app.handleKeyTyped(evt); }
	}

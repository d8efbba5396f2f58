package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#rightMouseItemActionPerformed}.

    @see Brivotec */

final class RightMouseItemRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to rightMouseItemActionPerformed only.
	 */
	RightMouseItemRelay(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.rightMouseItemActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.rightMouseItemActionPerformed(evt); }
	}

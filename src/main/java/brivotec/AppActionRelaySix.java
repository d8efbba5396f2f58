package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#handleEditAction}.

    @see Brivotec */

final class AppActionRelaySix
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to handleEditAction only.
	 */
	AppActionRelaySix(Brivotec app)
	    { super(); this.app = app; }


    /** Relays action events to Brivotec.handleEditAction. */
	public final void actionPerformed(ActionEvent evt)
		{ app.handleEditAction(evt); }
	}

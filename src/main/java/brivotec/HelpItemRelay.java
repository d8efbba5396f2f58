package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#helpItemActionPerformed}.

    @see Brivotec */

final class HelpItemRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to helpItemActionPerformed only.
	 */
	HelpItemRelay(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.helpItemActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.helpItemActionPerformed(evt); }
	}

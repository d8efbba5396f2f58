package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#aboutItemActionPerformed}.

    @see Brivotec */

final class AboutItemRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to aboutItemActionPerformed only.
	 */
	AboutItemRelay(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.aboutItemActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.aboutItemActionPerformed(evt); }
	}

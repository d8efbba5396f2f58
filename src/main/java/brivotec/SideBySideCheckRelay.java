package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#sideBySideCheckActionPerformed}.

    @see Brivotec */

final class SideBySideCheckRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to sideBySideCheckActionPerformed only.
	 */
	SideBySideCheckRelay(Brivotec app)
	    { super(); this.app = app; }


    /** Relays action events to Brivotec.sideBySideCheckActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.sideBySideCheckActionPerformed(evt); }
	}

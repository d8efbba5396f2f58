package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#systemDataItemActionPerformed}.

    @see Brivotec */

final class SystemDataItemRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to systemDataItemActionPerformed only.
	 */
	SystemDataItemRelay(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.systemDataItemActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.systemDataItemActionPerformed(evt); }
	}

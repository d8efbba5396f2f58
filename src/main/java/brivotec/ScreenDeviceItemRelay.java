package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#screenDeviceItemActionPerformed}.

    @see Brivotec */

final class ScreenDeviceItemRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to screenDeviceItemActionPerformed only.
	 */
	ScreenDeviceItemRelay(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.screenDeviceItemActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.screenDeviceItemActionPerformed(evt); }
	}

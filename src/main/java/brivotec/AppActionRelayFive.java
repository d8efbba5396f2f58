package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#handleOptionAction}.

    @see Brivotec */

final class AppActionRelayFive
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to handleOptionAction only.
	 */
	AppActionRelayFive(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.handleOptionAction. */
	public final void actionPerformed(ActionEvent evt)
		{ app.handleOptionAction(evt); }
	}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#handleFileAction}.

    @see Brivotec */

final class AppActionRelayOne
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to handleFileAction only.
	 */
	AppActionRelayOne(Brivotec app)
	    {	super(); this.app = app; }


    /** Relays action events to Brivotec.handleFileAction. */
	public final void actionPerformed(ActionEvent evt)
		{ app.handleFileAction(evt); }
	}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Relayed action listener for {@link
        Brivotec#unlessPathCheckActionPerformed}.

    @see Brivotec */

final class UnlessPathCheckRelay
        implements ActionListener
	{
	/** The Brivotec app whose commands are relayed. */
	private Brivotec app;


	/**
	 * One instance forwards every event it receives to unlessPathCheckActionPerformed only.
	 */
	UnlessPathCheckRelay(Brivotec app)
	    { super(); this.app = app; }


    /** Relays action events to Brivotec.unlessPathCheckActionPerformed. */
	public final void actionPerformed(ActionEvent evt)
		{ app.unlessPathCheckActionPerformed(evt); }
	}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#handleSecondAction}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayOne
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayOne
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /**
     * This relay calls handleSecondAction; the relay and handler numbers do not match, so check
     * before rewiring.
     */
    public final void actionPerformed(ActionEvent evt)
        { controller.handleSecondAction(evt); }
	}

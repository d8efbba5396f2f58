package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#handleFirstAction}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayTwo
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayTwo
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /**
     * This relay calls handleFirstAction; the relay and handler numbers do not match, so check
     * before rewiring.
     */
    public final void actionPerformed(ActionEvent evt)
        { controller.handleFirstAction(evt); }
	}

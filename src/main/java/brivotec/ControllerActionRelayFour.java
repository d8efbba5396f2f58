package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#handleThirdAction}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayFour
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayFour
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /**
     * This relay calls handleThirdAction; the relay and handler numbers do not match, so check
     * before rewiring.
     */
    public final void actionPerformed(ActionEvent evt)
        { controller.handleThirdAction(evt); }
	}

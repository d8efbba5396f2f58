package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#useDeviceCheckBoxActionPerformed}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayThree
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayThree
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /** This relay calls useDeviceCheckBoxActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { controller.useDeviceCheckBoxActionPerformed(evt); }
	}

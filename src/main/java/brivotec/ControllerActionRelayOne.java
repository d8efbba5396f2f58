package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#cancelButtonActionPerformed}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayOne
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayOne
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /** This relay calls cancelButtonActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { controller.cancelButtonActionPerformed(evt); }
	}

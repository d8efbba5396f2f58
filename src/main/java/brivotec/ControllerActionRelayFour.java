package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#okButtonActionPerformed}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayFour
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayFour
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /** This relay calls okButtonActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { controller.okButtonActionPerformed(evt); }
	}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#deviceComboBoxActionPerformed}.

    @see ScreenDeviceDialog */

final class ControllerActionRelayTwo
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog controller;

    ControllerActionRelayTwo
        (ScreenDeviceDialog controller)
        { super(); this.controller = controller; }


    /** This relay calls deviceComboBoxActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { controller.deviceComboBoxActionPerformed(evt); }
	}

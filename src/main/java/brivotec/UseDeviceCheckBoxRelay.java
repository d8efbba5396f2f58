package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#useDeviceCheckBoxActionPerformed}.

    @see ScreenDeviceDialog */

final class UseDeviceCheckBoxRelay
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog dialog;

    UseDeviceCheckBoxRelay
        (ScreenDeviceDialog dialog)
        { super(); this.dialog = dialog; }


    /** This relay calls useDeviceCheckBoxActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { dialog.useDeviceCheckBoxActionPerformed(evt); }
	}

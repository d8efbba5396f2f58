package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#okButtonActionPerformed}.

    @see ScreenDeviceDialog */

final class DeviceOkButtonRelay
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog dialog;

    DeviceOkButtonRelay
        (ScreenDeviceDialog dialog)
        { super(); this.dialog = dialog; }


    /** This relay calls okButtonActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { dialog.okButtonActionPerformed(evt); }
	}

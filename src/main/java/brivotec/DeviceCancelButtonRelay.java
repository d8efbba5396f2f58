package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#cancelButtonActionPerformed}.

    @see ScreenDeviceDialog */

final class DeviceCancelButtonRelay
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog dialog;

    DeviceCancelButtonRelay
        (ScreenDeviceDialog dialog)
        { super(); this.dialog = dialog; }


    /** This relay calls cancelButtonActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { dialog.cancelButtonActionPerformed(evt); }
	}

package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener relaying events to
    {@link ScreenDeviceDialog#deviceComboBoxActionPerformed}.

    @see ScreenDeviceDialog */

final class DeviceComboBoxRelay
        implements ActionListener
    {
    /** The ScreenDeviceDialog receiving the events. */
    private ScreenDeviceDialog dialog;

    DeviceComboBoxRelay
        (ScreenDeviceDialog dialog)
        { super(); this.dialog = dialog; }


    /** This relay calls deviceComboBoxActionPerformed. */
    public final void actionPerformed(ActionEvent evt)
        { dialog.deviceComboBoxActionPerformed(evt); }
	}

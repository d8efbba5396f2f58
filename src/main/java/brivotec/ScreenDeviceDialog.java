/*
 * Lets the user choose whether the view goes to a particular screen device, whether fullscreen
 * mode is used, and how many pixels separate the two images, starting from the values in
 * Brivotec.settings. The constructor fills the controls from the settings with change handling
 * suppressed. It then runs updateControls once to set the enabled states, packs, and centres the
 * dialog over the owner. The combo box items and the devices vector are kept index-aligned, so a
 * selected index maps directly to a GraphicsDevice. The getters expose the chosen values, and only
 * the OK handler sets confirmed, so Cancel or the window's close button leave it false.
 */
package brivotec;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 *
 * Choose the device and mode to show the cross view
 */

public final class ScreenDeviceDialog extends JDialog {
	/**
	 * Combo index of the device stored in settings, or -1 when no id was stored. isDeviceChanged
	 * compares the final selection against this starting index.
	 */
	private int currentIndex     = -1;
	/**
	 * Index of the extra entry added for a stored id that matches no current device, or -1 when
	 * there is none. getSelectedDeviceId maps this entry back to the stored id.
	 */
	private int unavailableIndex = -1;
	boolean confirmed            = false;

	/**
	 * Parallel to the combo box items: entry i is the GraphicsDevice shown as item i. The default
	 * device is placed at the index of an unavailable stored id, which keeps both lists the same
	 * length.
	 */
	private Vector          devices = new Vector();
	private GraphicsDevice  defaultDevice;
	
	/* suppresses control updates while the options are being initialized */
	private boolean         initializing = false;

	/** Creates a new instance of ScreenDeviceDialog */
	public ScreenDeviceDialog (JFrame owner)
	{
        super   (owner, true);
		initComponents();

		//initialize GUI
		initializing = true;
		// addItem on an empty combo box selects the first item, and setSelectedIndex changes the
		// selection; both fire the combo's action listener. Because each devices entry is added
		// only after its addItem, an unsuppressed updateControls would index an empty vector, so
		// the flag makes those calls return early until every list is filled.
		initControls ();
		initializing = false;
		updateControls();

		pack();

		Rectangle   b = owner.getBounds();
		Dimension d = getSize();
		b.x += (b.width  - d.width)  / 2;
		if (b.x < 0) b.x = 0;
		b.y += (b.height - d.height) / 2;
		if (b.y < 0) b.y = 0;
		b.setSize (d);
		setBounds (b);
	}

   /**
     * Init controls from the current settings
     */
    private void initControls()
    {
		fullScreenCheckBox.setSelected (Brivotec.settings.fullScreen);

		useDeviceCheckBox.setSelected (Brivotec.settings.useScreenDevice);
		// The spinner allows 0 to 20 in steps of 1. SpinnerNumberModel rejects an initial value
		// outside that range, and Settings.load clamps loaded values to the same bounds.
		spaceSpinner.setModel(new SpinnerNumberModel (
				Brivotec.settings.spaceWidth, 0, 20, 1));
		
		String id = Brivotec.settings.screenDeviceId;
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[]    gdArray = env.getScreenDevices();
		defaultDevice = env.getDefaultScreenDevice();
		for (GraphicsDevice gd : gdArray)
		{
			String currId = gd.getIDstring();
			if (currId.equals (id))
				currentIndex = deviceComboBox.getItemCount();
			deviceComboBox. addItem  (currId);
			devices.add (gd);
		}
		// Example: a stored id with only two active devices adds a third entry at index 2, marked
		// as not active, and selects it. An empty stored id adds nothing, so currentIndex stays
		// -1.
		if (currentIndex < 0 && id.length() > 0)
		{
			unavailableIndex = currentIndex = deviceComboBox.getItemCount();
			deviceComboBox.addItem (
				id + " [" + Brivotec.translate ("not currently active") + "]");
			devices.add (defaultDevice);
		}
		// With index -1 this clears the automatic selection of the first item, so no device is
		// chosen.
		deviceComboBox.setSelectedIndex (currentIndex);
    }
    
    /**
     * When a particular device is used and one is selected, the fullscreen box is enabled only if
     * that device supports fullscreen; otherwise the default device decides. The combo box is
     * enabled only while the use-device box is ticked. The fullscreen box's ticked state is never
     * changed here, only whether it can be used.
     */
    final void updateControls()
    {
		if (initializing) return;
		if (useDeviceCheckBox.isSelected() &&
			deviceComboBox.getSelectedIndex() >= 0)
			fullScreenCheckBox.setEnabled(
				((GraphicsDevice) devices.get(deviceComboBox.getSelectedIndex())).
					isFullScreenSupported());
		else
			fullScreenCheckBox.setEnabled(
				defaultDevice.isFullScreenSupported());
			
		deviceComboBox.setEnabled (useDeviceCheckBox.isSelected());
	}

	public final boolean isConfirmed()
	{
		return confirmed;
	}

	public final boolean isFullScreen()
	{
		return fullScreenCheckBox.isSelected();
	}
	
	/**
	 * True when the use-device choice was toggled, or when a device is used and the selection has
	 * moved from its starting index. Changing the combo while use-device stays off counts as
	 * unchanged.
	 */
	public final boolean isDeviceChanged()
	{
		return (Brivotec.settings.useScreenDevice != 
				useDeviceCheckBox.isSelected() ||
				(useDeviceCheckBox.isSelected() &&
				 deviceComboBox.getSelectedIndex() != currentIndex));
	}

	public final boolean isUseDevice()
	{
		return useDeviceCheckBox.isSelected();
	}

	/**
	 * Returns an empty string when nothing is selected. The unavailable entry maps back to the
	 * stored id rather than the default device's id, so that choice is kept unchanged.
	 */
	public final String getSelectedDeviceId()
	{
		int selected = deviceComboBox.getSelectedIndex();
		if (selected < 0) return "";
		if (selected == unavailableIndex)
			return Brivotec.settings.screenDeviceId;
		return ((GraphicsDevice) devices.get(selected)).getIDstring();
	}
	
	public final int getSpaceWidth()
	{
		// The spinner's model holds Integer values, so the cast and unboxing succeed for any value
		// the model accepted.
		return (Integer) spaceSpinner.getValue();
	}

	void deviceComboBoxActionPerformed (ActionEvent evt)
	{
		updateControls();
	}

	void cancelButtonActionPerformed (ActionEvent evt)
	{
		setVisible (false);
		dispose();
	}

	void okButtonActionPerformed (ActionEvent evt)
	{
		// Only this handler sets confirmed; Cancel and the window's close button both leave it
		// false.
		confirmed = true;
		setVisible (false);
		dispose();
	}

	void useDeviceCheckBoxActionPerformed (ActionEvent evt)
	{
		updateControls();
	}
	
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        contentPanel = new JPanel();
        deviceComboBox = new JComboBox();
        fullScreenCheckBox = new JCheckBox();
        spacePanel = new JPanel();
        spaceLabel = new JLabel();
        spaceSpinner = new JSpinner();
        pixelsLabel = new JLabel();
        buttonPanel = new JPanel();
        cancelButton = new JButton();
        okButton = new JButton();
        useDeviceCheckBox = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Brivotec.translate ("Screen device options"));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        contentPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(11, 11, 12, 12));
        contentPanel.setLayout(new java.awt.GridBagLayout());

        deviceComboBox.setToolTipText(Brivotec.translate ("Internal IDs of your screen devices, try them out if in doubt"));
        deviceComboBox.addActionListener(new DeviceComboBoxRelay(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Grid coordinates are spaced in tens, and GridBagLayout gives empty rows and columns no
        // size, so only their order matters. Row 10 holds the check box at column 10 and the combo
        // at column 20.
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 10);
        contentPanel.add(deviceComboBox, gridBagConstraints);

        fullScreenCheckBox.setText(Brivotec.translate ("Use fullscreen mode if available"));
        fullScreenCheckBox.setToolTipText(Brivotec.translate ("May affect display speed"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 30;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 30, 10);
        contentPanel.add(fullScreenCheckBox, gridBagConstraints);

        spacePanel.setLayout(new java.awt.GridBagLayout());

        spaceLabel.setText(Brivotec.translate ("Leave space of"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        spacePanel.add(spaceLabel, gridBagConstraints);

        spacePanel.add(spaceSpinner, new java.awt.GridBagConstraints());

        pixelsLabel.setText(Brivotec.translate ("pixels width between the two images"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        spacePanel.add(pixelsLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 40;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 20, 10);
        contentPanel.add(spacePanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        cancelButton.setText(Brivotec.translate ("Cancel"));
        cancelButton.addActionListener(new DeviceCancelButtonRelay(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 100;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        buttonPanel.add(cancelButton, gridBagConstraints);

        okButton.setText(Brivotec.translate ("OK"));
        okButton.addActionListener(new DeviceOkButtonRelay(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 100;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        buttonPanel.add(okButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 50;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        contentPanel.add(buttonPanel, gridBagConstraints);

        useDeviceCheckBox.setText(Brivotec.translate ("Use a particular screen device"));
        useDeviceCheckBox.setToolTipText(Brivotec.translate ("Else use the default screen of the system"));
        useDeviceCheckBox.addActionListener(new UseDeviceCheckBoxRelay(this));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        contentPanel.add(useDeviceCheckBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(contentPanel, gridBagConstraints);

        // OK is the default button, so pressing Enter confirms the dialog.
        getRootPane().setDefaultButton(okButton);
    }

    private JButton cancelButton;
    private JComboBox deviceComboBox;
    private JPanel contentPanel;
    private JCheckBox fullScreenCheckBox;
    private JButton okButton;
    private JCheckBox useDeviceCheckBox;
    private JPanel spacePanel;
    private JLabel spaceLabel;
    private JLabel pixelsLabel;
    private JSpinner spaceSpinner;
    private JPanel buttonPanel;
}

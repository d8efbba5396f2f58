/*
 * Builds and runs the main settings window of an image viewer: a Swing frame whose checkboxes,
 * text fields, spinners, radio buttons and menus write straight into the static Settings object
 * that the rest of the program reads. main loads that Settings from an ini file before the frame
 * exists, and may instead start a second JVM with a larger -Xmx taken from the saved memory
 * setting, passing a switch so the child does not relaunch again. The constructor lays out the
 * controls and copies the settings into them. It then creates the ImageViewer and FileNavigator,
 * links them to each other and to this frame, and opens the first file named on the command line.
 * While the viewer shows an image the frame is hidden; showViewer and restoreWindow switch between
 * the two states through the hidden flag, and exitApp saves the settings before ending the
 * process.
 */
package brivotec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * The frame alternates between two states: visible with its controls, or hidden while the viewer
 * has the screen. Most instance fields are the Swing controls; the flags below track which state
 * is current and any deferred hand-off to the viewer.
 */
@SuppressWarnings("serial")
public class Brivotec extends JFrame {

	/**
	 * Stays null only if building the File failed; a null value makes the constructor report that
	 * settings will not be saved, and the system data dialog shows a placeholder instead of a
	 * path.
	 */
	static File settingsFile = null;

	/**
	 * Shared by every part of the program and assigned by main before any frame is built, so the
	 * constructor can read it at once; exitApp sets it to null, which makes a second exitApp call
	 * skip saving.
	 */
	public static Settings settings;

	/**
	 * Assigned in the constructor; until then translate falls back to returning its key, because
	 * the null dereference is caught there.
	 */
	public static ResourceBundle bundle;

	FileNavigator imageLoader;
	ImageViewer viewer;
	/**
	 * Set when a command-line file is opened at startup; while true, showViewer skips its focus
	 * check and frame hiding, and the constructor does not make the frame visible. restoreWindow
	 * clears it.
	 */
	boolean startupLoading = false;	// no action between startup and first display
	/**
	 * Set together with pendingFocusArg when showViewer is called while the frame lacks focus: the
	 * call returns early, and these fields keep the request and its inBackground argument after
	 * the frame asks for focus.
	 */
	boolean focusPending = false;
	boolean pendingFocusArg = false;
	/**
	 * True from the moment showViewer hands the display to the viewer until restoreWindow brings
	 * the frame back; continueViewing, showHelp and showViewerIfReady test it before acting.
	 */
	public boolean hidden = false;
	private JMenuItem aboutItem;
	JButton continueButton;
	private JMenuItem helpItem;
	private JPanel mainPanel;
	private JMenuItem openItem;
	private JMenuItem quitItem;
	JCheckBox crossedCheck;
	private JRadioButton fastButton;
	private JMenuItem screenDeviceItem;
	JCheckBox sideBySideCheck;
	private JLabel percentLabel;
	private JLabel mbLabel;
	private JLabel memoryLabel;
	private JMenu fileMenu;
	private JMenu optionsMenu;
	private JMenu helpMenu;
	private JMenuBar menuBar;
	private JPanel imagePanel;
	private JPanel currentPanel;
	private JPanel memoryPanel;
	private JPanel retouchPanel;
	private JPanel memoryInnerPanel;
	private JPanel namePanel;
	private JPanel renderPanel;
	private JPanel renderButtonsPanel;
	private JPanel crossPanel;
	private JSeparator fileMenuSeparator;
	private JSeparator lowerSeparator;
	private JSeparator helpMenuSeparator;
	private JLabel leftNameLabel;
	JTextField leftNameField;
	private JRadioButton mediumButton;
	private JLabel currentMemoryLabel;
	JSpinner memorySpinner;
	JCheckBoxMenuItem rightMouseItem;
	private JTextField loadedPathField;
	private ButtonGroup buttonGroup;
	private JRadioButton prettyButton;
	JCheckBox retouchCheck;
	JSpinner retouchSpinner;
	private JButton resetButton;
	private JLabel rightNameLabel;
	JTextField rightNameField;
	private JLabel statusLabel;
	private JMenuItem systemDataItem;
	JCheckBox twoFilesCheck;
	JCheckBox unlessPathCheck;
	JTextField unlessPathField;

	/**
	 * Builds all controls, fills them from settings, wires the viewer and loader, and then either
	 * shows the frame or, when a startup file loads, leaves it hidden for the viewer. settings
	 * must already be loaded, since it is read without a null check.
	 */
	private Brivotec(String args[], int nextParameter, byte marker) {
		try {
			// Only old "1.x" version strings are tested: "1.4.2" splits into "1", "4", "2", and 4
			// < 5 triggers the question, while "17.0.1" has a first token other than "1" and
			// passes. A token that is not a number throws, and the catch then simply continues.
			final String version = System.getProperty("java.version");
			if (null != version) {
				final String[] tokens = version.split("\\.");
				if (1 < tokens.length) {
					if (tokens[0].equals("1")) {
						if (Integer.valueOf(tokens[1]).intValue() < 5) {
							final String question = "Your JAVA version " + version + " is too old, 1.5 is needed at least. Try anyway?";
							// Any answer other than OK ends the process before a single control is
							// built.
							if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(this, question, "Brivotec - ERROR", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE))
								System.exit(0);
						}
					}
				}
			}
		} catch (final Throwable ignored) {
		}

		// Must run before any translate call below, or every label would show its raw key;
		// getBundle throws MissingResourceException when the bundle cannot be found, and that
		// exception is not caught here.
		bundle = ResourceBundle.getBundle("brivotec/Brivotec");
        try {
            // The platform look and feel is applied before any component is created, so all of
            // them pick it up; any failure leaves the default look in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (final Throwable ignored) {
        }

		setTitle("Brivotec");
        setIconImage((new ImageIcon(Brivotec.class.getResource("Icons/Brivotec.png"))).getImage());
        final Brivotec brivotec = this;
        final GridBagConstraints gridBagConstraints;
        final GridBagConstraints gridBagConstraints_12;
        final GridBagConstraints gridBagConstraints_13;
        final GridBagConstraints gridBagConstraints_11;
        final GridBagConstraints gridBagConstraints_14;
        final GridBagConstraints gridBagConstraints_8;
        final GridBagConstraints gridBagConstraints_9;
        final GridBagConstraints gridBagConstraints_10;
        final GridBagConstraints gridBagConstraints_7;
        final GridBagConstraints gridBagConstraints_6;
        final GridBagConstraints gridBagConstraints_5;
        final GridBagConstraints gridBagConstraints_4;
        final GridBagConstraints gridBagConstraints_3;
        final GridBagConstraints gridBagConstraints_2;
        final GridBagConstraints gridBagConstraints_1;
        final GridBagConstraints gridBagConstraints_15;
        final GridBagConstraints gridBagConstraints_16;
        final GridBagConstraints gridBagConstraints_17;
        final GridBagConstraints gridBagConstraints_18;
        final GridBagConstraints gridBagConstraints_19;
        final GridBagConstraints gridBagConstraints_20;
        final GridBagConstraints gridBagConstraints_21;
        final GridBagConstraints gridBagConstraints_22;
        final GridBagConstraints gridBagConstraints_23;
        final GridBagConstraints gridBagConstraints_24;
        final GridBagConstraints gridBagConstraints_25;
        final GridBagConstraints gridBagConstraints_26;
        final GridBagConstraints gridBagConstraints_27;
        final GridBagConstraints gridBagConstraints_28;
        final GridBagConstraints gridBagConstraints_29;
        final GridBagConstraints gridBagConstraints_30;
        final GridBagConstraints gridBagConstraints_31;
        final GridBagConstraints gridBagConstraints_32;
        buttonGroup = new ButtonGroup();
        brivotec.mainPanel = new JPanel();
        brivotec.imagePanel = new JPanel();
        brivotec.twoFilesCheck = new JCheckBox();
        brivotec.namePanel = new JPanel();
        brivotec.leftNameLabel = new JLabel();
        brivotec.leftNameField = new JTextField();
        brivotec.rightNameLabel = new JLabel();
        brivotec.rightNameField = new JTextField();
        brivotec.sideBySideCheck = new JCheckBox();
        brivotec.resetButton = new JButton();
        brivotec.crossPanel = new JPanel();
        brivotec.crossedCheck = new JCheckBox();
        brivotec.unlessPathCheck = new JCheckBox();
        brivotec.unlessPathField = new JTextField();
        brivotec.currentPanel = new JPanel();
        brivotec.continueButton = new JButton();
        brivotec.loadedPathField = new JTextField();
        brivotec.memoryPanel = new JPanel();
        brivotec.memoryInnerPanel = new JPanel();
        brivotec.memoryLabel = new JLabel();
        brivotec.memorySpinner = new JSpinner();
        brivotec.mbLabel = new JLabel();
        brivotec.currentMemoryLabel = new JLabel();
        brivotec.lowerSeparator = new JSeparator();
        brivotec.statusLabel = new JLabel();
        brivotec.renderPanel = new JPanel();
        brivotec.renderButtonsPanel = new JPanel();
        brivotec.fastButton = new JRadioButton();
        brivotec.mediumButton = new JRadioButton();
        brivotec.prettyButton = new JRadioButton();
        brivotec.retouchPanel = new JPanel();
        brivotec.retouchCheck = new JCheckBox();
        brivotec.retouchSpinner = new JSpinner();
        brivotec.percentLabel = new JLabel();
        brivotec.menuBar = new JMenuBar();
        brivotec.fileMenu = new JMenu();
        brivotec.openItem = new JMenuItem();
        brivotec.fileMenuSeparator = new JSeparator();
        brivotec.quitItem = new JMenuItem();
        brivotec.optionsMenu = new JMenu();
        brivotec.rightMouseItem = new JCheckBoxMenuItem();
        brivotec.screenDeviceItem = new JMenuItem();
        brivotec.helpMenu = new JMenu();
        brivotec.helpItem = new JMenuItem();
        brivotec.aboutItem = new JMenuItem();
        brivotec.helpMenuSeparator = new JSeparator();
        brivotec.systemDataItem = new JMenuItem();

        // JFrame hands a closing event to its listeners first and applies EXIT_ON_CLOSE after
        // that, so the handler registered next sees the event before the process ends.
        brivotec.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        brivotec.addWindowListener(new WindowCloseHandler(brivotec));

        brivotec.mainPanel.setLayout(new GridBagLayout());

        brivotec.imagePanel.setBorder(BorderFactory.createTitledBorder(translate("Image files")));
        // GridBagLayout orders rows and columns by their number and gives empty ones no size, so
        // gridx values of 10, 20 and 30 produce adjacent columns and still leave gaps for new
        // cells.
        brivotec.imagePanel.setLayout(new GridBagLayout());

        brivotec.twoFilesCheck.setText(translate("Two files"));
        brivotec.twoFilesCheck.addActionListener(new TwoFilesCheckForwarder(brivotec));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 10);
        // twoFilesCheck takes column 10 of row 10; the reset button later fills column 20 of the
        // same row, on the right.
        brivotec.imagePanel.add(brivotec.twoFilesCheck, gridBagConstraints);

        brivotec.namePanel.setLayout(new GridBagLayout());

        brivotec.leftNameLabel.setText(translate("Name of left image contains"));
        gridBagConstraints_12 = new GridBagConstraints();
        gridBagConstraints_12.gridx = 0;
        gridBagConstraints_12.gridy = 1;
        gridBagConstraints_12.anchor = GridBagConstraints.WEST;
        gridBagConstraints_12.insets = new Insets(0, 0, 0, 5);
        brivotec.namePanel.add(brivotec.leftNameLabel, gridBagConstraints_12);

        brivotec.leftNameField.setColumns(10);
        // The field gets a key listener rather than a document listener, so only keyboard editing
        // reaches the settings; setText from code does not fire it.
        brivotec.leftNameField.addKeyListener(new LeftNameFieldKeyForwarder(brivotec));
        gridBagConstraints_13 = new GridBagConstraints();
        gridBagConstraints_13.gridx = 1;
        gridBagConstraints_13.gridy = 1;
        gridBagConstraints_13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_13.weightx = 1.0;
        // Both name fields carry weightx 1.0, so any extra width is split equally between them
        // while the labels keep their preferred width.
        brivotec.namePanel.add(brivotec.leftNameField, gridBagConstraints_13);

        brivotec.rightNameLabel.setText(translate("Name of right image has instead"));
        gridBagConstraints_11 = new GridBagConstraints();
        gridBagConstraints_11.gridx = 2;
        gridBagConstraints_11.gridy = 1;
        gridBagConstraints_11.anchor = GridBagConstraints.WEST;
        gridBagConstraints_11.insets = new Insets(0, 5, 0, 5);
        brivotec.namePanel.add(brivotec.rightNameLabel, gridBagConstraints_11);

        brivotec.rightNameField.setColumns(10);
        brivotec.rightNameField.addKeyListener(new RightNameFieldKeyListener(brivotec));
        gridBagConstraints_14 = new GridBagConstraints();
        gridBagConstraints_14.gridx = 3;
        gridBagConstraints_14.gridy = 1;
        gridBagConstraints_14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_14.weightx = 1.0;
        brivotec.namePanel.add(brivotec.rightNameField, gridBagConstraints_14);

        brivotec.sideBySideCheck.setText(translate("Include all other picture files, regarded as side-by-side image pairs"));
        brivotec.sideBySideCheck.addActionListener(new SideBySideCheckRelay(brivotec));
        gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.gridx = 0;
        gridBagConstraints_8.gridy = 20;
        gridBagConstraints_8.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_8.anchor = GridBagConstraints.WEST;
        gridBagConstraints_8.insets = new Insets(7, 0, 0, 0);
        // REMAINDER lets the checkbox span the whole second row under the two label and field
        // pairs.
        brivotec.namePanel.add(brivotec.sideBySideCheck, gridBagConstraints_8);

        gridBagConstraints_9 = new GridBagConstraints();
        gridBagConstraints_9.gridx = 10;
        gridBagConstraints_9.gridy = 20;
        gridBagConstraints_9.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_9.weightx = 1.0;
        // The left inset of 25 indents the name panel beneath the twoFilesCheck, which sits in the
        // same column 10 one row above.
        gridBagConstraints_9.insets = new Insets(8, 25, 0, 10);
        brivotec.imagePanel.add(brivotec.namePanel, gridBagConstraints_9);

        brivotec.resetButton.setText(translate("Reset"));
        brivotec.resetButton.setToolTipText(translate("Restore the values used for the image pair currently loaded"));
        brivotec.resetButton.addActionListener(new ResetButtonForwarder(brivotec));
        gridBagConstraints_10 = new GridBagConstraints();
        gridBagConstraints_10.gridx = 20;
        gridBagConstraints_10.gridy = 10;
        gridBagConstraints_10.anchor = GridBagConstraints.EAST;
        gridBagConstraints_10.insets = new Insets(5, 0, 0, 10);
        // The EAST anchor keeps the reset button at the right edge of its column while the name
        // panel below stretches across.
        brivotec.imagePanel.add(brivotec.resetButton, gridBagConstraints_10);

        brivotec.crossPanel.setLayout(new GridBagLayout());

        brivotec.crossedCheck.setText(translate("Interchanged (crossed)"));
        brivotec.crossedCheck.addActionListener(new CrossedCheckForwarder(brivotec));
        gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.gridx = 10;
        gridBagConstraints_7.gridy = 30;
        gridBagConstraints_7.anchor = GridBagConstraints.SOUTHWEST;
        brivotec.crossPanel.add(brivotec.crossedCheck, gridBagConstraints_7);

        brivotec.unlessPathCheck.setText(translate("Unless path contains"));
        brivotec.unlessPathCheck.addActionListener(new UnlessPathCheckRelay(brivotec));
        gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 20;
        gridBagConstraints_6.gridy = 30;
        gridBagConstraints_6.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints_6.insets = new Insets(0, 5, 0, 3);
        brivotec.crossPanel.add(brivotec.unlessPathCheck, gridBagConstraints_6);

        brivotec.unlessPathField.setColumns(10);
        brivotec.unlessPathField.addKeyListener(new UnlessPathFieldKeyRelay(brivotec));
        gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 30;
        gridBagConstraints_5.gridy = 30;
        gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_5.weightx = 1.0;
        // Only the text field stretches, so the two checkboxes keep their width and the field
        // takes up what is left of the row.
        brivotec.crossPanel.add(brivotec.unlessPathField, gridBagConstraints_5);

        gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 10;
        gridBagConstraints_4.gridy = 30;
        gridBagConstraints_4.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_4.weightx = 1.0;
        gridBagConstraints_4.insets = new Insets(10, 5, 3, 10);
        brivotec.imagePanel.add(brivotec.crossPanel, gridBagConstraints_4);

        gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 0;
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the image panel spans every
        // column of the main panel like the panels below it.
        gridBagConstraints_3.gridwidth = 0;
        gridBagConstraints_3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints_3.anchor = GridBagConstraints.NORTH;
        gridBagConstraints_3.weightx = 1.0;
        gridBagConstraints_3.insets = new Insets(7, 10, 10, 10);
        brivotec.mainPanel.add(brivotec.imagePanel, gridBagConstraints_3);

        brivotec.currentPanel.setBorder(BorderFactory.createTitledBorder(translate("Currently loaded")));
        brivotec.currentPanel.setLayout(new GridBagLayout());

        brivotec.continueButton.setText(translate("Continue"));
        brivotec.continueButton.addActionListener(new ContinueButtonRelay(brivotec));
        gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 1;
        gridBagConstraints_2.gridy = 1;
        gridBagConstraints_2.insets = new Insets(7, 5, 7, 10);
        brivotec.currentPanel.add(brivotec.continueButton, gridBagConstraints_2);

        brivotec.loadedPathField.setColumns(25);
        // Read-only for the user; the same field is passed to ImageViewer further down, and it
        // also receives the drop handler, so dropping a file onto it works like dropping onto the
        // panel.
        brivotec.loadedPathField.setEditable(false);
        gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.gridx = 0;
        gridBagConstraints_1.gridy = 1;
        gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_1.weightx = 1.0;
        gridBagConstraints_1.insets = new Insets(5, 10, 5, 5);
        brivotec.currentPanel.add(brivotec.loadedPathField, gridBagConstraints_1);

        gridBagConstraints_15 = new GridBagConstraints();
        gridBagConstraints_15.gridx = 0;
        gridBagConstraints_15.gridy = 1;
        gridBagConstraints_15.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_15.anchor = GridBagConstraints.NORTH;
        gridBagConstraints_15.weightx = 1.0;
        gridBagConstraints_15.insets = new Insets(0, 10, 10, 10);
        // The "Currently loaded" panel sits in row 1, directly under the image files panel in row
        // 0.
        brivotec.mainPanel.add(brivotec.currentPanel, gridBagConstraints_15);

        brivotec.memoryPanel.setBorder(BorderFactory.createTitledBorder(translate("Memory allotment")));
        brivotec.memoryPanel.setLayout(new GridBagLayout());

        brivotec.memoryInnerPanel.setLayout(new GridBagLayout());

        brivotec.memoryLabel.setText(translate("Set maximal memory at next start:"));
        gridBagConstraints_16 = new GridBagConstraints();
        gridBagConstraints_16.gridx = 10;
        gridBagConstraints_16.gridy = 0;
        gridBagConstraints_16.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_16.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_16.insets = new Insets(0, 0, 7, 5);
        brivotec.memoryInnerPanel.add(brivotec.memoryLabel, gridBagConstraints_16);

        brivotec.memorySpinner.addChangeListener(new MemorySpinnerRelay(brivotec));
        gridBagConstraints_17 = new GridBagConstraints();
        gridBagConstraints_17.gridx = 10;
        gridBagConstraints_17.gridy = 20;
        gridBagConstraints_17.anchor = GridBagConstraints.EAST;
        gridBagConstraints_17.weightx = 1.0;
        gridBagConstraints_17.insets = new Insets(0, 0, 0, 5);
        brivotec.memoryInnerPanel.add(brivotec.memorySpinner, gridBagConstraints_17);

        // "MB" and "%" are not translated, unlike the other labels.
        brivotec.mbLabel.setText("MB");
        gridBagConstraints_18 = new GridBagConstraints();
        gridBagConstraints_18.gridx = 30;
        gridBagConstraints_18.gridy = 20;
        brivotec.memoryInnerPanel.add(brivotec.mbLabel, gridBagConstraints_18);

        // Placeholder only; the constructor replaces it with the formatted memory line once
        // settings are applied.
        brivotec.currentMemoryLabel.setText("(Current)");
        gridBagConstraints_19 = new GridBagConstraints();
        gridBagConstraints_19.gridx = 10;
        gridBagConstraints_19.gridy = 30;
        gridBagConstraints_19.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_19.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_19.insets = new Insets(7, 0, 0, 0);
        brivotec.memoryInnerPanel.add(brivotec.currentMemoryLabel, gridBagConstraints_19);

        gridBagConstraints_20 = new GridBagConstraints();
        gridBagConstraints_20.gridx = 10;
        gridBagConstraints_20.gridy = 20;
        gridBagConstraints_20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_20.weightx = 1.0;
        gridBagConstraints_20.insets = new Insets(3, 10, 5, 10);
        // Rows 20 of the main panel hold two panels side by side: the render panel in column 0 and
        // this memory panel in column 10, which spans the rest.
        brivotec.memoryPanel.add(brivotec.memoryInnerPanel, gridBagConstraints_20);

        gridBagConstraints_21 = new GridBagConstraints();
        gridBagConstraints_21.gridx = 10;
        gridBagConstraints_21.gridy = 20;
        gridBagConstraints_21.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_21.fill = GridBagConstraints.BOTH;
        gridBagConstraints_21.anchor = GridBagConstraints.NORTH;
        gridBagConstraints_21.weightx = 1.0;
        gridBagConstraints_21.insets = new Insets(0, 10, 10, 10);
        brivotec.mainPanel.add(brivotec.memoryPanel, gridBagConstraints_21);

        gridBagConstraints_22 = new GridBagConstraints();
        gridBagConstraints_22.gridx = 0;
        gridBagConstraints_22.gridy = 100;
        gridBagConstraints_22.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_22.fill = GridBagConstraints.HORIZONTAL;
        // Rows 100 and 110 keep the separator and status line below every panel, whatever rows are
        // added above them.
        brivotec.mainPanel.add(brivotec.lowerSeparator, gridBagConstraints_22);

        brivotec.statusLabel.setForeground(new Color(153, 0, 51));
        // A single space keeps the label at one line of height, whereas an empty label would
        // collapse to nothing; updateStatus writes the same space when nothing needs reporting.
        brivotec.statusLabel.setText(" ");
        gridBagConstraints_23 = new GridBagConstraints();
        gridBagConstraints_23.gridx = 0;
        gridBagConstraints_23.gridy = 110;
        gridBagConstraints_23.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints_23.anchor = GridBagConstraints.WEST;
        gridBagConstraints_23.insets = new Insets(2, 10, 3, 5);
        brivotec.mainPanel.add(brivotec.statusLabel, gridBagConstraints_23);

        brivotec.renderPanel.setBorder(BorderFactory.createTitledBorder(translate("Rendering preference")));
        brivotec.renderPanel.setLayout(new GridBagLayout());

        brivotec.renderButtonsPanel.setLayout(new GridBagLayout());

        // Mnemonics 1, 2 and 3 allow choosing a quality from the keyboard with the platform's
        // mnemonic modifier.
        brivotec.fastButton.setMnemonic('1');
        brivotec.fastButton.setText(translate("Fast"));
        brivotec.fastButton.addActionListener(new FastButtonRelay(brivotec));
        gridBagConstraints_24 = new GridBagConstraints();
        gridBagConstraints_24.gridx = 10;
        gridBagConstraints_24.gridy = 10;
        brivotec.renderButtonsPanel.add(brivotec.fastButton, gridBagConstraints_24);

        brivotec.mediumButton.setMnemonic('2');
        brivotec.mediumButton.setText(translate("Medium"));
        brivotec.mediumButton.addActionListener(new MediumButtonRelay(brivotec));
        gridBagConstraints_25 = new GridBagConstraints();
        gridBagConstraints_25.gridx = 20;
        gridBagConstraints_25.gridy = 10;
        gridBagConstraints_25.weightx = 1.0;
        brivotec.renderButtonsPanel.add(brivotec.mediumButton, gridBagConstraints_25);

        brivotec.prettyButton.setMnemonic('3');
        brivotec.prettyButton.setText(translate("Pretty"));
        brivotec.prettyButton.addActionListener(new PrettyButtonRelay(brivotec));
        gridBagConstraints_26 = new GridBagConstraints();
        gridBagConstraints_26.gridx = 30;
        gridBagConstraints_26.gridy = 10;
        brivotec.renderButtonsPanel.add(brivotec.prettyButton, gridBagConstraints_26);

        gridBagConstraints_27 = new GridBagConstraints();
        gridBagConstraints_27.gridx = 10;
        gridBagConstraints_27.gridy = 10;
        gridBagConstraints_27.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_27.weightx = 1.0;
        gridBagConstraints_27.insets = new Insets(3, 5, 10, 5);
        brivotec.renderPanel.add(brivotec.renderButtonsPanel, gridBagConstraints_27);

        brivotec.retouchPanel.setLayout(new GridBagLayout());

        brivotec.retouchCheck.setMnemonic('R');
        brivotec.retouchCheck.setText(translate("Retouch when smaller than"));
        // The tooltip names keys that this frame does not bind itself; the key dispatcher
        // registered later in this constructor receives key events for the whole application.
        brivotec.retouchCheck.setToolTipText(translate("r: on, Shift-R: off"));
        brivotec.retouchCheck.addActionListener(new RetouchCheckRelay(brivotec));
        gridBagConstraints_28 = new GridBagConstraints();
        gridBagConstraints_28.gridx = 10;
        gridBagConstraints_28.gridy = 10;
        brivotec.retouchPanel.add(brivotec.retouchCheck, gridBagConstraints_28);

        brivotec.retouchSpinner.addChangeListener(new RetouchSpinnerRelay(brivotec));
        gridBagConstraints_29 = new GridBagConstraints();
        gridBagConstraints_29.gridx = 20;
        gridBagConstraints_29.gridy = 10;
        gridBagConstraints_29.insets = new Insets(0, 0, 0, 5);
        brivotec.retouchPanel.add(brivotec.retouchSpinner, gridBagConstraints_29);

        brivotec.percentLabel.setText("%");
        gridBagConstraints_30 = new GridBagConstraints();
        gridBagConstraints_30.gridx = 30;
        gridBagConstraints_30.gridy = 10;
        brivotec.retouchPanel.add(brivotec.percentLabel, gridBagConstraints_30);

        gridBagConstraints_31 = new GridBagConstraints();
        gridBagConstraints_31.gridx = 10;
        gridBagConstraints_31.gridy = 20;
        gridBagConstraints_31.anchor = GridBagConstraints.WEST;
        gridBagConstraints_31.insets = new Insets(0, 5, 0, 5);
        brivotec.renderPanel.add(brivotec.retouchPanel, gridBagConstraints_31);

        gridBagConstraints_32 = new GridBagConstraints();
        gridBagConstraints_32.gridx = 0;
        gridBagConstraints_32.gridy = 20;
        gridBagConstraints_32.fill = GridBagConstraints.BOTH;
        gridBagConstraints_32.anchor = GridBagConstraints.NORTH;
        gridBagConstraints_32.weightx = 1.0;
        gridBagConstraints_32.insets = new Insets(0, 10, 10, 10);
        brivotec.mainPanel.add(brivotec.renderPanel, gridBagConstraints_32);

        brivotec.getContentPane().add(brivotec.mainPanel, BorderLayout.CENTER);

        brivotec.fileMenu.setText(translate("File"));
        // Ctrl+O and Ctrl+Q work only while this frame holds the menu bar, which means only while
        // it is visible.
        brivotec.openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        brivotec.openItem.setText(translate("Open..."));
        brivotec.openItem.addActionListener(new OpenItemRelay(brivotec));
        brivotec.fileMenu.add(brivotec.openItem);
        brivotec.fileMenu.add(brivotec.fileMenuSeparator);

        brivotec.quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        brivotec.quitItem.setText(translate("Quit"));
        brivotec.quitItem.addActionListener(new QuitItemRelay(brivotec));
        brivotec.fileMenu.add(brivotec.quitItem);

        brivotec.menuBar.add(brivotec.fileMenu);

        brivotec.optionsMenu.setText(translate("Options"));
        brivotec.rightMouseItem.setText(translate("Right mouse button turns over"));
        brivotec.rightMouseItem.addActionListener(new RightMouseItemRelay(brivotec));
        brivotec.optionsMenu.add(brivotec.rightMouseItem);

        brivotec.screenDeviceItem.setText(translate("Screen device..."));
        brivotec.screenDeviceItem.addActionListener(new ScreenDeviceItemRelay(brivotec));
        brivotec.optionsMenu.add(brivotec.screenDeviceItem);

        brivotec.menuBar.add(brivotec.optionsMenu);

        brivotec.helpMenu.setText(translate("Help"));
        brivotec.helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        brivotec.helpItem.setText(translate("Help..."));
        brivotec.helpItem.addActionListener(new HelpItemRelay(brivotec));
        brivotec.helpMenu.add(brivotec.helpItem);

        brivotec.aboutItem.setText(translate("About Brivotec..."));
        brivotec.aboutItem.addActionListener(new AboutItemRelay(brivotec));
        brivotec.helpMenu.add(brivotec.aboutItem);

        brivotec.helpMenu.add(brivotec.helpMenuSeparator);

        brivotec.systemDataItem.setText(translate("System data..."));
        brivotec.systemDataItem.addActionListener(new SystemDataItemRelay(brivotec));
        brivotec.helpMenu.add(brivotec.systemDataItem);

        brivotec.menuBar.add(brivotec.helpMenu);

        brivotec.setJMenuBar(brivotec.menuBar);

        // This first pack sizes the frame for the untranslated layout; a second pack below runs
        // after the settings have changed texts and enabled states.
        brivotec.pack();

                // From here on the controls receive values from settings; setSelected, setText and
                // setModel fire no ActionEvent or key event, so the handlers below are not
                // triggered by this setup.
                rightMouseItem.setSelected(settings.rightMouseTurnsOver);

		// The group makes the three radio buttons mutually exclusive; updateQualityButtons selects
		// one of them from outputMode.
		buttonGroup.add(fastButton);
		buttonGroup.add(mediumButton);
		buttonGroup.add(prettyButton);
		twoFilesCheck.setSelected(settings.useSuffixes);
		sideBySideCheck.setSelected(settings.includeSideBySide);
		// This enabled state is set again by updateFileFields two lines further down, which uses
		// useSuffixes, so after construction the checkbox follows useSuffixes; onRightNameChanged
		// later applies the suffix-length rule again.
		sideBySideCheck.setEnabled(0 != settings.rightSuffix.length());
		retouchCheck.setSelected(settings.smoothing);
		retouchSpinner.setEnabled(settings.smoothing);
		// qualityPercent must lie within 1..99, or the SpinnerNumberModel constructor throws
		// IllegalArgumentException; the model holds Integer values, which
		// retouchSpinnerStateChanged depends on when it casts.
		retouchSpinner.setModel(new SpinnerNumberModel(settings.qualityPercent, 1, 99, 1));
		crossedCheck.setSelected(settings.crossed);
		unlessPathCheck.setSelected(settings.crossView);
		unlessPathField.setText(settings.crossSuffix);
		unlessPathField.setEnabled(settings.crossView);
		updateQualityButtons();
		// updateFileFields ends in updateButtons, which runs here before viewer and imageLoader
		// exist; its null checks leave both buttons disabled at this point.
		updateFileFields();
		// The same rule holds here: settings.maxMemory must lie within 75..10000 MB, or
		// construction fails. The step is 25 MB.
		memorySpinner.setModel(new SpinnerNumberModel(settings.maxMemory, 75, 10000, 25));
		// The format string from the bundle gets two numbers in MB: the configured value for the
		// next start and the heap of this JVM. maxMemory() is divided by 1048576 with truncation,
		// so a heap of 536870912 bytes shows as 512.
		currentMemoryLabel.setText(
			String.format(translate("MEMORY_INFO_LINE %d %d"), // in MB
			settings.maxMemory,
			Runtime.getRuntime().maxMemory() / (1024 * 1024)));
		// The fields are filled only after updateFileFields, which has already set whether they
		// are enabled; setText does not reach the key listeners, so settings are left unchanged.
		leftNameField.setText(settings.leftSuffix);
		rightNameField.setText(settings.rightSuffix);

		// The warning appears in three cases: there is no file object, the file exists but is
		// read-only, or the file does not exist and a first save fails. Because of short-circuit
		// evaluation, save runs only in that last case, and it creates the file at startup.
		if ((null == settingsFile)
		|| (settingsFile.exists() && !settingsFile.canWrite())
		|| (!settingsFile.exists() && !settings.save(settingsFile)))
			statusLabel.setText(translate("Your settings will not be saved. Press F1 for help."));


		addFocusListener(new FocusGainHandler(this));

                // The second pack takes in the longer memory text and the restored field contents
                // before the frame is centred.
                pack();
		// center the frame within the usable screen area
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		final Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		screen.width -= insets.left + insets.right;
		screen.height -= insets.top + insets.bottom;

		final Dimension size = getSize();
		setLocation(new Point(
			insets.left + (screen.width - size.width) / 2,
			insets.top + (screen.height - size.height) / 2));
                loadedPathField.requestFocusInWindow();

                // The viewer and loader are created only after all controls exist, and each gets a
                // reference back to this frame; updateButtons treats them as absent until then.
                viewer = new ImageViewer(this, loadedPathField, this.getIconImage(), this.getTitle());
                imageLoader = new FileNavigator(viewer, this);
                // The viewer and loader refer to each other, so this call must come before any
                // file is opened, including the command-line file below.
                viewer.setLoader(imageLoader);
                // One drop handler instance serves both the panel and the path field, so a drop on
                // either goes to the same loader.
                final FileDropHandler tHandler = new FileDropHandler(imageLoader);
		mainPanel.setTransferHandler(tHandler);
		loadedPathField.setTransferHandler(tHandler);

                // The dispatcher is added to the global focus manager, so it sees key events for
                // every window of the application, not only this frame.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                        new KeyShortcutDispatcher(this, viewer, imageLoader));

                HelpManager.initialize(getLocale().getLanguage(), new Dimension(600, 400), 170);


		// Scanning starts at nextParameter and stops at the first argument without a leading "-",
		// whether or not it opens; all arguments after it are ignored. For example, "-x a.jpg
		// b.jpg" opens only a.jpg.
		for (int i=nextParameter; i<args.length; ++i)
			if (!args[i].startsWith("-")) {
				final File arg = new File(args[i]);
				startupLoading = true;
				// If the file does not open, the beep signals the failure and startupLoading is
				// cleared, so the frame is shown below instead of staying hidden.
				if (!imageLoader.openFile(arg, true)) {
					Toolkit.getDefaultToolkit().beep();
					startupLoading = false;
				}
				break;
			}
		if (!startupLoading)
			setVisible(true);
	}	// Brivotec

	Brivotec(final String args[], final int nextParameter) {
		this(args, nextParameter, (byte) 0);
	}

                /**
                 * Returns false and changes nothing when the mode is already set; otherwise it
                 * stores the new mode and moves the radio selection to match. Mode numbers follow
                 * the radio handlers: 2 fast, 1 medium, 0 pretty.
                 */
                public final boolean setQuality(final int what) {
		if (settings.outputMode == what)
			return false;
		settings.outputMode = what;
		updateQualityButtons();
		return true;

	}

	/**
	 * Like setQuality, it reports whether anything changed; the spinner is enabled only while
	 * smoothing is on, the same rule retouchCheckActionPerformed applies.
	 */
	public final boolean setRetouch(final boolean yes) {
		if (settings.smoothing == yes)
			return false;
		settings.smoothing = yes;
		retouchCheck.setSelected(yes);
			// das listener-interface nimmt keine programm-aenderung entgegen
		retouchSpinner.setEnabled(yes);
		return true;

	}

	/**
	 * setSelected fires no ActionEvent, so selecting a button here does not call the radio
	 * handlers and outputMode stays as it is.
	 */
	private void updateQualityButtons() {
		// output mode 2 is fast, 1 is medium, anything else pretty
		switch (settings.outputMode) {
			case 1: {
				mediumButton.setSelected(true);
			} break;
			case 2: {
				fastButton.setSelected(true);
			} break;
			default: {
				prettyButton.setSelected(true);
			}
		}

	}

	/**
	 * All four name controls and the side-by-side checkbox are enabled only in two-file mode; the
	 * closing updateButtons refreshes Continue and Reset against the new state.
	 */
	final void updateFileFields() {
		leftNameLabel.setEnabled(settings.useSuffixes);
		rightNameLabel.setEnabled(settings.useSuffixes);
		leftNameField.setEnabled(settings.useSuffixes);
		rightNameField.setEnabled(settings.useSuffixes);
		sideBySideCheck.setEnabled(settings.useSuffixes);
                updateButtons();
	}

	/**
	 * Called for pressed, released and typed events alike. The listener runs before the field
	 * inserts a typed character, so the pressed and typed calls usually see the old text and the
	 * released call picks up the new text; the equality test turns repeated calls into no-ops.
	 */
	final void onLeftNameChanged() {
		if (!leftNameField.getText().equals(settings.leftSuffix)) {
			settings.leftSuffix = leftNameField.getText();
                        updateButtons();
                }
	}

	/**
	 * Besides storing the suffix, it enables the side-by-side option only while the right suffix
	 * is non-empty: clearing the field to "" disables that option.
	 */
	final void onRightNameChanged() {
		if (!rightNameField.getText().equals(settings.rightSuffix)) {
			settings.rightSuffix = rightNameField.getText();
			sideBySideCheck.setEnabled(0 != settings.rightSuffix.length());
                        updateButtons();
                }
	}

	/**
	 * Continue needs a loaded image and a valid selection in the loader. Reset is enabled when any
	 * of the four file settings differs from the values the loader cached for the loaded pair; for
	 * example, editing the left name away from the cached suffix enables it, and typing the cached
	 * suffix back disables it.
	 */
	final void updateButtons() {
			// reset is offered while the settings differ from those of the loaded image
		continueButton.setEnabled((viewer != null) && viewer.hasImage()
			&& (imageLoader != null) && imageLoader.isCurrentSelectionValid());
		resetButton.setEnabled((viewer != null) && viewer.hasImage() && (
			settings.useSuffixes != imageLoader.cachedUseSuffixes
			|| !settings.leftSuffix.equals(imageLoader.cachedPrimarySuffix)
			|| !settings.rightSuffix.equals(imageLoader.cachedSecondarySuffix)
			|| settings.includeSideBySide != imageLoader.cachedIncludeSideBySide));
	}

	/**
	 * When the frame is shown and not yet focused, the call only records its argument, asks for
	 * focus and returns. Once focused it clears the memory flags and the status line and hides the
	 * frame. When the frame is already hidden, or a startup file is loading, it goes straight to
	 * the viewer; in every case that reaches the end, hidden becomes true.
	 */
	public final void showViewer(final boolean inBackground) {
		if (!hidden && !startupLoading) {
			if (!isFocused()) {
				focusPending = true;
				pendingFocusArg = inBackground;
				requestFocus();
				return;
		}
			{
			// The flags are cleared before the viewer runs, so the next updateStatus reports only
			// problems that arose during this viewing.
			viewer.lowMemoryLeft = viewer.outOfMemory = false;
			statusLabel.setText(" ");
			mainPanel.setVisible(false);
			setVisible(false);
		}
		}
		viewer.display(inBackground);

		hidden = true;
	}

	/**
	 * Only acts when hidden. It clears startupLoading as well, so later showViewer calls hide the
	 * frame normally. It then de-iconifies and raises the frame and puts focus on Continue if that
	 * is enabled, or on the path field otherwise.
	 */
	public final void restoreWindow() {
		if (hidden) {
			viewer.hide();

			startupLoading = hidden = false;
			setVisible(true);
			if (JFrame.ICONIFIED == getExtendedState())
				setExtendedState(JFrame.NORMAL);

			mainPanel.setVisible(true);
			requestFocus();
			toFront();

			// The buttons are refreshed before focus is chosen, because the loader's state may
			// have changed while the viewer was showing.
			updateButtons();
			if (continueButton.isEnabled())
				continueButton.requestFocusInWindow();
			else
				loadedPathField.requestFocusInWindow();
			updateStatus();
		}
	}

	/**
	 * Only the most serious condition is shown: fatal heap exhaustion first, then a failed paint,
	 * then low memory, otherwise a blank line.
	 */
	public final void updateStatus() {
		if (viewer.outOfMemory)
			statusLabel.setText(translate("OUT_OF_HEAP_FATALLY"));
		else
			if (viewer.paintFailed)
				statusLabel.setText(translate("OUT_OF_HEAP_FOR_DISPLAY"));
			else
				if (viewer.lowMemoryLeft)
					statusLabel.setText(translate("OUT_OF_HEAP"));
				else
					statusLabel.setText(" ");
	}

	/**
	 * Saves once and then clears settings, so a later call from the close handler or the Quit item
	 * goes straight to System.exit. The return value of save is not checked here.
	 */
	final void exitApp() {
		if (null != settings) {
			try {
				// commitEdit pushes a typed but uncommitted spinner value through the change
				// listener into settings.maxMemory before saving. If the text does not parse, the
				// last committed value is saved.
				memorySpinner.commitEdit();
			} catch (final Throwable ignored) {
			}
			settings.save(settingsFile);
			settings = null;
		}
		System.exit(0);
	}

	/**
	 * A missing key makes getString throw MissingResourceException, and a null bundle throws
	 * NullPointerException; both are caught and the key itself is returned, so translate("Quit")
	 * yields either the bundle text or "Quit".
	 */
	public static String translate(final String key) {
		try {
			final String result = bundle.getString(key);
			return null != result ? result : key;
		} catch (final Exception e) {
			return key;
		}
	}

	/**
	 * The frame is restored first, so the file chooser opened by the loader appears over a visible
	 * window.
	 */
	public final void continueViewing() {
		if (hidden)
			restoreWindow();
		imageLoader.chooseAndOpen();
	}

	/**
	 * The viewer is shown only when Continue is enabled, the frame is not already hidden, and the
	 * loader reports that it needs a rescan; otherwise the call does nothing.
	 */
	public final void showViewerIfReady() {
		if (continueButton.isEnabled() && !hidden && imageLoader.needsRescan())
			showViewer(false);
	}

	/**
	 * The frame is restored before the help window opens, with this frame as its owner.
	 */
	public final void showHelp() {
		if (hidden)
			restoreWindow();
		HelpManager.showWindow(this, null, "");
	}

	void formWindowClosing(final WindowEvent event) {
		exitApp();
	}

	void twoFilesCheckActionPerformed(final ActionEvent event) {
		// Two-file mode changes which name controls are usable, so updateFileFields follows at
		// once.
		settings.useSuffixes = twoFilesCheck.isSelected();
		updateFileFields();
	}

	void leftNameFieldKeyPressed(final KeyEvent event) {
		onLeftNameChanged();
	}

	void leftNameFieldKeyReleased(final KeyEvent event) {
		onLeftNameChanged();
	}

	void leftNameFieldKeyTyped(final KeyEvent event) {
		onLeftNameChanged();
	}

	void rightNameFieldKeyPressed(final KeyEvent event) {
		onRightNameChanged();
	}

	void rightNameFieldKeyReleased(final KeyEvent event) {
		onRightNameChanged();
	}

	void rightNameFieldKeyTyped(final KeyEvent event) {
		onRightNameChanged();
	}

	void sideBySideCheckActionPerformed(final ActionEvent event) {
		settings.includeSideBySide = sideBySideCheck.isSelected();
		updateButtons();
	}

	/**
	 * Each assignment stores the cached value in settings and passes it on to the control in one
	 * step. Because setSelected and setText fire no handlers, updateFileFields then fixes enabled
	 * states, and its updateButtons call finds settings equal to the cache and disables Reset.
	 */
	void resetButtonActionPerformed(final ActionEvent event) {
		// take over the values used for the currently loaded pair
		if (viewer != null && viewer.hasImage()) {
			twoFilesCheck.setSelected(settings.useSuffixes = imageLoader.cachedUseSuffixes);
			leftNameField.setText(settings.leftSuffix = imageLoader.cachedPrimarySuffix);
			rightNameField.setText(settings.rightSuffix = imageLoader.cachedSecondarySuffix);
			sideBySideCheck.setSelected(settings.includeSideBySide = imageLoader.cachedIncludeSideBySide);
		}
		updateFileFields();
		continueButton.requestFocusInWindow();
	}

	void crossedCheckActionPerformed(final ActionEvent event) {
		// Stored only; nothing else on this frame depends on it.
		settings.crossed = crossedCheck.isSelected();
	}

	void unlessPathCheckActionPerformed(final ActionEvent event) {
		settings.crossView = unlessPathCheck.isSelected();
		// The path text field is editable only while its checkbox is on.
		unlessPathField.setEnabled(settings.crossView);
	}

	void unlessPathFieldKeyPressed(final KeyEvent event) {
		// The text is stored on every key event; as with the name fields, the released event
		// carries the final text.
		settings.crossSuffix = unlessPathField.getText();
	}

	void unlessPathFieldKeyReleased(final KeyEvent event) {
		settings.crossSuffix = unlessPathField.getText();
	}

	void unlessPathFieldKeyTyped(final KeyEvent event) {
		settings.crossSuffix = unlessPathField.getText();
	}

	void continueButtonActionPerformed(final ActionEvent event) {
		showViewerIfReady();
	}

	void memorySpinnerStateChanged(final ChangeEvent event) {
		// The cast holds because the model was built from int arguments and so holds Integer
		// values. The value takes effect only at the next start, through main.
		settings.maxMemory = (Integer) memorySpinner.getValue();
	}

	void fastButtonActionPerformed(final ActionEvent event) {
		// These numbers must match the switch in updateQualityButtons: 2 selects Fast, 1 Medium, 0
		// Pretty.
		settings.outputMode = 2;
	}

	void mediumButtonActionPerformed(final ActionEvent event) {
		settings.outputMode = 1;
	}

	void prettyButtonActionPerformed(final ActionEvent event) {
		settings.outputMode = 0;
	}

	void retouchCheckActionPerformed(final ActionEvent event) {
		settings.smoothing = retouchCheck.isSelected();
		retouchSpinner.setEnabled(settings.smoothing);
	}

	void retouchSpinnerStateChanged(final ChangeEvent event) {
		// qualityFactor is kept in step with the percent: 75 gives 0.75, and the spinner range
		// 1..99 keeps it between 0.01 and 0.99.
		settings.qualityPercent = (Integer) retouchSpinner.getValue();
		settings.qualityFactor = settings.qualityPercent / 100.0;
	}

	void openItemActionPerformed(final ActionEvent event) {
		continueViewing();
	}

	void quitItemActionPerformed(final ActionEvent event) {
		exitApp();
	}

	void rightMouseItemActionPerformed(final ActionEvent event) {
		settings.rightMouseTurnsOver = rightMouseItem.isSelected();
	}

	void screenDeviceItemActionPerformed(final ActionEvent event) {
		// Settings change only when the dialog reports confirmation; otherwise closing it leaves
		// everything as it was.
		final ScreenDeviceDialog dialog = new ScreenDeviceDialog(this);
		dialog.setVisible(true);
		if (dialog.isConfirmed()) {
			// deviceChanged is read before settings are overwritten. createFrame runs after
			// useScreenDevice, screenDeviceId and fullScreen are stored, but before spaceWidth is.
			final boolean deviceChanged = dialog.isDeviceChanged();
			settings.useScreenDevice = dialog.isUseDevice();
			settings.screenDeviceId = dialog.getSelectedDeviceId();
			settings.fullScreen = dialog.isFullScreen();
			if (deviceChanged)
				viewer.createFrame();
			settings.spaceWidth = dialog.getSpaceWidth();
		}
	}

	void helpItemActionPerformed(final ActionEvent event) {
		showHelp();
	}

	void aboutItemActionPerformed(final ActionEvent event) {
		new AboutDialog(this).setVisible(true);
	}

	void systemDataItemActionPerformed(final ActionEvent event) {
		// A garbage collection runs before the numbers are read, so the used figure, total minus
		// free, is closer to live data; with a total of 256 MB and 100 MB free, 156 is shown. All
		// values are truncated to whole MB.
		final Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		JOptionPane.showMessageDialog(this,
			String.format(translate("MEMORY_INFO %d %d %d %s"), // in MB
			runtime.maxMemory() / (1024 * 1024),
			runtime.totalMemory() / (1024 * 1024),
			(runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024),
			null == settingsFile ? "%" : settingsFile.getAbsolutePath()),
			"Brivotec - " + translate("System data"), JOptionPane.INFORMATION_MESSAGE,
			new ImageIcon(getIconImage()));
	}

	/**
	 * There are two paths. With the relaunch switch as the first argument, this process is the
	 * child: it loads the given ini and builds the frame. Otherwise it loads settings and, if the
	 * saved heap size is larger than the current one, tries to start a child JVM with that size,
	 * falling back to building the frame here.
	 */
	public static void main(final String args[]) {
		final String RELAUNCH_SWITCH = "-Final";

		// The child receives the switch and the ini path as its first two arguments; with fewer
		// than two arguments, the normal path below is taken.
		if ((args.length > 1) && args[0].equals(RELAUNCH_SWITCH)) {
			settings = new Settings();

			// The parent passes an empty string when it had no settings file, and the child then
			// uses the default file name.
			final String iniPath = args[1].length() > 0 ? args[1] : "Brivotec.ini";
			try {
				settingsFile = new File(iniPath);
			} catch (final Exception ignored) {
			}
			// The child skips the heap comparison entirely, so a child whose heap still falls
			// short cannot start another child.
			settings.load(settingsFile);
            EventQueue.invokeLater(new RelaunchedBrivotecLauncher(args));

		} else {
		settings = new Settings();

		String iniPath = "Brivotec.ini";
		// The first argument beginning with "-I" supplies the path: "-Iconf/my.ini" gives
		// "conf/my.ini". Any later "-I" arguments are ignored.
		for (final String arg : args)
			if (arg.startsWith("-I")) {
				iniPath = arg.substring(2);
				break;
			}
			try {
				settingsFile = new File(iniPath);
			} catch (final Exception ignored) {
			}
			if (null != settingsFile) {
				// A directory given with -I is treated as the folder that holds the default ini
				// file.
				if (settingsFile.isDirectory())
					settingsFile = new File(settingsFile, "Brivotec.ini");
			}
			settings.load(settingsFile);
			final long maxHeap = Runtime.getRuntime().maxMemory() / (1024 * 1024);	// in MB
			// settings.maxMemory holds the heap size in MB that the user chose for the next start.
			// A relaunch happens only when it exceeds the running heap by more than 10 MB. With a
			// 512 MB heap, a setting of 520 is accepted as is, while 600 starts a new JVM.
			if (settings.maxMemory > maxHeap + 10) {
				// The jar's location is derived from the URL of a resource inside it. A jar URL
				// has the form jar:file:/...jar!/entry, and the '!' marks where the jar path ends.
				final String fileWithJarPath = Brivotec.class.getResource("Helpfile_en.txt").toExternalForm();
				// This relative default is used when the class was not loaded from a jar;
				// getAbsoluteFile resolves it against the working directory.
				String programPath = "dist/Brivotec.jar";
				final int th = fileWithJarPath.indexOf('!');
				if (th > 0)
					if (fileWithJarPath.startsWith("jar:file:/")) {
						// keep the leading slash unless a drive letter follows it; the URI's path
						// starts at that slash (index 9) and has its escapes decoded, so "a%20b"
						// names the folder "a b"
						final int posOfSeparator = fileWithJarPath.charAt(11) == ':' ? 10 : 9;
						// For "jar:file:/C:/p/Brivotec.jar!/...", index 11 is ':', so
						// posOfSeparator is 10; the URI path "/C:/p/Brivotec.jar" loses one
						// character and becomes "C:/p/Brivotec.jar". For
						// "jar:file:/home/Brivotec.jar!/...", posOfSeparator is 9 and the path
						// keeps its slash.
						programPath = URI.create(fileWithJarPath.substring(4, th)).getPath().substring(posOfSeparator - 9);
					}
				final File itemPath = new File(programPath).getAbsoluteFile();
				// Without an existing jar file no child is started, and the frame is built in this
				// JVM with its current heap.
				if (itemPath.exists() && itemPath.isFile()) {
					// Layout: slot 0 holds the java executable, then -jar, the -Xmx option, the
					// jar path, the relaunch switch and the ini path, followed by every original
					// argument; six fixed slots plus args.length. A maxMemory of 600 gives
					// "-Xmx600m".
					final String[] commandLine = new String[args.length + 6];
					commandLine[1] = "-jar";
					commandLine[2] = "-Xmx" + settings.maxMemory + "m";
					commandLine[3] = itemPath.getAbsolutePath();
					commandLine[4] = RELAUNCH_SWITCH;
					// An absolute path is passed so that the child finds the same ini file even if
					// it resolves relative paths differently.
					commandLine[5] = null == settingsFile ? "" :  settingsFile.getAbsolutePath();
					int idx = 5;
					for (final String oldArg : args)
						commandLine[++idx] = oldArg;
					// The java binary is looked for under java.home/bin, first as java.exe and
					// then as java; this lookup is skipped on NetWare.
					if (!System.getProperty("os.name").toLowerCase().contains("netware")) {
						try {
							final File javaPath = new File(System.getProperty("java.home"));
							File runtime = new File(new File(javaPath, "bin"), "java.exe");
							if (!runtime.exists() || !runtime.isFile())
								runtime = new File(new File(javaPath, "bin"), "java");
							if (runtime.exists() && runtime.isFile()) {
								commandLine[0] = runtime.getCanonicalPath();
								Runtime.getRuntime().exec(commandLine, null, null);
								// A successful exec returns without scheduling a frame in this
								// process, so the child alone opens the window.
								return;
							}
						} catch (final Throwable ignored) {
						}
					}
					// The fallback relies on "java" being found on the PATH; if this exec throws
					// as well, control falls through to building the frame here.
					try {
						commandLine[0] = "java";
						Runtime.getRuntime().exec(commandLine, null, null);
						return;
					} catch (final Throwable ignored) {
					}
			}
			}
            // Reached when no relaunch is needed, no jar was found, or both exec attempts failed;
            // the frame is then built on the event dispatch thread.
            EventQueue.invokeLater(new BrivotecLauncher(args));
		}
	}	// main

}   // klasse Brivotec

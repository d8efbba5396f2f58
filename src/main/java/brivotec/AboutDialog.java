package brivotec;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

 /**
  * About dialog for Brivotec
  */
public final class AboutDialog extends JDialog
{
	/**
	 * Creates new form AboutDialog
	 */
	public AboutDialog (JFrame owner)
	{
		// Passing true makes the dialog modal, so showing it blocks input to the owner until it is
		// closed.
		super (owner, true);
		initComponents();
		
		// pack must run before getSize, so that the centring below works from the laid-out
		// preferred size rather than a zero size.
		pack();
		Rectangle bNew = owner.getBounds();
		Dimension d    = getSize();
		// Centres the dialog over the owner: an owner at x 100 and 800 wide with a 300-wide dialog
		// gives x 100 + 250 = 350. A dialog wider than an owner near the left screen edge would
		// come out negative, and the next line clamps it to 0.
		bNew.x += (bNew.width  - d.width)  / 2;
		if (bNew.x < 0) bNew.x = 0;
		bNew.y += (bNew.height - d.height) / 2;
		if (bNew.y < 0) bNew.y = 0;
		bNew.setSize (d);
		setBounds (bNew);
	}

	/**
	 * Package-private, so listener classes in the same package can call it; dispose releases the
	 * window's native resources after hiding it.
	 */
	void okButtonActionPerformed (ActionEvent evt)
	{
		setVisible (false);
		dispose();
	}

	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;

		contentPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		infoPanel = new javax.swing.JPanel();
		titleLabel = new javax.swing.JLabel();
		copyrightLabel = new javax.swing.JLabel();
		urlLabel = new javax.swing.JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Brivotec.translate ("About Brivotec"));
		getContentPane().setLayout(new java.awt.GridBagLayout());

		contentPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(11, 11, 12, 12));
		contentPanel.setLayout(new java.awt.GridBagLayout());

		okButton.setText(Brivotec.translate ("OK"));
		okButton.addActionListener(new AboutOkButtonForwarder(this));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
		contentPanel.add(okButton, gridBagConstraints);

		infoPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		infoPanel.setLayout(new java.awt.GridBagLayout());

		titleLabel.setFont(new java.awt.Font("SansSerif", 0, 18));
		// The icon is looked up on the classpath; getResource returns null when the image is
		// absent, and ImageIcon's URL constructor would then throw, so the image has to ship with
		// the classes.
		titleLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brivotec/Icons/Brivotec.png")));
		titleLabel.setText("Brivotec 2.08");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
		infoPanel.add(titleLabel, gridBagConstraints);

		copyrightLabel.setText("Copyright \u00a9 2008-2011  Dr. Sam Example");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(20, 5, 5, 5);
		infoPanel.add(copyrightLabel, gridBagConstraints);

		urlLabel.setText(Brivotec.translate ("http://www.author-site.example/Freeware/"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 20, 5);
		infoPanel.add(urlLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		// When the dialog is resized, the info panel absorbs all spare space (fill BOTH, weights
		// 1), while the OK button keeps its preferred size.
		gridBagConstraints.fill  = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(20, 20, 20, 20);
		contentPanel.add(infoPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill  = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(contentPanel, gridBagConstraints);

		getRootPane().setDefaultButton(okButton);
	}

	private javax.swing.JPanel contentPanel;
	private javax.swing.JButton okButton;

	private javax.swing.JPanel infoPanel;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JLabel copyrightLabel;
	private javax.swing.JLabel urlLabel;
}

/*
 * Drives the Screen device, About and System data menu items of a started app, and checks what
 * each leaves in the static Brivotec.settings or shows in its dialog. A dialog is opened by
 * clicking its menu item through later and then fetching it with waitForWindow. Its controls are
 * then worked inside edt. After OK or Cancel an empty edt task runs before settings are read, so
 * the events the button queued have been handled.
 */
package brivotec;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.Test;

/** Options > Screen device, Help > About and Help > System data. */
public class MenuTest extends GuiTest
{
	ScreenDeviceDialog screenDevice() throws Exception
	{
		later(() -> { menuItem("Screen device...").doClick(); return null; });
		return waitForWindow(ScreenDeviceDialog.class);
	}

	@Test
	public void screenDeviceOkIsStoredAndUsedAndCancelIsNot() throws Exception
	{
		File left = pair(tmp.getRoot(), "x", RED, BLUE);
		start();
		ScreenDeviceDialog dialog = screenDevice();
		edt(() -> {
			// The predicate accepts any combo box, so this relies on the dialog holding one device
			// list, which stays disabled until the checkbox below is ticked.
			JComboBox devices = find(dialog, JComboBox.class, (JComboBox combo) -> true);
			assertFalse(devices.isEnabled());
			find(dialog, JCheckBox.class, "Use a particular screen device").doClick();
			assertTrue(devices.isEnabled());
			devices.setSelectedIndex(0);
			find(dialog, JCheckBox.class, "Use fullscreen mode if available").setSelected(true);
			find(dialog, JSpinner.class, (JSpinner spinner) -> true).setValue(20);
			find(dialog, JButton.class, "OK").doClick();
			return null;
		});
		edt(() -> null);
		assertTrue(Brivotec.settings.useScreenDevice);
		// Index 0 is expected to be the device the app window is on, and its id string is what
		// gets stored.
		assertEquals(app.getGraphicsConfiguration().getDevice().getIDstring(), Brivotec.settings.screenDeviceId);
		assertTrue(Brivotec.settings.fullScreen);
		assertEquals(20, Brivotec.settings.spaceWidth);

		edt(() -> app.imageLoader.openFile(left, true));
		waitForViewer(left);
		// With a 20-pixel space the centre column is black, while 12 pixels to either side, just
		// past half the space, show the red left and blue right pictures.
		assertEquals(RED, pixel(width / 2 - 12, height / 2));
		assertEquals(0, pixel(width / 2, height / 2));
		assertEquals(BLUE, pixel(width / 2 + 12, height / 2));

		back();
		ScreenDeviceDialog cancelled = screenDevice();
		edt(() -> {
			find(cancelled, JSpinner.class, (JSpinner spinner) -> true).setValue(5);
			find(cancelled, JCheckBox.class, "Use fullscreen mode if available").setSelected(false);
			find(cancelled, JButton.class, "Cancel").doClick();
			return null;
		});
		edt(() -> null);
		// Cancel discards the spinner value 5 and the cleared fullscreen box, so the values stored
		// by OK remain.
		assertEquals(20, Brivotec.settings.spaceWidth);
		assertTrue(Brivotec.settings.fullScreen);
	}

	@Test
	public void aboutAndSystemDataOpenAndClose() throws Exception
	{
		start();
		later(() -> { menuItem("About Brivotec...").doClick(); return null; });
		AboutDialog about = waitForWindow(AboutDialog.class);
		click(about, "OK");
		assertFalse(about.isDisplayable());

		later(() -> { menuItem("System data...").doClick(); return null; });
		JDialog data = waitForWindow(JDialog.class);
		String message = (String) find(data, JOptionPane.class, (JOptionPane pane) -> true).getMessage();
		// The message gives maxMemory in whole MB, e.g. 268435456 / 1048576 = 256 MB, and names
		// the settings file path.
		assertTrue(message, message.contains("Maximal memory: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB"));
		assertTrue(message, message.contains(ini.getAbsolutePath()));
		click(data, "OK");
		// The About dialog is already undisplayable right after its OK, but this one is polled
		// until hidden.
		waitFor(() -> !data.isShowing());
	}
}

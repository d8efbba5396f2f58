package brivotec;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Test;

/** Starting with a settings file, the memory allotment, and saving on Quit and on closing. */
public class StartTest extends GuiTest
{
	static final String NOT_SAVED = "Your settings will not be saved. Press F1 for help.";

	JLabel label(String start)
	{
		return find(app.getContentPane(), JLabel.class, (JLabel label) -> label.getText().startsWith(start));
	}

	@Test
	public void startShowsTheValuesOfTheSettingsFile() throws Exception
	{
		settings.leftSuffix = "-L.";
		settings.rightSuffix = "-R.";
		settings.mirror = true;
		settings.outputMode = 2;
		settings.qualityPercent = 50;
		start();
		assertTrue(app.isVisible());
		assertEquals("-L.", app.leftNameField.getText());
		assertEquals("-R.", app.rightNameField.getText());
		assertTrue(app.crossedCheck.isSelected());
		assertTrue(find(app.getContentPane(), JRadioButton.class, "Fast").isSelected());
		assertEquals(50, app.retouchSpinner.getValue());
		assertNull(label(NOT_SAVED));
	}

	@Test
	public void missingSettingsFileIsCreated() throws Exception
	{
		settings = null;
		start();
		assertTrue(ini.isFile());
		assertNull(label(NOT_SAVED));
	}

	@Test
	public void unwritableSettingsFileIsReported() throws Exception
	{
		settings = null;
		ini = new File(tmp.getRoot(), "missing/b.ini");
		start();
		assertFalse(ini.exists());
		assertNotNull(label(NOT_SAVED));
	}

	@Test
	public void memoryAllotmentIsKeptForTheNextStart() throws Exception
	{
		start();
		edt(() -> { app.memorySpinner.setValue(500); return null; });
		exit(() -> { menuItem("Quit").doClick(); return null; });
		close();
		settings = null;
		start();
		assertEquals(500, app.memorySpinner.getValue());
		assertNotNull(label("(500 MB set"));
	}

	@Test
	public void closingTheWindowSavesTheSettings() throws Exception
	{
		start();
		click(app.getJMenuBar(), "Right mouse button turns over");
		exit(() -> { app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)); return null; });
		Settings saved = new Settings();
		assertTrue(saved.load(ini));
		assertTrue(saved.showOnTop);
	}
}

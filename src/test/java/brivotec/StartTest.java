/*
 * Starts the app against the settings and settings file each test prepares. It checks the settings
 * screen, the file written on start, and the saving of settings on Quit and on closing the window.
 * Restarting tests clear settings before the second start, so any kept value must come from the
 * file the first run wrote. One test builds a jar from the compiled classes and looks in /proc for
 * the relaunch that a larger memory allotment brings.
 */
package brivotec;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Test;

/** Starting with a settings file, the memory allotment, and saving on Quit and on closing. */
public class StartTest extends GuiTest
{
	static final String NOT_SAVED = "Your settings will not be saved. Press F1 for help.";

	/**
	 * Returns the content pane label whose text starts with the given text; tests read null as no
	 * such label.
	 */
	JLabel label(String start)
	{
		return find(app.getContentPane(), JLabel.class, (JLabel label) -> label.getText().startsWith(start));
	}

	@Test
	public void startShowsTheValuesOfTheSettingsFile() throws Exception
	{
		settings.leftSuffix = "-L.";
		settings.rightSuffix = "-R.";
		settings.crossed = true;
		// Output mode 2 is shown by the Fast radio button being selected.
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
		// The folder named missing is never created, so the file cannot be written and the
		// not-saved notice appears.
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
		// Clearing settings before restarting means the 500 can only come from the file that Quit
		// wrote.
		settings = null;
		start();
		assertEquals(500, app.memorySpinner.getValue());
		assertNotNull(label("(500 MB set"));
	}

	/** The id of a running process whose command line holds all the given arguments, or null. */
	static String process(String... args)
	{
		// Reads each /proc entry's cmdline, whose arguments are separated by NUL characters, and
		// matches whole arguments. Entries without a readable cmdline, or processes that end
		// meanwhile, throw and are skipped.
		for (File proc : new File("/proc").listFiles())
			try
			{
				String line = new String(Files.readAllBytes(new File(proc, "cmdline").toPath()), "UTF-8");
				if (Arrays.asList(line.split("\0")).containsAll(Arrays.asList(args))) return proc.getName();
			}
			catch (Exception gone) { }
		return null;
	}

	@Test
	public void largerAllotmentStartsTheJarAgainFromAFolderWithASpace() throws Exception
	{
		// The folder name holds a space, and process matches the jar path as a single argument, so
		// the relaunch must pass it unsplit.
		File jar = new File(tmp.newFolder("a b"), "Brivotec.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "brivotec.Brivotec");
		// The classes come from where Brivotec was loaded, here a directory. Each regular file
		// goes into the jar under its path relative to that directory.
		Path classes = Paths.get(Brivotec.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
		{
			for (Path path : Files.walk(classes).filter(Files::isRegularFile).toArray(Path[]::new))
			{
				out.putNextEntry(new JarEntry(classes.relativize(path).toString()));
				Files.copy(path, out);
			}
		}
		settings.maxMemory = 200;
		ini = new File(tmp.getRoot(), "b.ini");
		settings.save(ini);
		// The first JVM gets only 64 MB while the saved settings ask for 200, so the test waits
		// for a process started with -Xmx200m, the jar and -Final.
		Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Xmx64m", "-jar", jar.getPath(), "-I" + ini.getPath()).inheritIO().start();
		AtomicReference<String> second = new AtomicReference<String>();
		try
		{
			waitFor(() -> { second.set(process("-Xmx200m", jar.getAbsolutePath(), "-Final")); return second.get() != null; });
		}
		finally
		{
			// Both processes are stopped even when waiting fails. The second is killed by the id
			// that process found.
			first.destroy();
			if (second.get() != null) new ProcessBuilder("kill", second.get()).start().waitFor();
		}
	}

	@Test
	public void closingTheWindowSavesTheSettings() throws Exception
	{
		start();
		// Turns the option on, so the file saved after the WINDOW_CLOSING event must hold true.
		click(app.getJMenuBar(), "Right mouse button turns over");
		exit(() -> { app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)); return null; });
		Settings saved = new Settings();
		assertTrue(saved.load(ini));
		assertTrue(saved.rightMouseTurnsOver);
	}
}

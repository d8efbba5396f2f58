/*
 * Writes settings files in older binary layouts with DataOutputStream and checks how Settings.load
 * reads them. Each file starts with an int version, followed by that version's fields in order,
 * and load returns whether reading succeeded. Fields a layout lacks take defaults, and numbers
 * outside their range are pulled into it.
 */
package brivotec;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings.load of files that older versions wrote. */
public class SettingsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** What a test writes of one settings file, field by field. */
	interface Fields
	{
		void write(DataOutputStream out) throws Exception;
	}

	/**
	 * Writes the fields to a fresh temporary file, loads it into a new Settings, and fails the
	 * test unless load reports success.
	 */
	Settings load(Fields fields) throws Exception
	{
		File file = tmp.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
		{
			fields.write(out);
		}
		Settings settings = new Settings();
		assertTrue(settings.load(file));
		return settings;
	}

	@Test
	public void versionOneHoldsNamesAndAnIntScale() throws Exception
	{
		Settings settings = load(out -> {
			out.writeInt(1);
			out.writeUTF("/pictures");
			out.writeUTF("-a.");
			out.writeUTF("-b.");
			out.writeInt(150);
			out.writeUTF("Serif");
			out.writeInt(12);
		});
		assertEquals("/pictures", settings.directory);
		assertEquals("-b.", settings.rightSuffix);
		assertEquals(150.0, settings.shift, 0);
		assertEquals("Serif", settings.fontName);
		// Neither value is in a version-one file, so 1 and 200 come from defaults.
		assertEquals(1, settings.outputMode);
		assertEquals(200, settings.maxMemory);
	}

	@Test
	public void versionFourSkipsItsExtraBooleanAndClamps() throws Exception
	{
		Settings settings = load(out -> {
			out.writeInt(4);
			out.writeUTF("");
			out.writeUTF("_l.");
			out.writeUTF("_r.");
			out.writeInt(100);
			out.writeInt(2);
			out.writeBoolean(true);
			out.writeBoolean(true);
			out.writeInt(10);
			out.writeUTF("Serif");
			out.writeInt(99);
		});
		assertEquals(2, settings.outputMode);
		assertTrue(settings.fullScreen);
		// A memory of 10 is raised to 75, and a font size of 99 is lowered to 30.
		assertEquals(75, settings.maxMemory);
		assertEquals(30, settings.fontSize);
	}

	@Test
	public void versionTwelveReadsDoublesAndClampsQualityAndSpace() throws Exception
	{
		Settings settings = load(out -> {
			out.writeInt(12);
			out.writeUTF("");
			out.writeBoolean(false);
			out.writeBoolean(true);
			out.writeBoolean(true);
			out.writeUTF("_C");
			out.writeUTF("_l.");
			out.writeUTF("_r.");
			out.writeBoolean(false);
			out.writeDouble(42.5);
			out.writeDouble(100);
			out.writeInt(0);
			out.writeBoolean(false);
			out.writeInt(0);
			out.writeBoolean(true);
			out.writeUTF(":0.0");
			out.writeBoolean(false);
			out.writeInt(50);
			out.writeInt(1000);
			out.writeUTF("Serif");
			out.writeInt(1);
		});
		assertFalse(settings.useSuffixes);
		assertEquals("_C", settings.crossSuffix);
		assertEquals(42.5, settings.shift, 0);
		// Out-of-range values are pulled in: a quality of 0 becomes 1 percent with factor 1 / 100
		// = 0.01, a font size of 1 becomes 3, and the space width ends at 20.
		assertEquals(1, settings.qualityPercent);
		assertEquals(0.01, settings.qualityFactor, 1e-9);
		assertEquals(":0.0", settings.screenDeviceId);
		assertEquals(20, settings.spaceWidth);
		assertFalse(settings.rightMouseTurnsOver);
		assertEquals(1000, settings.maxMemory);
		assertEquals(3, settings.fontSize);
	}

	@Test
	public void truncatedFileFailsToLoad() throws Exception
	{
		File file = tmp.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
		{
			out.writeInt(14);
			out.writeUTF("");
		}
		// A version 14 header followed by a single string ends early, and load returns false
		// instead of throwing.
		assertFalse(new Settings().load(file));
	}
}

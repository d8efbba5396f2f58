/*
 * Checks how the pairing options on the settings screen decide what the viewer shows: one file in
 * both halves, swapped halves, extra side-by-side pictures, and opening from a right file. pair
 * returns the left file of a pair named after its base; for base x the right partner is x_r.png,
 * which the last test deletes to break the pair.
 */
package brivotec;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;

/** The pairing options, and how FileNavigator lists and pairs the files of a folder. */
public class PairingTest extends GuiTest
{
	@Test
	public void twoFilesOffShowsEachFileAlone() throws Exception
	{
		File left = pair(tmp.getRoot(), "x", RED, BLUE);
		start();
		click(app.getContentPane(), "Two files");
		edt(() -> app.imageLoader.openFile(left, true));
		waitForViewer(left);
		// Masking with 0xffffff drops the alpha byte. Red in both halves means the left file alone
		// fills each half.
		assertEquals(RED, app.viewer.leftHalf.getRGB(0, 0) & 0xffffff);
		assertEquals(RED, app.viewer.rightHalf.getRGB(0, 0) & 0xffffff);
	}

	@Test
	public void sideBySideOptionIncludesTheOtherPictures() throws Exception
	{
		settings.includeSideBySide = false;
		File left = pair(tmp.getRoot(), "x", RED, BLUE);
		File single = png(tmp.getRoot(), "s.png", 20, BLUE, RED);
		start(left.getPath());
		waitForViewer(left);
		key(KeyEvent.VK_TAB);
		// Tab keeps the same path while no other picture qualifies. Once the option is ticked, the
		// single file comes next.
		assertEquals(left.getPath(), pathField().getText());

		back();
		click(app.getContentPane(), "Include all other picture files, regarded as side-by-side image pairs");
		click(app.getContentPane(), "Continue");
		waitForViewer(left);
		key(KeyEvent.VK_TAB);
		waitForViewer(single);
	}

	@Test
	public void crossedSwapsUnlessThePathContainsTheText() throws Exception
	{
		settings.fullScreen = true;
		File x = pair(tmp.getRoot(), "x", RED, BLUE);
		File marked = pair(tmp.getRoot(), "y_Y", RED, BLUE);
		start();
		click(app.getContentPane(), "Interchanged (crossed)");
		click(app.getContentPane(), "Unless path contains");
		type(app.unlessPathField, "_Y");
		edt(() -> app.imageLoader.openFile(x, true));
		waitForViewer(x);
		// Crossed puts the right, blue picture on the left. The path containing _Y opts out, so
		// red stays on the left.
		assertEquals(BLUE, pixel(width / 2 - 10, height / 2));
		assertEquals(RED, pixel(width / 2 + 10, height / 2));
		back();
		edt(() -> app.imageLoader.openFile(marked, true));
		waitForViewer(marked);
		assertEquals(RED, pixel(width / 2 - 10, height / 2));
	}

	@Test
	public void rightFileOpensItsPairAndALostPartnerDisablesContinue() throws Exception
	{
		File left = pair(tmp.getRoot(), "x", RED, BLUE);
		File right = new File(tmp.getRoot(), "x_r.png");
		// A path relative to the working directory that names the right file still opens the pair
		// at its left file.
		start(Paths.get("").toAbsolutePath().relativize(right.toPath()).toString());
		waitForViewer(left);
		assertEquals(BLUE, app.viewer.rightHalf.getRGB(0, 0) & 0xffffff);
		assertTrue(right.delete());
		back();
		// With its partner deleted, the pair can no longer be continued.
		assertFalse(app.continueButton.isEnabled());
	}
}

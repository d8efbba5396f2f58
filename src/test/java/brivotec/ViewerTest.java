/*
 * Opens red and blue test pairs in the full-screen viewer and drives it with synthetic key, mouse
 * and wheel events. It then reads the zoom, shift and rendering values back from the viewer and
 * the static Brivotec.settings. Tests assert key's boolean result for keys that act only in some
 * states, and back leaves the viewer for the settings screen. Zoom moves between main levels,
 * Shift takes fine steps of 1/24 that later main steps snap back onto, and zoom bottoms out at
 * 1/32.
 */
package brivotec;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Test;

/** The viewer's keys and mouse: stepping, zooming, shifting, rendering, and back to the settings. */
public class ViewerTest extends GuiTest
{
	static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;

	/** Opens a red and blue pair full screen, without smoothing. */
	File open() throws Exception
	{
		settings.fullScreen = true;
		settings.smoothing = false;
		File left = pair(tmp.getRoot(), "x", RED, BLUE);
		start(left.getPath());
		waitForViewer(left);
		return left;
	}

	/** The shown scale: a pre-scaled pair that the remembered zoom asked for is drawn at zoom 1. */
	double zoom() throws Exception
	{
		// Multiplies the viewer's zoom by sourceWidth / halfWidth; for example, zoom 1 with
		// sourceWidth 200 and halfWidth 300 reads as 2/3.
		return edt(() -> app.viewer.zoom * app.viewer.sourceWidth / app.viewer.halfWidth);
	}

	void wheel(int rotation, int modifiers) throws Exception
	{
		Frame frame = viewerFrame();
		edt(() -> {
			// Sends a unit-scroll wheel event with the given rotation to the viewer frame at the
			// screen centre; a rotation of -1 zooms in like Up.
			frame.dispatchEvent(new MouseWheelEvent(frame, MouseEvent.MOUSE_WHEEL, 0, modifiers,
					width / 2, height / 2, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
			return null;
		});
	}

	@Test
	public void keysAndRightButtonStepThroughTheFolder() throws Exception
	{
		settings.fullScreen = true;
		settings.rightMouseTurnsOver = true;
		for (String base : new String[] { "a", "b", "c" })
			pair(tmp.getRoot(), base, RED, BLUE);
		List<File> lefts = new ArrayList<File>();
		for (File file : tmp.getRoot().listFiles())
			if (file.getName().endsWith("_l.png")) lefts.add(file);
		start(lefts.get(0).getPath());
		waitForViewer(lefts.get(0));
		// The steps are checked against the order listFiles gave. Tab and Enter step forward, Page
		// Down wraps from the third pair to the first, Page Up wraps back, and the right button,
		// enabled by rightMouseTurnsOver, steps forward again.
		key(KeyEvent.VK_TAB);
		waitForViewer(lefts.get(1));
		key(KeyEvent.VK_ENTER);
		waitForViewer(lefts.get(2));
		key(KeyEvent.VK_PAGE_DOWN);
		waitForViewer(lefts.get(0));
		key(KeyEvent.VK_PAGE_UP);
		waitForViewer(lefts.get(2));
		mouse(MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON3);
		waitForViewer(lefts.get(0));
	}

	@Test
	public void keysAndWheelZoom() throws Exception
	{
		open();
		key(KeyEvent.VK_UP);
		// From 1, Up goes to 4/3 and + goes to 2, while - and Down return to 1. Turning the wheel
		// up acts like Up, and Shift with the wheel turned down takes one fine step: 32/24 - 1/24
		// = 31/24 = 1 + 7/24.
		assertEquals(4.0 / 3, zoom(), 1e-9);
		key(KeyEvent.VK_PLUS);
		assertEquals(2.0, zoom(), 1e-9);
		key(KeyEvent.VK_MINUS);
		key(KeyEvent.VK_DOWN);
		assertEquals(1.0, zoom(), 1e-9);
		wheel(-1, 0);
		assertEquals(4.0 / 3, zoom(), 1e-9);
		wheel(1, SHIFT);
		assertEquals(1 + 7 / 24.0, zoom(), 1e-9);
		key(KeyEvent.VK_SPACE);
		assertEquals(1.0, zoom(), 1e-9);

		// As its false result shows, < has no effect at zoom 1, but it acts once Down has zoomed
		// out. After Space restores 1, Y gives 2/3.
		assertFalse(key(KeyEvent.VK_LESS));
		key(KeyEvent.VK_DOWN);
		assertTrue(key(KeyEvent.VK_LESS));
		key(KeyEvent.VK_SPACE);
		key(KeyEvent.VK_Y);
		assertEquals(2.0 / 3, zoom(), 1e-9);

		for (int i = 0; i < 9; i++)
			key(KeyEvent.VK_DOWN);
		// Nine Down steps from 2/3 reach 1/32 = 0.03125, and a tenth stays there.
		assertEquals(0.03125, zoom(), 1e-9);
		key(KeyEvent.VK_DOWN);
		assertEquals(0.03125, zoom(), 1e-9);
	}

	@Test
	public void zoomStepsSnapToTheMainLevels() throws Exception
	{
		open();
		for (int i = 0; i < 3; i++)
			key(KeyEvent.VK_UP, SHIFT);
		// Shift+Up adds 1/24 per press, so three presses give 1 + 3/24. A plain Up then lands on
		// the next main level, 4/3, rather than stepping on from 27/24.
		assertEquals(1 + 3 / 24.0, zoom(), 1e-9);
		key(KeyEvent.VK_UP);
		assertEquals(4.0 / 3, zoom(), 1e-9);
		key(KeyEvent.VK_UP, SHIFT);
		// From 4/3 + 1/24, a plain Down snaps to 4/3 instead of going below it.
		key(KeyEvent.VK_DOWN);
		assertEquals(4.0 / 3, zoom(), 1e-9);
		List<Double> levels = new ArrayList<Double>();
		for (int i = 0; i < 5; i++)
		{
			key(KeyEvent.VK_UP);
			levels.add(zoom());
		}
		assertEquals(Arrays.asList(2.0, 3.0, 4.0, 6.0, 8.0), levels);
	}

	@Test
	public void keysAndDragShiftTheHalves() throws Exception
	{
		open();
		int[] before = screen();
		key(KeyEvent.VK_RIGHT);
		// The shift starts at 100, and each arrow key changes it by 1.
		assertEquals(101.0, Brivotec.settings.shift, 1e-9);
		assertFalse(Arrays.equals(before, screen()));
		key(KeyEvent.VK_LEFT);
		assertEquals(100.0, Brivotec.settings.shift, 1e-9);

		mouse(MouseEvent.MOUSE_MOVED, width / 2 + width / 20, height / 2, MouseEvent.NOBUTTON);
		mouse(MouseEvent.MOUSE_PRESSED, width / 2 + width / 20, height / 2, MouseEvent.BUTTON1);
		// Dragging width/20 screen pixels to the right, from width/20 to width/10 past the centre,
		// raises the shift by 10; D restores 100.
		mouse(MouseEvent.MOUSE_DRAGGED, width / 2 + width / 10, height / 2, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, width / 2 + width / 10, height / 2, MouseEvent.BUTTON1);
		assertEquals(110.0, Brivotec.settings.shift, 1e-9);
		assertFalse(Arrays.equals(before, screen()));
		key(KeyEvent.VK_D);
		assertEquals(100.0, Brivotec.settings.shift, 1e-9);

		// A and S measure a shift on screen, which takes effect when the zoom changes
		mouse(MouseEvent.MOUSE_MOVED, width / 2, height / 2, MouseEvent.NOBUTTON);
		assertTrue(key(KeyEvent.VK_A));
		mouse(MouseEvent.MOUSE_MOVED, width / 2 + width / 10, height / 2, MouseEvent.NOBUTTON);
		assertTrue(key(KeyEvent.VK_S));
		key(KeyEvent.VK_DOWN);
		assertEquals(70.0, Brivotec.settings.shift, 1e-9);

		key(KeyEvent.VK_A);
		key(KeyEvent.VK_S, SHIFT);
		// Once Shift+S has followed A, a plain S reports false, so Shift+S leaves nothing for S to
		// act on.
		assertFalse(key(KeyEvent.VK_S));
	}

	@Test
	public void renderingKeysButtonsAndRetouch() throws Exception
	{
		open();
		key(KeyEvent.VK_1);
		// Keys 1 and 3 set output modes 2 and 0, the same values the Fast and Pretty buttons set
		// below. R turns smoothing on, since open turned it off.
		assertEquals(2, Brivotec.settings.outputMode);
		key(KeyEvent.VK_3);
		assertEquals(0, Brivotec.settings.outputMode);
		assertTrue(find(app.getContentPane(), JRadioButton.class, "Pretty").isSelected());
		key(KeyEvent.VK_R);
		assertTrue(Brivotec.settings.smoothing);
		key(KeyEvent.VK_R, SHIFT);
		assertFalse(app.retouchCheck.isSelected());

		back();
		click(app.getContentPane(), "Fast");
		assertEquals(2, Brivotec.settings.outputMode);
		click(app.getContentPane(), "Pretty");
		assertEquals(0, Brivotec.settings.outputMode);
		click(app.getContentPane(), "Medium");
		assertEquals(1, Brivotec.settings.outputMode);
		// Ticking the retouch box turns smoothing on. The spinner's percent becomes the factor, 70
		// / 100 = 0.7.
		click(app.getContentPane(), "Retouch when smaller than");
		assertTrue(Brivotec.settings.smoothing);
		edt(() -> { app.retouchSpinner.setValue(70); return null; });
		assertEquals(0.7, Brivotec.settings.qualityFactor, 1e-9);

		key(KeyEvent.VK_F2);
		// F2 reopens the viewer. After Down, the viewer's own zoom reads 1 once it draws a
		// separate pre-scaled image instead of leftHalf, with both halves 133 pixels wide.
		waitFor(() -> app.viewer.visible);
		key(KeyEvent.VK_DOWN);
		waitFor(() -> app.viewer.zoom == 1.0 && app.viewer.currentImage != app.viewer.leftHalf);
		assertEquals(133, app.viewer.currentImage.getWidth(null));
		assertEquals(133, app.viewer.secondaryImage.getWidth(null));
	}

	@Test
	public void otherKeyReturnsResetAndContinue() throws Exception
	{
		File left = open();
		back();
		JButton reset = find(app.getContentPane(), JButton.class, "Reset");
		// Reset stays disabled while the suffixes hold their defaults. Typing a suffix updates
		// settings at once and enables Reset.
		assertFalse(reset.isEnabled());
		type(app.leftNameField, "_L.");
		type(app.rightNameField, "_R.");
		assertEquals("_R.", Brivotec.settings.rightSuffix);
		assertTrue(reset.isEnabled());
		click(app.getContentPane(), "Reset");
		assertEquals("_l.", app.leftNameField.getText());
		assertEquals("_l.", Brivotec.settings.leftSuffix);
		assertEquals("_r.", Brivotec.settings.rightSuffix);

		click(app.getContentPane(), "Continue");
		waitForViewer(left);
		// Escape is handled and returns to the focused settings window, from which F2 reopens the
		// same pair.
		assertTrue(key(KeyEvent.VK_ESCAPE));
		waitFor(() -> !app.hidden && app.isFocused());
		key(KeyEvent.VK_F2);
		waitForViewer(left);
	}
}

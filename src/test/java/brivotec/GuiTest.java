package brivotec;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the window tests: starts the program as main joins it, from a settings file in a temp
 * folder, and drives it on the event thread.
 */
abstract class GuiTest
{
	/** Focus manager that hands the tests the key dispatcher each Brivotec registers. */
	static final class Keys extends DefaultKeyboardFocusManager
	{
		KeyEventDispatcher last()
		{
			List<KeyEventDispatcher> list = getKeyEventDispatchers();
			return list.get(list.size() - 1);
		}
	}

	static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;
	static Keys keys;
	static Robot robot;
	static int width, height;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Brivotec app;
	KeyEventDispatcher dispatcher;
	File ini;

	@BeforeClass
	public static void setUpDisplay() throws Exception
	{
		if (keys != null) return;
		keys = new Keys();
		KeyboardFocusManager.setCurrentKeyboardFocusManager(keys);
		robot = new Robot();
		width = Toolkit.getDefaultToolkit().getScreenSize().width;
		height = Toolkit.getDefaultToolkit().getScreenSize().height;
	}

	/** Settings as a test sets them up before the start; written to the settings file by start. */
	Settings settings = new Settings();

	/** Starts the program through main, with -I naming the settings file that holds the settings above. */
	void start(String... args) throws Exception
	{
		if (ini == null) ini = new File(tmp.getRoot(), "b.ini");
		if (settings != null) settings.save(ini);
		robot.mouseMove(width / 2, height / 2);
		String[] line = new String[args.length + 1];
		line[0] = "-I" + ini.getPath();
		System.arraycopy(args, 0, line, 1, args.length);
		Brivotec.main(line);
		edt(() -> null);
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Brivotec && frame.isDisplayable()) app = (Brivotec) frame;
		dispatcher = keys.last();
		if (!app.startupLoading) waitFor(() -> app.isFocused());
	}

	/** Leaves the viewer with a key it does not use, and waits for the focused settings window. */
	void back() throws Exception
	{
		assertTrue(key(KeyEvent.VK_X));
		waitFor(() -> !app.hidden && app.isFocused());
	}

	@After
	public void tearDown() throws Exception
	{
		close();
	}

	/** Leaves the viewer and disposes every window, as between two runs of the program. */
	void close() throws Exception
	{
		edt(() -> {
			if (app != null && app.hidden) app.viewer.hide();
			for (Window window : Window.getWindows()) window.dispose();
			return null;
		});
		if (dispatcher != null) keys.removeKeyEventDispatcher(dispatcher);
		app = null;
		dispatcher = null;
	}

	/** Runs an action that ends the program, with System.exit refused so that the test goes on. */
	static void exit(Callable<Object> action) throws Exception
	{
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission) { }

			@Override
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try
		{
			edt(action);
			fail("the program did not exit");
		}
		catch (SecurityException expected) { }
		finally
		{
			System.setSecurityManager(null);
		}
	}

	/** Runs the action later on the event thread, for one that blocks in a modal dialog. */
	static void later(Callable<Object> action)
	{
		EventQueue.invokeLater(() -> {
			try { action.call(); }
			catch (Exception e) { throw new RuntimeException(e); }
		});
	}

	/** Waits until a window of the given type shows, and returns it. */
	static <T extends Window> T waitForWindow(Class<T> type) throws Exception
	{
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing()) found.set(type.cast(window));
			return found.get() != null;
		});
		return found.get();
	}

	/** Clicks the button or menu item under root with the given text, on the event thread. */
	static void click(Container root, String text) throws Exception
	{
		edt(() -> { find(root, AbstractButton.class, text).doClick(); return null; });
	}

	/** Sets a text field's text and hands a key release to its key listeners, as typing does. */
	static void type(JTextField field, String text) throws Exception
	{
		edt(() -> {
			field.setText(text);
			for (KeyListener listener : field.getKeyListeners())
				listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			return null;
		});
	}

	/** The viewer's own window, the undecorated frame that shows. */
	static Frame viewerFrame()
	{
		for (Frame frame : Frame.getFrames())
			if (frame.isUndecorated() && frame.isShowing()) return frame;
		return null;
	}

	/** Hands a mouse event of the given kind to the viewer's window, as the pointer does. */
	static void mouse(int id, int x, int y, int button) throws Exception
	{
		Frame frame = viewerFrame();
		edt(() -> {
			frame.dispatchEvent(new MouseEvent(frame, id, System.currentTimeMillis(),
					button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, button));
			return null;
		});
	}

	/** Runs the call on the event thread and returns its result. */
	static <T> T edt(Callable<T> call) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		EventQueue.invokeAndWait(() -> {
			try { result.set(call.call()); }
			catch (Exception e) { failure.set(e); }
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	/** Waits up to ten seconds until the condition holds on the event thread. */
	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
			if (edt(condition)) return;
		fail("condition not met in time");
	}

	/** Sends a key press through the key dispatcher that the program registered. */
	boolean key(int code, int modifiers) throws Exception
	{
		return edt(() -> dispatcher.dispatchKeyEvent(new KeyEvent(app, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
	}

	boolean key(int code) throws Exception
	{
		return key(code, 0);
	}

	/** Waits until the viewer shows the given file, named in the path field. */
	void waitForViewer(File file) throws Exception
	{
		String path = file.getCanonicalPath();
		waitFor(() -> app.hidden && app.viewer.visible
				&& new File(pathField().getText()).getCanonicalPath().equals(path));
		robot.waitForIdle();
	}

	/** Writes a PNG whose left half has one color and right half another; an odd middle column is green. */
	File png(File dir, String name, int w, int left, int right) throws Exception
	{
		BufferedImage image = new BufferedImage(w, 60, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < 60; y++)
				image.setRGB(x, y, x < w / 2 ? left : x >= w - w / 2 ? right : GREEN);
		File file = new File(dir, name);
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Writes a left and a right image of one color each, named x_l.png and x_r.png by default. */
	File pair(File dir, String base, int left, int right) throws Exception
	{
		png(dir, base + "_r.png", 200, right, right);
		return png(dir, base + "_l.png", 200, left, left);
	}

	/** The RGB value that the screen shows at the given point. */
	static int pixel(int x, int y)
	{
		Color color = robot.getPixelColor(x, y);
		return color.getRGB() & 0xffffff;
	}

	/** All that the screen shows now. */
	static int[] screen()
	{
		return robot.createScreenCapture(new Rectangle(0, 0, width, height)).getRGB(0, 0, width, height, null, 0, width);
	}

	/** The first component under root of the given type that passes the test. */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test)
	{
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component child : children)
		{
			if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container) child, type, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The first button or menu item under root with the given text. */
	static <T extends AbstractButton> T find(Container root, Class<T> type, String text)
	{
		return find(root, type, (T button) -> text.equals(button.getText()));
	}

	/** The settings window's menu item with the given text. */
	JMenuItem menuItem(String text)
	{
		return find(app.getJMenuBar(), JMenuItem.class, text);
	}

	/** The settings window's field that names the loaded file, the one that is not editable. */
	JTextField pathField()
	{
		return find(app.getContentPane(), JTextField.class, (JTextField field) -> !field.isEditable());
	}
}

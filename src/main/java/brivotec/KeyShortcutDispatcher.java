/*
 * Sends every key event through one dispatcher that has two modes, chosen by app.hidden. While it
 * is set, key presses drive the viewer and the host FileNavigator, and any key not listed restores
 * the main window. Otherwise only a few presses act as app shortcuts. Returning true consumes an
 * event; returning false leaves it to normal focus dispatch.
 */
package brivotec;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

/** Global key-shortcut dispatcher.

    @see Brivotec */

public final class KeyShortcutDispatcher
        implements KeyEventDispatcher
	{
	/** The Brivotec app to manage. */
	private Brivotec app;

	/** The image viewer responding to actions. */
	private ImageViewer viewer;

	/** The host FileNavigator. */
	private FileNavigator host;


	/**
	 * Saves all three collaborators; app is dereferenced on every event, so it must be set before
	 * this dispatcher is registered.
	 */
	public KeyShortcutDispatcher(Brivotec app,
	        ImageViewer viewer, FileNavigator host)
		{
		super();

		// save object fields
		this.app = app;
		this.viewer = viewer;
		this.host = host;
		}


	/** While the viewer is shown, handles its navigation
	    keys; otherwise handles the app's shortcut keys,
	    leaving keys to a focused editable text field.

	    @see Brivotec#Brivotec
	    @see ImageViewer */

	public final boolean dispatchKeyEvent(KeyEvent evt)
		{
		// Every path inside this branch returns, so the text-field check below runs only in app
		// mode.
		if (app.hidden)
			{
            // handle viewer keys on key press only
			if (evt.getID() != KeyEvent.KEY_PRESSED)
				return false;
			else if (evt.getKeyCode() == KeyEvent.VK_TAB
					|| evt.getKeyCode() == KeyEvent.VK_ENTER
					|| evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
				{
				// Tab, Enter and Page Down step forward; returning true consumes Tab before focus
				// traversal can use it.
				host.step(true);
				return true;
				}
			else if (evt.getKeyCode() == KeyEvent.VK_SHIFT)
				return false;
			else if (evt.getKeyCode() == KeyEvent.VK_CONTROL)
				{ if (viewer.canSmooth()) return true; }
			else if (evt.getKeyCode() == KeyEvent.VK_SPACE)
				return viewer.jumpToZoom(false, evt.isControlDown());
			else if (evt.getKeyCode() == KeyEvent.VK_PAGE_UP
					|| evt.getKeyCode() == 257)
				{
				// Page Up, or key code 257, steps backward.
				host.step(false);
				return true;
				}
			else if (evt.getKeyCode() == KeyEvent.VK_LEFT)
				viewer.nudgeScroll(false);
			else if (evt.getKeyCode() == KeyEvent.VK_UP
					|| evt.getKeyCode() == KeyEvent.VK_PLUS)
				{
				// Up or plus passes +1 and down or minus passes -1, matching the reversed wheel
				// rotation in ViewerWheelHandler; Shift is passed negated.
				viewer.navigate(1, ! evt.isShiftDown(),
						evt.isControlDown());
				return true;
				}
			else if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
				viewer.nudgeScroll(true);
			else if (evt.getKeyCode() == KeyEvent.VK_DOWN
					|| evt.getKeyCode() == KeyEvent.VK_MINUS)
				{
				viewer.navigate(-1, ! evt.isShiftDown(),
						evt.isControlDown());
				return true;
				}
			else if (evt.getKeyCode() == KeyEvent.VK_1)
				{ if (! app.setQuality(2)) return true; }
			else if (evt.getKeyCode() == KeyEvent.VK_2)
				{ if (! app.setQuality(1)) return true; }
			else if (evt.getKeyCode() == KeyEvent.VK_3)
				{ if (! app.setQuality(0)) return true; }
			else if (evt.getKeyCode() == KeyEvent.VK_A)
				{
				return (evt.isShiftDown()
						? viewer.resetOffsets()
						: viewer.beginDrag());
				}
			else if (evt.getKeyCode() == KeyEvent.VK_D)
				viewer.resetView();
			else if (evt.getKeyCode() == KeyEvent.VK_R)
				{	if (! app.setRetouch(! evt.isShiftDown()))
						return true;
				// A false result from setRetouch consumes the key with no repaint; otherwise
				// prefetchNext's result decides whether the key is consumed.
				return viewer.prefetchNext(); }
			else if (evt.getKeyCode() == KeyEvent.VK_S)
				{
				return (evt.isShiftDown()
						? viewer.resetOffsets()
						: viewer.endDrag());
				}
			else if (evt.getKeyCode() == KeyEvent.VK_Y)
				return viewer.jumpToZoom(true, evt.isControlDown());
			else if (evt.getKeyCode() == KeyEvent.VK_LESS)
				return viewer.rememberZoom();
		    else
				{
				// restore Brivotec
				try { app.restoreWindow(); }
				catch (Throwable failure)
					{ System.out.println(failure); }
				// The restore failure is only printed, and the key is still consumed.
				return true;
				}
			// Branches that do not return fall through to this one repaint. These are the nudges,
			// the view reset, Control when smoothing is unavailable, and a quality change that
			// setQuality accepts.
			viewer.paint(evt.isControlDown());
			return true;
			}

		// standard app shortcuts
		else if (evt.getID() == KeyEvent.KEY_PRESSED)
			{
			// F2 and a plain O are not consumed here, so they reach the text-field check below.
			if (evt.getKeyCode() == KeyEvent.VK_F1
					|| evt.getKeyCode() == KeyEvent.VK_HELP)
				{
				app.showHelp();
				return true;
				}
			else if (evt.getKeyCode() == KeyEvent.VK_F2)
				app.showViewerIfReady();
			else if (evt.getKeyCode() == KeyEvent.VK_O)
				{
				if (evt.isControlDown())
					{
					app.continueViewing();
					return true;
					}
				}
			}

		// leave keys to editable text fields
		try
		{
		Component owner =
		        KeyboardFocusManager.getCurrentKeyboardFocusManager().
	            getFocusOwner();
		// Exact class comparison, so subclasses of these fields do not match; a null focus owner
		// also passes the key on.
		if (owner == null || owner.getClass() == JFormattedTextField.class
		        || owner.getClass() == JTextField.class
		            && ((JTextField) owner).isEditable())
		    return false;
		// Outside text fields, R and 1 to 3 also work in app mode; a false result consumes the
		// key.
		if (evt.getKeyCode() == KeyEvent.VK_R)
			{	if (! app.setRetouch(! evt.isShiftDown()))
					return true; }
		else if (evt.getKeyCode() == KeyEvent.VK_1)
			{ if (! app.setQuality(2)) return true; }
		else if (evt.getKeyCode() == KeyEvent.VK_2)
			{ if (! app.setQuality(1)) return true; }
		else if (evt.getKeyCode() == KeyEvent.VK_3)
			{ if (! app.setQuality(0)) return true; }
		}
		catch (Throwable failure)
			{ /* ignore; pass on */ }
		// Unhandled keys and any failure above pass the event on.
		return false;
		}
	}

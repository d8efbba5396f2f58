package brivotec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** MouseAdapter: Starts and ends mouse dragging in the
    ImageViewer, or steps through images on other buttons
    when that setting is on.

    @see ImageViewer */

final class ViewerMouseHandler extends MouseAdapter
	{
	/** The ImageViewer whose mouse actions are tracked. */
	private ImageViewer viewer;


	/** Constructor, which saves the associated ImageViewer. */
	ViewerMouseHandler(ImageViewer viewer)
		{ this.viewer = viewer; }


	/** If the setting is on and a button other than the left
	    one is pressed, steps to another image.  Otherwise,
	    initiates dragging if the viewer is visible. */
	public final void mousePressed(MouseEvent evt)
		{
		// With rightMouseTurnsOver set, any button but the left one steps images instead of dragging; the
		// step argument is the inverse of the drag flag.
		if (Brivotec.settings.rightMouseTurnsOver
				&& evt.getButton() != MouseEvent.BUTTON1)
			viewer.loader.step(! viewer.panning);
		else if (viewer.visible)
			{
			// Stores the pan anchor and sets panning, which mouseDragged needs before it
			// will pan.
			viewer.panAnchor =
					viewer.toBaseUnits(viewer.panX - viewer.offsetX);
			viewer.panning = true;
			}
		}


	/** Ends any drag operation initiated by mouse press. */
	public final void mouseReleased(MouseEvent evt)
		{
		// Clears the flag only for releases that could have started a drag, mirroring
		// mousePressed.
		if (! Brivotec.settings.rightMouseTurnsOver
				|| evt.getButton() == MouseEvent.BUTTON1)
			viewer.panning = false;
		}
	}

package brivotec;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** MouseMotionAdapter: Tracks the mouse position in the
    ImageViewer and pans the view while dragging.

    @see ImageViewer */

final class ViewerMouseMotionHandler extends MouseMotionAdapter
	{
	/** The ImageViewer whose mouse movements are tracked. */
	private ImageViewer viewer;

	/** Constructor, which saves the associated ImageViewer. */
	ViewerMouseMotionHandler(ImageViewer viewer)
		{ this.viewer = viewer; }


	/** Whenever the mouse moves in the ImageViewer,
	    updates its control UI. */
	public final void mouseMoved(MouseEvent evt)
		{
		// Ignores events at the stored position, so a move to the same spot never repaints.
		if (viewer.visible
				&& (evt.getX() != viewer.mouseX
					|| evt.getY() != viewer.mouseY))
			{
			viewer.setMousePosition(evt.getX(), evt.getY());
			viewer.paint(evt.isControlDown());
			}
		}


	/** Whenever the mouse is dragged in the ImageViewer,
	    translates the image view accordingly. */
	public final void mouseDragged(MouseEvent evt)
		{
		// Pans only while a left-button drag is under way, since mousePressed sets panning;
		// any other drag is handled as a plain move.
		if (viewer.visible && viewer.panning)
			{
			//  pan the view
			viewer.targetScroll = (evt.getX() * viewer.sourceWidth
						/ viewer.bounds.width
					- viewer.toZoomedUnits(viewer.panAnchor)
					+ viewer.scrollOffset)
					* viewer.zoom;

			// The scroll is updated first, then the new position is stored, then the view is
			// painted.
			viewer.updateScroll();
			viewer.setMousePosition(evt.getX(), evt.getY());

			viewer.paint(evt.isControlDown());
			}
		else
			mouseMoved(evt);
		}
	}

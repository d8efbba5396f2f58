package brivotec;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** Mouse-wheel listener, which navigates the
    image viewer.

    @see ImageViewer */

final class ViewerWheelHandler implements MouseWheelListener
	{
	/** The ImageViewer whose mouse-wheel actions are tracked. */
	private ImageViewer viewer;


	/** Constructor, which saves the associated ImageViewer. */
	ViewerWheelHandler(ImageViewer viewer)
		{ this.viewer = viewer; }


    /** Passes the reversed wheel rotation to the visible
        ImageViewer, along with the Shift and Control states.

        @see ImageViewer#navigate */

	public final void mouseWheelMoved(MouseWheelEvent evt)
		{
		// The rotation is negated so that rolling away from the user gives +1, as the Up key does;
		// Shift is passed inverted.
		if (viewer.visible)
			viewer.navigate(- evt.getWheelRotation(),
					! evt.isShiftDown(), evt.isControlDown());
		}
	}

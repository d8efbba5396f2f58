package brivotec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Focus handler, which informs the viewer's owner
    when the visible viewer loses focus.

    @see ImageViewer */

final class ViewerFocusHandler extends FocusAdapter
	{
	/** The ImageViewer whose focus behavior is tracked. */
	private ImageViewer viewer;

	/** Constructor, which saves the associated ImageViewer. */
	ViewerFocusHandler(ImageViewer viewer)
		{ this.viewer = viewer; }


	/** Does nothing. */
	public final void focusGained(FocusEvent evt) { }


    /** Updates the owner's buttons from its current selection
        whenever the visible ImageViewer loses focus. */

	public final void focusLost(FocusEvent evt)
		{
		// Only a visible viewer reacts to losing focus.
		if (viewer.visible)
			viewer.owner.updateButtons();
		}
	}

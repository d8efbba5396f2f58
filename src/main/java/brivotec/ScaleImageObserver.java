package brivotec;

import java.awt.Image;
import java.awt.image.ImageObserver;

/** Image observer, which fires when scaling is complete.

    @see ImageScaler */

final class ScaleImageObserver
        implements java.awt.image.ImageObserver
	{
	/** Whether notifications should be canceled. */
	public boolean cancelled;

	/** Scaler under observation. */
	private ImageScaler scaler;


	ScaleImageObserver(ImageScaler scaler)
		{ this.scaler = scaler; this.cancelled = false; }


    /** After each image update, asks the hosting ImageScaler
        to report the scaling result. */

	public final boolean imageUpdate(Image img,
        int info, int x, int y, int w, int h)
		{
		// A cancelled observer returns false so it gets no more updates; ImageScaler cancels the
		// old observer whenever it makes a new one.
		if (cancelled)
			return false;

		// check outcome flags
		if ((info & (ImageObserver.ERROR
				| ImageObserver.ABORT)) != 0)
			{
			// failed; so report error
			scaler.reportResult(
					new Exception("Smoothing Error"), false);
			}
		else if ((info & (ImageObserver.ALLBITS
				| ImageObserver.FRAMEBITS)) != 0)
			{
			// report success
			scaler.reportResult(null, false);
			}
		// Returning true asks for further updates until success or failure is seen.
		return true;
		}
	}

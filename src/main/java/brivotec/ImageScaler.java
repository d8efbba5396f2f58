package brivotec;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/** Background thread which smoothly scales images on
    request and hands each result to the host viewer.

    @see ImageViewer */

public final class ImageScaler extends Thread
    {
    /** The next image to scale, if any. */
    private volatile Image pendingImage = null;

    /** The requested scale of the pending image. */
    private volatile double pendingScale;


    /** The scaled image to return to the host viewer. */
    private Image scaledImage;

    /** The image being scaled. */
    private Image sourceImage;

    /** An image scaling error. */
    private Throwable error;

    /** Whether the system ran out of memory while
        scaling the image. */
    private boolean outOfMemory;

    /** The scale of the image being scaled. */
    private double currentScale;

    /** Whether a scaling is still awaited by the
        current observer. */
    private boolean ready;


    /** The viewer to serve. */
    private ImageViewer viewer;

    /** The current image observer. */
    private ScaleImageObserver observer;


	/** Constructor, which saves the associated ImageViewer. */
	public ImageScaler(ImageViewer viewer)
		{
		super();
		// save parent viewer
		this.viewer = viewer;
		}


	/** Waits for scaling requests and scales each
	    requested image in turn. */
	public final void run()
		{
		// create a small graphics context to draw into,
		// which starts the scaling
		Graphics g = (new BufferedImage(8, 1,
				BufferedImage.TYPE_INT_RGB)).getGraphics();

		int w1; int h1;
		boolean isUpdated;

		// An observer exists from the start, so the first drawImage has one to report to.
		resetObserver();
		while (true)
			{
			// if there's no request, sleep and start again
			if (pendingImage == null)
				{
				// Woken by the notifyAll in requestScale; the loop checks again after every
				// wakeup.
				awaitRequest();
				continue;
				}

			// take the next request
			synchronized (this)
				{
				// Checked again under the lock, because the first read was outside it.
				if (pendingImage == null)
					continue;

				sourceImage = pendingImage;
				currentScale = pendingScale;
				// Only the newest request is kept: a requestScale before this point replaces the
				// earlier one, which is then never scaled.
				pendingImage = null;
				}

			// scale and arrange to smooth the image
			error = null; outOfMemory = false;
			isUpdated = false;
			try
			{
    		// For example, a 1000x600 image at scale 0.5 gives 500x300; the cast truncates.
    		w1 = (int) (currentScale
        				* sourceImage.getWidth(null));
			h1 = (int) (currentScale
        				* sourceImage.getHeight(null));
			scaledImage = sourceImage.getScaledInstance(
					w1, h1, Image.SCALE_SMOOTH);
			// A fresh observer is needed only while the last drawing still awaits its callback;
			// cancelling the old one stops its late callbacks.
			if (ready)
				resetObserver();
			// Drawing the last source pixel into a 1x1 area starts production; true means the
			// scaled image is already complete.
			isUpdated = g.drawImage(scaledImage, 0, 0, 1, 1,
					w1 - 1, h1 - 1, w1, h1, observer);
    		}
			catch (OutOfMemoryError failure)
				{
				// fail on insufficient memory
				outOfMemory = true;
				scaledImage = null;
				error = failure;
				// Failures report at once, with no image.
				isUpdated = true;
				}
			catch (Throwable failure)
				{
				// fail on any other failure
				scaledImage = null;
				error = failure;
				isUpdated = true;
				}

			// report now, or wait for the observer
			if (isUpdated)
				reportResult(error, outOfMemory);
			else
				ready = true;
			}
		}


	/** Prepares for a newly-smoothed image. */
	private void resetObserver()
		{
		ready = false;
		if (observer != null)
			observer.cancelled = true;
		observer = new ScaleImageObserver(this);
		}


	/** Hands the scaled image, if any, to the host
	    ImageViewer and schedules its repaint task. */

	void reportResult(Throwable failure, boolean outOfMemory)
		{
		// Clearing the fields under the lock means later observer callbacks for the same image
		// find no image and deliver nothing; a failure is delivered even with no image.
		if (scaledImage != null || failure != null)
			{	synchronized (this)
			{
			viewer.scaledSource = sourceImage;
			viewer.scaledResult = scaledImage;
			viewer.scaledZoom = currentScale;
			viewer.scaleOutOfMemory = outOfMemory;
			viewer.scaleError = failure;
			sourceImage = null;
			scaledImage = null;
			this.error = null;
			}
			// The repaint runs on the event thread after the cached fields are set.
			SwingUtilities.invokeLater(viewer.repaintTask);
			}
		}


	/** Awaits a scaling request. */
	private synchronized void awaitRequest()
		{
		// An interrupt just ends the wait; run checks again. A request made since run's unlocked
		// check is not waited for.
		try { if (pendingImage == null) wait(); } catch (InterruptedException failure)	{  }
		}


	/** Issues a request to scale the supplied Image to the
	    indicated zoom multiple. */

	public final synchronized void requestScale(Image file, double zoom)
		{	pendingImage = file;
		// Replaces any request not yet taken by run.
		pendingScale = zoom;
		notifyAll();
		}
	}

package brivotec;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.swing.JTextField;

/**
 * View a stereo image pair in a separate window (on the target display device) with support for mousewheel zooming
 * and panning.
 * 
 */
public final class ImageViewer {
	// Owner that created this ImageViewer
	Brivotec owner;

	// File loader (for keeping track of current location in directory when navigating)
	FileNavigator loader;

	// Fields
	// Reference to owner's path field
	private JTextField pathField;
	// Current filename
	private String currentPath;
	// Does the current filename mark the images for swapping?
	private boolean swapImages;

	// Main zoom factors
	private static final double[] zoomLevels = {
		0.03125,
		0.041666666666666664,
		0.0625,
		0.08333333333333333,
		0.125,
		0.16666666666666666,
		0.25,
		0.3333333333333333,
		0.5,
		0.6666666666666666,
		1.0,
		1.3333333333333333,
		2.0,
		3.0,
		4.0,
		6.0,
		8.0,
	};
	// Zoom steps calculated from zoomLevels: each interval between two neighbouring main zoom factors is split into 8
	// equal steps
	double[] zoomSteps;
	// Index of zoom 1.0 in zoomSteps, and current zoom index
	private static int defaultZoomIndex;
	private int zoomIndex;

	// Target display device
	private GraphicsDevice device = null;
	// Window title
	private String title;
	// App icon
	private Image icon;
	// Bounds of the viewer frame
	Rectangle bounds = null;
	// Screen coordinates of the space between the left and right image
	private int leftMargin;
	private int rightEdge;

	// Viewer frame
	private Frame frame = null;
	// Buffer used for drawing
	private BufferStrategy bufferStrategy;
	// Is full-screen currently in use or not?
	private boolean fullScreen = false;

	double panAnchor;
	boolean panning = false;
	// Transparent cursor shown on the viewer frame
	private Cursor blankCursor;

	// Currently-loaded left and right images, and their size
	BufferedImage leftHalf;
	BufferedImage rightHalf;
	int halfWidth;
	int imageHeight;
	// Set when an image could not be copied into a compatible image for lack of memory
	boolean lowMemoryLeft = false;
	// Set when painting ran out of memory
	boolean paintFailed = false;
	// Set when loading ran out of memory
	boolean outOfMemory = false;

	// Drag state: start position, dragging flag and resulting offset
	private double dragStart;
	private boolean dragging;
	private double dragOffset;

	// Scroll state, images being drawn and their size in source units
	double scrollOffset;
	double targetScroll;
	Image currentImage = null;
	Image secondaryImage = null;
	double sourceWidth;
	double sourceHeight;
	double offsetX;

	/**
	 * Viewport measures in source units (screen pixels divided by zoom), recomputed by
	 * updateViewport.
	 */
	private double halfViewHeight;
	private double visibleHeight;
	private int leftMarginSource;
	private int rightMarginSource;

	// Pre-scaled images for the remembered zoom level
	int savedIndex = -1;
	/**
	 * A savedIndex of -1 means no remembered zoom; applyZoom uses this pair only once
	 * savedSecondary is non-null.
	 */
	Image savedImage;
	Image savedSecondary;
	private boolean prefetchPending;

	// Current scale factor applied while drawing, and whether the viewer is shown
	double zoom = 1.0;
	boolean visible = false;

	// Mouse position in source coordinates and on screen
	double panX = 0.0;
	private double panY = 0.0;
	int mouseX = 0;
	int mouseY = 0;

	// Was the last paint done without interpolation?
	private boolean fastMode = false;
	ImageScaler prefetcher = new ImageScaler(this);
	Image scaledImage;
	public Image scaledSource;
	public Image scaledResult;
	public double scaledZoom;
	public boolean scaleOutOfMemory;
	public Throwable scaleError;
	Runnable repaintTask = new ImageRenderTask(this);

	/**
	 * Create an ImageViewer referring to a specific Brivotec instance.
	 * 
	 * @param owner
	 * @param field
	 * @param icon
	 * @param title
	 */
	public ImageViewer(Brivotec owner, JTextField field, Image icon, String title) {
		this.owner = owner;
		pathField = field;
		this.icon = icon;
		this.title = title;

		// Do zoom factor precalculation
		zoomSteps = new double[8 * (zoomLevels.length - 1) + 1];
		// 17 main levels give 8*16+1 = 129 steps; 1.0 is main level 10, so defaultZoomIndex
		// becomes 80.
		int index = 0;
		int i = 0;
		while (true) {
			double base = zoomLevels[i++];
			// defaultZoomIndex is static but only assigned here, so it is valid only after the
			// first viewer is constructed.
			if (base == 1.0) {
				defaultZoomIndex = index;
			}
			zoomSteps[index++] = base;
			// The last main level is stored without steps after it, so the array ends exactly at
			// 8.0.
			if (i == zoomLevels.length) {
				break;
			}
			// Example: between 0.5 and 0.6667 each of the 7 inner steps adds about 0.0208.
			double increment = (zoomLevels[i] - base) / 8.0;
			for (int j = 1; j < 8; j++) {
				zoomSteps[index++] = base + j * increment;
			}
		}
		zoomIndex = defaultZoomIndex;

		// A fresh ARGB image is fully transparent, so this cursor hides the pointer over the
		// viewer.
		blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "No Cursor"); //$NON-NLS-1$

		createFrame();
		prefetcher.start();
	}

	/**
	 * Set the FileNavigator.
	 * 
	 * @param loader
	 *            Object used for location tracking when navigating through files on ImageViewer
	 */
	public final void setLoader(FileNavigator loader) {
		this.loader = loader;
	}

	/**
	 * Initialize (or update) the Frame and Graphics environment with any changes to settings.
	 */
	public final void createFrame() {
		String screenDeviceId = Brivotec.settings.screenDeviceId;
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		device = null;
		// An empty or unmatched device id falls back to the default screen device.
		if (screenDeviceId.length() != 0) {
			for (final GraphicsDevice screen : environment.getScreenDevices()) {
				if (screen.getIDstring().equals(screenDeviceId)) {
					device = screen;
					break;
				}
			}
			if (device == null) {
				device = environment.getDefaultScreenDevice();
			}
		} else {
			device = environment.getDefaultScreenDevice();
		}
		GraphicsConfiguration config = device.getDefaultConfiguration();
		// A frame made for an earlier device is released before it is replaced.
		if (frame != null) {
			frame.dispose();
		}
		frame = new Frame(config);
		frame.setUndecorated(true);
		// All drawing goes through the buffer strategy, so system repaints are ignored.
		frame.setIgnoreRepaint(true);
		frame.setVisible(false);
		frame.setIconImage(icon);
		frame.setTitle(title);
		frame.setCursor(blankCursor);

		// Add GUI event handlers
		frame.addMouseMotionListener(new ViewerMouseMotionHandler(this));
		frame.addMouseListener(new ViewerMouseHandler(this));
		frame.addMouseWheelListener(new ViewerWheelHandler(this));
		frame.addFocusListener(new ViewerFocusHandler(this));
	}

	/**
	 * Calculate the horizontal offset and store it in the settings.
	 */
	final void updateScroll() {
		// Example: targetScroll 100, zoom 0.5 and scrollOffset 0 give offsetX 200, stored back as
		// 100.
		offsetX = (targetScroll / zoom) - scrollOffset;
		Brivotec.settings.shift = offsetX * zoom;
	}

	/**
	 * Navigate to a zoom index relative to the current one.
	 * 
	 * @param range
	 *            Number of steps to move
	 * @param fine
	 *            If true, move in whole main zoom levels (8 steps each), aligning to the nearest main level
	 * @param alwaysPrescaled
	 *            Paint without interpolation
	 */
	public final void navigate(int range, boolean fine, boolean alwaysPrescaled) {
		int newZoom = 0;
		if (fine) {
			// Main levels sit at multiples of 8. Example from index 83: range +1 gives 88, range
			// -1 gives 80, so the first step snaps to a main level.
			int offset = zoomIndex % 8;
			if (offset == 0) {
				newZoom = zoomIndex + range * 8;
			} else {
				if (range >= 0) {
					newZoom = zoomIndex - offset + range * 8;
				} else {
					newZoom = zoomIndex - offset + (range + 1) * 8;
				}
			}
		} else {
			newZoom = zoomIndex + range;
		}
		// Clamped to 0..zoomSteps.length-1 (128); a request that cannot move the zoom beeps
		// instead.
		if (newZoom < 0) {
			newZoom = 0;
		} else if (newZoom >= zoomSteps.length) {
			newZoom = zoomSteps.length - 1;
		}
		if (newZoom != zoomIndex) {
			zoomIndex = newZoom;
			applyZoom(alwaysPrescaled);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * Load a left+right image and cache the two halves in memory.
	 * 
	 * @param target
	 *            Image file
	 * @return Was the loading successful?
	 */
	public final boolean loadImage(File target) {
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		GraphicsConfiguration config = device.getDefaultConfiguration();
		BufferedImage left = null;
		BufferedImage right = null;
		try {
			BufferedImage image;
			// null means no reader accepted the file; nothing is changed.
			if ((image = ImageIO.read(target)) == null) {
				return false;
			}
			// For odd widths the middle column is dropped. Example: width 1001 gives w 500, left
			// columns 0-499, right columns 501-1000.
			int w = image.getWidth() / 2;
			int h = image.getHeight();
			Graphics2D g = null;

			// Store left half
			left = config.createCompatibleImage(w, h, Transparency.BITMASK);
			g = left.createGraphics();
			g.drawImage(image, 0, 0, w, h, 0, 0, w, h, null);
			g.dispose();

			// Store right half
			right = config.createCompatibleImage(w, h, Transparency.BITMASK);
			g = right.createGraphics();
			g.drawImage(image, 0, 0, w, h, image.getWidth() - w, 0, image.getWidth(), h, null);
			g.dispose();

			// Clear cached zoom results of the previous image
			clearCache();

			// Halves are replaced only after both copies succeed, so earlier failures leave the
			// previous halves in place.
			leftHalf = left;
			halfWidth = w;
			imageHeight = h;
			rightHalf = right;

			pathField.setText(target.getPath());
			currentPath = target.getAbsolutePath();
		} catch (OutOfMemoryError e) {
			// The flag stays set for the caller to inspect; the previous halves are kept.
			outOfMemory = true;
			return false;
		} catch (IIOException e) {
			return false;
		} catch (Throwable e) {
			System.out.println(target.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
		System.gc();
		// Show loaded image(s)
		owner.showViewer(true);
		return true;
	}

	/**
	 * Load a left and right image pair and cache them in memory.
	 * 
	 * @param leftTarget
	 *            File containing left-image data
	 * @param rightTarget
	 *            File containing right-image data
	 * @return Was the loading successful?
	 */
	public final boolean loadImagePair(File leftTarget, File rightTarget) {
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		GraphicsConfiguration config = device.getDefaultConfiguration();
		BufferedImage left = null;
		BufferedImage right = null;
		try {
			BufferedImage image;
			if ((image = ImageIO.read(leftTarget)) == null) {
				return false;
			}
			int w = image.getWidth();
			int h = image.getHeight();
			Graphics2D g = null;

			// Store left image
			try {
				left = config.createCompatibleImage(w, h, Transparency.BITMASK);
				g = left.createGraphics();
				g.drawImage(image, 0, 0, null);
				g.dispose();
			} catch (OutOfMemoryError e1) {
				// If low on memory, use the read image directly
				left = image;
				// g may still be open if drawImage itself ran out of memory.
				if (g != null) {
					g.dispose();
				}
				// The same flag is set when either side falls back to the decoded image.
				lowMemoryLeft = true;
			}
			System.gc();

			// Read right image; its dimensions must match the left one
			if ((image = ImageIO.read(rightTarget)) == null) {
				return false;
			}
			// The right image must match the left size exactly; on a mismatch nothing is replaced.
			if (w != image.getWidth()) {
				return false;
			}
			if (h != image.getHeight()) {
				return false;
			}

			// Store right image
			try {
				right = config.createCompatibleImage(w, h, Transparency.BITMASK);
				g = right.createGraphics();
				g.drawImage(image, 0, 0, null);
				g.dispose();
			} catch (OutOfMemoryError e1) {
				// If low on memory, use the read image directly
				right = image;
				if (g != null) {
					g.dispose();
				}
				lowMemoryLeft = true;
			}

			// Clear cached zoom results of the previous image
			clearCache();

			leftHalf = left;
			halfWidth = w;
			imageHeight = h;
			rightHalf = right;

			pathField.setText(leftTarget.getPath());
			currentPath = leftTarget.getAbsolutePath();
		} catch (OutOfMemoryError e) {
			outOfMemory = true;
			return false;
		} catch (IIOException e) {
			return false;
		} catch (Throwable e) {
			System.out.println(leftTarget.getAbsolutePath());
			System.out.println(rightTarget.getAbsolutePath());
			e.printStackTrace();
			return false;
		}
		System.gc();
		// Show loaded image(s)
		owner.showViewer(true);
		return true;
	}

	/**
	 * Clear cache of previously-saved zoom results (called when a new file is loaded).
	 */
	private void clearCache() {
		savedIndex = -1;
		savedImage = null;
		savedSecondary = null;
		scaledImage = null;
		scaledSource = null;
		scaledResult = null;
		scaleError = null;
	}

	/**
	 * Shows the currently loaded image on the configured target device.
	 * 
	 * @param restoreOffsets
	 *            Reset offsets and reapply zoom (true), or just redraw with the current state (false)?
	 */
	public final void display(boolean restoreOffsets) {
		// Requires a successful load first, since currentPath is only set there.
		swapImages = currentPath.contains(Brivotec.settings.crossSuffix);

		// Initialize display for drawing and enable full-screen if requested and possible
		frame.setBackground(Color.BLACK);
		// Full screen only when both the device supports it and the setting asks for it; otherwise
		// the frame is maximized.
		fullScreen = device.isFullScreenSupported() && Brivotec.settings.fullScreen;
		if (fullScreen) {
			frame.setExtendedState(Frame.NORMAL);
			device.setFullScreenWindow(frame);
		} else {
			frame.setBounds(device.getDefaultConfiguration().getBounds());
			frame.setVisible(true);
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		frame.setAlwaysOnTop(true);
		frame.setResizable(false);
		// The buffer strategy must exist before getBufferStrategy below and before any paint or
		// hide.
		frame.createBufferStrategy(2);
		bounds = frame.getBounds();
		// Example: width 1920 and spaceWidth 20 give leftMargin 950 and rightEdge 970; a gap wider
		// than the screen clamps to 0 and the width.
		leftMargin = (bounds.width - Brivotec.settings.spaceWidth) / 2;
		if (leftMargin < 0) {
			leftMargin = 0;
		}
		rightEdge = leftMargin + Brivotec.settings.spaceWidth;
		if (rightEdge > bounds.width) {
			rightEdge = bounds.width;
		}
		bufferStrategy = frame.getBufferStrategy();

		if (restoreOffsets) {
			resetOffsets();
			// Display image at specified zoom factor
			applyZoom(false);
		} else {
			// Display image with zoom state preserved
			updateViewport(fastMode);
		}

		visible = true;

		frame.setVisible(true);
		frame.toFront();
		frame.requestFocus();
		frame.requestFocusInWindow();
	}

	public final boolean hasImage() {
		if (currentImage != null) {
			return true;
		}
		return false;
	}

	/**
	 * Clear the display and hide the viewer, but do not clear the loaded images.
	 */
	public final void hide() {
		// Requires display to have run, which sets bufferStrategy and bounds; the buffer is
		// blanked so the next showing starts black.
		Graphics g = bufferStrategy.getDrawGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, bounds.width, bounds.height);
		bufferStrategy.show();
		g.dispose();
		frame.setVisible(false);
		if (fullScreen) {
			device.setFullScreenWindow(null);
		}
		visible = false;
	}

	/**
	 * Select the images and scale factor for the current zoom index and redraw.
	 * 
	 * @param updatePreScale
	 *            Paint without interpolation
	 */
	private void applyZoom(boolean updatePreScale) {
		dragging = false;
		panning = false;

		// Identify and set image source and zoom factor based on zoom index selected
		if (zoomIndex == defaultZoomIndex) {
			// Display default image
			currentImage = leftHalf;
			secondaryImage = rightHalf;
			sourceWidth = halfWidth;
			sourceHeight = imageHeight;
			zoom = 1.0;
		} else {
			double base = zoomSteps[zoomIndex];
			// The pre-scaled pair is used only when complete; source sizes are then in scaled
			// pixels and no draw-time scaling is applied.
			if ((zoomIndex == savedIndex) && (savedSecondary != null)) {
				// Display pre-scaled images if cached for this zoom
				currentImage = savedImage;
				secondaryImage = savedSecondary;
				sourceWidth = halfWidth * base;
				sourceHeight = imageHeight * base;
				zoom = 1.0;
			} else {
				// Scale while drawing
				currentImage = leftHalf;
				secondaryImage = rightHalf;
				sourceWidth = halfWidth;
				sourceHeight = imageHeight;
				zoom = base;
			}
		}
		updateViewport(updatePreScale);

		// Decide whether the scaler should pre-scale the image for this zoom
		boolean prefetchNeeded = false;
		// At the saved index a scale is requested at most once while the pair is missing; other
		// indices request one only below 100%, with smoothing on and zoom not above qualityFactor.
		if (zoomIndex == savedIndex) {
			if (savedSecondary == null) {
				if (prefetchPending) {
					prefetchNeeded = true;
					prefetchPending = false;
				}
			}
		} else {
			prefetchPending = true;
			if ((zoomIndex < defaultZoomIndex) && Brivotec.settings.smoothing && (zoom <= Brivotec.settings.qualityFactor)) {
				prefetchNeeded = true;
			}
		}
		if (prefetchNeeded) {
			prefetcher.requestScale(leftHalf, zoom);
		}
	}

	/**
	 * Recalculate margins and redraw; call after zoom or pan state changes.
	 * 
	 * @param fast
	 *            Paint without interpolation
	 */
	final void updateViewport(boolean fast) {
		// Compute dimensions in source terms
		halfViewHeight = bounds.height / (2.0 * zoom);
		// Example: height 1080 at zoom 0.5 gives halfViewHeight 1080 and visibleHeight 2160.
		visibleHeight = Math.ceil(bounds.height / zoom);
		leftMarginSource = (int) Math.ceil(leftMargin / zoom);
		rightMarginSource = (int) Math.ceil((bounds.width - rightEdge) / zoom);

		// Scroll amount in source terms
		scrollOffset = toZoomedUnits(dragOffset);

		// Update pan position from the mouse, or from the last known mouse position
		Point p = null;
		// getMousePosition returns null when the pointer is not over the frame, so the last known
		// position is reused.
		if ((p = frame.getMousePosition()) != null) {
			setMousePosition(p.x, p.y);
		} else {
			setMousePosition(mouseX, mouseY);
		}
		updateScroll();

		// Redraw at current location
		paint(fast);
	}

	/**
	 * Draw the left and right images into the buffer and show it.
	 * 
	 * @param fast
	 *            Paint without interpolation
	 */
	public final void paint(boolean fast) {
		fastMode = fast;
		Image leftImage;
		Image rightImage;
		// The crossed setting and a cross-marked file in cross view cancel each other out through the XOR.
		if (Brivotec.settings.crossed ^ (Brivotec.settings.crossView && swapImages)) {
			leftImage = secondaryImage;
			rightImage = currentImage;
		} else {
			leftImage = currentImage;
			rightImage = secondaryImage;
		}

		Graphics2D g = (Graphics2D) bufferStrategy.getDrawGraphics();
		g.setColor(Color.BLACK);
		int type = Brivotec.settings.outputMode;
		// A fast paint always uses interpolation type 0.
		if (fast) {
			type = 0;
		}
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, Settings.getInterpolationHint(type));
		try {
			// Figure viewport dimensions for drawing calculations
			double adjustedTop = panY - halfViewHeight;
			int topBarrier = 0;
			int topOffset = 0;
			// A negative top means the view starts above the image; -adjustedTop*zoom screen rows
			// are filled black.
			if (adjustedTop < 0.0) {
				// Display area top edge is above the image; fill the gap
				topBarrier = 0;
				topOffset = (int) (-adjustedTop * zoom);
				g.fillRect(0, 0, bounds.width, topOffset);
			} else {
				topBarrier = (int) adjustedTop;
				topOffset = 0;
				g.fillRect(0, 0, 8, 1);
			}

			// Bottom of the drawn source rows is clamped to the image height; the rest of the
			// screen is filled below.
			int bottomBarrier = (int) (adjustedTop + visibleHeight);
			if (bottomBarrier > sourceHeight) {
				bottomBarrier = (int) sourceHeight;
			}
			int bottomOffset = topOffset + (int) ((bottomBarrier - topBarrier) * zoom);
			// Fill below the image
			if (bottomOffset < bounds.height) {
				g.fillRect(0, bottomOffset, bounds.width, bounds.height - bottomOffset);
			}

			// Compute and draw left-image position
			int panSource = (int) (panX + offsetX);
			int swapBack = panSource;
			int sideBarrier;
			int sideOffset;
			if (swapBack > sourceWidth) {
				// Display area exceeds image width; fill the gap
				sideBarrier = (int) sourceWidth;
				sideOffset = leftMargin - (int) ((swapBack - sideBarrier) * zoom);
				g.fillRect(sideOffset, topOffset, leftMargin - sideOffset, bottomOffset - topOffset);
			} else if (swapBack < 0) {
				sideBarrier = 0;
				sideOffset = leftMargin;
			} else {
				sideBarrier = swapBack;
				sideOffset = leftMargin;
			}

			swapBack = swapBack - leftMarginSource;
			if (swapBack < 0) {
				swapBack = 0;
			}
			// Source columns from swapBack to sideBarrier are drawn so they end at the screen x of
			// leftMargin.
			int detailOffset = sideOffset - (int) ((sideBarrier - swapBack) * zoom);
			if (detailOffset > 0) {
				g.fillRect(0, topOffset, detailOffset, bottomOffset - topOffset);
			}

			g.drawImage(leftImage, detailOffset, topOffset, sideOffset, bottomOffset, swapBack, topBarrier, sideBarrier,
					bottomBarrier, null);

			// Compute and draw right-image position
			int rightStart = panSource - (int) (2.0 * offsetX);
			if (rightStart < 0) {
				sideBarrier = 0;
				sideOffset = rightEdge + (int) (-rightStart * zoom);
				g.fillRect(leftMargin, topOffset, sideOffset, bottomOffset - topOffset);
			} else {
				sideBarrier = rightStart;
				if (rightStart > sourceWidth) {
					sideBarrier = (int) sourceWidth;
				}
				sideOffset = rightEdge;
				if (rightEdge > leftMargin) {
					g.fillRect(leftMargin, topOffset, rightEdge, bottomOffset - topOffset);
				}
			}

			swapBack = rightStart + rightMarginSource;
			if (swapBack > sourceWidth) {
				swapBack = (int) sourceWidth;
			}
			detailOffset = sideOffset + (int) ((swapBack - sideBarrier) * zoom);
			if (detailOffset < bounds.width) {
				g.fillRect(detailOffset, topOffset, bounds.width - detailOffset, bottomOffset - topOffset);
			}
			g.drawImage(rightImage, sideOffset, topOffset, detailOffset, bottomOffset, sideBarrier, topBarrier,
					swapBack, bottomBarrier, null);
			bufferStrategy.show();
		} catch (OutOfMemoryError e) {
			// No more memory for video
			paintFailed = true;
		} catch (Throwable e) {
			Toolkit.getDefaultToolkit().beep();
			e.printStackTrace();
		}
		// Reached on every path, because every Throwable is caught above.
		g.dispose();
	}

	/**
	 * Set the mouse position on screen and convert it to source image coordinates.
	 * 
	 * @param x
	 *            Mouse X position
	 * @param y
	 *            Mouse Y position
	 */
	public final void setMousePosition(int x, int y) {
		mouseX = x;
		mouseY = y;
		if (mouseX < 0) {
			panX = 0;
		} else if (mouseX >= bounds.width) {
			panX = sourceWidth;
		} else {
			// Example: bounds width 1920, sourceWidth 960 and mouseX 960 give panX 480; outside
			// the frame the value clamps to 0 or the full width.
			panX = (mouseX * sourceWidth) / bounds.width;
		}
		if (mouseY < 0) {
			panY = 0;
		} else if (mouseY >= bounds.height) {
			panY = sourceHeight;
		} else {
			panY = (mouseY * sourceHeight) / bounds.height;
		}
	}

	/**
	 * Remember the current zoom level (only below 100%).
	 * 
	 * @return true on success or false otherwise
	 */
	public final boolean rememberZoom() {
		// Only zoom levels below 100% can be remembered; repeating the current saved level returns
		// false without beeping.
		if (zoomIndex >= defaultZoomIndex) {
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		if (savedIndex == zoomIndex) {
			return false;
		}
		savedIndex = zoomIndex;

		// zoom 1.0 at a non-default index means the shown images are already pre-scaled and can be
		// kept as they are.
		if (zoom == 1.0) {
			// Save current pre-scaled images
			savedImage = currentImage;
			savedSecondary = secondaryImage;
		} else {
			savedImage = null;
			savedSecondary = null;
			prefetchPending = false;
			// Request scaling unless smoothing already requested it
			if (!Brivotec.settings.smoothing) {
				prefetcher.requestScale(leftHalf, zoom);
			}
		}
		return true;
	}

	/**
	 * Determine whether the last paint needs no interpolated redraw.
	 * 
	 * @return True if the last paint was fast, interpolation is off, or no scaling is applied while drawing
	 */
	public final boolean canSmooth() {
		if (fastMode || Brivotec.settings.outputMode == 0 || zoom == 1.0) {
			return true;
		}
		return false;
	}

	/**
	 * Request switching to the default zoom level or to the saved zoom (if any).
	 * 
	 * @param saved
	 *            Should zoom be restored to a saved level(true) or 100% (false)?
	 * @param fast
	 *            Paint without interpolation
	 * @return True if zoom changed, false otherwise
	 */
	public final boolean jumpToZoom(boolean saved, boolean fast) {
		int newZoom = defaultZoomIndex;
		if (saved) {
			newZoom = savedIndex;
		}
		if (zoomIndex == newZoom) {
			return false;
		}
		// savedIndex is -1 when nothing was remembered.
		if (newZoom < 0) {
			// No saved zoom to jump to
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		zoomIndex = newZoom;
		applyZoom(fast);
		return true;
	}

	/**
	 * Move the target scroll by one unit.
	 * 
	 * @param right
	 *            Increase if true, decrease otherwise
	 */
	public final void nudgeScroll(boolean right) {
		// Only offsetX changes here; it takes effect on the next paint.
		if (right) {
			targetScroll = targetScroll + 1.0;
		} else {
			targetScroll = targetScroll - 1.0;
		}
		updateScroll();
	}

	/**
	 * Reset the stored scroll to 100 and the offsets.
	 */
	public final void resetView() {
		// resetOffsets reads this value back into targetScroll.
		Brivotec.settings.shift = 100.0;
		resetOffsets();
		updateScroll();
	}

	/**
	 * Start pre-scaling if needed.
	 * 
	 * @return True if scaling was requested, false otherwise
	 */
	public final boolean prefetchNext() {
		if (zoomIndex == savedIndex) {
			return false;
		}
		if (zoomIndex != defaultZoomIndex) {
			if (Brivotec.settings.smoothing && (zoom <= Brivotec.settings.qualityFactor)) {
				prefetcher.requestScale(leftHalf, zoom);
				return true;
			}
		}
		return false;
	}

	/**
	 * Start a drag at the current pan position.
	 * 
	 * @return Always true
	 */
	public final boolean beginDrag() {
		dragStart = toBaseUnits(panX);
		dragging = true;
		return true;
	}

	/**
	 * End a drag and set the scroll from the dragged distance.
	 * 
	 * @return True if a drag was in progress, false otherwise
	 */
	public final boolean endDrag() {
		if (!dragging) {
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		dragging = false;
		// Only the distance is kept; the drag direction is discarded.
		double difference = toBaseUnits(panX) - dragStart;
		if (difference < 0.0) {
			difference = -difference;
		}
		// Example: a distance of 200 at step 0.5 gives targetScroll 50.
		targetScroll = (difference * zoomSteps[zoomIndex]) / 2.0;
		// Chosen so that updateViewport converts dragOffset back to this scrollOffset and
		// updateScroll yields the current offsetX, so the picture does not jump when the drag
		// ends.
		scrollOffset = targetScroll / zoom - offsetX;
		dragOffset = toBaseUnits(scrollOffset);
		return true;
	}

	/**
	 * Zero out scroll offsets and take the target scroll from the settings.
	 * 
	 * @return Always true
	 */
	public final boolean resetOffsets() {
		dragging = false;
		targetScroll = Brivotec.settings.shift;
		dragOffset = 0.0;
		scrollOffset = 0.0;
		return true;
	}

	/**
	 * Convert an offset in pre-scaled image units to default zoom units.
	 * 
	 * @param offset
	 *            Offset at the current zoom level
	 * @return Offset at the default zoom level
	 */
	double toBaseUnits(double offset) {
		if (zoomIndex == defaultZoomIndex) {
			return offset;
		}
		// Coordinates only differ from base units while pre-scaled images are shown (zoom 1.0 away
		// from the default index). Example: step 0.25 turns 100 into 400.
		if (zoom != 1.0) {
			return offset;
		}
		return offset / zoomSteps[zoomIndex];
	}

	/**
	 * Convert an offset in default zoom units to pre-scaled image units.
	 * 
	 * @param offset
	 *            Offset at the default zoom level
	 * @return Offset at the current zoom level
	 */
	double toZoomedUnits(double offset) {
		if (zoomIndex == defaultZoomIndex) {
			return offset;
		}
		if (zoom != 1.0) {
			return offset;
		}
		return offset * zoomSteps[zoomIndex];
	}
}

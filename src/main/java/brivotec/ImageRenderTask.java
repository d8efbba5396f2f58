/*
 * Finishes a two-step scaling of an image pair on the viewer's state, locked on its prefetcher.
 * The left half is scaled first and parked in scaledImage while the right half is requested. When
 * that finishes, both halves are installed for display. Results whose zoom no longer matches are
 * dropped.
 */
package brivotec;

import java.awt.Image;

final class ImageRenderTask implements Runnable {
  private ImageViewer owner;
  ImageRenderTask(ImageViewer owner) {
    this.owner = owner;
  }
  public final void run() {
    synchronized (owner.prefetcher) {
      Image finished = owner.scaledResult;
      Image firstHalf = owner.scaledImage;
      owner.scaledResult = null;
      owner.scaledImage = null;
      // Both fields are already cleared, so a stale result is simply discarded.
      if (owner.zoom != owner.scaledZoom) return; //Old scaled image
      if (owner.scaleError != null) {
        if (owner.scaleOutOfMemory) owner.paintFailed = true;
        return;
      }
      if (owner.scaledSource == owner.leftHalf) {
        // left half scaled, now scale the right half
        owner.scaledImage = finished;
        owner.prefetcher.requestScale(owner.rightHalf, owner.zoom);
      } else if (owner.scaledSource == owner.rightHalf) { //RIGHT painted
        owner.currentImage = firstHalf;
        owner.secondaryImage = finished;
        owner.sourceWidth = owner.halfWidth * owner.zoom; owner.sourceHeight = owner.imageHeight * owner.zoom;
        if (owner.savedIndex >= 0 && owner.zoomSteps[owner.savedIndex] == owner.zoom) {
          owner.savedImage = owner.currentImage; owner.savedSecondary = owner.secondaryImage;
        }
        // The installed halves already carry the zoom, so zoom returns to 1.0.
        owner.zoom = 1.0;
        if (owner.visible) owner.updateViewport(false);
      }
    }
  }
}

/*
 * Forwards each resize of a help frame to HelpFrame.frameResized, which puts back the saved
 * divider position once the frame reaches its saved size.
 */
package brivotec;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FrameResizeListener extends ComponentAdapter {
    private HelpFrame frame;

    FrameResizeListener(HelpFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void componentResized(ComponentEvent paramComponentEvent) {
        HelpFrame.frameResized(frame, paramComponentEvent);
    }
}

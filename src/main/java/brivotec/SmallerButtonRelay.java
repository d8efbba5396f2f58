/*
 * Forwards each action event to the static HelpFrame.smallerPressed, passing along the help frame
 * this relay was built with.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SmallerButtonRelay implements ActionListener {
  private HelpFrame window;
  SmallerButtonRelay(HelpFrame window) {
    this.window = window;
  }
  public final void actionPerformed(ActionEvent e) {
    HelpFrame.smallerPressed(window, e);
  }
}

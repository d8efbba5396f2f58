/*
 * Forwards each action event to the static HelpFrame.largerPressed, passing along the help frame
 * this relay was built with.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LargerButtonRelay implements ActionListener {
  private HelpFrame window;
  LargerButtonRelay(HelpFrame window) {
    this.window = window;
  }
  public final void actionPerformed(ActionEvent e) {
    HelpFrame.largerPressed(window, e);
  }
}

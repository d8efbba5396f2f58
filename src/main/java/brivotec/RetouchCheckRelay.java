/*
 * Forwards each action event, unchanged, to the Brivotec app's retouchCheckActionPerformed
 * handler, and keeps no other state.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetouchCheckRelay implements ActionListener {
  private Brivotec app;
  RetouchCheckRelay(Brivotec app) {
    this.app = app;
  }
  public final void actionPerformed(ActionEvent e) {
    app.retouchCheckActionPerformed(e);
  }
}

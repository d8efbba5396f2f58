/*
 * Forwards each action event, unchanged, to the Brivotec app's prettyButtonActionPerformed
 * handler, and keeps no other state.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrettyButtonRelay implements ActionListener {
  private Brivotec app;
  PrettyButtonRelay(Brivotec app) {
    this.app = app;
  }
  public final void actionPerformed(ActionEvent e) {
    app.prettyButtonActionPerformed(e);
  }
}

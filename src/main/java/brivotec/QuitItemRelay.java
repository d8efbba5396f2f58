/*
 * Forwards each action event, unchanged, to the Brivotec app's quitItemActionPerformed handler,
 * and keeps no other state.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuitItemRelay implements ActionListener {
  private Brivotec app;
  QuitItemRelay(Brivotec app) {
    this.app = app;
  }
  public final void actionPerformed(ActionEvent e) {
    app.quitItemActionPerformed(e);
  }
}

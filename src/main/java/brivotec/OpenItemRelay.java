/*
 * Forwards each action event, unchanged, to the Brivotec app's openItemActionPerformed handler,
 * and keeps no other state.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenItemRelay implements ActionListener {
  private Brivotec app;
  OpenItemRelay(Brivotec app) {
    this.app = app;
  }
  public final void actionPerformed(ActionEvent e) {
    app.openItemActionPerformed(e);
  }
}

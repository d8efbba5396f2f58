/*
 * Forwards each action event, unchanged, to the Brivotec app's fastButtonActionPerformed handler,
 * and keeps no other state.
 */
package brivotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FastButtonRelay implements ActionListener {
  private Brivotec app;
  FastButtonRelay(Brivotec app) {
    this.app = app;
  }
  public final void actionPerformed(ActionEvent e) {
    app.fastButtonActionPerformed(e);
  }
}

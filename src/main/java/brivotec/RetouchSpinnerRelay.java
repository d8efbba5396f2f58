/*
 * Forwards each change event, unchanged, to the Brivotec app's retouchSpinnerStateChanged handler,
 * and keeps no other state.
 */
package brivotec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RetouchSpinnerRelay implements ChangeListener {
  private Brivotec app;
  RetouchSpinnerRelay(Brivotec app) {
    this.app = app;
  }
  public final void stateChanged(ChangeEvent e) {
    app.retouchSpinnerStateChanged(e);
  }
}

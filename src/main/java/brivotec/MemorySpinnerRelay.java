/*
 * Forwards each change event, unchanged, to the Brivotec app's memorySpinnerStateChanged handler,
 * and keeps no other state.
 */
package brivotec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MemorySpinnerRelay implements ChangeListener {
  private Brivotec app;
  MemorySpinnerRelay(Brivotec app) {
    this.app = app;
  }
  public final void stateChanged(ChangeEvent e) {
    app.memorySpinnerStateChanged(e);
  }
}

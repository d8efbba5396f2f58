package brivotec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event to the application it was built with.
 */
final class MainChangeRelayK implements ChangeListener {
  private Brivotec app;
  MainChangeRelayK(Brivotec app) {
    this.app = app;
  }
  public final void stateChanged(ChangeEvent e) {
    app.memorySpinnerStateChanged(e);
  }
}

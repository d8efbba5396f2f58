package brivotec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event to the application it was built with.
 */
final class MainChangeRelayE implements ChangeListener {
  private Brivotec app;
  MainChangeRelayE(Brivotec app) {
    this.app = app;
  }
  public final void stateChanged(ChangeEvent e) {
    app.retouchSpinnerStateChanged(e);
  }
}

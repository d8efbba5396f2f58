/*
 * Hands every pressed, released and typed key event, unchanged, to the matching unlessPathField
 * handler on its Brivotec app.
 */
package brivotec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Overrides all three KeyAdapter methods, so no key event type falls through to the adapter's
 * empty defaults.
 */
final class UnlessPathFieldKeyRelay extends KeyAdapter {
  private Brivotec app;
  UnlessPathFieldKeyRelay(Brivotec app) {
    this.app = app;
  }
  @Override
  public final void keyPressed(KeyEvent e) {
    app.unlessPathFieldKeyPressed(e);
  }
  @Override
  public final void keyReleased(KeyEvent e) {
    app.unlessPathFieldKeyReleased(e);
  }
  @Override
  public final void keyTyped(KeyEvent e) {
    app.unlessPathFieldKeyTyped(e);
  }
}

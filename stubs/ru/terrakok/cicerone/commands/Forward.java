// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone.commands;

/** Opens a new screen on top of the chain. */
public class Forward implements Command {
  private final String screenKey;
  private final Object transitionData;

  public Forward(String screenKey, Object transitionData) {
    this.screenKey = screenKey;
    this.transitionData = transitionData;
  }

  public String getScreenKey() {
    return screenKey;
  }

  public Object getTransitionData() {
    return transitionData;
  }
}

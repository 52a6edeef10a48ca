// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone.commands;

/** Goes back to the screen with the key, or to the root when the key is null. */
public class BackTo implements Command {
  private final String screenKey;

  public BackTo(String screenKey) {
    this.screenKey = screenKey;
  }

  public String getScreenKey() {
    return screenKey;
  }
}

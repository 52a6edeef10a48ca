// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class Router extends BaseRouter {
  public Router() {}

  public void navigateTo(String screenKey) {
    navigateTo(screenKey, null);
  }

  public void navigateTo(String screenKey, Object data) {
    executeCommand(new Forward(screenKey, data));
  }

  public void newRootScreen(String screenKey) {
    newRootScreen(screenKey, null);
  }

  /** Clears the chain back to its root and replaces the root with this screen. */
  public void newRootScreen(String screenKey, Object data) {
    executeCommand(new BackTo(null));
    executeCommand(new Replace(screenKey, data));
  }

  public void replaceScreen(String screenKey, Object data) {
    executeCommand(new Replace(screenKey, data));
  }

  public void exit() {
    executeCommand(new Back());
  }
}

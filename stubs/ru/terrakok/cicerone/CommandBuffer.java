// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone;

import java.util.ArrayDeque;
import java.util.Queue;
import ru.terrakok.cicerone.commands.Command;

/** Holds commands while no navigator is set and hands them over once one is. */
class CommandBuffer implements NavigatorHolder {
  private Navigator navigator;
  private final Queue<Command[]> pendingCommands = new ArrayDeque<>();

  @Override
  public void setNavigator(Navigator navigator) {
    this.navigator = navigator;
    while (!pendingCommands.isEmpty() && this.navigator != null) {
      executeCommands(pendingCommands.poll());
    }
  }

  void executeCommands(Command[] commands) {
    if (navigator != null) {
      navigator.applyCommands(commands);
    } else {
      pendingCommands.add(commands);
    }
  }
}

// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
  void applyCommands(Command[] commands);
}

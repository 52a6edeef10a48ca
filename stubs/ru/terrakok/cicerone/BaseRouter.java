// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public abstract class BaseRouter {
  private CommandBuffer commandBuffer;

  void setCommandBuffer(CommandBuffer commandBuffer) {
    this.commandBuffer = commandBuffer;
  }

  /** Sends a command to the navigator; subclasses may intercept commands here. */
  protected void executeCommand(Command command) {
    commandBuffer.executeCommands(new Command[] {command});
  }
}

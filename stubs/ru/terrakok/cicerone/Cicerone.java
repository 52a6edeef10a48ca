// Stand-in for Cicerone 3.x (ru.terrakok.cicerone, String screen keys), not served here: a router that turns
// calls into commands, buffered until a navigator is set and then applied by it.
package ru.terrakok.cicerone;

/** Ties a router to the holder of the navigator that carries out its commands. */
public class Cicerone<T extends BaseRouter> {
  private final T router;
  private final CommandBuffer commandBuffer = new CommandBuffer();

  private Cicerone(T router) {
    this.router = router;
    router.setCommandBuffer(commandBuffer);
  }

  public static Cicerone<Router> create() {
    return new Cicerone<>(new Router());
  }

  public static <T extends BaseRouter> Cicerone<T> create(T customRouter) {
    return new Cicerone<>(customRouter);
  }

  public T getRouter() {
    return router;
  }

  public NavigatorHolder getNavigatorHolder() {
    return commandBuffer;
  }
}

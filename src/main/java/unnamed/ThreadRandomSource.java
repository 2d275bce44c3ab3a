package unnamed;

import java.util.Random;

/** Random source that hands out the calling thread's own {@link Random}. */
public final class ThreadRandomSource extends PlatformRandom {
  public final ThreadLocalByKind randomHolder = new ThreadLocalByKind((byte) 0);

  @Override
  public final Random getRandom() {
    // The holder yields a Random bound to the calling thread, so threads never share one.
    return (Random) randomHolder.get();
  }
}

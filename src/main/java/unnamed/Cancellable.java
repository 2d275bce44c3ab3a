/*
 * Value mapper that can be cancelled with a supplied CancellationException, and also exposes the
 * shared channel defaults.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Cancellable extends ValueMapper {
  public static final ChannelDefaults DEFAULT = ChannelDefaults.instance;

  public abstract void cancel(CancellationException cancellationException);
}

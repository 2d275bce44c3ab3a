/*
 * Serializable marker with no state; INSTANCE is its shared value.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyMarker implements Serializable {

  public static final EmptyMarker INSTANCE = new EmptyMarker();
}

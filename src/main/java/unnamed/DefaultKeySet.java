/*
 * A singleton KeyHolder. equals first requires another DefaultKeySet, then relies on
 * KeyComparator.equalKeys for five null pairs.
 */
package unnamed;

import java.util.Arrays;

public final class DefaultKeySet implements KeyHolder {
  public static final DefaultKeySet INSTANCE = new DefaultKeySet();

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DefaultKeySet)) {
      return false;
    }

    return KeyComparator.equalKeys(null, null)
        && KeyComparator.equalKeys(null, null)
        && KeyComparator.equalKeys(null, null)
        && KeyComparator.equalKeys(null, null)
        && KeyComparator.equalKeys(null, null);
  }

  @Override
  public final int hashCode() {
    // The hash is a constant, computed from a fixed nine-element array.
    return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
  }
}

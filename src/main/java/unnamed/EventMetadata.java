/*
 * An immutable value holding a session id, a timestamp and a map of extra keys. Equality compares
 * all three, with the maps compared through ConstraintWidgetHelper.equal.
 */
package unnamed;

import java.util.Map;

public final class EventMetadata {
  public final String sessionId;
  public final long timestamp;
  public final Map additionalCustomKeys;

  public EventMetadata(String sessionId, long timestamp, Map additionalCustomKeys) {
    // getClass() throws NullPointerException on a null map, so no instance can hold a null map.
    additionalCustomKeys.getClass();
    this.sessionId = sessionId;
    this.timestamp = timestamp;
    this.additionalCustomKeys = additionalCustomKeys;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof EventMetadata) {
        EventMetadata metadata = (EventMetadata) obj;
        if (sessionId.equals(metadata.sessionId) && timestamp == metadata.timestamp && ConstraintWidgetHelper.equal(additionalCustomKeys, metadata.additionalCustomKeys)) {
          return true;
        }
        return false;
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Combines the three hashes with the multiplier 31: ((session × 31 + time) × 31) + map.
    int m = sessionId.hashCode() * 31;
    int m2 = (Long.hashCode(timestamp) + m) * 31;
    return m2 + additionalCustomKeys.hashCode();
  }

  @Override
  public final String toString() {
    return "EventMetadata(sessionId=" + sessionId + ", timestamp=" + timestamp + ", additionalCustomKeys=" + additionalCustomKeys + ')';
  }
}

/*
 * Immutable holder for a request's id, attribute map, payload and origin. The map reference is
 * kept as passed, so later changes to that map show through.
 */
package unnamed;

import java.util.Map;

public final class RequestData {
  public final String id;
  public final Map attributes;
  public final RequestPayload payload;
  public final RequestOrigin origin;

  public RequestData(String id, Map attributes, RequestPayload payload, RequestOrigin origin) {
    this.id = id;
    this.attributes = attributes;
    this.payload = payload;
    this.origin = origin;
  }

}

// Stands in for Play Billing's preset results: the answer when the service does not reply in time.
package unnamed;

public final class ErrorCodes {
    public static final ResponseInfo NO_RESPONSE = Request.result(-3, "Timeout communicating with service.");
}

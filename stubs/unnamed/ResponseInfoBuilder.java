// Stand-in for Play Billing's BillingResult.Builder (response code and debug message of a billing call).
package unnamed;

public final class ResponseInfoBuilder {
    public int responseCode;
    public String debugMessage;
}

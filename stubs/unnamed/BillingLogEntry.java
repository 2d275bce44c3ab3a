// Stands in for Play Billing's log event that its logger sends through the data transport.
package unnamed;

public class BillingLogEntry {
}

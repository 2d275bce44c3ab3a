// Stands in for a Crashlytics event sent through the transport; the JSON encoder writes its public fields.
package unnamed;

public final class EventMessage {
}

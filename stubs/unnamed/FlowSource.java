// Stands in for a Kotlin flow handed out by a provider: collected by passing it a collector.
package unnamed;

public interface FlowSource extends Operation {
}

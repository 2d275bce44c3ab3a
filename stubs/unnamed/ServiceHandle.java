// Stands in for a Play-services SDK handle: the service object a holder hands on.
package unnamed;

public interface ServiceHandle {
}

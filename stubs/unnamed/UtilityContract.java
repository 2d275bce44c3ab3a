// Stands in for an unidentified library interface that AppRuntimeUtils's merged roles implemented; nothing calls it.
package unnamed;

public interface UtilityContract {
}

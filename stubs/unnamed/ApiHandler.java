// Stands in for Play services' flag provider as the flag cache checks for it: once one is installed, flag values are refreshed from their suppliers instead of read from the defaults.
package unnamed;

public final class ApiHandler {
}

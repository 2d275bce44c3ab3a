/*
 * Adds no fields or methods of its own, so all of its behaviour comes from the class it extends.
 */
package unnamed;

public class AppViewModel extends androidx.lifecycle.b {

}

// Stands in for AppCompat's MenuBuilder: the menu a cascading popup shows; its callers only pass it on and compare it.
package unnamed;

public abstract class MenuBuilder extends ApiResult {
}

// Stands in for Kotlin's two-argument function type (Function2), as context folds and suspend lambdas use it.
package unnamed;

public interface FoldOperation {
    Object invoke(Object first, Object second);
}

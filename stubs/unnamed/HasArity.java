// Stands in for Kotlin's FunctionBase: a function object that tells how many arguments it takes.
package unnamed;

public interface HasArity {
    int getCode();
}

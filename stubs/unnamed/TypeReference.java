// Stands in for a library's reference to a Java type, of which its raw class is read.
package unnamed;

public final class TypeReference {
    public Class rawType;
}

// Stands in for protobuf's MessageInfoFactory: says whether it knows a message class and gives its message info.
package unnamed;

public interface MessageInfoFactory2 {
    boolean isSupported(Class cls);

    Object messageInfoFor(Class cls);
}

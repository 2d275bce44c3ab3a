package unnamed;

import java.io.Serializable;

public abstract class AbstractProperty implements ReflectedCallable, Serializable {
    /**
     * Transient fields are not serialized, so a deserialized instance starts with this field null.
     */
    public transient ReflectedCallable reflected;

    public final Class type;
    public final Object value;
    public final String name;
    public final String signature;
    public final boolean isStatic;

    /**
     * Creates new {@link AbstractProperty}.
     *
     * @param value     property value
     * @param type      property type
     * @param name      property name
     * @param signature property signature
     * @param isStatic  whether the owner is created as a package reference
     */
    public AbstractProperty(final Object value, final Class type, final String name, final String signature,
            final boolean isStatic) {
        this.type = type;
        this.value = value;
        this.name = name;
        this.signature = signature;
        this.isStatic = isStatic;
    }

    /**
     * Each call builds a new adapter around type, and nothing is cached. A static property gets a
     * PackageRef and any other gets a TypeRef.
     */
    public final OwnerContainer createAdapter() {
        boolean isStatic = this.isStatic;
        Class type = this.type;
        if (isStatic) {
            return new PackageRef(type);
        }
        return new TypeRef(type);
    }
}

package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Describes how to construct instances of a component.
 *
 * <p>A {@code ComponentDescriptor} can be obtained either by using a
 * {@link ComponentBuilder} or by {@link #createComponent(Object, Class, Class[]) wrapping
 * an existing implementation}.
 */
public final class ComponentDescriptor
{
    public final String name;

    // The three sets below are stored as unmodifiable views.
    public final Set interfaces;
    public final Set dependencies;
    public final byte type;
    public final boolean eager;
    public final ComponentFactory delegate;
    public final Set exposedInterfaces;

    /**
     * Only the low 8 bits of type are kept, so 257 is stored as 1. Any nonzero eager counts as
     * true, for example 2 or -1.
     */
    public ComponentDescriptor(String name, Set interfaces, Set dependencies, int type, int eager, ComponentFactory delegate, Set exposedInterfaces)
    {
        this.name = name;
        // The unmodifiable wrappers are views, so later changes to the caller's sets still show
        // through these fields.
        this.interfaces = Collections.unmodifiableSet(interfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.type = ((byte) type);
        this.eager = eager != 0;
        this.delegate = delegate;
        this.exposedInterfaces = Collections.unmodifiableSet(exposedInterfaces);
    }

    public static ComponentBuilder builderFor(InterfaceKey interfaceKey) {
        return new ComponentBuilder(interfaceKey);
    }

    public static ComponentBuilder builderOf(Class componentClass) {
        return new ComponentBuilder(componentClass);
    }

    /**
     * Creates a {@code ComponentDescriptor} which provides an existing implementation.
     *
     * <p>There will be no dependencies for this implementation.
     *
     * <p>Note that the {@link #name} property will be {@code null}.
     *
     * @param instance  Existing implementation to provide.
     * @param iface     Main interface to bind to.
     * @param extraIfaces    Additional interfaces to bind to, if any.
     * @return The created {@code ComponentDescriptor}, with no dependencies.
     */
    public static ComponentDescriptor createComponent(Object instance, Class iface, Class... extraIfaces)
    {
        HashSet interfaceKeys = new HashSet();
        Set dependencies = new HashSet();
        Set exposedInterfaces = new HashSet();

        // Add the main interface
        interfaceKeys.add(InterfaceKey.of(iface));

        // Add the additional interfaces, if any.
        int count = extraIfaces.length;

        for (int i = 0; i < count; ++i) {
            Class extraIface = extraIfaces[i];
            // Every extra interface goes through the null check before it is keyed. The main iface
            // is keyed without that check.
            TaskUtils.requireNotNull(extraIface, "Null interface");
            interfaceKeys.add(InterfaceKey.of(extraIface));
        }
        ConstantProvider provider = new ConstantProvider(instance, (byte) 1);
        // The key sets are copied before wrapping, so the descriptor holds sets no caller can
        // reach. The result has type 0, is not eager and has no name.
        return new ComponentDescriptor(null, new HashSet(interfaceKeys), new HashSet(dependencies), 0, 0, provider, exposedInterfaces);
    }

    @Override
    public final String toString()
    {
        // Interfaces and dependencies print in set iteration order, which a HashSet does not fix,
        // so two equal descriptors can print differently.
        return "Component<" + Arrays.toString(this.interfaces.toArray()) + ">{" + (int)this.type + ", type=" + (this.eager ? 1 : 0) + ", deps=" + Arrays.toString(this.dependencies.toArray()) + "}";
    }
}

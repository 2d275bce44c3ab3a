package unnamed;

/**
 * Pairs a typed getter with a setter that accepts any Object.
 */
public interface ValueHolder
{
    vk getValue();

    void setValueObject(Object value);
}

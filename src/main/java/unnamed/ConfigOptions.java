/*
 * Immutable options value copied from a DismissCallback's enabled and name fields, with a shared
 * DEFAULT whose enabled is false. Equality and hashing both use enabled and name, so equal options
 * hash alike.
 */
package unnamed;

import java.util.Arrays;

public final class ConfigOptions implements ClientOptions
{
    public static final ConfigOptions DEFAULT;

    public final boolean enabled;
    public final String name;

    static {
        // The callback is changed before it is copied, so DEFAULT.enabled is false whatever the
        // callback's constructor set.
        final DismissCallback dismissCallback = new DismissCallback((byte)22, false);
        dismissCallback.enabled = false;
        DEFAULT = new ConfigOptions(dismissCallback);
    }

    public ConfigOptions(final DismissCallback dismissCallback) {
        this.enabled = (boolean)dismissCallback.enabled;
        this.name = (String)dismissCallback.name;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfigOptions)) {
            return false;
        }
        final ConfigOptions configOptions = (ConfigOptions)o;
        return EqualityUtils.areEqual(null, null) && this.enabled == configOptions.enabled && EqualityUtils.areEqual(this.name, configOptions.name);
    }

    @Override
    public final int hashCode() {
        // The leading null matches the null pair that equals compares first.
        return Arrays.hashCode(new Object[] { null, Boolean.valueOf(this.enabled), this.name });
    }
}

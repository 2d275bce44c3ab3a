/*
 * Keyed accessors for configuration flag values, one shared constant per flag. getValue switches
 * on the kind byte. Kinds 0, 1, 3, 4, 5 and 6 call PrimaryFlagGroup's supplier and read
 * PrimaryFlags, and the rest call SecondaryFlagGroup's supplier and read SecondaryFlags. Boolean,
 * Long and Double values are null-checked and returned boxed, String values are returned
 * unchecked, and int settings are read as Long and narrowed. apply, from Transform, ignores the
 * key's kind and returns the getValue of the ResolvedValue it is given.
 */
package unnamed;

import java.util.List;

public final class SettingKey implements ValueSupplier2, Transform {
    /**
     * Each constant fixes its kind byte, which is the only state getValue consults.
     */
    public static final SettingKey BOOLEAN_FLAG_A = new SettingKey((byte) 0);
    public static final SettingKey STRING_VALUE_A = new SettingKey((byte) 1);
    public static final SettingKey STRING_VALUE_B = new SettingKey((byte) 2);
    public static final SettingKey LONG_VALUE_A = new SettingKey((byte) 3);
    public static final SettingKey LONG_VALUE_B = new SettingKey((byte) 4);
    public static final SettingKey INT_VALUE_A = new SettingKey((byte) 5);
    public static final SettingKey DOUBLE_VALUE_A = new SettingKey((byte) 6);
    public static final SettingKey INT_VALUE_B = new SettingKey((byte) 7);
    public static final SettingKey INT_VALUE_C = new SettingKey((byte) 8);
    /**
     * Kind 9 has no constant and no case of its own, so a SettingKey built with 9 falls to the
     * default branch.
     */
    public static final SettingKey INT_VALUE_D = new SettingKey((byte) 10);
    public static final SettingKey INT_VALUE_E = new SettingKey((byte) 11);
    public static final SettingKey LONG_VALUE_C = new SettingKey((byte) 12);
    public static final SettingKey LONG_VALUE_D = new SettingKey((byte) 13);
    public static final SettingKey INT_VALUE_F = new SettingKey((byte) 14);
    public static final SettingKey INT_VALUE_G = new SettingKey((byte) 15);
    public static final SettingKey INT_VALUE_H = new SettingKey((byte) 16);
    public static final SettingKey STRING_VALUE_C = new SettingKey((byte) 17);
    public static final SettingKey STRING_VALUE_D = new SettingKey((byte) 18);
    public static final SettingKey STRING_VALUE_E = new SettingKey((byte) 19);
    /**
     * Kind 20 is skipped the same way and also reaches the default branch.
     */
    public static final SettingKey LONG_VALUE_E = new SettingKey((byte) 21);
    public static final SettingKey STRING_VALUE_F = new SettingKey((byte) 22);
    public static final SettingKey STRING_VALUE_G = new SettingKey((byte) 23);
    public static final SettingKey STRING_VALUE_H = new SettingKey((byte) 24);
    public static final SettingKey STRING_VALUE_I = new SettingKey((byte) 25);
    public static final SettingKey INT_VALUE_I = new SettingKey((byte) 26);
    public static final SettingKey LONG_VALUE_F = new SettingKey((byte) 27);
    public static final SettingKey INT_VALUE_J = new SettingKey((byte) 28);
    /**
     * Kind 29 has no case label; it reaches its flag only through the default branch, as does any
     * byte not listed.
     */
    public static final SettingKey INT_VALUE_K = new SettingKey((byte) 29);
    public final byte kind;

    /**
     * The constructor is public and accepts any byte; an unlisted value returns INT_VALUE_K rather
     * than failing.
     */
    public SettingKey(byte b) {
        this.kind = b;
    }

    // Each constant reads one flag; long-backed int settings are narrowed to int.
    @Override
    public Object getValue() {
        switch (this.kind) {
            case 0:
                List list = FlagRegistry.flags;
                PrimaryFlagGroup.supplier.get();
                Boolean bool = (Boolean) PrimaryFlags.BOOLEAN_FLAG_A.value();
                // getClass() serves as a null check, so a missing boolean flag throws
                // NullPointerException instead of returning null.
                bool.getClass();
                return bool;
            case 1:
                List list2 = FlagRegistry.flags;
                PrimaryFlagGroup.supplier.get();
                // String cases skip that check, so a null flag value is returned as null.
                return (String) PrimaryFlags.STRING_VALUE_A.value();
            case 2:
                List list3 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_B.value();
            case 3:
                List list4 = FlagRegistry.flags;
                PrimaryFlagGroup.supplier.get();
                Long l = (Long) PrimaryFlags.LONG_VALUE_A.value();
                l.getClass();
                return l;
            case 4:
                List list5 = FlagRegistry.flags;
                PrimaryFlagGroup.supplier.get();
                // Like kind 3, a null LONG_VALUE_B throws NullPointerException before returning.
                Long l2 = (Long) PrimaryFlags.LONG_VALUE_B.value();
                l2.getClass();
                return l2;
            case 5:
                List list6 = FlagRegistry.flags;
                PrimaryFlagGroup.supplier.get();
                // The flag is stored as Long; narrowing keeps the low 32 bits, e.g. 4294967297L
                // becomes 1 and 2147483648L becomes -2147483648. A non-Long value throws
                // ClassCastException.
                return Integer.valueOf((int) ((Long) PrimaryFlags.INT_VALUE_A.value()).longValue());
            case 6:
                List list7 = FlagRegistry.flags;
                PrimaryFlagGroup.supplier.get();
                // Doubles get the same null check as booleans and longs.
                Double d = (Double) PrimaryFlags.DOUBLE_VALUE_A.value();
                d.getClass();
                return d;
            case 7:
                // From kind 7 on, every case calls the secondary group's supplier and reads
                // SecondaryFlags.
                List list8 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_B.value()).longValue());
            case 8:
                List list9 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_C.value()).longValue());
            // The default sits between cases 8 and 10 but, as a switch default, still catches only
            // kinds without a label: 9, 20, 29 and any other byte.
            default:
                List list10 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                // Default reads INT_VALUE_K and narrows it like the other int cases.
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_K.value()).longValue());
            case 10:
                List list11 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_D.value()).longValue());
            case 11:
                List list12 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_E.value()).longValue());
            case 12:
                List list13 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                // Long settings are returned boxed and unnarrowed after the null check.
                Long l3 = (Long) SecondaryFlags.LONG_VALUE_C.value();
                l3.getClass();
                return l3;
            case 13:
                List list14 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                Long l4 = (Long) SecondaryFlags.LONG_VALUE_D.value();
                l4.getClass();
                return l4;
            case 14:
                List list15 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                // INT_VALUE_F to INT_VALUE_H back kinds 14 to 16, each narrowed from Long.
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_F.value()).longValue());
            case 15:
                List list16 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_G.value()).longValue());
            case 16:
                List list17 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_H.value()).longValue());
            case 17:
                List list18 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_C.value();
            case 18:
                List list19 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_D.value();
            case 19:
                List list20 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_E.value();
            case 21:
                List list21 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                Long l5 = (Long) SecondaryFlags.LONG_VALUE_E.value();
                l5.getClass();
                return l5;
            case 22:
                List list22 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_F.value();
            case 23:
                List list23 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_G.value();
            case 24:
                List list24 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_H.value();
            case 25:
                List list25 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return (String) SecondaryFlags.STRING_VALUE_I.value();
            case 26:
                List list26 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_I.value()).longValue());
            case 27:
                List list27 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                Long l6 = (Long) SecondaryFlags.LONG_VALUE_F.value();
                l6.getClass();
                return l6;
            case 28:
                List list28 = FlagRegistry.flags;
                SecondaryFlagGroup.supplier.get();
                return Integer.valueOf((int) ((Long) SecondaryFlags.INT_VALUE_J.value()).longValue());
        }
    }

    @Override
    public Object apply(Object obj) {
        // Casts the input, so anything but a ResolvedValue throws ClassCastException.
        return ((ResolvedValue) obj).getValue();
    }
}

/*
 * Defines 30 singleton keys identified by the bytes 0 through 29, and getValue maps each id to one
 * FlagValues flag and returns its current value. Most ids return the flag's Long as read. Ids 3,
 * 4, 5, 23, 26 and 27 narrow the value to a boxed int, and id 21 returns a String. Every call
 * first touches FlagRegistry.entries and FlagDefaults.supplier before reading the flag.
 */
package unnamed;

import java.util.List;

public final class SettingKey2 implements SettingSource {
	/**
	 * The constants are declared out of numeric order; only the id passed to the constructor
	 * decides which flag a key reads.
	 */
	public static final SettingKey2 Key0 = (SettingKey2)new SettingKey2(((byte)0));
	public static final SettingKey2 Key1 = (SettingKey2)new SettingKey2(((byte)1));
	public static final SettingKey2 Key10 = (SettingKey2)new SettingKey2(((byte)10));
	public static final SettingKey2 Key11 = (SettingKey2)new SettingKey2(((byte)11));
	public static final SettingKey2 Key12 = (SettingKey2)new SettingKey2(((byte)12));
	public static final SettingKey2 Key13 = (SettingKey2)new SettingKey2(((byte)13));
	public static final SettingKey2 Key14 = (SettingKey2)new SettingKey2(((byte)14));
	public static final SettingKey2 Key15 = (SettingKey2)new SettingKey2(((byte)15));
	public static final SettingKey2 Key16 = (SettingKey2)new SettingKey2(((byte)16));
	public static final SettingKey2 Key17 = (SettingKey2)new SettingKey2(((byte)17));
	public static final SettingKey2 Key18 = (SettingKey2)new SettingKey2(((byte)18));
	public static final SettingKey2 Key19 = (SettingKey2)new SettingKey2(((byte)19));
	public static final SettingKey2 Key2 = (SettingKey2)new SettingKey2(((byte)2));
	public static final SettingKey2 Key20 = (SettingKey2)new SettingKey2(((byte)20));
	public static final SettingKey2 Key21 = (SettingKey2)new SettingKey2(((byte)21));
	public static final SettingKey2 Key22 = (SettingKey2)new SettingKey2(((byte)22));
	public static final SettingKey2 Key23 = (SettingKey2)new SettingKey2(((byte)23));
	public static final SettingKey2 Key24 = (SettingKey2)new SettingKey2(((byte)24));
	public static final SettingKey2 Key25 = (SettingKey2)new SettingKey2(((byte)25));
	public static final SettingKey2 Key26 = (SettingKey2)new SettingKey2(((byte)26));
	public static final SettingKey2 Key27 = (SettingKey2)new SettingKey2(((byte)27));
	public static final SettingKey2 Key28 = (SettingKey2)new SettingKey2(((byte)28));
	public static final SettingKey2 Key29 = (SettingKey2)new SettingKey2(((byte)29));
	public static final SettingKey2 Key3 = (SettingKey2)new SettingKey2(((byte)3));
	public static final SettingKey2 Key4 = (SettingKey2)new SettingKey2(((byte)4));
	public static final SettingKey2 Key5 = (SettingKey2)new SettingKey2(((byte)5));
	public static final SettingKey2 Key6 = (SettingKey2)new SettingKey2(((byte)6));
	public static final SettingKey2 Key7 = (SettingKey2)new SettingKey2(((byte)7));
	public static final SettingKey2 Key8 = (SettingKey2)new SettingKey2(((byte)8));
	public static final SettingKey2 Key9 = (SettingKey2)new SettingKey2(((byte)9));
	public final byte id;

	/**
	 * The constructor is public, so keys can be built with any byte, and every id outside 0
	 * through 28 reads key29Flag.
	 */
	public SettingKey2(byte id) {
		super();
		this.id = id;
	}

	@Override 
	public Object getValue() {
        // Both results are discarded; only whatever side effects these calls have remain before
        // the switch.
        List registry = FlagRegistry.entries;
        FlagDefaults.supplier.get();
		switch (this.id) {
			case 0:
			{
				Long value = (Long)FlagValues.key0Flag.read();
				// getClass throws NullPointerException on a null flag value, so Long keys never
				// return null.
				value.getClass();
				return value;
			}
			case 1:
			{
				Long value = (Long)FlagValues.key1Flag.read();
				value.getClass();
				return value;
			}
			case 2:
			{
				Long value = (Long)FlagValues.key2Flag.read();
				value.getClass();
				return value;
			}
			case 3:
				// The cast keeps only the low 32 bits; for example, 4294967297L becomes 1.
				// Unboxing a null value throws NullPointerException.
				return (int) ((Long)FlagValues.key3Flag.read()).longValue();
			case 4:
				return (int) ((Long)FlagValues.key4Flag.read()).longValue();
			case 5:
				return (int) ((Long)FlagValues.key5Flag.read()).longValue();
			case 6:
			{
				Long value = (Long)FlagValues.key6Flag.read();
				value.getClass();
				return value;
			}
			case 7:
			{
				Long value = (Long)FlagValues.key7Flag.read();
				value.getClass();
				return value;
			}
			case 8:
			{
				Long value = (Long)FlagValues.key8Flag.read();
				value.getClass();
				return value;
			}
			case 9:
			{
				Long value = (Long)FlagValues.key9Flag.read();
				value.getClass();
				return value;
			}
			case 10:
			{
				Long value = (Long)FlagValues.key10Flag.read();
				value.getClass();
				return value;
			}
			case 11:
			{
				Long value = (Long)FlagValues.key11Flag.read();
				value.getClass();
				return value;
			}
			case 12:
			{
				Long value = (Long)FlagValues.key12Flag.read();
				value.getClass();
				return value;
			}
			case 13:
			{
				Long value = (Long)FlagValues.key13Flag.read();
				value.getClass();
				return value;
			}
			case 14:
			{
				Long value = (Long)FlagValues.key14Flag.read();
				value.getClass();
				return value;
			}
			case 15:
			{
				Long value = (Long)FlagValues.key15Flag.read();
				value.getClass();
				return value;
			}
			case 16:
			{
				Long value = (Long)FlagValues.key16Flag.read();
				value.getClass();
				return value;
			}
			case 17:
			{
				Long value = (Long)FlagValues.key17Flag.read();
				value.getClass();
				return value;
			}
			case 18:
			{
				Long value = (Long)FlagValues.key18Flag.read();
				value.getClass();
				return value;
			}
			case 19:
			{
				Long value = (Long)FlagValues.key19Flag.read();
				value.getClass();
				return value;
			}
			case 20:
			{
				Long value = (Long)FlagValues.key20Flag.read();
				value.getClass();
				return value;
			}
			case 21:
				// This is the only case without a null check, so it can return null.
				return (String)FlagValues.key21Flag.read();
			case 22:
			{
				Long value = (Long)FlagValues.key22Flag.read();
				value.getClass();
				return value;
			}
			case 23:
				// Narrowed to int like ids 3, 4, 5, 26 and 27.
				return (int) ((Long)FlagValues.key23Flag.read()).longValue();
			case 24:
			{
				Long value = (Long)FlagValues.key24Flag.read();
				value.getClass();
				return value;
			}
			case 25:
			{
				Long value = (Long)FlagValues.key25Flag.read();
				value.getClass();
				return value;
			}
			case 26:
				return (int) ((Long)FlagValues.key26Flag.read()).longValue();
			case 27:
				return (int) ((Long)FlagValues.key27Flag.read()).longValue();
			case 28:
			{
				Long value = (Long)FlagValues.key28Flag.read();
				value.getClass();
				return value;
			}
			// Reached by id 29 and by any id not matched above.
			default:
			{
				Long value = (Long)FlagValues.key29Flag.read();
				value.getClass();
				return value;
			}
		}
	}
}

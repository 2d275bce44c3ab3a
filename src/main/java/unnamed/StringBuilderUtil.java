/*
 * Appends three strings to the given builder in order and returns the builder's whole text,
 * including anything it held before.
 */
package unnamed;

/** Дописывание нескольких строк в StringBuilder. */
public final class StringBuilderUtil {

    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}

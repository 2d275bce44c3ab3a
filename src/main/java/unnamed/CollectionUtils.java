/*
 * Static helpers that copy, sort, convert and join collections. toList and toSet return a shared
 * empty value for no elements, a singleton for one element, and a fresh copy for more. sortedList
 * relies on toList for short input. joinToString turns its flag bits into a blank prefix, postfix
 * or converter, and then delegates to joinTo, which writes into a StringBuilder.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class CollectionUtils extends CollectionBase {
    /**
     * Copies the list into a new ArrayList, skipping null elements and keeping their order.
     */
    public static ArrayList nonNullList(List list) {
        ArrayList result = new ArrayList();
        for (Object element : list) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    // Bit 2 drops the prefix, bit 4 the postfix, bit 32 the converter.
    public static String joinToString(Collection collection, String separator, String prefix, String postfix, Converter converter, int flags) {
        String actualPrefix;
        String actualPostfix;
        Converter actualConverter;
        // For example, flags 6 blanks both prefix and postfix but keeps the separator and the
        // converter.
        if ((flags & 2) != 0) {
            actualPrefix = "";
        } else {
            actualPrefix = prefix;
        }
        if ((flags & 4) != 0) {
            actualPostfix = "";
        } else {
            actualPostfix = postfix;
        }
        if ((flags & 32) != 0) {
            actualConverter = null;
        } else {
            actualConverter = converter;
        }
        StringBuilder stringBuilder = new StringBuilder();
        joinTo(collection, stringBuilder, separator, actualPrefix, actualPostfix, "...", actualConverter);
        String sb = stringBuilder.toString();
        return sb;
    }

    public static List sortedList(ArrayList list, Comparator comparator) {
        // Zero or one element needs no sorting, so toList's empty or singleton result is returned.
        if (list.size() <= 1) {
            return toList(list);
        }
        // Sorting a copied array leaves the caller's list untouched, and Arrays.asList returns a
        // fixed-size list over that array.
        Object[] input = list.toArray(new Object[0]);
        if (input.length > 1) {
            Arrays.sort(input, comparator);
        }
        List asList = Arrays.asList(input);
        return asList;
    }

    public static final void addAllTo(Iterable iterable, AbstractCollection destination) {
        for (Object item : iterable) {
            destination.add(item);
        }
    }

    public static List toList(Iterable iterable) {
        boolean isCollection = iterable instanceof Collection;
        if (isCollection) {
            Collection collection = (Collection) iterable;
            // For a Collection, the size picks the result: 0 gives EmptyLists.EMPTY, 1 gives a
            // singleton of its only element, and more gives a new ArrayList copy.
            switch (collection.size()) {
                case 0:
                    return EmptyLists.EMPTY;
                case 1:
                    // Lists are read by index, and other collections through their iterator.
                    return TaskUtils.singletonList(iterable instanceof List ?
                            ((List) iterable).get(0) : iterable.iterator().next());
                default:
                    return new ArrayList(collection);
            }
        }
        // Only non-Collection Iterables get here, because every Collection returned above. They
        // are drained into a list, which is then sized the same way.
        ArrayList list;
        if (isCollection) {
            Collection collection = (Collection) iterable;
            list = new ArrayList(collection);
        } else {
            list = new ArrayList();
            addAllTo(iterable, list);
        }
        switch (list.size()) {
            case 0:
                return EmptyLists.EMPTY;
            case 1:
                return TaskUtils.singletonList(list.get(0));
            default:
                return list;
        }
    }

    public static Set toSet(Collection collection) {
        switch (collection.size()) {
            case 0:
                return EmptySets.EMPTY;
            case 1:
                Object single = collection instanceof List ?
                        ((List) collection).get(0) : collection.iterator().next();
                Set singleton = Collections.singleton(single);
                return singleton;
            default:
                // The set is presized through hashMapCapacity and keeps insertion order while
                // dropping duplicates, so [a, b, a] yields {a, b}.
                LinkedHashSet linkedHashSet = new LinkedHashSet(MapUtils.hashMapCapacity(collection.size()));
                addAllTo(collection, linkedHashSet);
                return linkedHashSet;
        }
    }

    public static final void joinTo(Iterable iterable, StringBuilder buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated, Converter converter) {
        // The output is the prefix, then the elements joined by the separator, then the postfix.
        buffer.append(prefix);
        int count = 0;
        for (Object element : iterable) {
            count++;
            // The separator goes before every element except the first, so [1, 2, 3] with ", "
            // gives 1, 2, 3.
            if (count > 1) {
                buffer.append(separator);
            }
            // A converter's result is cast to CharSequence. Without a converter, CharSequences and
            // Characters are appended directly and anything else goes through String.valueOf,
            // which turns null into "null".
            if (converter != null) {
                buffer.append((CharSequence) converter.invoke(element));
            } else if (element instanceof CharSequence) {
                buffer.append((CharSequence) element);
            } else if (element instanceof Character) {
                buffer.append(((Character) element).charValue());
            } else {
                buffer.append(String.valueOf(element));
            }
        }
        buffer.append(postfix);
    }
}

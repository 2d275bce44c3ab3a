/*
 * Builds a typeface from one font family by calling the static Typeface method
 * createFromFamiliesWithDefault through reflection. The family is wrapped in a one-element array
 * of the family class.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceLoader extends TypefaceLoader {

    @Override
    public final Method getCreateFromFamiliesMethod(Class fontFamilyClass)
            throws NoSuchMethodException {
        // A throwaway one-element array supplies the array class that the method's first parameter
        // needs.
        Class<?> fontsArrayClass =
                Array.newInstance(fontFamilyClass, 1).getClass();
        Method method =
                Typeface.class.getDeclaredMethod(
                        "createFromFamiliesWithDefault",
                        fontsArrayClass,
                        String.class,
                        int.class,
                        int.class);
        method.setAccessible(true);
        return method;
    }

    @Override
    public final Typeface createTypeface(Object fontFamily) {
        try {
            Object array = Array.newInstance(this.fontFamilyClass, 1);
            Array.set(array, 0, fontFamily);
            // The arguments are the family array, the name "sans-serif", and -1 for both int
            // parameters. A null target works because the method is static.
            return (Typeface)
                    createFromFamiliesMethod.invoke(
                            null,
                            (Object[])
                                    new Object[] {
                                        array, "sans-serif", -1, -1
                                    });
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures surface as an unchecked RuntimeException that wraps the cause.
            throw new RuntimeException(e);
        }
    }
}

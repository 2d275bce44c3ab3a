// Stands in for androidx.core's ContentInfoCompat: wraps the platform content payload built on API 31 and later.
package unnamed;

public final class ContentInfoCompat {
    public final CompositeHelper compat;

    public ContentInfoCompat(CompositeHelper compat) {
        this.compat = compat;
    }
}

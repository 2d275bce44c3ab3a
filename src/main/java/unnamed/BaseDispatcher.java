/*
 * Abstract dispatcher base that passes null to its ParcelBinder parent; DEFAULT_KIND is zero.
 */
package unnamed;

public abstract class BaseDispatcher extends ParcelBinder implements Dispatcher2 {
    public static final int DEFAULT_KIND = 0;

    protected BaseDispatcher() {
        super(null);
    }
}

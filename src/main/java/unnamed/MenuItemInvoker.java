package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

/**
 * Menu click listener in two forms chosen by the constructor. Kind 1 wraps the clicked item
 * through a MenuItemWrapper and passes it to a delegate listener. Kind 0 calls a reflected Method
 * on a listener object.
 */
public final class MenuItemInvoker implements MenuItem.OnMenuItemClickListener {
    public static final Class[] PARAM_TYPES = new Class[]{MenuItem.class};
    public final byte kind;
    public Object target;
    public Object listener;

    public MenuItemInvoker(MenuItemWrapper wrapper, MenuItem.OnMenuItemClickListener clickListener) {
        this.kind = 1;
        this.target = wrapper;
        this.listener = clickListener;
    }

    /**
     * Leaves target and listener null; kind 0 casts target to Method, so both must be assigned
     * before the first click.
     */
    public MenuItemInvoker() {
        this.kind = 0;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        byte kind = this.kind;
        switch (kind) {
            default: {
                MenuItemWrapper wrapper = (MenuItemWrapper) this.target;
                MenuItem internalItem = wrapper.wrapItem(item);
                return ((MenuItem.OnMenuItemClickListener) this.listener).onMenuItemClick(internalItem);
            }
            case 0: {
                Object listener = this.listener;
                Method method = (Method) this.target;
                try {
                    // A method returning primitive boolean decides the result; for any other
                    // return type the value is ignored and the click counts as handled.
                    if (method.getReturnType() == Boolean.TYPE) {
                        return (Boolean) method.invoke(listener, item);
                    } else {
                        method.invoke(listener, item);
                        return true;
                    }
                } catch (Exception e) {
                    // Every reflection failure, including an exception thrown by the invoked
                    // method itself, is rethrown as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}

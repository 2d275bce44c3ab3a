/*
 * Wraps a Context with its own theme, built lazily from a style resource id on top of the base
 * context's theme. getTheme creates the theme on first use through applyTheme, and setTheme
 * applies a new style only when the id changes. getResources, getAssets and the layout inflater
 * are cached, so later calls return the same objects.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

// 带主题的 Context 包装器，按需创建主题、资源和 LayoutInflater。
public final class ThemedContextWrapper extends ContextWrapper {
    public LayoutInflater inflater;
    public int themeResId;
    public Resources.Theme theme;
    public Resources resources;

    // 构造函数 ***********************************************************************

    public ThemedContextWrapper(Context base, int themeResId) {
        super(base);
        this.themeResId = themeResId;
    }

    // 成员方法（公共） ***********************************************************************

    // 应用主题
    public final void applyTheme() {
        // The new theme starts as a copy of the base context's theme. Every call then applies
        // themeResId on top with force true, so repeated calls layer styles onto the same theme
        // object.
        if (this.theme == null) {
            this.theme = this.getResources().newTheme();
            Resources.Theme baseTheme = this.getBaseContext().getTheme();

            if (baseTheme != null) {
                this.theme.setTo(baseTheme);
            }
        }

        this.theme.applyStyle(this.themeResId, true);
    }

    // 成员方法（重写） ***********************************************************************

    @Override
    // 附加基础上下文
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    // 获取资源管理器
    public final AssetManager getAssets() {
        return this.getResources().getAssets();
    }

    @Override
    // 获取资源
    public final Resources getResources() {
        Resources baseResources = this.resources;

        // Resources come from the base context once and are reused, which also keeps getAssets and
        // newTheme on the same instance.
        if (baseResources == null) {
            baseResources = super.getResources();
            this.resources = baseResources;
        }

        return baseResources;
    }

    @Override
    // 获取系统服务
    public final Object getSystemService(String name) {
        // The layout inflater is cloned into this wrapper once, so views inflated through it
        // resolve attributes against this wrapper's theme; other service names go to the base
        // context.
        if ("layout_inflater".equals(name)) {
            LayoutInflater inflater = this.inflater;

            if (inflater == null) {
                inflater = LayoutInflater.from(this.getBaseContext()).cloneInContext(this);
                this.inflater = inflater;
            }

            return inflater;
        }

        return this.getBaseContext().getSystemService(name);
    }

    @Override
    // 获取主题
    public final Resources.Theme getTheme() {
        Resources.Theme theme = this.theme;

        if (theme != null) {
            return theme;
        }

        // A themeResId of 0 is replaced by a fixed default resource id before the theme is first
        // built.
        if (this.themeResId == 0) {
            // 默认主题资源 id
            this.themeResId = 2131755324;
        }

        this.applyTheme();
        return this.theme;
    }

    @Override
    // 设置主题
    public final void setTheme(int resId) {
        // Setting the same id again does nothing, even if the theme has not been built yet.
        if (this.themeResId != resId) {
            this.themeResId = resId;
            this.applyTheme();
        }
    }
}

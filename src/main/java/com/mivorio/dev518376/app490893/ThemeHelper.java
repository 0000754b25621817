/*
 * Returns the theme that MivorioActivity sets first; the context isn't read.
 */
package com.mivorio.dev518376.app490893;

import android.content.Context;

public final class ThemeHelper {
    /**
     * The app theme that every screen starts from.
     */
    public static int getThemeId(Context context) {
        return R.style.AppTheme;
    }
}

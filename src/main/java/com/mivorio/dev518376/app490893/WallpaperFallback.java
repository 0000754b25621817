/*
 * Gives fixed answers about wallpaper fallbacks and starts the system set-wallpaper chooser.
 */
package com.mivorio.dev518376.app490893;

import android.app.Activity;
import android.content.Intent;

/**
 * What set as wallpaper falls back on where the set-picture-as chooser can't be used.
 */
public final class WallpaperFallback {

    /**
     * Whether the set-picture-as chooser is used even before API 9; no device needs it.
     */
    public static boolean canSetPictureAs() {
        return false;
    }

    /**
     * Whether a system wallpaper picker is offered when no app takes the photo. None is: the
     * photo is then set directly.
     */
    public static boolean isAvailable() {
        return false;
    }

    public static void start(Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a chooser with a null title, so the chooser shows its
        // default heading.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}

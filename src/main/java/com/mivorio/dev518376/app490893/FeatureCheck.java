/*
 * Static helpers that turn links into started activities: a browser view, an sms intent, and a
 * jump to one of the app's own screens by class name.
 */
package com.mivorio.dev518376.app490893;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class FeatureCheck {

    /**
     * Set as wallpaper is offered on every device this app runs on.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * Throws ActivityNotFoundException when no browser takes the URL.
     */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An application context can't start an activity without a new task, so the flag is
        // needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The intent for an sms or smsto link: smsto writes a message to the number, sms views it.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // A null scheme, or any scheme other than smsto such as sms, gives ACTION_VIEW.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the app's own screen that an app link names by its host, as in mivorio://Gallery64902.
     * Returns false when no such screen exists.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        // The class name is the package name, a dot and the host, so host Gallery64902 gives
        // <package>.Gallery64902.
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        // resolveActivity returns null unless the manifest declares that class, so an unknown host
        // returns false before startActivity could throw.
        if (uri.getHost() == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}

/*
 * Classifies and formats link Uris: app and asset checks, a readable decoded form, a 40-character
 * cut and tel normalisation.
 */
package com.mivorio.dev518376.app490893;

import android.net.Uri;

public final class UriUtils {
    private static final int MAX_LENGTH = 40;

    /**
     * A link to one of the app's own screens.
     */
    public static boolean isAppLink(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /**
     * A page shipped in the app's assets.
     */
    public static boolean isInternalLink(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith("/android_asset/");
    }

    /**
     * The link as a person reads it, with its escapes decoded.
     */
    public static String describe(Uri uri) {
        return Uri.decode(uri.toString());
    }

    public static String abbreviate(String text) {
        // A 50-character text keeps its first 39 characters and gains an ellipsis, 40 in all;
        // texts of 40 or fewer stay as they are.
        return text.length() <= MAX_LENGTH ? text : text.substring(0, MAX_LENGTH - 1) + "\u2026";
    }

    /**
     * A tel link as the dialer takes it: tel://555 becomes tel:555.
     */
    public static Uri toDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
    }
}

/*
 * Pass-through hooks for link Uris: prepare and resolve both return the Uri they are given,
 * unchanged.
 */
package com.mivorio.dev518376.app490893;

import android.net.Uri;

public final class IntentFactory {
    /**
     * The Uri that a link's intent is started with. The number is not read.
     */
    public static Uri prepare(Uri uri, int code) {
        return uri;
    }

    /**
     * The Uri that a link opens in the browser.
     */
    public static Uri resolve(Uri uri) {
        return uri;
    }
}

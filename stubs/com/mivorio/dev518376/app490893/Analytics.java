package com.mivorio.dev518376.app490893;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is only written to
 * the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }
}

package com.mivorio.dev518376.app490893;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: no ad is ever loaded, and the ad
 * layout stays empty.
 */
public final class AdHelper {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSettings.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }
}

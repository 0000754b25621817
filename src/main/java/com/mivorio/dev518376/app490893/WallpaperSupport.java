package com.mivorio.dev518376.app490893;

public final class WallpaperSupport {
    public static boolean isDisabled() {
        return FeatureCheck.isWallpaperDisabled();
    }
}

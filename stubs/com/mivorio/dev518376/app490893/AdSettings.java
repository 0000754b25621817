package com.mivorio.dev518376.app490893;

/**
 * Stand-in for the ad service's settings, which is not rebuilt here: the places an ad may go.
 */
public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}

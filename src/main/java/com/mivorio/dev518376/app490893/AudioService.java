/*
 * Holds the enum of playback states, whose only value is Paused.
 */
package com.mivorio.dev518376.app490893;

/**
 * The states that the audio service reports in its broadcasts.
 */
public final class AudioService {
    public enum PlaybackState {
        Paused
    }
}

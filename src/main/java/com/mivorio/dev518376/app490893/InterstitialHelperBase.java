/*
 * Keeps static state shared across the app: a local broadcast manager, a receiver, the last
 * captured AudioItem and a flag that asks for one. AudioServiceReceiver reads the playback state
 * from a matching broadcast; while awaitingAudioItem is set and the state is Paused, it stores the
 * item and clears the flag, so only one item is captured per request.
 */
package com.mivorio.dev518376.app490893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static AudioItem currentAudioItem;
    static boolean awaitingAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String type = intent.getStringExtra("");
                // The state extra must hold the exact name of a PlaybackState constant; every
                // state other than Paused is ignored.
                switch (AudioService.PlaybackState.valueOf(type)) {
                    case Paused:
                        if (awaitingAudioItem) {
                            currentAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

/*
 * Checks InterstitialHelperBase.AudioServiceReceiver against its static fields: a paused broadcast
 * changes currentAudioItem only while awaitingAudioItem is set.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {

    private static void pause() {
        // Sends the Paused state by its enum name in a string extra, straight to a new receiver.
        Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
    }

    @Test
    public void pausedPlaybackTakesTheItemOnlyWhileOneIsAwaited() {
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.awaitingAudioItem = false;
        // Not awaiting: the earlier item must be left in place.
        pause();
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.awaitingAudioItem = true;
        // Awaiting: the receiver clears the flag and leaves currentAudioItem null.
        pause();
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.currentAudioItem);
    }
}

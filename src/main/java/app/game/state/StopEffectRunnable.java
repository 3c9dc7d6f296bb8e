/*
 * Stops the effect player that playDing last created; playDing posts this 1000 ms after starting
 * it. If no effect player exists, it throws NullPointerException.
 */
package app.game.state;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class StopEffectRunnable implements Runnable {
    public static final StopEffectRunnable INSTANCE = new StopEffectRunnable();

    @Override
    public final void run() {
        MediaPlayer effectPlayer = SoundPlayer.effectPlayer;
        if (effectPlayer != null) {
            effectPlayer.stop();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}

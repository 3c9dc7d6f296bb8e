package app.game.state;

import android.media.MediaPlayer;

import i.o.c.i_2;

/**
 * Posted one second after the ding starts, so longer clips are cut off.
 */
public final class StopEffectRunnable implements Runnable {
    public static final StopEffectRunnable INSTANCE = new StopEffectRunnable();

    @Override
    public final void run() {
        MediaPlayer effectPlayer = SoundPlayer.effectPlayer;
        if (effectPlayer != null) {
            effectPlayer.stop();
        } else {
            i_2.e();
            throw null;
        }
    }
}

/*
 * Restarts the shared background player and sets it to loop. It throws NullPointerException
 * through throwNpe when SoundPlayer.backgroundPlayer is null.
 */
package app.game.state;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class StartMusicRunnable implements Runnable {
    public static final StartMusicRunnable INSTANCE = new StartMusicRunnable();

    @Override
    public final void run() {
        MediaPlayer backgroundPlayer = SoundPlayer.backgroundPlayer;
        if (backgroundPlayer != null) {
            backgroundPlayer.start();
            MediaPlayer backgroundPlayer2 = SoundPlayer.backgroundPlayer;
            if (backgroundPlayer2 != null) {
                // Looping is set only after start; playDing turns it off again before stopping the
                // player.
                backgroundPlayer2.setLooping(true);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}

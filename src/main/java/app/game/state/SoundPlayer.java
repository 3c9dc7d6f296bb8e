/*
 * Plays a short ding by first turning off looping and stopping the shared background player. It
 * then plays an asset through a freshly created effect player. StopEffectRunnable is scheduled to
 * stop that effect 1000 ms later. Both players are static fields shared with StartMusicRunnable
 * and StopEffectRunnable. backgroundPlayer must be assigned before playDing runs.
 */
package app.game.state;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPlayer {
    public static final SoundPlayer INSTANCE = new SoundPlayer();
    public static MediaPlayer backgroundPlayer;
    public static MediaPlayer effectPlayer;

    /**
     * A null backgroundPlayer makes this throw NullPointerException through throwNpe, before the
     * try block, so the caller sees it.
     */
    public final void playDing(Context context) {
        MediaPlayer mediaPlayer = backgroundPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            MediaPlayer mediaPlayer2 = backgroundPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.stop();
                // Each call replaces effectPlayer with a new MediaPlayer, so StopEffectRunnable
                // stops whichever player was created last.
                effectPlayer = new MediaPlayer();
                try {
                    AssetFileDescriptor openFd = context.getAssets().openFd("dingsoundeffect.mp3");
                    MediaPlayer mediaPlayer3 = effectPlayer;
                    if (mediaPlayer3 != null) {
                        mediaPlayer3.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
                        // Closing the descriptor right after setDataSource is allowed because
                        // MediaPlayer does not need it once that call returns.
                        openFd.close();
                        MediaPlayer mediaPlayer4 = effectPlayer;
                        if (mediaPlayer4 != null) {
                            mediaPlayer4.prepare();
                            MediaPlayer mediaPlayer5 = effectPlayer;
                            if (mediaPlayer5 != null) {
                                mediaPlayer5.start();
                                // new Handler() binds to the calling thread's Looper, so this must
                                // run on a thread that has one, such as the main thread.
                                new Handler().postDelayed(StopEffectRunnable.INSTANCE, 1000);
                                return;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

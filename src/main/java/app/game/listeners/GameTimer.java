package app.game.listeners;

import android.os.CountDownTimer;
import android.widget.Button;

import com.google.android.material.button.MaterialButton;
import com.talralio.scribblergame.R;
import com.talralio.scribblergame.activity.GameActivity;

import app.game.state.SoundPlayer;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

/**
 * Countdown of the drawing phase: shows the remaining time on the game timer
 * and ends the round when it finishes.
 *
 * @param gameActivity is where the UI seen by the player of the game is stored
 * @param totalDrawTime is the total time of the drawing phase
 * @param countDownInterval tells the timer how often to call onTick()
 */
public final class GameTimer extends CountDownTimer {

    public final GameActivity activity;

    public GameTimer(GameActivity gameActivity, long totalDrawTime, long countDownInterval) {
        super(totalDrawTime, countDownInterval);
        activity = gameActivity;
    }

    public void onFinish() {
        CountDownTimer countDownTimer = activity.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        SoundPlayer.INSTANCE.playDing(activity.getApplicationContext());

        Button button = (MaterialButton) activity.getViewById(R.id.game_timer);
        if (button != null) {
            button.setText(activity.getString(R.string.timer_finished_text));
            GameActivity.endRound(activity, false, GameActivity.getCurrentMember(activity), GameActivity.getActiveMember(activity));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public void onTick(long millisUntilFinished) {
        activity.millisLeft = millisUntilFinished;
        Button button = (MaterialButton) activity.getViewById(R.id.game_timer);
        if (button != null) {
            String string = activity.getString(R.string.timer_normal);
            button.setText(String.format(string, String.format("%d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
            activity.secondsLeft[0]--;
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}

package app.game.listeners;

import android.os.CountDownTimer;
import android.widget.Button;

import com.google.android.material.button.MaterialButton;
import com.talralio.scribblergame.R;
import com.talralio.scribblergame.activity.WordSelectionActivity;

import app.game.state.SoundPlayer;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

/**
 * This listener is used to adjust the countdown timer in real time during the word selection phase.
 * When it finishes, the first word is chosen.
 *
 * @param wordSelectionActivity is where the timer user interface is stored
 * @param totalTime is the time limit to choose a word
 * @param interval indicates how often the timer value is updated on the screen
 */
public final class WordSelectionTimer extends CountDownTimer {
    public final WordSelectionActivity activity;

    public WordSelectionTimer(WordSelectionActivity wordSelectionActivity, long totalTime, long interval) {
        super(totalTime, interval);
        activity = wordSelectionActivity;
    }

    public void onFinish() {
        SoundPlayer.INSTANCE.playDing(activity.getApplicationContext());

        Button button = (MaterialButton) activity.findCachedView(R.id.word_selection_timer);
        if (button != null) {
            button.setText(activity.getString(R.string.timer_finished_text));
            WordSelectionActivity.chooseWord(activity, activity.words[0]);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public void onTick(long millisUntilFinished) {
        activity.timeLeft = millisUntilFinished;

        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Long timeLeft = activity.timeLeft;
        if (timeLeft != null) {
            String seconds = String.format("%d", timeUnit.toSeconds(timeLeft));

            Button button = (MaterialButton) activity.findCachedView(R.id.word_selection_timer);
            if (button != null) {
                String string = activity.getString(R.string.timer_normal);
                button.setText(String.format(string, seconds));
                activity.countdownSeconds[0]--;
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}

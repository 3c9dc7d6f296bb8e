package app.game.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import app.game.state.GameState;

/**
 * This listener is used when the user chooses the number of rounds.
 *
 * @param roundText is where the chosen number of rounds is displayed
 */
public final class RoundCountClickListener implements DialogInterface.OnClickListener {
    public final TextView roundText;

    public RoundCountClickListener(TextView textView) {
        roundText = textView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The first choice stands for three rounds
        int rounds = which + 3;

        roundText.setText(String.valueOf(rounds));

        GameState.rounds = rounds;
    }
}

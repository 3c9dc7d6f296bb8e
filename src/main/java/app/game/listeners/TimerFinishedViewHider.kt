/*
 * Waits, starts the given intent, then sets seven round-result views of the game activity to GONE.
 */
package app.game.listeners

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.scribblergame.R
import com.talralio.scribblergame.activity.GameActivity
import kotlinx.coroutines.delay

/**
 * Starts the given screen after a delay, then hides the round result views
 */
class TimerFinishedViewHider(private val activity: GameActivity, private val intent : Intent) {

    suspend fun execute () {
        // The wait is 2000 ms when isMyTurn reports this player's turn, else 1800 ms.
        val delayTime = if (GameActivity.isMyTurn(activity)) 2000L else 1800L
        delay(delayTime)
        activity.startActivity(intent)
        // Each lookup is used through a non-null receiver, so an id missing from the current
        // layout throws here.
        var view = activity.findViewById<View>(R.id.dark_out_view)
        view.hide()

        var textView = activity.findViewById<TextView>(R.id.the_word_was)
        textView.hide()

        textView = activity.findViewById<TextView>(R.id.the_word)
        textView.hide()
        var scoreLayout = activity.findViewById<LinearLayout>(R.id.current_mem_score_layout)
        scoreLayout.hide()
        scoreLayout = activity.findViewById<LinearLayout>(R.id.active_mem_score_layout)
        scoreLayout.hide()
        textView = activity.findViewById<TextView>(R.id.zero_points)
        textView.hide()
        textView = activity.findViewById<TextView>(R.id.member_left_text)
        textView.hide()
    }
}

/**
 * GONE rather than INVISIBLE, so the hidden views also give up their layout space.
 */
private fun View.hide() {
    visibility = View.GONE
}

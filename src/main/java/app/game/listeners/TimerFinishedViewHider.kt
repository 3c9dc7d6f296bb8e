package app.game.listeners

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.game.ViewIds
import com.talralio.scribblergame.activity.GameActivity
import kotlinx.coroutines.delay

/**
 * Starts the given screen after a delay, then hides the round result views
 */
class TimerFinishedViewHider(private val activity: GameActivity, private val intent : Intent) {

    suspend fun execute () {
        // The player whose turn it is waits 2000 ms, others 1800 ms.
        val delayTime = if (GameActivity.isMyTurn(activity)) 2000L else 1800L
        delay(delayTime)
        // The result views are hidden only after the next screen starts, so they stay visible
        // throughout the delay.
        activity.startActivity(intent)
        var view = activity.findViewById<View>(ViewIds.dark_out_view)
        view.hide()

        var textView = activity.findViewById<TextView>(ViewIds.the_word_was)
        textView.hide()

        textView = activity.findViewById<TextView>(ViewIds.the_word)
        textView.hide()
        var scoreLayout = activity.findViewById<LinearLayout>(ViewIds.current_mem_score_layout)
        scoreLayout.hide()
        scoreLayout = activity.findViewById<LinearLayout>(ViewIds.active_mem_score_layout)
        scoreLayout.hide()
        textView = activity.findViewById<TextView>(ViewIds.zero_points)
        textView.hide()
        textView = activity.findViewById<TextView>(ViewIds.member_left_text)
        textView.hide()
    }
}

package app.game.listeners

import android.content.Intent
import com.talralio.scribblergame.activity.GameActivity
import com.talralio.scribblergame.activity.GameOverActivity
import kotlinx.coroutines.delay

/**
 * Opens the game over screen after a short delay and closes the game task
 */
class GameOverLauncher(private val activity: GameActivity) {

    suspend fun launch() {
        delay(1800)
        activity.startActivity(
            Intent(activity.applicationContext, GameOverActivity::class.java)
        )
        // Runs after the start call, closing this activity and those below it sharing its
        // affinity.
        activity.finishAffinity()
    }

}

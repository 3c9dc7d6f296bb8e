/*
 * Suspends for 500 ms without blocking the thread, then finishes the given word selection
 * activity.
 */
package app.game.listeners

import com.talralio.scribblergame.activity.WordSelectionActivity
import kotlinx.coroutines.delay

class WordSelectionFinisher(private val outer: WordSelectionActivity) {
    /**
     * Close after a delay of 500 millisecond
     */
    suspend fun finishAfterDelay() {
        delay(500)
        outer.finish()
    }
}

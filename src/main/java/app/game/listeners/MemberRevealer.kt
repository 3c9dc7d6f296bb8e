package app.game.listeners

import com.talralio.scribblergame.activity.GameActivity
import com.talralio.scribblergame.model.Member
import kotlinx.coroutines.delay

/**
 * Ends the round with the two members after a short delay
 */
class MemberRevealer(
    private val outerActivity: GameActivity,
    private val firstMember: Member?,
    private val secondMember: Member?,
) {
    suspend fun reveal() {
        delay(800)
        // Both members must be non-null; a null one throws NullPointerException once the 800 ms
        // delay ends.
        GameActivity.endRound(outerActivity, true, firstMember!!, secondMember!!)
    }
}

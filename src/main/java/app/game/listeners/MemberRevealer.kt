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
        // The scores show only when both members are known; else the round ends with zero points.
        GameActivity.endRound(outerActivity, firstMember != null && secondMember != null, firstMember, secondMember)
    }
}

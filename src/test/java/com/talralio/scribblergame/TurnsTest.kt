/*
 * Drives the game's screens under Robolectric through whole turns. The other members' devices are
 * played by writing their group, member and message records straight into the store, then idling
 * the main looper so the screens react. Each screen the app starts is taken from the application's
 * next started intent by opened, so tests must call opened in the same order the app starts
 * screens. State is shared through the GameState singleton and the stored group document, which
 * group and member read back for the assertions. The tests advance the clock by 81000 ms to let a
 * drawing turn run out and by 16000 ms to outlast word selection.
 */
package com.talralio.scribblergame

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.game.GameConstants
import app.game.state.GameState
import app.game.state.SoundPlayer
import app.game.state.WordList
import com.talralio.scribblergame.activity.GameActivity
import com.talralio.scribblergame.activity.GameOverActivity
import com.talralio.scribblergame.activity.JoiningActivity
import com.talralio.scribblergame.activity.MainActivity
import com.talralio.scribblergame.activity.WordSelectingWaitingActivity
import com.talralio.scribblergame.activity.WordSelectionActivity
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.model.Member
import com.talralio.scribblergame.model.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import ui.helpers.Prefs
import viewmodels.GameGroupViewModel
import viewmodels.MemberViewModel
import viewmodels.MessagesViewModel

@RunWith(RobolectricTestRunner::class)
class TurnsTest {
    /**
     * Controllers of every screen built by opened, kept so that later calls can find the ones that
     * finished and destroy them.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /**
     * The next screen the app started, opened from its intent as the system opens it; screens
     * that finished meanwhile are destroyed, as the system destroys them.
     */
    private fun <T : Activity> opened(type: Class<T>): ActivityController<T> {
        // Finished screens are paused, stopped and destroyed before the next one is built, so
        // their teardown runs first, as on a device; filter returns a copy, so removing from
        // screens inside forEach does not disturb the loop.
        screens.filter { it.get().isFinishing }.forEach { screens.remove(it.pause().stop().destroy()) }
        // nextStartedActivity consumes the intent, so each call checks the next screen in start
        // order; if nothing was started the intent is null and the next line fails.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // setup runs the whole start-up lifecycle with the app's own intent, so its extras reach
        // the screen; idle then runs whatever the screen posted.
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it); idle() }
    }

    /**
     * The !! fails the test at once if the group document has been deleted.
     */
    private fun group() = documentData(groupDocument(GameState.groupId))!!

    /**
     * Gives null once the member's document is removed, which assertNull relies on.
     */
    private fun member(id: String) = documentData(groupDocument(GameState.groupId).collection("members").document(id))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The local member "Lu" creates a game with the given rounds; Bea and Cy join; Lu starts it. */
    private fun startFromTheLobby(rounds: Int, usedWords: List<String> = emptyList()): ActivityController<WordSelectionActivity> {
        val main = launchMain()
        // Words added here count as already used, which lets a test narrow what word selection can
        // offer.
        GameState.usedWords.addAll(usedWords)
        // commit writes synchronously, so the name is stored before createGame runs.
        Prefs.sharedPreferences.edit().putString("PREF_MEMBER_NAME", "Lu").commit()
        GameState.rounds = rounds
        main.createGame()
        val lobby = opened(JoiningActivity::class.java).get()
        // Bea and Cy get join times just after this moment, Bea first; later tests read members[1]
        // and members[2] as Bea and Cy, and Bea's avatar 7 is checked on the ranking.
        val joined = System.currentTimeMillis()
        listOf(otherMember("Bea", joined + 1, avatar = 7), otherMember("Cy", joined + 2))
            .forEachIndexed { index, member -> MemberViewModel().addMember(GameState.groupId, member, index + 1) }
        // Lets the lobby receive both new members before the start button is pressed.
        idle()
        lobby.findViewById<View>(R.id.button_start_game).performClick()
        idle()
        // Lu created the game and draws first, so the first screen is word selection, not the
        // waiting screen.
        return opened(WordSelectionActivity::class.java)
    }

    /** The device of the member who drew hands the turn on, as GameActivity.endRound writes it. */
    private fun handOn(from: Member, to: Member, membersCount: Int) {
        MemberViewModel().apply {
            // The next drawer becomes active with status 0, and the member who drew becomes
            // inactive with status -1.
            updateMember(to.apply { isActive = true; status = 0 })
            updateMember(from.apply { isActive = false; status = -1 })
        }
        // The group is saved afresh with restart set and activeMember naming the next drawer;
        // membersCount is the number still in the game.
        GameGroupViewModel().saveGroup(GameGroup(GameState.groupId, gameRounds = GameState.rounds, membersCount = membersCount, activeMember = to.memberId, restart = true))
        idle()
    }

    @Test
    fun aGameRunsThroughEveryTurnToTheRankingAndBack() {
        val select = startFromTheLobby(rounds = 1).get()
        assertEquals("Round 1", text(select, R.id.text_round))
        select.findViewById<View>(R.id.button_second_word).performClick()
        idle()
        assertEquals(select.words[1], group()["currentText"])
        // The store keeps whole numbers as Long, so the status is compared with 1L.
        assertEquals(1L, member(GameState.memberId)!!["status"])
        val gameController = opened(GameActivity::class.java)
        val game = gameController.get()
        // Half a second lets word selection finish behind the game screen.
        idleFor(500)
        assertTrue(select.isFinishing)

        // Turn 1: Lu draws and Bea guesses the word.
        MessagesViewModel().sendMessage(Message("Bea", "id-Bea", select.words[1]))
        // After 900 ms the score panel shows, and the turn has passed to Bea in both the group and
        // the member records.
        idleFor(900)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.current_mem_score_layout).visibility)
        assertEquals(listOf("id-Bea", false, true), listOf(group()["activeMember"], member(GameState.memberId)!!["isActive"], member("id-Bea")!!["isActive"]))
        // After 1800 ms more the game screen opens the waiting screen and hides the score panel.
        idleFor(1800)
        var waiting = opened(WordSelectingWaitingActivity::class.java)
        assertEquals(View.GONE, game.findViewById<View>(R.id.current_mem_score_layout).visibility)
        // The game screen is paused and stopped while the waiting screen covers it, then restarted
        // once the waiting screen finishes, as the system does for the screen beneath.
        gameController.pause().stop()
        chooseWord("Kite")
        assertTrue(waiting.get().isFinishing)
        // The waiting screen starts no new game screen, so the stopped one beneath comes back
        // instead.
        assertNull(shadowOf(waiting.get()).nextStartedActivity)
        gameController.restart().resume()

        // Turn 2: Bea draws and nobody guesses before the time runs out.
        idleFor(81000)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.zero_points).visibility)
        // Index 1 is Bea and index 2 is Cy here, in the order startFromTheLobby added them.
        val members = game.memberViewModel.members.value!!
        handOn(members[1], members[2], 3)
        idleFor(1800)
        waiting = opened(WordSelectingWaitingActivity::class.java)
        gameController.pause().stop()
        chooseWord("Moon")
        gameController.restart().resume()

        // Turn 3, the last of the round: Cy draws and leaves the game.
        MessagesViewModel().sendMessage(Message("Cy", "id-Cy", "Cy left the game"))
        MemberViewModel().removeMember("id-Cy", 3)
        idle()
        assertEquals("Cy left the game", text(game, R.id.member_left_text))
        // Cy's was the last turn of the only round, so after 1800 ms the ranking opens and the
        // game screen finishes.
        idleFor(1800)
        val over = opened(GameOverActivity::class.java).get()
        assertTrue(game.isFinishing)

        val ranking = over.findViewById<RecyclerView>(R.id.game_over_members_list).adapter!!
        // Only Lu and Bea remain, so the ranking lists two members.
        assertEquals(2, ranking.itemCount)
        assertEquals("Bea wins!", text(over, R.id.winner_name))
        // createdFromResId shows the winner image came from the resource at index 7 of
        // GameConstants.drawableIds, the avatar given to Bea.
        assertEquals(GameConstants.drawableIds[7], shadowOf(over.findViewById<ImageView>(R.id.winner_avatar).drawable).createdFromResId)
        over.findViewById<View>(R.id.button_go_back).performClick()
        idle()
        opened(MainActivity::class.java)
        // Going back clears GameState.groupId; game.groupId still holds the old id for the checks
        // below.
        assertEquals("", GameState.groupId)
        assertNull(documentData(groupDocument(game.groupId)))
        // get().result is read at once, which works because the store's tasks are already complete
        // when returned.
        assertTrue(groupDocument(game.groupId).collection("members").get().result.isEmpty)
        assertTrue(groupDocument(game.groupId).collection("messages").get().result.isEmpty)
    }

    @Test
    fun wordSelectionOffersThreeUnusedWordsAndTakesTheFirstWhenTimeRunsOut() {
        // The last four distinct words stay unused and every other word is marked used, so all
        // three offers must come from these four.
        val unused = WordList.WORDS.distinct().takeLast(4)
        val select = startFromTheLobby(rounds = 3, WordList.WORDS.filter { it !in unused }).get()
        assertEquals(3, select.words.distinct().size)
        assertTrue(unused.containsAll(select.words.toList()))
        // 16000 ms outlasts the selection timer: the timer shows its finished text and the first
        // offered word is stored.
        idleFor(16000)
        assertEquals(select.getString(R.string.timer_finished_text), text(select, R.id.word_selection_timer))
        assertEquals(select.words[0], group()["currentText"])
        opened(GameActivity::class.java)
    }

    @Test
    fun afterLeavingWordSelectionBrieflyTheChosenWordStays() {
        val controller = startFromTheLobby(rounds = 3)
        // The player is read before leaving; END is the state a MediaPlayer enters once released.
        val player = SoundPlayer.backgroundPlayer
        controller.pause().stop().restart().resume()
        idle()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        controller.get().findViewById<View>(R.id.button_second_word).performClick()
        // After the timer runs out, the second word, picked by hand, must still be the stored one.
        idleFor(16000)
        assertEquals(controller.get().words[1], group()["currentText"])
    }

    @Test
    fun theWaitingScreenOpensTheGameOnceTheDrawersWordIsIn() {
        val lobby = joinAnnsLobby()
        // Ann's device starts the game with Ann as drawer, so the local member waits.
        GameGroupViewModel().saveGroup(GameGroup(lobby.gameId, gameRounds = 3, startGame = true, membersCount = 2, activeMember = "id-Ann"))
        idle()
        val waiting = opened(WordSelectingWaitingActivity::class.java).get()
        // The waiting screen stays open until the drawer's word arrives.
        assertFalse(waiting.isFinishing)
        GameState.activeMemberId = "id-Ann"
        chooseWord("Kite")
        opened(GameActivity::class.java)
        // Both the waiting screen and the lobby beneath it finish once the game opens.
        assertTrue(waiting.isFinishing && lobby.isFinishing)
    }

    @Test
    fun theLastDrawerOfARoundStartsTheNextRound() {
        // Lu joined after Bea and draws the round's second turn.
        val game = openGame(localDraws = false).get()
        // Two rounds with turn index 1 and Lu active make Lu the last drawer of round one.
        GameState.rounds = 2
        GameState.turnIndex = 1
        GameState.activeMemberId = GameState.memberId
        val (bea, lu) = game.memberViewModel.members.value!!
        handOn(bea, lu, 2)
        // When Lu's turn runs out, the round becomes 2, turnIndex wraps to 0, and Bea is made
        // active with restart set.
        idleFor(81000)
        assertEquals(2, GameState.currentRound)
        assertEquals(0, GameState.turnIndex)
        assertEquals("id-Bea", group()["activeMember"])
        assertEquals(true, group()["restart"])
        idleFor(2000)
        val waiting = opened(WordSelectingWaitingActivity::class.java).get()
        // The next waiting screen is marked as the start of a new round, while the game screen
        // stays open beneath it.
        assertTrue(waiting.intent.getBooleanExtra("IS_ROUND_NEW", false))
        assertFalse(game.isFinishing)
    }

    @Test
    fun theGameEndsWhenOneMemberIsLeft() {
        val game = openGame(localDraws = true).get()
        // Removing Bea leaves Lu alone; after the turn's time plus 1800 ms the ranking opens.
        MemberViewModel().removeMember("id-Bea", 2)
        idleFor(81000 + 1800)
        opened(GameOverActivity::class.java)
        assertTrue(game.isFinishing)
    }

    /** Lu (the local member) after Bea, the drawer, and before Cy. */
    private fun openGameAfterBea() = openGame(localDraws = false, others = listOf(otherMember("Cy", System.currentTimeMillis() + 60000)))

    /** Another device's member leaves as its game screen writes it. */
    private fun leaves(name: String, membersCount: Int) {
        MessagesViewModel().sendMessage(Message(name, "id-$name", "$name left the game"))
        MemberViewModel().removeMember("id-$name", membersCount)
        idle()
    }

    /**
     * Back opens the quit dialog, and its quit button is clicked on the latest dialog shown.
     */
    private fun quit(screen: Activity) {
        screen.onBackPressed()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_quit).performClick()
        // The quitter's next game starts afresh.
        assertEquals(listOf(1, 0, ""), listOf(GameState.currentRound, GameState.usedWords.size, GameState.groupId))
    }

    @Test
    fun whenTheDrawerQuitsTheNextMemberTakesTheTurnAndTheGameGoesOn() {
        val gameController = openGameAfterBea()
        val game = gameController.get()
        // Bea, members[0] and the drawer, quits from her own game screen; round 2 and a used word
        // are set first so quit can check that they are cleared.
        asDevice(game.memberViewModel.members.value!![0]) {
            val beaGame = Robolectric.buildActivity(GameActivity::class.java).setup().get()
            idle()
            GameState.currentRound = 2
            GameState.usedWords.add("Cat")
            quit(beaGame)
        }
        idle()
        assertEquals("Bea left the game", text(game, R.id.member_left_text))
        // Lu, next after Bea, becomes active, currentText is emptied and membersCount drops to 2.
        assertEquals(listOf(GameState.memberId, true, "", 2L), listOf("activeMember", "restart", "currentText", "membersCount").map { group()[it] })
        assertEquals(true, member(GameState.memberId)!!["isActive"])
        assertNull(member("id-Bea"))
        idleFor(2000)
        // After 2000 ms Lu gets word selection rather than the waiting screen.
        val select = opened(WordSelectionActivity::class.java).get()
        gameController.pause().stop()
        select.findViewById<View>(R.id.button_first_word).performClick()
        idleFor(500)
        gameController.restart().resume()
        idle()
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.paint_view).visibility)
        MessagesViewModel().sendMessage(Message("Cy", "id-Cy", select.words[0]))
        idleFor(900)
        // Cy guessing Lu's word earns Cy a score and makes Cy the next drawer.
        assertTrue((member("id-Cy")!!["memberScore"] as Long) > 0)
        assertEquals("id-Cy", group()["activeMember"])
    }

    @Test
    fun aGuesserWhoLeavesDropsOutOfTheTurnOrder() {
        val game = openGameAfterBea().get()
        val (bea, _, cy) = game.memberViewModel.members.value!!
        // Turn index 2 with Cy drawing makes Cy's turn the last of the round.
        GameState.turnIndex = 2
        handOn(bea, cy, 3)
        // Bea leaves while she is only guessing.
        leaves("Bea", 3)
        // Cy's turn, the round's last, runs out: the round wraps to Lu.
        idleFor(81000)
        assertEquals(2, GameState.currentRound)
        idleFor(2000)
        // Lu, first of the members left, gets word selection marked as a new round.
        assertTrue(opened(WordSelectionActivity::class.java).get().intent.getBooleanExtra("IS_ROUND_NEW", false))
    }

    @Test
    fun theMemberLeftAloneWhenTheDrawerLeavesGetsTheRanking() {
        val game = openGame(localDraws = false).get()
        // Bea was drawing, so her leaving leaves Lu alone, and after 1800 ms Lu gets the ranking.
        leaves("Bea", 2)
        idleFor(1800)
        opened(GameOverActivity::class.java)
        assertTrue(game.isFinishing)
    }

    @Test
    fun whenTheNextDrawerQuitsChoosingTheTurnPassesOn() {
        val main = launchMain()
        Prefs.sharedPreferences.edit().putString("PREF_MEMBER_NAME", "Lu").commit()
        val bea = otherMember("Bea", 1L)
        GameState.groupId = makeGroup(bea, listOf(main.localMember(), otherMember("Cy", System.currentTimeMillis() + 60000)))
        // One start intent serves both Lu's waiting screen and Bea's selection screen: a first
        // turn with Bea drawing among three members.
        val started = Intent().putExtra("INITIAL_GAME", true).putExtra("ACTIVE_MEMBER_ID", "id-Bea").putExtra("membersCount", 3)
        val waiting = Robolectric.buildActivity(WordSelectingWaitingActivity::class.java, started).setup().get()
        asDevice(bea) {
            val select = Robolectric.buildActivity(WordSelectionActivity::class.java, started).setup().get()
            idle()
            quit(select)
            // Bea's screen returns her to the main screen after quitting.
            assertEquals(MainActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
        }
        idle()
        assertTrue(waiting.isFinishing)
        // Lu's waiting screen finishes, and Lu becomes active with no word chosen yet.
        assertEquals(listOf(GameState.memberId, ""), listOf(group()["activeMember"], group()["currentText"]))
        assertEquals(true, member(GameState.memberId)!!["isActive"])
        val select = opened(WordSelectionActivity::class.java).get()
        select.findViewById<View>(R.id.button_first_word).performClick()
        idle()
        opened(GameActivity::class.java)
    }
}

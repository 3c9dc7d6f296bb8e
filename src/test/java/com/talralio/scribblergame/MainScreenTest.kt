/*
 * Exercises MainActivity's ways in: the launch that sets up the local member, creating a game with
 * a chosen round count, joining a group, each refused join, the round count shown after returning,
 * and the settings button. The join helper types a group id into the join dialog, waits for the
 * Firestore callbacks and returns the class of the activity started, or null when none was, so
 * successes and refusals share one check. Groups to join are made by makeGroup as if by another
 * device, and launchMain resets GameState first, so each assertion reads only the current run.
 */
package com.talralio.scribblergame

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.game.GameConstants
import app.game.state.GameState
import com.talralio.scribblergame.activity.JoiningActivity
import com.talralio.scribblergame.activity.MainActivity
import com.talralio.scribblergame.activity.UserPreferenceActivity
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.utils.ClearFocusEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.helpers.Prefs
import viewmodels.GameGroupViewModel

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun join(main: MainActivity, groupId: String): Class<*>? {
        main.findViewById<View>(R.id.button_join_game).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ClearFocusEditText>(R.id.gameid_edit_text).setText(groupId)
        dialog.findViewById<View>(R.id.join_game_button).performClick()
        idle()
        // A missing intent, component or class name all give null, so a refused join returns null;
        // the class name is turned into a Class so callers can compare it with a class literal.
        return shadowOf(main).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    @Test
    fun launcherStartsTheMainScreenWithTheLocalMember() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest, so this checks that MainActivity is the
        // entry point.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        launchMain()
        val memberId = Prefs.sharedPreferences.getString("PREF_MEMBER_ID", "")!!
        // The generated id is stored in the preferences as 32 characters and mirrored into
        // GameState.memberId.
        assertEquals(32, memberId.length)
        assertEquals(memberId, GameState.memberId)
        // The saved avatar must be a key of drawableIds, so the screens can always find an image
        // for it.
        assertTrue(GameConstants.drawableIds.containsKey(Prefs.sharedPreferences.getInt("AVATAR", 0)))
        // A second start keeps the member.
        launchMain()
        // launchMain clears GameState, so the same id here shows it is reloaded from the
        // preferences, not generated again.
        assertEquals(memberId, GameState.memberId)
    }

    @Test
    fun createSavesTheGroupWithTheChosenRoundsAndOpensTheLobby() {
        // List choices 0 to 3 map to 3 to 6 rounds; choice 2, for example, shows "5" and saves
        // gameRounds 5.
        for (choice in 0..3) {
            val main = launchMain()
            main.findViewById<View>(R.id.button_create_game).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Selecting the item with a null view drives the list's click listener exactly as a
            // tap does.
            dialog.listView.performItemClick(null, choice, choice.toLong())
            // The round text changes as soon as an item is picked, before the dialog is confirmed.
            assertEquals("${choice + 3}", main.findViewById<TextView>(R.id.round_count_text).text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(JoiningActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            val group = documentData(groupDocument(GameState.groupId))!!
            assertEquals(choice + 3L, group["gameRounds"])
            // A new group counts only its creator, who is also the first active member.
            assertEquals(1L, group["membersCount"])
            assertEquals(GameState.memberId, group["activeMember"])
            val creator = documentData(groupDocument(GameState.groupId).collection("members").document(GameState.memberId))!!
            // The creator's own member document is written as active.
            assertEquals(true, creator["isActive"])
        }
    }

    @Test
    fun joiningAnOpenGroupAddsTheMemberAndOpensTheLobby() {
        // Five rounds differ from the default of 3, so GameState.rounds shows that the value was
        // read from the group.
        val groupId = makeGroup(otherMember("Ann", 1L), rounds = 5)
        val main = launchMain()
        assertEquals(JoiningActivity::class.java, join(main, groupId))
        assertEquals(groupId, GameState.groupId)
        assertEquals(5, GameState.rounds)
        // Ann plus the local member makes 2.
        assertEquals(2L, documentData(groupDocument(groupId))!!["membersCount"])
        assertEquals(GameState.memberId, documentData(groupDocument(groupId).collection("members").document(GameState.memberId))!!["memberId"])
    }

    @Test
    fun eachRefusedJoinShowsItsToast() {
        val started = makeGroup(otherMember("Ann", 1L))
        // Saving over the group marks it as started, which a join must refuse.
        GameGroupViewModel().saveGroup(GameGroup(started, gameRounds = 3, startGame = true, membersCount = 1, activeMember = "id-Ann"))
        // Bob and seven more make 8 members, which the join refuses with max_members; each gets
        // its own joinedAt.
        val full = makeGroup(otherMember("Bob", 1L), (1..7).map { otherMember("P$it", it + 1L) })
        val main = launchMain()
        // An empty id is refused with the same message as an unknown one.
        val refusals = mapOf(
            "no-such-group" to R.string.no_game_group_exists, "" to R.string.no_game_group_exists,
            started to R.string.game_already_started_warning, full to R.string.max_members
        )
        for ((groupId, message) in refusals) {
            // Each refusal starts no activity and shows its own toast.
            assertNull(join(main, groupId))
            assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // The refused join leaves the full group's count at 8.
        assertEquals(8L, documentData(groupDocument(full))!!["membersCount"])
    }

    @Test
    fun afterJoiningTheMainScreenShowsTheRoundsThatCreateUses() {
        val groupId = makeGroup(otherMember("Ann", 1L), rounds = 5)
        // This first launch only resets GameState; the controller below keeps its activity so it
        // can be paused and resumed.
        launchMain()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        assertEquals(JoiningActivity::class.java, join(main, groupId))
        // Back out of the lobby.
        controller.pause().resume()
        assertEquals("5", main.findViewById<TextView>(R.id.round_count_text).text)
        main.findViewById<View>(R.id.button_create_game).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming without picking an item creates the game with the 5 rounds on show.
        assertEquals(5L, documentData(groupDocument(GameState.groupId))!!["gameRounds"])
    }

    @Test
    fun settingsOpens() {
        val main = launchMain()
        main.findViewById<View>(R.id.button_settings).performClick()
        // The settings button only starts UserPreferenceActivity.
        assertEquals(UserPreferenceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}

/*
 * Drives the game lobby (JoiningActivity) under Robolectric against the Firestore instance that
 * groupDocument and documentData read. Each test reaches the lobby as a user would, either by
 * creating a game through the main screen's dialog or by joining through the join dialog. It then
 * plays other devices by writing members or group fields through the view models, and checks what
 * the lobby lists, writes and starts. The lobby's updates arrive on the main looper, so every
 * write is followed by idle before anything is read.
 */
package com.talralio.scribblergame

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.game.state.GameState
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.talralio.scribblergame.activity.JoiningActivity
import com.talralio.scribblergame.activity.WordSelectingWaitingActivity
import com.talralio.scribblergame.activity.WordSelectionActivity
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.utils.ClearFocusEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import viewmodels.GameGroupViewModel
import viewmodels.MemberViewModel

@RunWith(RobolectricTestRunner::class)
class LobbyTest {
    /** Creates a game from the main screen as a user does and opens the lobby it starts. */
    private fun createAndOpenLobby(): JoiningActivity {
        // launchMain resets GameState, so the GameState.groupId that the tests read later is the
        // group this creation makes.
        val main = launchMain()
        main.findViewById<View>(R.id.button_create_game).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the group and creator writes complete and the main screen start the lobby, so
        // nextStartedActivity holds that intent.
        idle()
        // The lobby is built from the exact intent the main screen started, so it gets whatever
        // extras that screen put on it.
        return Robolectric.buildActivity(JoiningActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** A row of the lobby's list, bound by its adapter as the list binds it. */
    private fun row(lobby: JoiningActivity, position: Int): View {
        val list = lobby.findViewById<RecyclerView>(R.id.joined_members_list)
        // The adapter is required here; a lobby without one fails the test at once.
        val adapter = list.adapter!!
        // Creating and binding a holder by hand reads a row without a layout pass, which paused
        // frames would otherwise hold back.
        return adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
    }

    private fun names(lobby: JoiningActivity): List<String> {
        idle()
        // Positions run from 0 to itemCount minus one, so the list holds one name per adapter item
        // in adapter order.
        return (0 until lobby.findViewById<RecyclerView>(R.id.joined_members_list).adapter!!.itemCount).map {
            row(lobby, it).findViewById<TextView>(R.id.item_member_name).text.toString()
        }
    }

    @Test
    fun theCreatorSeesMembersJoinAndRemovesOne() {
        val lobby = createAndOpenLobby()
        // The header formats the group_id string with the id that creation stored in GameState.
        assertEquals(lobby.getString(R.string.group_id, GameState.groupId), lobby.findViewById<TextView>(R.id.group_id_text).text.toString())
        // Bea joins one millisecond after now, at index 1, so she lists after the creator.
        MemberViewModel().addMember(GameState.groupId, otherMember("Bea", System.currentTimeMillis() + 1), 1)
        // The creator is listed first with an empty name, and Bea second.
        assertEquals(listOf("", "Bea"), names(lobby))
        // With a second member present, the creator's start button is shown.
        assertEquals(View.VISIBLE, lobby.findViewById<View>(R.id.button_start_game).visibility)

        // Row 1 is Bea; tapping it as the creator opens a confirmation dialog, and its positive
        // button removes her.
        row(lobby, 1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(listOf(""), names(lobby))
        // Removal deletes Bea's member document, keyed "id-Bea" by otherMember, and brings
        // membersCount back from 2 to 1.
        assertNull(documentData(groupDocument(GameState.groupId).collection("members").document("id-Bea")))
        assertEquals(1L, documentData(groupDocument(GameState.groupId))!!["membersCount"])
    }

    @Test
    fun startingOpensWordSelectionForTheDrawer() {
        val lobby = createAndOpenLobby()
        MemberViewModel().addMember(GameState.groupId, otherMember("Bea", System.currentTimeMillis() + 1), 1)
        // The join must reach the lobby before start is pressed, or the started intent would count
        // only one member.
        idle()
        lobby.findViewById<View>(R.id.button_start_game).performClick()
        idle()
        // Starting writes startGame true on the group document, which is what the other devices
        // react to.
        assertEquals(true, documentData(groupDocument(GameState.groupId))!!["startGame"])
        val next: Intent = shadowOf(lobby).nextStartedActivity
        assertEquals(WordSelectionActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("INITIAL_GAME", false))
        // The creator is the drawer of the first turn, so ACTIVE_MEMBER_ID is the local member and
        // WordSelectionActivity opens rather than the waiting screen.
        assertEquals(GameState.memberId, next.getStringExtra("ACTIVE_MEMBER_ID"))
        // The count of 2 is the creator plus Bea.
        assertEquals(2, next.getIntExtra("membersCount", 0))
        // The lobby finishes itself once the next screen is started.
        assertTrue(lobby.isFinishing)
    }

    @Test
    fun aJoinedMemberWaitsForTheWordOnceTheCreatorStarts() {
        // Ann creates the group as another device, so she is its creator at position 0.
        val groupId = makeGroup(otherMember("Ann", 1L))
        val main = launchMain()
        main.findViewById<View>(R.id.button_join_game).performClick()
        val joinDialog = ShadowDialog.getLatestDialog()
        joinDialog.findViewById<ClearFocusEditText>(R.id.gameid_edit_text).setText(groupId)
        joinDialog.findViewById<View>(R.id.join_game_button).performClick()
        idle()
        val lobby = Robolectric.buildActivity(JoiningActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Ann lists first and the local member, who has no saved name, second; a joined member
        // gets no start button.
        assertEquals(listOf("Ann", ""), names(lobby))
        assertEquals(View.GONE, lobby.findViewById<View>(R.id.button_start_game).visibility)
        // A member who did not create the group cannot remove anyone: tapping a row opens no
        // dialog, so the latest dialog is still the join dialog.
        row(lobby, 0).performClick()
        assertEquals(joinDialog, ShadowDialog.getLatestDialog())

        // The creator's device starts the game.
        GameGroupViewModel().saveGroup(GameGroup(groupId, gameRounds = 3, startGame = true, membersCount = 2, activeMember = "id-Ann"))
        // The lobby's group listener sees startGame and moves on without any tap here.
        idle()
        val next = shadowOf(lobby).nextStartedActivity
        // The local member is not the drawer, so it waits while Ann picks the word.
        assertEquals(WordSelectingWaitingActivity::class.java.name, next.component!!.className)
        assertEquals("id-Ann", next.getStringExtra("ACTIVE_MEMBER_ID"))
        // The active member is copied into GameState as well as into the intent extra.
        assertEquals("id-Ann", GameState.activeMemberId)
    }

    @Test
    fun aMemberWhomTheCreatorRemovesIsBackOnTheMainScreen() {
        // joinAnnsLobby builds the lobby with no intent, so it finds the group through
        // GameState.groupId.
        val lobby = joinAnnsLobby()
        idle()
        // Before removal the lobby stays open.
        assertFalse(lobby.isFinishing)
        // The creator's device removes the member as its lobby does.
        MemberViewModel().deleteMember(GameState.memberId, lobby.gameId)
        idle()
        // Finishing with no new activity leaves the main screen below it on top.
        assertTrue(lobby.isFinishing)
        assertNull(shadowOf(lobby).nextStartedActivity)
    }
}

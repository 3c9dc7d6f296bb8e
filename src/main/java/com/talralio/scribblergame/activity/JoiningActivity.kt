/*
 * The lobby screen wires two view models to the layout. Member updates refill a lobby-mode
 * MemberAdapter, group updates go to showGroup, and a null current member closes the screen.
 * onCreate registers all three observers before calling the three load methods. showGroup compares
 * the group's activeMember with the local id to choose the creator's or a guest's view. Once
 * startGame is set, it opens the first turn.
 */
package com.talralio.scribblergame.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.listeners.MemberClickListener
import app.game.state.GameState
import app.ui.members.MemberAdapter
import com.google.android.material.button.MaterialButton
import com.talralio.scribblergame.R
import com.talralio.scribblergame.model.GameGroup
import viewmodels.GameGroupViewModel
import viewmodels.MemberViewModel

/**
 * The lobby: shows the group id and its members as they join and leave. The creator, the first
 * drawer, may remove members and starts the game; then every lobby moves on to the first turn.
 */
class JoiningActivity : AppCompatActivity() {
    lateinit var memberViewModel: MemberViewModel
    lateinit var gameGroupViewModel: GameGroupViewModel
    @JvmField var gameId = ""
    /**
     * Mode 1 hides scores. The adapter is built with the activity so the members observer can fill
     * it at any time.
     */
    val memberAdapter = MemberAdapter(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_joining)
        // createGame sets GameState.groupId before starting this activity, so it is read once
        // here.
        gameId = GameState.groupId
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        gameGroupViewModel = ViewModelProvider(this).get(GameGroupViewModel::class.java)

        findViewById<TextView>(R.id.group_id_text).text = getString(R.string.group_id, gameId)
        findViewById<RecyclerView>(R.id.joined_members_list).apply {
            layoutManager = LinearLayoutManager(this@JoiningActivity)
            adapter = memberAdapter
        }
        memberViewModel.members.observe(this, Observer { memberAdapter.setMembers(it.toMutableList()) })
        gameGroupViewModel.group.observe(this, Observer { group -> group?.let { showGroup(it) } })
        // A member whom the creator removes has no member document left: back to the main screen.
        memberViewModel.currentMemberData.observe(this, Observer { member -> if (member == null) finish() })
        memberViewModel.loadMembers(gameId)
        gameGroupViewModel.loadGroup(gameId)
        memberViewModel.listenCurrentMember(gameId)
    }

    fun showGroup(group: GameGroup) {
        // The creator is recognised as the group's activeMember, which createGame sets to its own
        // id.
        val isCreator = group.activeMember == GameState.memberId
        findViewById<MaterialButton>(R.id.button_start_game).apply {
            visibility = if (isCreator) View.VISIBLE else View.GONE
            // The click only sets startGame and saves the group. Moving on is left to the
            // startGame branch below, which runs when showGroup next receives a group with
            // startGame true.
            setOnClickListener {
                group.startGame = true
                gameGroupViewModel.saveGroup(group)
            }
        }
        findViewById<TextView>(R.id.waiting_for_start_text).visibility = if (isCreator) View.GONE else View.VISIBLE
        // Only the creator gets a factory, and it returns null for the creator's own row, so the
        // creator cannot remove themselves. Other members' lobbies get no row listeners.
        memberAdapter.clickListener = if (!isCreator) null else { member ->
            if (member.memberId == GameState.memberId) null else MemberClickListener(this, member)
        }
        // Every row must be rebound because the adapter asks for listeners only while binding;
        // rows already on screen would keep the old ones.
        memberAdapter.notifyDataSetChanged()

        if (group.startGame) {
            // The drawer chooses the word, everyone else waits for it, as GameActivity.endRound
            // hands on later turns.
            GameState.activeMemberId = group.activeMember
            // For example, the creator, whose id equals activeMember, opens WordSelectionActivity,
            // and every other member opens the waiting screen.
            val next = if (GameState.activeMemberId == GameState.memberId) WordSelectionActivity::class.java
            else WordSelectingWaitingActivity::class.java
            // The extras carry the first-turn flag, the drawer's id and the member count, which
            // the next screen reads.
            startActivity(Intent(applicationContext, next).apply {
                putExtra("INITIAL_GAME", true)
                putExtra("ACTIVE_MEMBER_ID", group.activeMember)
                putExtra("membersCount", group.membersCount)
            })
            // Closing the lobby keeps the back button from returning to it.
            finish()
        }
    }
}

package com.talralio.scribblergame.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.game.state.GameState
import viewmodels.GameGroupViewModel
import com.talralio.scribblergame.R

/**
 * Shown to everyone but the drawer until the drawer's word is in the group: restart cleared and
 * currentText set. Then it opens GameActivity on the first turn, and otherwise closes onto it.
 * When a drawer quits before choosing and the turn passes to this member, it opens word selection.
 */
class WordSelectingWaitingActivity : AppCompatActivity() {
    lateinit var gameGroupViewModel: GameGroupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_waiting)
        val isInitialGame = intent.getBooleanExtra("INITIAL_GAME", false)
        gameGroupViewModel = ViewModelProvider(this).get(GameGroupViewModel::class.java)
        gameGroupViewModel.group.observe(this, Observer { group ->
            if (group != null && !group.restart && group.currentText.isNotEmpty() && !isFinishing) {
                if (isInitialGame) {
                    startActivity(Intent(applicationContext, GameActivity::class.java))
                }
                finish()
            }
            if (group != null && group.activeMember == GameState.memberId && group.currentText.isEmpty() && !isFinishing) {
                GameState.activeMemberId = GameState.memberId
                startActivity(Intent(applicationContext, WordSelectionActivity::class.java).putExtras(intent)
                    .putExtra("ACTIVE_MEMBER_ID", group.activeMember).putExtra("membersCount", group.membersCount))
                finish()
            }
        })
        gameGroupViewModel.loadGroup(GameState.groupId)
    }
}

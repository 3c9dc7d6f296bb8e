/*
 * The launcher prepares shared state before its views. It stores the preferences and app context
 * in static holders, makes sure a member id and a valid avatar number exist, and copies both into
 * GameState. Create asks for a round count, writes a new group and its creator member, and opens
 * the lobby. Join reads the typed group id and passes the group read, with the local member, to
 * JoinGroupListener.
 */
package com.talralio.scribblergame.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.game.GameConstants
import app.game.listeners.RoundCountClickListener
import app.game.state.GameState
import app.game.state.IdGenerator
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.button.MaterialButton
import com.talralio.scribblergame.R
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.model.Member
import com.talralio.scribblergame.utils.ClearFocusEditText
import ui.helpers.MessageColors
import ui.helpers.Prefs
import viewmodels.GameGroupViewModel
import viewmodels.JoinGroupListener
import viewmodels.MemberViewModel
import kotlin.random.Random

/**
 * The launcher: creates a game, joins one by its id, or opens the settings.
 */
class MainActivity : AppCompatActivity() {
    lateinit var gameGroupViewModel: GameGroupViewModel
    lateinit var memberViewModel: MemberViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What the other classes read: the preferences, the app context and the local member,
        // whose id stays the same from one start to the next and whose avatar is 1 to 20.
        val preferences = getSharedPreferences("scribbler_preferences", Context.MODE_PRIVATE)
        Prefs.sharedPreferences = preferences
        MessageColors.appContext = applicationContext
        // On first start no id is stored, so a random one is saved and reused on every later
        // start. apply() writes to disk in the background but updates the in-memory preferences at
        // once, so the reads below already see the new value.
        if (preferences.getString("PREF_MEMBER_ID", "").isNullOrEmpty()) {
            preferences.edit().putString("PREF_MEMBER_ID", IdGenerator.randomId()).apply()
        }
        // Any stored number that is not a drawableIds key is replaced, such as the default 0 on
        // first start. nextInt's upper bound 21 is exclusive.
        if (!GameConstants.drawableIds.containsKey(preferences.getInt("AVATAR", 0))) {
            preferences.edit().putInt("AVATAR", Random.nextInt(1, 21)).apply()
        }
        // This runs after the apply above, so it returns the id saved on this start or an earlier
        // one.
        GameState.memberId = preferences.getString("PREF_MEMBER_ID", "")!!
        GameState.avatar = preferences.getInt("AVATAR", 0)

        setContentView(R.layout.layout_main)
        gameGroupViewModel = ViewModelProvider(this).get(GameGroupViewModel::class.java)
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)

        val roundText = findViewById<TextView>(R.id.round_count_text)
        // The choice list opens with nothing checked (-1). createGame reads GameState.rounds
        // rather than the dialog's checked item.
        findViewById<MaterialButton>(R.id.button_create_game).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.choose_rounds)
                .setSingleChoiceItems(R.array.round_choices, -1, RoundCountClickListener(roundText))
                .setPositiveButton(R.string.create) { _, _ -> createGame() }
                .show()
        }
        findViewById<MaterialButton>(R.id.button_join_game).setOnClickListener { showJoinDialog() }
        findViewById<MaterialButton>(R.id.button_settings).setOnClickListener {
            startActivity(Intent(this, UserPreferenceActivity::class.java))
        }
    }

    // Create uses GameState.rounds, which a joined game's rounds may have changed meanwhile.
    override fun onResume() {
        super.onResume()
        // onCreate never fills this text, so onResume is the only place it is shown.
        findViewById<TextView>(R.id.round_count_text).text = GameState.rounds.toString()
    }

    /**
     * Builds a new Member on each call, reading the name from preferences at that moment, so a
     * name changed in settings applies to the next create or join.
     */
    fun localMember() = Member(
        GameState.memberId, Prefs.sharedPreferences.getString("PREF_MEMBER_NAME", "")!!,
        memberAvatar = GameState.avatar
    )

    // The creator is the group's first member and its first drawer.
    fun createGame() {
        val groupId = IdGenerator.randomId()
        GameState.groupId = groupId
        // The creator is written with isActive set and status 0 before any other member can join.
        val creator = localMember().apply {
            isActive = true
            status = 0
        }
        // Both writes are started before the lobby opens, and nothing here checks their outcome.
        gameGroupViewModel.saveGroup(GameGroup(groupId, gameRounds = GameState.rounds, activeMember = creator.memberId))
        memberViewModel.addMember(groupId, creator, 0)
        startActivity(Intent(this, JoiningActivity::class.java))
    }

    fun showJoinDialog() {
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .cornerRadius(20f)
            .customView(R.layout.dialog_join_game, scrollable = true)
        dialog.show()
        dialog.findViewById<MaterialButton>(R.id.join_game_button).setOnClickListener {
            // trim() drops surrounding spaces, so a pasted id with a trailing space still matches.
            // The dialog is dismissed before the read, which answers later through
            // JoinGroupListener.
            val groupId = dialog.findViewById<ClearFocusEditText>(R.id.gameid_edit_text).text.toString().trim()
            dialog.dismiss()
            // An empty id names no document, so it gets the missing group's answer.
            if (groupId.isEmpty()) {
                Toast.makeText(MessageColors.appContext, R.string.no_game_group_exists, Toast.LENGTH_SHORT).show()
            } else {
                // Each click builds a new JoinGroupListener with a fresh local member, so it
                // carries the current name and avatar.
                gameGroupViewModel.repository.getDocument(groupId, JoinGroupListener(this, memberViewModel, localMember()))
            }
        }
    }
}

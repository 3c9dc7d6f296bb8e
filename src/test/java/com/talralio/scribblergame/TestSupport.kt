package com.talralio.scribblergame

import android.os.Looper
import app.game.state.GameState
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.talralio.scribblergame.activity.GameActivity
import com.talralio.scribblergame.activity.JoiningActivity
import com.talralio.scribblergame.activity.MainActivity
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.model.Member
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import ui.helpers.Prefs
import viewmodels.GameGroupViewModel
import viewmodels.MemberViewModel
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * Moves the clock on one frame at a time, running what falls due on the way. The main screen's
 * drops animate forever, so launchMain pauses frames: each runs only when the clock passes it,
 * and while a layout is pending its barrier holds back the rest of the queue.
 */
fun idleFor(millis: Long) {
    var left = millis
    while (left > 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16L, left)))
        left -= 16
    }
}

/** Runs what is due now, with the frames it takes to deliver it. */
fun idle() = idleFor(48)

fun groupDocument(groupId: String): DocumentReference =
    FirebaseFirestore.getInstance().collection("gamegroups").document(groupId)

fun documentData(document: DocumentReference): Map<String, Any?>? = document.get().result.data

/**
 * Starts the app as a user does, from a fresh game state: MainActivity sets the preferences,
 * the app context and the local member. Its drops animate forever, so frames run only as the
 * clock is moved.
 */
fun launchMain(): MainActivity {
    GameState.INSTANCE.reset()
    GameState.word = ""
    ShadowChoreographer.setPaused(true)
    // The sound assets play as a second of media.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Another device's member, as that device builds it when it joins. */
fun otherMember(name: String, joinedAt: Long, avatar: Int = 2) =
    Member("id-$name", name, 0, false, avatar, -1, joinedAt)

/**
 * A group made the way MainActivity's create makes it, by a creator on another device unless the
 * creator is the local member; then the others join as JoinGroupListener joins them.
 */
fun makeGroup(creator: Member, others: List<Member> = emptyList(), rounds: Int = 3): String {
    val groupId = "group-" + System.nanoTime()
    creator.isActive = true
    creator.status = 0
    GameGroupViewModel().saveGroup(GameGroup(groupId, gameRounds = rounds, activeMember = creator.memberId))
    val members = MemberViewModel()
    members.addMember(groupId, creator, 0)
    others.forEachIndexed { index, member -> members.addMember(groupId, member, index + 1) }
    idle()
    return groupId
}

/** The local member joins a group that Ann made on another device and opens its lobby. */
fun joinAnnsLobby(): JoiningActivity {
    val groupId = makeGroup(otherMember("Ann", 1L))
    launchMain().apply { memberViewModel.addMember(groupId, localMember(), 1) }
    GameState.groupId = groupId
    return Robolectric.buildActivity(JoiningActivity::class.java).setup().get()
}

/**
 * Opens the game screen of the local member "Lu" for a turn, as the app opens it once the drawer
 * has chosen the word: the group, its members (Bea and the others on other devices) and the word
 * written as their screens write them. GameState's turn counters are those of the first turn.
 */
fun openGame(localDraws: Boolean, word: String = "Cat", others: List<Member> = emptyList()): ActivityController<GameActivity> {
    val main = launchMain()
    Prefs.sharedPreferences.edit().putString("PREF_MEMBER_NAME", "Lu").commit()
    val me = main.localMember()
    val bea = otherMember("Bea", if (localDraws) me.dateTime + 1 else 1L)
    GameState.groupId = if (localDraws) makeGroup(me, listOf(bea) + others) else makeGroup(bea, listOf(me) + others)
    GameState.activeMemberId = if (localDraws) me.memberId else bea.memberId
    chooseWord(word)
    return Robolectric.buildActivity(GameActivity::class.java).setup().also { idle() }
}

/**
 * Runs block as the device of another member, whose screens keep their own GameState and
 * preferences; the local device's come back afterwards.
 */
fun asDevice(member: Member, block: () -> Unit) {
    val fields = GameState::class.java.fields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
    val local = fields.map { field -> field.get(null).let { if (it is HashSet<*>) HashSet(it) else it } }
    val name = Prefs.sharedPreferences.getString("PREF_MEMBER_NAME", "")
    GameState.memberId = member.memberId
    Prefs.sharedPreferences.edit().putString("PREF_MEMBER_ID", member.memberId).putString("PREF_MEMBER_NAME", member.memberName).commit()
    try {
        block()
    } finally {
        fields.forEachIndexed { index, field -> field.set(null, local[index]) }
        Prefs.sharedPreferences.edit().putString("PREF_MEMBER_ID", GameState.memberId).putString("PREF_MEMBER_NAME", name).commit()
    }
}

/** The drawer's device writes its chosen word as WordSelectionActivity writes it. */
fun chooseWord(word: String) {
    GameGroupViewModel().repository.apply {
        updateField(GameState.groupId, "restart", false)
        updateField(GameState.groupId, "currentText", word)
    }
    MemberViewModel().setStatus(1, GameState.activeMemberId)
    idle()
}

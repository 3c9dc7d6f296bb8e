/*
 * Robolectric tests that drive the member, group and message view models, the repository and the
 * listeners, then check both the live data and the stored documents. Each test builds its own
 * group through makeGroup and calls idle() so that listener callbacks reach their live data before
 * the assertions. Several view model methods take no group id and write to the group named in
 * GameState.groupId, so tests set that field before calling them. Numbers come back from the
 * database as Long, which is why counts are compared with values such as 5L and 2L.
 */
package com.talralio.scribblergame

import androidx.lifecycle.LiveData
import app.data.firestore.FirestoreRepository
import app.game.state.GameState
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.model.Member
import com.talralio.scribblergame.model.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import viewmodels.GameGroupViewModel
import viewmodels.MemberViewModel
import viewmodels.MessagesListener
import viewmodels.MessagesViewModel
import viewmodels.NewMessageListener

/** The data layer: view models, repository and listeners over the in-memory database. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * This repository uses the same top-level collection as the view models, so tests can write
     * fields outside the view models and attach listeners directly.
     */
    private val repository = FirestoreRepository("gamegroups")

    @Before
    fun start() {
        launchMain()
    }

    /** Every value the live data is given from now on, in order. */
    private fun <T> LiveData<T>.posts(): List<T?> = mutableListOf<T?>().also { list -> observeForever { list.add(it) } }

    /**
     * Idles after loading, so members.value is filled by the time the helper returns.
     */
    private fun loaded(groupId: String) = MemberViewModel().apply { loadMembers(groupId); idle() }
    private fun names(vm: MemberViewModel) = vm.members.value!!.map { it.memberName }
    /**
     * Returns membersCount as it is stored, read back as a Long.
     */
    private fun count(groupId: String) = documentData(groupDocument(groupId))!!["membersCount"]
    private fun memberData(groupId: String, id: String) = documentData(groupDocument(groupId).collection("members").document(id))

    /** Sends the messages as the chat does and reads them back as the game screen does. */
    private fun chat(groupId: String, vararg messages: Message): MessagesViewModel {
        // sendMessage takes no group id, so GameState.groupId is set first; the listener below
        // then reads from the same group.
        GameState.groupId = groupId
        val vm = MessagesViewModel()
        messages.forEach { vm.sendMessage(it) }
        repository.listenToCollection(groupId, "messages", "messageDateTime", MessagesListener(vm))
        idle()
        return vm
    }

    // ---- ordering ----

    @Test
    fun membersArriveInJoinOrderWhateverTheWriteOrder() {
        // written carol, bob, alice; ids sort alice, bob, carol; joined bob, alice, carol
        val groupId = makeGroup(otherMember("carol", 300), listOf(otherMember("bob", 100), otherMember("alice", 200)))
        // loadMembers sorts on dateTime, so 100, 200, 300 gives bob, alice, carol, which is
        // neither the write order nor the id order.
        assertEquals(listOf("bob", "alice", "carol"), names(loaded(groupId)))
    }

    @Test
    fun messagesArriveInTimeOrder() {
        val groupId = makeGroup(otherMember("ann", 1))
        val vm = chat(groupId, Message("ann", "id-ann", "late", 30), Message("ann", "id-ann", "early", 10),
            Message("ann", "id-ann", "middle", 20))
        // Sorted on messageDateTime, so 10, 20, 30 gives early, middle, late.
        assertEquals(listOf("early", "middle", "late"), vm.messages.value!!.map { it.message })
    }

    // ---- counts ----

    @Test
    fun addMemberRaisesTheGivenCountByOne() {
        val groupId = makeGroup(otherMember("ann", 1))
        val vm = loaded(groupId)
        // The passed count of 4 is stored as 5 whatever the stored count was. The listener then
        // lists bob after ann by dateTime.
        vm.addMember(groupId, otherMember("bob", 2), 4)
        idle()
        assertEquals(5L, count(groupId))
        assertEquals(listOf("ann", "bob"), names(vm))
    }

    @Test
    fun leavingDeletesTheMemberAndLowersTheCount() {
        val groupId = makeGroup(otherMember("ann", 1), listOf(otherMember("bob", 2), otherMember("cy", 3)))
        val vm = loaded(groupId)
        // removeMember takes no group id and deletes from the members of GameState.groupId.
        GameState.groupId = groupId
        // The count passed is the count before leaving, so 3 - 1 = 2 is stored.
        vm.removeMember("id-bob", 3)
        idle()
        assertNull(memberData(groupId, "id-bob"))
        assertEquals(2L, count(groupId))
        assertEquals(listOf("ann", "cy"), names(vm))
    }

    @Test
    fun lobbyRemovalDeletesTheMemberAndCountsFromTheLoadedList() {
        val groupId = makeGroup(otherMember("ann", 1), listOf(otherMember("bob", 2), otherMember("cy", 3)))
        val vm = loaded(groupId)
        repository.updateField(groupId, "membersCount", 7) // the stored count is not what is used
        // deleteMember counts from the loaded list, which holds three members, so 3 - 1 = 2 is
        // stored and the 7 is ignored.
        vm.deleteMember("id-bob", groupId)
        idle()
        assertNull(memberData(groupId, "id-bob"))
        assertEquals(2L, count(groupId))
        assertEquals(listOf("ann", "cy"), names(vm))
    }

    // ---- listener delivery ----

    @Test
    fun loadGroupPostsAtOnceThenAfterEachChangeAndNullWhenMissing() {
        val groupId = makeGroup(otherMember("ann", 1))
        val vm = GameGroupViewModel()
        val posts = vm.group.posts()
        vm.loadGroup(groupId)
        idle()
        // loadGroup posts once when it attaches, with currentText still empty, and again after
        // each change.
        assertEquals(listOf(""), posts.map { it!!.currentText })
        repository.updateField(groupId, "currentText", "cat")
        idle()
        assertEquals(listOf("", "cat"), posts.map { it!!.currentText })

        val missing = GameGroupViewModel()
        val nothing = missing.group.posts()
        missing.loadGroup("missing-" + System.nanoTime())
        idle()
        // A missing group document gives exactly one post, and that post is null.
        assertEquals(listOf<GameGroup?>(null), nothing)
    }

    @Test
    fun newMessageListenerPostsEachAddedMessageOnceAndNoEdits() {
        val groupId = makeGroup(otherMember("ann", 1))
        GameState.groupId = groupId
        val vm = MessagesViewModel()
        val posts = vm.newMessage.posts()
        repository.listenToCollection(groupId, "messages", "messageDateTime", NewMessageListener(vm))
        idle()
        vm.sendMessage(Message("ann", "id-ann", "hi", 10))
        idle()
        vm.sendMessage(Message("bob", "id-bob", "yo", 20))
        idle()
        // Whichever message is read first has already been posted; editing it must not post it
        // again.
        val firstId = groupDocument(groupId).collection("messages").get().result.documents.first().id
        FirestoreRepository("gamegroups/$groupId/messages").updateField(firstId, "message", "edited")
        idle()
        assertEquals(listOf("hi", "yo"), posts.map { it!!.message })
    }

    @Test
    fun activeMemberFollowsTheDrawer() {
        val ann = otherMember("ann", 1)
        val bob = otherMember("bob", 2)
        val groupId = makeGroup(ann, listOf(bob))
        val vm = MemberViewModel()
        vm.listenActiveMember(groupId)
        idle()
        // listenActiveMember posts the first member marked active in join order.
        assertEquals("id-ann", vm.activeMemberData.value!!.memberId)
        // the turn passes as GameActivity passes it: the next drawer first, then the last one
        GameState.groupId = groupId
        vm.updateMember(bob.copy(isActive = true, status = 0))
        vm.updateMember(ann.copy(isActive = false, status = -1))
        idle()
        // Once both writes land, bob is the only active member.
        assertEquals("id-bob", vm.activeMemberData.value!!.memberId)
    }

    @Test
    fun currentMemberIsTheLocalMember() {
        // The member's id is GameState.memberId, which is the document that listenCurrentMember
        // follows.
        val me = Member(GameState.memberId, "me", memberAvatar = 5, dateTime = 2)
        val groupId = makeGroup(otherMember("ann", 1), listOf(me))
        // updateScore writes into the members of GameState.groupId, so that field must name this
        // group.
        GameState.groupId = groupId
        val vm = MemberViewModel()
        vm.listenCurrentMember(groupId)
        idle()
        assertEquals(me, vm.currentMemberData.value)
        vm.updateScore(me.memberId, 40)
        idle()
        // The new score reaches currentMemberData through the document listener, without another
        // load.
        assertEquals(40, vm.currentMemberData.value!!.memberScore)
    }

    // ---- failures and deletion ----

    @Test
    fun failedUpdateShowsTheErrorToast() {
        // No group has this id, so the update fails and the test checks the toast shown on
        // failure.
        repository.updateField("missing-" + System.nanoTime(), "startGame", true)
        idle()
        assertEquals("There has been some error while connecting to Servers. Please Try Again After Sometime!!",
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteGroupRemovesTheGroupItsMessagesAndMembers() {
        val groupId = makeGroup(otherMember("ann", 1), listOf(otherMember("bob", 2)))
        chat(groupId, Message("ann", "id-ann", "hi", 10))
        GameGroupViewModel().deleteGroup(groupId)
        idle()
        assertNull(documentData(groupDocument(groupId)))
        for (sub in listOf("members", "messages")) {
            // Firestore does not remove subcollections together with their parent document, so
            // each subcollection is checked on its own.
            assertTrue(sub, groupDocument(groupId).collection(sub).get().result.isEmpty)
        }
    }

    // ---- conversions ----

    @Test
    fun groupKeepsEveryFieldThroughTheDatabase() {
        val group = GameGroup("group-" + System.nanoTime(), "img", 45, 4, "c_t", listOf("id-ann", "id-bob"),
            true, true, 3, "id-bob")
        GameGroupViewModel().saveGroup(group)
        // Every numeric field is stored as a Long, whatever Kotlin type the model field has.
        assertTrue(documentData(groupDocument(group.groupId))!!.values.filterIsInstance<Number>().all { it is Long })
        val vm = GameGroupViewModel().apply { loadGroup(group.groupId) }
        idle()
        // Reading the group back through loadGroup gives an equal object, so no field is lost or
        // changed on the way.
        assertEquals(group, vm.group.value)
    }

    @Test
    fun memberKeepsEveryFieldThroughTheDatabase() {
        val groupId = makeGroup(otherMember("ann", 1))
        val bob = Member("id-bob", "bob", 40, true, 7, 2, 1234)
        // The passed count of 1 is written as membersCount 2; this test checks only the member
        // document.
        MemberViewModel().addMember(groupId, bob, 1)
        idle()
        assertTrue(memberData(groupId, "id-bob")!!.values.filterIsInstance<Number>().all { it is Long })
        // bob has the latest dateTime, 2, so bob comes last in join order.
        assertEquals(bob, loaded(groupId).members.value!!.last())
    }

    @Test
    fun messageKeepsEveryFieldThroughTheDatabase() {
        val groupId = makeGroup(otherMember("ann", 1))
        val message = Message("ann", "id-ann", "is it a cat?", 1234)
        assertEquals(listOf(message), chat(groupId, message).messages.value)
    }

    @Test
    fun missingFieldsKeepTheDefaults() {
        val groupId = "group-" + System.nanoTime()
        // The document holds only gameRounds, so every other field must come back as the model's
        // default.
        repository.setDocument(groupId, "gameRounds", 5)
        val vm = GameGroupViewModel().apply { loadGroup(groupId) }
        idle()
        assertEquals(GameGroup(gameRounds = 5), vm.group.value)
    }
}

/*
 * Runs one drawing turn of a multiplayer guessing game. onCreate sets up the canvas and the member
 * and message bottom sheets, registers repository listeners for the group, the members and the
 * messages, and observes the view models' LiveData. A new chat message from a guesser is compared
 * with GameState.word: the first exact match scores the guesser and drawer and hands off to
 * MemberRevealer, a near match gets a close-guess notice, and a drawer's leave notice ends the
 * turn with zero points. endRound reveals the word and advances GameState's turn and round, then
 * opens the game over screen or passes the turn on.
 */
package com.talralio.scribblergame.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.talralio.scribblergame.R
import com.talralio.scribblergame.model.GameGroup
import com.talralio.scribblergame.model.Member
import com.talralio.scribblergame.model.Message
import com.talralio.scribblergame.paintview.PaintView

import app.ui.members.MemberAdapter
import app.ui.members.MessageAdapter
import app.ui.dialog.CancelClickListener
import app.ui.dialog.ConfirmListener
import app.ui.dialog.ExitDialog
import app.ui.dialog.ExitDismissListener
import ui.helpers.MessageColors
import app.game.listeners.GameOverLauncher
import app.game.listeners.GameTimer
import app.game.listeners.ImageSaver
import app.game.listeners.MemberRevealer
import app.game.listeners.PaintWidthClickListener
import app.game.listeners.TimerFinishedViewHider
import app.game.state.GameState
import app.game.state.SoundPlayer
import viewmodels.GameGroupViewModel
import viewmodels.MemberListener
import viewmodels.MemberViewModel
import viewmodels.MessagesListener
import viewmodels.MessagesViewModel
import viewmodels.NewMessageListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Locale
import java.util.TreeMap

/**
 * currentMember and activeMember are lateinit and are filled by GameObserver from member LiveData.
 * Reading either before its first non-null value throws UninitializedPropertyAccessException, and
 * both the new-message observer and the chat controls read them.
 */
class GameActivity : AppCompatActivity() {

    lateinit var currentMember: Member
    lateinit var currentGame: GameGroup
    /**
     * Holds the running GameTimer. It is cancelled on a correct guess, on a leave notice, when
     * leaving through the back dialog, in onDestroy, and before onStart starts a new one.
     */
    @JvmField var timer: CountDownTimer? = null
    /**
     * This class never writes millisLeft; its whole seconds pick the score multiplier of a correct
     * guess.
     */
    @JvmField var millisLeft = 0L
    @JvmField val secondsLeft = intArrayOf(80)
    /**
     * Passed to GameTimer in onStart with a 1000 ms tick.
     */
    val roundDuration = 81000L
    /**
     * Points of the last correct guess. The guesser gets lastScore and the drawer lastScore / 5,
     * both in the score update and in endRound's display.
     */
    var lastScore = 0
    var previousRound = 0
    /**
     * The outgoing drawer's place in members, set by endRound.
     */
    var activeMemberIndex = 0
    var timerStarted = false
    var messageAdapter: MessageAdapter? = null
    var memberAdapter: MemberAdapter? = null
    lateinit var paintView: PaintView
    /**
     * The colour button that is currently enlarged. onCreate sets it to the black button, so
     * switchPressedView always has a view to shrink.
     */
    var pressedView: View? = null
    lateinit var gameGroupViewModel: GameGroupViewModel
    lateinit var memberViewModel: MemberViewModel
    lateinit var messageViewModel: MessagesViewModel
    lateinit var activeMember: Member
    var groupId = ""
    /**
     * Turn order used by endRound. It is the last non-empty list from the members LiveData, or
     * that list with the leaving drawer filtered out or put back.
     */
    var members: List<Member> = emptyList()

    /**
     * Reads GameState only, so it reflects the next drawer as soon as endRound sets
     * GameState.activeMemberId. isLocalPlayerActive, by contrast, uses activeMember until the
     * LiveData updates it.
     */
    fun isDrawingTurn(): Boolean {
        // The member whose turn it is to draw is the local player
        return GameState.activeMemberId == GameState.memberId
    }

    /**
     * pressedView must be non-null, which animatePress in onCreate ensures. The old view returns
     * to scale 1 over 100 ms while the new one grows.
     */
    fun switchPressedView(view: View) {
        pressedView!!.animate().scaleX(1f).scaleY(1f).apply { duration = 100 }
        animatePress(view)
    }

    /**
     * Requires activeMember to be set. Inside endRound, after GameState.activeMemberId has moved
     * on, this still tests the outgoing drawer.
     */
    fun isLocalPlayerActive(): Boolean {
        // Compare active member's ID to the local player's ID
        return activeMember.memberId == GameState.memberId
    }

    /**
     * vis applies to the drawing tools and the PaintView, and visReverse to the received image and
     * the like and dislike buttons. GameObserver passes VISIBLE and GONE in one order or the
     * other.
     */
    fun setDrawVisibility(vis: Int, visReverse: Int) {
        findViewById<ImageButton>(R.id.clear_draw).visibility = vis
        findViewById<ImageButton>(R.id.paint_width).visibility = vis
        findViewById<ImageButton>(R.id.light_dark).visibility = vis
        findViewById<View>(R.id.color_chooser_layout).visibility = vis
        paintView.visibility = vis
        findViewById<ImageView>(R.id.imageview_draw).visibility = visReverse
        findViewById<ImageButton>(R.id.like_draw).visibility = visReverse
        findViewById<ImageButton>(R.id.dislike_draw).visibility = visReverse
    }
    /**
     * Detaches this activity from all seven LiveData it observes, so no later value reaches these
     * callbacks.
     */
    fun removeObservers() {
        gameGroupViewModel.group.removeObservers(this)
        memberViewModel.activeMemberData.removeObservers(this)
        memberViewModel.members.removeObservers(this)
        memberViewModel.currentMemberData.removeObservers(this)
        memberViewModel.memberStatus.removeObservers(this)
        messageViewModel.messages.removeObservers(this)
        messageViewModel.newMessage.removeObservers(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_game)

        // Initialize group ID and layout elements
        groupId = GameState.groupId
        findViewById<TextView>(R.id.new_message).text = getString(R.string.new_message_info)
        // Marks black as the starting colour and sets pressedView.
        animatePress(findViewById(R.id.color_black))

        // Setup canvas
        val metrics = DisplayMetrics()
        // The bitmap below is the size of the whole display in pixels, not of the PaintView.
        windowManager.defaultDisplay.getMetrics(metrics)
        paintView = findViewById(R.id.paint_view)
        val imageSaver = ImageSaver(this)
        with(paintView) {
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            // canvas draws into bitmap, and that bitmap is shown by the group observer when
            // drawnImage is empty.
            canvas = Canvas(bitmap!!)
            color = defaultColor
            paintWidth = defaultStrokeWidth
            listener = imageSaver
        }

        // Set up UI element listeners
        findViewById<ImageButton>(R.id.paint_width).setOnClickListener(PaintWidthClickListener(this))
        findViewById<ImageButton>(R.id.light_dark).setOnClickListener(GameClickListener(5, this))
        findViewById<ImageButton>(R.id.clear_draw).setOnClickListener(GameClickListener(6, this))
        findViewById<ImageButton>(R.id.color_black).setOnClickListener(GameClickListener(7, this))
        findViewById<ImageButton>(R.id.color_white).setOnClickListener(GameClickListener(8, this))
        findViewById<ImageButton>(R.id.color_red).setOnClickListener(GameClickListener(9, this))
        findViewById<ImageButton>(R.id.color_blue).setOnClickListener(GameClickListener(10, this))
        findViewById<ImageButton>(R.id.color_purple).setOnClickListener(GameClickListener(11, this))
        // The colour buttons use indexes 7 to 11 and 0 to 2, while 3 and 4 go to the listeners
        // that receive the two dialogs below. The action for each index lies in GameClickListener.
        findViewById<ImageButton>(R.id.color_green).setOnClickListener(GameClickListener(0, this))
        findViewById<ImageButton>(R.id.color_yellow).setOnClickListener(GameClickListener(1, this))
        findViewById<ImageButton>(R.id.color_orange).setOnClickListener(GameClickListener(2, this))

        // Setup members dialog
        val membersAdapter = MemberAdapter(2)
        memberAdapter = membersAdapter
        // The bottom sheet is built once here without being shown. The also block hands the
        // finished dialog to the leaderboard click listener.
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            cornerRadius(20f)
            customView(R.layout.dialog_members, scrollable = false)
            // Inside apply, findViewById searches the dialog's views, not the activity's.
            findViewById<RecyclerView>(R.id.members_recyclerview)?.apply {
                layoutManager = LinearLayoutManager(this@GameActivity)
                adapter = membersAdapter
            }
            getCustomView().findViewById<ImageButton>(R.id.close_members_dialog)?.setOnClickListener(CancelClickListener(this))
        }.also {
            findViewById<LinearLayout>(R.id.leaderboard_layout).setOnClickListener(GameClickListener(3, it))
        }

        // Setup message dialog
        val messagesAdapter = MessageAdapter()
        messageAdapter = messagesAdapter
        // Built the same way as the members sheet but at full height, with the message list and a
        // close button wired to ExitDismissListener.
        MaterialDialog(this, BottomSheet(LayoutMode.MATCH_PARENT)).apply {
            cornerRadius(20f)
            customView(R.layout.dialog_messages, scrollable = false)
            findViewById<TextView>(R.id.no_message_info)
            findViewById<RecyclerView>(R.id.messages_recyclerview)?.apply {
                layoutManager = LinearLayoutManager(this@GameActivity)
                adapter = messagesAdapter
            }
            getCustomView().findViewById<ImageButton>(R.id.close_messages_dialog)?.setOnClickListener(ExitDismissListener(this))
        }.also {
            findViewById<LinearLayout>(R.id.message_linear_layout).setOnClickListener(GameClickListener(4, it))
        }

        // Initialize ViewModels
        gameGroupViewModel = ViewModelProvider(this).get(GameGroupViewModel::class.java)
        // All three view models come from ViewModelProvider(this), so they are tied to this
        // activity and survive configuration changes but not finish().
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        messageViewModel = ViewModelProvider(this).get(MessagesViewModel::class.java)

        // Set up data listeners
        groupId = GameState.groupId
        // Listens to this player's own document in members. A null repository skips this listener
        // without error, as it does for the two message listeners.
        memberViewModel.repository?.listenToDocument(groupId, "members", GameState.memberId, MemberListener(memberViewModel))
        gameGroupViewModel.loadGroup(groupId)
        memberViewModel.loadMembers(groupId)
        memberViewModel.listenActiveMember(groupId)
        // Two listeners watch the same messages collection ordered by messageDateTime: one feeds
        // the full list and the other the newest message.
        messageViewModel.repository?.listenToCollection(groupId, "messages", "messageDateTime", MessagesListener(messageViewModel))
        memberViewModel.listenCurrentMember(groupId)
        messageViewModel.repository?.listenToCollection(groupId, "messages", "messageDateTime", NewMessageListener(messageViewModel))

        // Set up LiveData observers

        // Observe game group data
        gameGroupViewModel.group.observe(this, { group ->
            group?.let {
                // currentGame is lateinit, and endRound and the back dialog read it, so both need
                // a group update to have arrived first.
                currentGame = it
                GameState.word = it.currentText

                // Set drawn image
                val imageView = findViewById<ImageView>(R.id.imageview_draw)
                // A non-empty drawnImage is decoded from Base64. A decode exception, or bytes
                // BitmapFactory cannot read, give null, which clears the view. An empty drawnImage
                // shows the local canvas bitmap instead.
                val bitmap = if (it.drawnImage.isNotEmpty() or it.drawnImage.isNotBlank()) {
                    try {
                        val decodedBytes = Base64.decode(it.drawnImage, Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    paintView.bitmap
                }
                imageView.setImageBitmap(bitmap)

                // Set masked word display
                val currentMem = memberViewModel.currentMemberData.value!!
                findViewById<TextView>(R.id.word_masked).text = if (currentMem.isActive) {
                    GameState.word
                } else {
                    // The drawer (isActive) sees the word. Everyone else sees each character as "_
                    // " and each space as two spaces, so "ab c" shows "_ _   _ ".
                    GameState.word.map { if (it != ' ') "_ " else "  " }.joinToString("")
                }
            }
        })

        // Observe active member data
        memberViewModel.activeMemberData.observe(this, GameObserver<Member>(0, this))

        // Observe current member data
        memberViewModel.currentMemberData.observe(this, GameObserver<Member>(1, this))

        // Observe members list data
        memberViewModel.members.observe(this, Observer { members ->
            members?.let {
                // An empty list is ignored, so members and the adapter keep the previous list.
                if (it.isNotEmpty()) {
                    this.members = it
                    memberAdapter?.setMembers(it as MutableList<Member>)
                }
            }
        })


        // Observe new message data
        messageViewModel.newMessage.observe(this, Observer { message ->
            message?.let {
                // Set message card color
                findViewById<MaterialCardView>(R.id.message_card).setCardBackgroundColor(
                    MessageColors.getMessageColor(it.message))

                // Show message and handle word matching
                if (it.sender != activeMember.memberName) {
                    // This branch treats the message as a guess because it was not sent under the
                    // drawer's name. The test compares names, not IDs.
                    findViewById<TextView>(R.id.member_name).visibility = View.VISIBLE
                    val word = GameState.word.lowercase(Locale.getDefault())
                    val answer = it.message.lowercase(Locale.getDefault())
                    val guessedCorrectly = word == answer
                    // Letters of the word not yet matched by the answer
                    val lettersLeft = TreeMap(word.groupingBy { char -> char }.eachCount())
                    var wrongGuesses = 0
                    // Example with word "cat" and answer "cot": c and t use up their counts, o
                    // counts as wrong and a stays left, so mismatchedCount is 1 + 1 = 2, a close
                    // guess. An anagram such as "tac" gives 0 without being exact, so it is close
                    // too.
                    for (char in answer) {
                        // Stops once three wrong letters have been counted. mismatchedCount is
                        // then already 3 or more, so the close test comes out the same; for
                        // example, "xyzw" against "cat" stops before w.
                        if (wrongGuesses > 2) break
                        if (lettersLeft[char] != null && lettersLeft[char] != 0) {
                            lettersLeft[char] = lettersLeft[char]!! - 1
                        } else {
                            wrongGuesses++
                        }
                    }
                    val mismatchedCount = wrongGuesses + lettersLeft.values.sum()

                    // The exact-match branch comes first, so a correct answer never gets the close
                    // message, even when it is ignored because wordGuessed is already true.
                    when {
                        // Only the first correct answer in a turn scores. endRound resets
                        // wordGuessed for the next turn.
                        guessedCorrectly -> if (!GameState.wordGuessed) {
                            GameState.wordGuessed = true
                            // Time left in whole seconds picks the multiplier, and negative
                            // values and anything past 70 fall to 77. Example: 15500 ms gives 15,
                            // multiplier 17, lastScore 119.
                            val scoreMultiplier = when (millisLeft.toInt() / 1000) {
                                in 0..3 -> 2
                                in 4..10 -> 7
                                in 11..20 -> 17
                                in 21..30 -> 26
                                in 31..40 -> 37
                                in 41..50 -> 45
                                in 51..60 -> 57
                                in 61..70 -> 65
                                else -> 77
                            }
                            lastScore = scoreMultiplier * 7
                            // Cancelled on every client that sees the correct answer, stopping the
                            // countdown there.
                            timer?.cancel()

                            // Update scores if local player is active
                            val memberList = memberViewModel.members.value
                            // singleOrNull gives null when no member, or more than one, has the
                            // ID. In that case no score is written and MemberRevealer receives
                            // null.
                            val senderMember = memberList?.singleOrNull { m -> m.memberId == it.senderId }
                            val activeMem = memberList?.singleOrNull { m ->
                                m.memberId == activeMember.memberId
                            }
                            // Only the device whose local player is the drawer writes the scores
                            // and posts the announcement.
                            if (senderMember != null && activeMem != null && isLocalPlayerActive()) {
                                val senderScore = senderMember.memberScore + lastScore
                                // Integer division: a lastScore of 119 gives the drawer 23.
                                val activeScore = lastScore / 5 + activeMem.memberScore
                                // The new totals add the points to the scores in the cached member
                                // list, not to values read back from the repository.
                                memberViewModel.updateScore(it.senderId, senderScore)
                                memberViewModel.updateScore(activeMember.memberId, activeScore)
                                messageViewModel.sendMessage(
                                    Message(it.sender, it.senderId,
                                    String.format(getString(R.string.guessed_correctly), it.sender))
                                )
                            }

                            // End round, with scores when both members are known
                            GlobalScope.launch(Dispatchers.Main) {
                                MemberRevealer(this@GameActivity, senderMember, activeMem).reveal()
                            }
                        }
                        mismatchedCount < 3 -> {
                            val closeGuessMessage = String.format(getString(R.string.answer_close), it.message)
                            // Only the drawer's device posts the close notice, but the toast below
                            // shows on every client that sees the guess.
                            if (isLocalPlayerActive()) {
                                messageViewModel.sendMessage(
                                    Message(activeMember.memberName,
                                    activeMember.memberId, closeGuessMessage)
                                )
                            }
                            Toast.makeText(MessageColors.appContext, closeGuessMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // A leave notice ends the round with zero points. endRound does not read the
                    // member arguments when showScores is false.
                    if (it.message.contains("left the game", ignoreCase = true)) {
                        // The notice is recognised by that phrase anywhere in the text, ignoring
                        // case.
                        findViewById<TextView>(R.id.member_name).visibility = View.GONE
                        timer?.cancel()
                        findViewById<TextView>(R.id.member_left_text).text =
                            String.format(getString(R.string.left_game), it.sender)
                        findViewById<TextView>(R.id.member_left_text).visibility = View.VISIBLE
                        // The notice comes before the member and group updates of the leave, so the
                        // drawer who left is taken off the members and the count here.
                        members = members.filter { m -> m.memberId != it.senderId }
                        currentGame.membersCount = members.size
                        endRound(false, currentMember, currentMember)
                    } else {
                        // A drawer-signed text containing "guessed" hides the sender label; other
                        // drawer messages show it.
                        if (it.message.contains("guessed", ignoreCase = true)) {
                            findViewById<TextView>(R.id.member_name).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.member_name).visibility = View.VISIBLE
                        }
                    }
                }

                // Display and animate message
                findViewById<TextView>(R.id.member_name).text = it.sender
                findViewById<TextView>(R.id.new_message).text = it.message
                // Slides the card down from 80 px above its place over 500 ms, for every new
                // message whichever branch ran.
                ObjectAnimator.ofPropertyValuesHolder(
                    findViewById<MaterialCardView>(R.id.message_card),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -80f, 0f)
                ).apply { duration = 500 }.start()
            }
        })


        // Observe full message list
        messageViewModel.messages.observe(this, Observer { messages ->
            if (!messages.isNullOrEmpty()) {
                // Add the latest message to the adapter
                messageAdapter?.apply {
                    this.messages.add(messages.last())
                    notifyDataSetChanged()
                }

                // Update the adapter with the full list of messages
                messageAdapter?.apply {
                    // The adapter then holds the list the view model published, cast to
                    // MutableList.
                    this.messages = messages as MutableList<Message>
                    notifyDataSetChanged()
                }
            }
        })


        // Indexes 0, 1 and 2 select send, like and dislike in ControlClickListener, with this
        // activity as owner.
        findViewById<MaterialButton>(R.id.send_message).setOnClickListener(ControlClickListener(0, this))
        findViewById<ImageButton>(R.id.like_draw).setOnClickListener(ControlClickListener(1, this))
        findViewById<ImageButton>(R.id.dislike_draw).setOnClickListener(ControlClickListener(2, this))

    }

    /**
     * Stops the shared players only if they are playing. The next onStart releases
     * backgroundPlayer before creating a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timerStarted = false
        SoundPlayer.backgroundPlayer?.apply {
            if (isPlaying) {
                isLooping = false
                stop()
            }
        }
        SoundPlayer.effectPlayer?.apply {
            if (isPlaying) stop()
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, wiping the canvas and the recorded strokes.
        with(paintView) {
            backgroundColor = defaultBackground
            // Blanks the bitmap too: a guesser is shown it until the drawer's first stroke arrives.
            canvas.drawColor(backgroundColor)
            strokes.clear()
            invalidate()
        }

        // The ticking sound and a new GameTimer start only while timerStarted is false. This class
        // itself only resets that flag, in onDestroy.
        if (!timerStarted) {
            val context = applicationContext
            // The player and the timer of an earlier onStart are released and cancelled first.
            SoundPlayer.backgroundPlayer?.release()
            SoundPlayer.backgroundPlayer = MediaPlayer()
            try {
                context.assets.openFd("clockticking.mp3").apply {
                    // The offset and length select the sound within the packed assets, and the
                    // descriptor can be closed once setDataSource has returned.
                    SoundPlayer.backgroundPlayer!!.setDataSource(fileDescriptor, startOffset, length)
                    close()
                    SoundPlayer.backgroundPlayer!!.prepare()
                    // Handler() binds to the main thread's looper here, so the sound starts on
                    // that thread 100 ms after prepare.
                    val handler = Handler()
                    handler.postDelayed({ SoundPlayer.backgroundPlayer?.start() }, 100)
                }
            } catch (e: Exception) {
                // A failure to open or prepare the sound is only printed, and the timer below
                // still starts.
                e.printStackTrace()
            }
            timer?.cancel()
            // Ticks every 1000 ms over roundDuration.
            timer = GameTimer(this, roundDuration, 1000).apply { start() }
        }
    }


    /**
     * Lets helper classes look up views of this activity.
     */
    fun getViewById(id: Int): View = findViewById(id)

    /**
     * Grows the view to 1.5 times its size over 100 ms and records it for the next
     * switchPressedView.
     */
    fun animatePress(view: View) {
        view.animate().scaleX(1.5f).scaleY(1.5f).apply { duration = 100 }
        pressedView = view
    }

    /**
     * On confirm, the timer is cancelled and the leave notice is posted under this player's name
     * before the member is removed. GameState is then reset, the observers removed and the
     * activity finished. timer!! needs the timer that onStart creates.
     */
    override fun onBackPressed() {
        val exitDialog = ExitDialog()
        exitDialog.setup(this, object : ConfirmListener {
            override fun onConfirm() {
                timer!!.cancel()
                messageViewModel.sendMessage(Message(currentMember.memberName,
                    currentMember.memberId, String.format(getString(R.string.left_game),
                    currentMember.memberName)))
                memberViewModel.removeMember(currentMember.memberId, currentGame.membersCount)
                Toast.makeText(MessageColors.appContext, String.format(getString(R.string.left_game),
                    currentMember.memberName), Toast.LENGTH_SHORT).show()
                // The next game starts afresh, as after the game over screen.
                GameState.INSTANCE.reset()
                removeObservers()
                finish()
            }
        })
        exitDialog.show()
    }

    /**
     * Reveals the word, advances the turn and round counters in GameState, then either finishes
     * the game or hands the turn to the next member. With showScores true, both members must be
     * non-null.
     */
    private fun endRound(showScores: Boolean, currentMem: Member?, activeMem: Member?) {
        // The ding, the dark overlay and the revealed word appear on every path, before the game
        // over check.
        SoundPlayer.INSTANCE.playDing(applicationContext)
        findViewById<View>(R.id.dark_out_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.the_word_was).visibility = View.VISIBLE
        findViewById<TextView>(R.id.the_word).apply {
            text = GameState.word
            visibility = View.VISIBLE
        }

        if (showScores) {
            // The amounts shown match those added in the scoring branch: lastScore for the guesser
            // and lastScore / 5 for the drawer.
            findViewById<LinearLayout>(R.id.current_mem_score_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.active_mem_score_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.current_mem_name).text = currentMem!!.memberName
            findViewById<TextView>(R.id.current_mem_score).text = String.format(
                getString(R.string.score_added),
                lastScore
            )
            findViewById<TextView>(R.id.active_mem_name).text = activeMem!!.memberName
            findViewById<TextView>(R.id.active_mem_score).text = String.format(
                getString(R.string.score_added),
                lastScore / 5
            )
        } else {
            findViewById<TextView>(R.id.zero_points).visibility = View.VISIBLE
        }

        // Example with 3 members, turnIndex 2 and currentRound 1: activeMemberIndex becomes 2,
        // turnIndex wraps from 3 to 0 and currentRound becomes 2, so IS_ROUND_NEW is true.
        GameState.word = ""
        // Captured before the round can change, so IS_ROUND_NEW is true exactly when the turn
        // order wrapped.
        previousRound = GameState.currentRound
        // Members may have left since the turn index was set, so it is taken again from the
        // drawer's place in join order. A drawer who left is put back in place for this hand-off
        // only, until the next members update.
        val drawerLeft = members.none { m -> m.memberId == activeMember.memberId }
        if (drawerLeft) members = (members + activeMember).sortedBy { m -> m.dateTime }
        GameState.turnIndex = members.indexOfFirst { m -> m.memberId == activeMember.memberId }
        // Kept so that currentActiveMember below is the outgoing drawer.
        activeMemberIndex = GameState.turnIndex
        GameState.turnIndex++

        if (GameState.turnIndex >= members.size) {
            // Wrapping past the last member starts a new round.
            GameState.turnIndex = 0
            GameState.currentRound++
        }

        // The game ends once currentRound passes rounds or one or fewer members remain. No turn
        // handoff happens then.
        if (GameState.currentRound > GameState.rounds || currentGame.membersCount <= 1) {
            // Observers are removed so that later updates no longer reach this screen's callbacks
            // while the game over screen opens.
            removeObservers()
            // Game over: leave the game screen
            GlobalScope.launch(Dispatchers.Main) {
                GameOverLauncher(this@GameActivity).launch()
            }
            // Skips the hand-off writes and the next-turn intent.
            return
        }

        // Both indexes are in range. The drawer is in members, put back if they left, so
        // indexOfFirst is not -1, and turnIndex is below members.size after the wrap.
        val currentActiveMember = members[activeMemberIndex]
        val nextMember = members[GameState.turnIndex]
        // From here on, isDrawingTurn tests the next drawer while activeMember still holds the
        // outgoing one.
        GameState.activeMemberId = nextMember.memberId
        // Lets the next turn score its first correct answer.
        GameState.wordGuessed = false

        // Member and group updates are written only where isLocalPlayerActive() holds, or, when the
        // drawer left, on the next member's device. Every client still moves on to the next screen.
        if (isLocalPlayerActive() || drawerLeft && nextMember.memberId == GameState.memberId) {
            nextMember.apply {
                isActive = true
                status = 0
                memberViewModel.updateMember(this)
            }
            // Skipped when the drawer left, so only members still in the game are written.
            if (!drawerLeft) currentActiveMember.apply {
                isActive = false
                status = -1
                memberViewModel.updateMember(this)
            }
            // A single saveGroup clears the word and the image and names the next drawer.
            currentGame.apply {
                restart = true
                currentText = ""
                drawnImage = ""
                activeMember = nextMember.memberId
                gameGroupViewModel.saveGroup(this)
            }
        }

        // The next drawer's device opens WordSelectionActivity, and every other device the waiting
        // screen.
        val intent = Intent(
            applicationContext,
            if (GameState.activeMemberId == GameState.memberId) WordSelectionActivity::class.java
            else WordSelectingWaitingActivity::class.java
        ).apply {
            putExtra("membersCount", currentGame.membersCount)
            putExtra("ACTIVE_MEMBER_ID", nextMember.memberId)
            putExtra("IS_ROUND_NEW", GameState.currentRound > previousRound)
        }

        // Move on to the next turn
        GlobalScope.launch(Dispatchers.Main) {
            // TimerFinishedViewHider receives the intent on the main thread.
            TimerFinishedViewHider(this@GameActivity, intent).execute()
        }
    }

    /** Entry points of the game's Java and Kotlin helpers. */
    companion object {
        @JvmStatic fun getPaintView(activity: GameActivity): PaintView = activity.paintView

        @JvmStatic fun restoreViewScale(activity: GameActivity, view: View) = activity.switchPressedView(view)

        @JvmStatic fun getCurrentMember(activity: GameActivity): Member = activity.currentMember

        @JvmStatic fun getActiveMember(activity: GameActivity): Member = activity.activeMember

        @JvmStatic fun isMyTurn(activity: GameActivity): Boolean = activity.isDrawingTurn()

        /**
         * Gives code outside the class a way to call the private endRound.
         */
        @JvmStatic fun endRound(activity: GameActivity, showScores: Boolean, currentMem: Member?, activeMem: Member?) =
            activity.endRound(showScores, currentMem, activeMem)
    }
}

/*
 * Robolectric tests of GameActivity as the local member Lu sees it, either as the drawer or as a
 * guesser. Bea's messages are written through a fresh MessagesViewModel, as another device would
 * write them. Each test opens the screen through openGame and moves the main looper with idle or
 * idleFor so that listeners, dialogs and countdowns run. It then checks views, toasts, dialogs and
 * the stored group and member documents. In the scoring tests, the idle time before a guess sets
 * how much of the turn is left, and so how many points the guess earns.
 */
package com.talralio.scribblergame

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.game.state.GameState
import app.game.state.SoundPlayer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.card.MaterialCardView
import com.talralio.scribblergame.activity.GameActivity
import com.talralio.scribblergame.model.Message
import com.talralio.scribblergame.paintview.PaintView
import com.talralio.scribblergame.utils.ClearFocusEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import ui.helpers.MessageColors
import viewmodels.GameGroupViewModel
import viewmodels.MessagesViewModel
import java.io.ByteArrayOutputStream

/** The game screen of the local member "Lu", with "Bea" on another device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameScreenTest {
    private lateinit var game: GameActivity

    /**
     * Keeps only the activity. Tests that need lifecycle steps call the three-argument openGame
     * themselves and keep its controller.
     */
    private fun openGame(localDraws: Boolean, word: String = "Cat") {
        game = openGame(localDraws, word, emptyList()).get()
    }

    private fun fromBea(text: String) {
        // Uses a new view model for each message, sending as Bea, and idles so the game's
        // listeners react before the test checks anything.
        MessagesViewModel().sendMessage(Message("Bea", "id-Bea", text))
        idle()
    }

    private fun member(id: String) = documentData(groupDocument(GameState.groupId).collection("members").document(id))!!

    /** The texts of the group's messages; messages sent within one millisecond have no order. */
    private fun messages(groupId: String = GameState.groupId) = groupDocument(groupId).collection("messages").get().result.documents
        .map { it.data!!["message"] as String }.sorted()

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE give false.
     */
    private fun visible(id: Int) = game.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theDrawerHasEveryToolAndAStrokeReachesTheGroup() {
        openGame(localDraws = true)
        assertTrue(visible(R.id.paint_view) && visible(R.id.color_chooser_layout) && visible(R.id.clear_draw))
        // The drawer sees the paint tools, and none of the guesser's image or like button.
        assertTrue(!visible(R.id.imageview_draw) && !visible(R.id.like_draw))
        assertEquals("Cat", game.findViewById<TextView>(R.id.word_masked).text)
        val paint = game.findViewById<PaintView>(R.id.paint_view)

        game.findViewById<View>(R.id.color_red).performClick()
        // Gives the colour buttons time to settle before their scale is read.
        idleFor(300)
        assertEquals(game.getColor(R.color.colorRed), paint.color)
        // The chosen colour is scaled up to 1.5, while black, the previous colour, is back at 1.
        assertEquals(1.5f, game.findViewById<View>(R.id.color_red).scaleX)
        assertEquals(1f, game.findViewById<View>(R.id.color_black).scaleX)

        game.findViewById<View>(R.id.paint_width).performClick()
        idle()
        val widths = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // The fourth row of the width list (position 3) sets a paint width of 44.
        widths.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(44, paint.paintWidth)

        // The background toggles between white and black and a black or white brush stays visible.
        game.findViewById<View>(R.id.color_black).performClick()
        game.findViewById<View>(R.id.light_dark).performClick()
        // -16777216 is opaque black and -1 opaque white as Android colour ints. With black chosen,
        // the dark background turns the brush white, and switching back turns the brush black
        // again.
        assertEquals(-16777216 to -1, paint.backgroundColor to paint.color)
        game.findViewById<View>(R.id.light_dark).performClick()
        assertEquals(-1 to -16777216, paint.backgroundColor to paint.color)

        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // x is 40 + action * 30, so DOWN (0) lands at 40, MOVE (2) at 100 and UP (1) at 70,
            // all at y 60, making one stroke.
            paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40f + action * 30, 60f, 0))
        }
        idle()
        assertEquals(1, paint.strokes.size)
        // The drawing is stored in the group's drawnImage as a Base64 PNG, and it decodes to the
        // same width as the paint bitmap.
        val image = Base64.decode(documentData(groupDocument(GameState.groupId))!!["drawnImage"] as String, Base64.DEFAULT)
        assertEquals(paint.bitmap!!.width, android.graphics.BitmapFactory.decodeByteArray(image, 0, image.size).width)

        game.findViewById<View>(R.id.clear_draw).performClick()
        // Clearing drops every stroke.
        assertEquals(0, paint.strokes.size)
    }

    @Test
    fun aGuesserSeesTheDrawingAndTheMaskedWordWithoutTools() {
        openGame(localDraws = false, word = "Ice Cream")
        val drawing = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
        val png = ByteArrayOutputStream().also { drawing.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The image is written straight into the group document, the way the drawer's device would
        // store it; the guesser's image view then picks it up.
        GameGroupViewModel().repository.setDocument(GameState.groupId, "drawnImage", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
        idle()
        val shown = (game.findViewById<ImageView>(R.id.imageview_draw).drawable as BitmapDrawable).bitmap
        assertEquals(30 to 20, shown.width to shown.height)
        // Each letter shows as an underscore and a space, with a wider gap where "Ice Cream" has
        // its space.
        assertEquals("_ _ _   _ _ _ _ _ ", game.findViewById<TextView>(R.id.word_masked).text)
        assertTrue(visible(R.id.imageview_draw) && visible(R.id.like_draw) && visible(R.id.dislike_draw))
        assertTrue(!visible(R.id.paint_view) && !visible(R.id.color_chooser_layout) && !visible(R.id.paint_width))
    }

    @Test
    fun chatMessagesLikesAndBothDialogs() {
        openGame(localDraws = false)
        game.findViewById<ClearFocusEditText>(R.id.typed_message).setText("a boat?")
        game.findViewById<View>(R.id.send_message).performClick()
        game.findViewById<View>(R.id.like_draw).performClick()
        game.findViewById<View>(R.id.dislike_draw).performClick()
        idle()
        // The list is sorted, so the capitalised texts come before "a boat?". The field is cleared
        // after sending.
        assertEquals(listOf("Nice drawing!", "That drawing is bad", "a boat?"), messages())
        assertEquals("", game.findViewById<ClearFocusEditText>(R.id.typed_message).text.toString())
        // The newest message shows in the card, coloured by its words, under its sender.
        assertEquals("That drawing is bad", game.findViewById<TextView>(R.id.new_message).text)
        assertEquals("Lu", game.findViewById<TextView>(R.id.member_name).text)
        // The newest message is the dislike, and it is shown on a red card.
        assertEquals(game.getColor(R.color.colorRed), game.findViewById<MaterialCardView>(R.id.message_card).cardBackgroundColor.defaultColor)

        game.findViewById<View>(R.id.message_linear_layout).performClick()
        idle()
        // The messages dialog lists all three messages, and the leaderboard lists both members, Lu
        // and Bea.
        assertEquals(3, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.messages_recyclerview).adapter!!.itemCount)
        game.findViewById<View>(R.id.leaderboard_layout).performClick()
        idle()
        assertEquals(2, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.members_recyclerview).adapter!!.itemCount)
    }

    @Test
    fun onlyTheFirstExactAnswerScoresByTheTimeLeft() {
        openGame(localDraws = true)
        // Moves the clock 25 s into Lu's turn before any guess is made.
        idleFor(25000)
        fromBea("dog")
        // A wrong answer that is not close shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
        fromBea("cAT")
        fromBea("cat")
        // About 56 s left: multiplier 57, so 57 * 7 = 399 for the guesser and a fifth for the drawer.
        assertEquals(399L, member("id-Bea")["memberScore"])
        // The drawer's fifth uses integer division: 399 / 5 = 79.8, which is stored as 79.
        assertEquals(79L, member(GameState.memberId)["memberScore"])
        // The list is sorted, and capitals sort before lower case, so "Bea…" comes first and "cAT"
        // precedes "cat". Only one "guessed" notice is posted.
        assertEquals(listOf("Bea guessed the word!", "cAT", "cat", "dog"), messages())
        idleFor(800)
        // After 800 ms the score views show the points with a plus sign.
        assertEquals("+399", game.findViewById<TextView>(R.id.current_mem_score).text)
        assertEquals("+79", game.findViewById<TextView>(R.id.active_mem_score).text)
    }

    @Test
    fun aCorrectAnswerFromOutsideTheMemberListEndsTheTurnWithZeroPoints() {
        openGame(localDraws = true)
        // Zed is not in the member list. The right word from Zed ends the turn but awards no
        // points.
        MessagesViewModel().sendMessage(Message("Zed", "id-Zed", "cat"))
        idleFor(900)
        assertTrue(visible(R.id.zero_points) && !visible(R.id.current_mem_score_layout))
        // The turn passes to Bea, the only other member.
        assertEquals("id-Bea", documentData(groupDocument(GameState.groupId))!!["activeMember"])
    }

    @Test
    fun afterLeavingBrieflyTheTurnHasOneCountdownAndOnePlayer() {
        val controller = openGame(localDraws = true, "Cat", emptyList())
        game = controller.get()
        val player = SoundPlayer.backgroundPlayer
        // Leaving the screen and coming back runs the lifecycle a second time.
        controller.pause().stop().restart().resume()
        idle()
        // The player created at the first start has ended, so only one player remains after the
        // return.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        fromBea("cat")
        // 81 s is past the end of any countdown left from the first start; another end of turn
        // would move the round or turn index past 1.
        idleFor(81000)
        // The guess ended the turn once; no countdown of the first start ends it again.
        assertEquals(1 to 1, GameState.currentRound to GameState.turnIndex)
    }

    @Test
    fun theScoreTableEndsAtTwoTimesSevenInTheLastSeconds() {
        openGame(localDraws = true)
        // At 78.5 s the turn is in its last seconds, where the multiplier is 2: Bea gets 2 * 7 =
        // 14 and the drawer gets 14 / 5 = 2.
        idleFor(78500)
        fromBea("Cat")
        assertEquals(14L, member("id-Bea")["memberScore"])
        assertEquals(2L, member(GameState.memberId)["memberScore"])
    }

    @Test
    fun closeAnswersAreAnnouncedAndCountedByLetters() {
        openGame(localDraws = true)
        // Each pair is an answer and whether it should be announced as close to "Cat".
        for ((answer, close) in listOf("cut" to true, "tac" to true, "cats" to true, "ca" to true, "dog" to false, "caterpillar" to false)) {
            // Reset so that the previous answer's toast is not read as this answer's toast.
            ShadowToast.reset()
            fromBea(answer)
            assertEquals(answer, if (close) "$answer is close!" else null, ShadowToast.getTextOfLatestToast())
        }
        // Each close answer is also posted as a message; the list is sorted here.
        assertEquals(listOf("ca is close!", "cats is close!", "cut is close!", "tac is close!"), messages().filter { it.endsWith("close!") })
        // Close answers score nothing.
        assertEquals(0L, member("id-Bea")["memberScore"])
    }

    @Test
    fun messageColoursFollowTheirWords() {
        launchMain()
        val red = MessageColors.getMessageColor("Bea LEFT THE GAME")
        // Both texts are red. The second also holds "guessed" and "close", so red takes precedence
        // over those colours.
        assertEquals(red, MessageColors.getMessageColor("bad guessed close"))
        assertEquals(MessageColors.appContext.getColor(R.color.colorRed), red)
        assertEquals(MessageColors.appContext.getColor(R.color.closeMessage), MessageColors.getMessageColor("cut is close!"))
        assertEquals(MessageColors.appContext.getColor(R.color.guessedCorrectly), MessageColors.getMessageColor("Bea guessed it"))
        // Text that matches none of the coloured words gets the blue message colour.
        assertEquals(MessageColors.appContext.getColor(R.color.colorBlueMessage), MessageColors.getMessageColor("hello"))
    }

    @Test
    fun leavingPostsTheNoticeAndLeavesTheGroup() {
        openGame(localDraws = false)
        // The back press opens the quit dialog rather than closing the screen at once.
        game.onBackPressed()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_quit).performClick()
        idle()
        // The notice is read from the group that the activity holds in its groupId.
        assertEquals(listOf("Lu left the game"), messages(game.groupId))
        assertNull(documentData(groupDocument(game.groupId).collection("members").document(GameState.memberId)))
        // The stored count drops to 1 after Lu leaves, leaving only Bea.
        assertEquals(1L, documentData(groupDocument(game.groupId))!!["membersCount"])
        // Quitting finishes the activity.
        assertTrue(game.isFinishing)
    }

    @Test
    fun theNextTurnStartsBlankForTheGuessers() {
        val controller = openGame(localDraws = true, "Cat", emptyList())
        game = controller.get()
        val paint = game.findViewById<PaintView>(R.id.paint_view)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40f + action * 30, 60f, 0))
        }
        // A frame draws the stroke into the bitmap behind the view.
        paint.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        // The point (70, 60) lies on the stroke from x 40 to 100 at y 60, so it is black.
        assertEquals(-16777216, paint.bitmap!!.getPixel(70, 60))
        // Lu's time runs out and Lu hands the turn to Bea, who chooses her word meanwhile.
        idleFor(81000)
        // Ending the turn clears the stored drawnImage to an empty string.
        assertEquals("", documentData(groupDocument(GameState.groupId))!!["drawnImage"])
        controller.pause().stop()
        // Bea chooses her word while Lu's screen is stopped, so the screen has to catch up when it
        // restarts.
        chooseWord("Kite")
        controller.restart().resume()
        idle()
        val shown = (game.findViewById<ImageView>(R.id.imageview_draw).drawable as BitmapDrawable).bitmap
        // The point is white: Lu, now a guesser, sees a blank image and not the previous stroke.
        assertEquals(-1, shown.getPixel(70, 60))
    }
}

/*
 * Tests the settings screen (UserPreferenceActivity) opened from the main screen: the username and
 * avatar shown and changed, the donation dialog's purchases, the about links, the back and
 * remove-ads buttons, and one layout check on TryOutStuffActivity. Before each test a name is
 * written straight into the preference file, the main screen is launched, and settings is built
 * from the intent its settings button starts. After each test answerPaidForTests is set back to
 * false, and the shared static background player is released and cleared so that neither leaks
 * into the next test. The click helper runs idle, so dialogs and preference writes land before
 * anything is read.
 */
package com.talralio.scribblergame

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.GameConstants
import app.game.state.GameState
import app.game.state.SoundPlayer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.talralio.scribblergame.activity.MainActivity
import com.talralio.scribblergame.activity.TryOutStuffActivity
import com.talralio.scribblergame.activity.UserPreferenceActivity
import g.c.a.a.a.c
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import ui.helpers.Prefs

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Kept so that reopenSettings can start settings again from the same main screen.
     */
    private lateinit var main: MainActivity
    private lateinit var settings: UserPreferenceActivity

    @Before
    fun openSettings() {
        // A name saved on an earlier run; the avatar is the one MainActivity saves (1..20).
        RuntimeEnvironment.getApplication().getSharedPreferences("scribbler_preferences", Context.MODE_PRIVATE)
            .edit().putString("PREF_MEMBER_NAME", "Mia").commit()
        // The name must be written before launchMain, so the screens read it when they start.
        main = launchMain()
        settings = reopenSettings()
    }

    @After
    fun reset() {
        // A test that switched the paid answer on must not leave it on for the next test.
        c.answerPaidForTests(false)
        // The player is released before the field is cleared, so the media resource is freed.
        SoundPlayer.backgroundPlayer?.release()
        SoundPlayer.backgroundPlayer = null
    }

    private fun reopenSettings(): UserPreferenceActivity {
        // Settings is built from the intent the button really started, so any extras the main
        // screen adds are kept.
        main.findViewById<View>(R.id.button_settings).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(UserPreferenceActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(UserPreferenceActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the result of performClick, after idle has run the callbacks that the click queued.
     */
    private fun click(id: Int) = settings.findViewById<View>(id).performClick().also { idle() }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * createdFromResId is the resource the drawable was loaded from, which compares directly with
     * the values of drawableIds.
     */
    private fun shownAvatar() =
        shadowOf(settings.findViewById<ImageView>(R.id.change_avatar_image).drawable).createdFromResId

    private fun usernameShown() = settings.findViewById<TextView>(R.id.username_text).text.toString()

    @Test
    fun showsSavedUsernameAndAvatar() {
        val avatar = Prefs.sharedPreferences.getInt("AVATAR", 0)
        // MainActivity saves avatars one-based, from 1 to 20.
        assertTrue(avatar in 1..20)
        assertEquals("Mia", usernameShown())
        assertEquals(GameConstants.drawableIds[avatar], shownAvatar())
    }

    @Test
    fun tappedAvatarIsShownAndSavedOneBased() {
        // The avatar after the saved one, so the change is visible.
        val position = Prefs.sharedPreferences.getInt("AVATAR", 0) % 20
        // The avatar dialog lists the images in a grid.
        click(R.id.btn_change_avatar)
        val grid = latestDialog().getRecyclerView()
        // Frames are paused, so the scrolled-to holder exists only after idleFor(500) has let
        // layout passes run.
        grid.scrollToPosition(position)
        idleFor(500)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        // Grid positions are zero-based and saved one-based: saved 7 gives position 7 and saves 8,
        // while saved 20 wraps to position 0 and saves 1.
        assertEquals(GameConstants.drawableIds[position + 1], shownAvatar())
        assertEquals(position + 1, Prefs.sharedPreferences.getInt("AVATAR", 0))
        // The choice reaches GameState as well as the preferences.
        assertEquals(position + 1, GameState.avatar)
    }

    @Test
    fun newUsernameIsShownSavedAndKept() {
        click(R.id.btn_change_username)
        val dialog = latestDialog()
        // The username dialog reuses the join dialog's field and button ids.
        dialog.findViewById<EditText>(R.id.gameid_edit_text).setText("Zed")
        dialog.findViewById<TextView>(R.id.join_game_button).performClick()
        idle()
        assertEquals("Zed", usernameShown())
        assertEquals("Zed", Prefs.sharedPreferences.getString("PREF_MEMBER_NAME", ""))
        // Reopening builds a new screen, which can show "Zed" only from the saved preference.
        settings = reopenSettings()
        assertEquals("Zed", usernameShown())
    }

    /**
     * Opening the dialog goes through click, so it is shown before latestDialog reads it.
     */
    private fun openDonateDialog(): MaterialDialog = click(R.id.btn_support).let { latestDialog() }

    @Test
    fun eachProductStartsAPurchaseThatBillingAnswersUnpaid() {
        val dialog = openDonateDialog()
        val products = listOf(R.id.product_iced_lemon_tea, R.id.product_coffee, R.id.product_burger,
            R.id.product_meal, R.id.product_bigger_meal)
        // startDonation records the purchase's payload ("inapp:<product>:<uuid>") before buying.
        val payloads = settings.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE)
        // Each product adds one toast, so the count equals its index plus one.
        products.forEachIndexed { index, product ->
            dialog.findViewById<View>(product).performClick()
            idle()
            assertEquals(index + 1, ShadowToast.shownToastCount())
            assertEquals("Billing Code Error: = 101", ShadowToast.getTextOfLatestToast())
            // The key is built on the package name, and an empty default makes a missing payload
            // fail the prefix check.
            val payload = payloads.getString(settings.packageName + ".purchase.last.v2_6", "")!!
            // Products are numbered in list order: the third, the burger, must give
            // "inapp:donation3:".
            assertTrue(payload, payload.startsWith("inapp:donation${index + 1}:"))
        }
    }

    @Test
    fun paidPurchaseIsConsumedAndThanked() {
        // The paid answer is switched on before the purchase starts.
        c.answerPaidForTests(true)
        openDonateDialog().findViewById<View>(R.id.product_coffee).performClick()
        idle()
        assertEquals(1, ShadowToast.shownToastCount())
        // Exactly one toast, the thank-you, is shown.
        assertEquals(settings.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast())
        assertTrue(settings.billingProcessor.d.b.isEmpty())
    }

    @Test
    fun removeAdsDoesNothing() {
        click(R.id.btn_remove_ads)
        // Neither an activity nor a dialog appears.
        assertNull(shadowOf(settings).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aboutButtonsOpenTheirLinks() {
        click(R.id.btn_about)
        val dialog = latestDialog()
        mapOf(
            R.id.btn_github to "https://github.com/exampledev",
            R.id.btn_instagram to "https://www.instagram.com/exampledev/",
            R.id.btn_more_apps to "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_AU",
        ).forEach { (button, link) ->
            dialog.findViewById<TextView>(button).performClick()
            // Each intent is read straight after its own click, so nextStartedActivity returns the
            // one that click started.
            val started = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            // Each button opens its link as an ACTION_VIEW intent, and the link is compared as a
            // parsed Uri.
            assertEquals(Uri.parse(link), started.data)
        }
    }

    @Test
    fun backStopsBackgroundMusicAndCloses() {
        val track = DataSource.toDataSource("background.mp3")
        // Registers a 60-second track for this path so that prepare and start succeed on the
        // shadow player.
        ShadowMediaPlayer.addMediaInfo(track, ShadowMediaPlayer.MediaInfo(60_000, 0))
        val player = MediaPlayer()
        player.setDataSource("background.mp3")
        player.prepare()
        player.start()
        // Installed as the shared background player, which the back button must stop.
        SoundPlayer.backgroundPlayer = player
        settings.findViewById<View>(R.id.btn_back).performClick()
        idle()
        assertFalse(player.isPlaying)
        // The player is stopped, not just paused.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).state)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun tryOutListIsHorizontalAndReversed() {
        // The list is a horizontal LinearLayoutManager with reverseLayout set.
        val tryOut = Robolectric.buildActivity(TryOutStuffActivity::class.java).setup().get()
        val layout = tryOut.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        assertEquals(LinearLayoutManager.HORIZONTAL, layout.orientation)
        assertTrue(layout.reverseLayout)
    }
}

/*
 * Shows the end-of-game results: it loads the current group's members, sorts them with
 * MemberScoreComparator, lists them and shows the first as the winner. It also plays a star
 * animation and requests an interstitial ad. Leaving, by the back key or the go-back button,
 * deletes the group, clears the shared GameState and returns to MainActivity. GameState.groupId is
 * read both when the screen opens and when the group is deleted, so it must stay set until the
 * reset.
 */
package com.talralio.scribblergame.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.button.MaterialButton
import app.game.GameConstants
import com.talralio.scribblergame.R
import app.ui.members.MemberAdapter
import app.game.state.GameState
import com.talralio.scribblergame.model.Member
import app.game.listeners.MemberScoreComparator
import viewmodels.GameGroupViewModel
import viewmodels.MemberViewModel

class GameOverActivity : AppCompatActivity() {
    lateinit var memberViewModel: MemberViewModel
    lateinit var gameGroupViewModel: GameGroupViewModel
    lateinit var mInterstitialAd: InterstitialAd
    override fun onBackPressed() {
        // Detaches the member observer before the group is deleted, so later member-list changes
        // no longer update this screen.
        memberViewModel.members.removeObservers(this)
        // Must run before GameState.reset(), because it reads GameState.groupId.
        gameGroupViewModel.deleteGroup(GameState.groupId)
        GameState.INSTANCE.reset()
        val intent = Intent(applicationContext, MainActivity::class.java)
        startActivity(intent)
        // Finishes this activity and those below it in the task with the same affinity, so Back
        // from MainActivity does not return to the results.
        finishAffinity()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_gameover)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.scribbler_fun_interstitial_ad_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The ad is shown only if it already reports loaded at this point; otherwise it is not
        // shown.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }

        gameGroupViewModel = ViewModelProvider(this).get(GameGroupViewModel::class.java)
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        // Loads members by GameState.groupId, so that state must still be set when this screen
        // opens.
        memberViewModel.loadMembers(GameState.groupId)

        val membersRecyclerView: RecyclerView = findViewById(R.id.game_over_members_list)
        membersRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val membersAdapter = MemberAdapter(3)
        findViewById<RecyclerView>(R.id.game_over_members_list).adapter = membersAdapter
        memberViewModel.members.observe(this,
                object : Observer<List<Member>> {
                    override fun onChanged(members: List<Member>?) {
                        // A null or empty list is ignored, so the list and winner views keep
                        // whatever they last showed.
                        if (members != null && members.isNotEmpty()) {
                            val sortedList = members.sortedWith(MemberScoreComparator())
                            membersAdapter.setMembers(sortedList as MutableList<Member>)
                            // The comparator's order decides the winner: the first element after
                            // sorting is taken.
                            val winner = sortedList[0]
                            findViewById<TextView>(R.id.winner_name).text = String.format(getString(R.string.winner_name), winner.memberName)
                            // memberAvatar is a key into GameConstants.drawableIds; a key with no
                            // entry throws IllegalStateException.
                            findViewById<ImageView>(R.id.winner_avatar)
                                    .setImageResource(GameConstants.drawableIds[winner.memberAvatar] ?: error(""))
                        }
                    }
                }
        )

        findViewById<MaterialButton>(R.id.button_go_back).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Reuses the back-press path, so the button also deletes the group and
                        // resets the game state.
                        onBackPressed()
                    }
                }
        )
        val star1 = findViewById<ImageView>(R.id.star_image1)
        animateStar(star1)
        val star2 = findViewById<ImageView>(R.id.star_image2)
        animateStar(star2)
        val star3 = findViewById<ImageView>(R.id.star_image3)
        animateStar(star3)
    }

    /**
     * Scales the view on both axes from 2.5 times its size down to normal over 500 ms; the three
     * stars start together.
     */
    fun animateStar(star: View) {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 2.5f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 2.5f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(star, scaleX, scaleY)
        animator.duration = 500L
        animator.start()
    }
}

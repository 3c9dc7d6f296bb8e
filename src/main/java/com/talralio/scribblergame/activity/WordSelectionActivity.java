/*
 * Lets the player pick one of three random unused words during a timed turn. onCreate draws the
 * words, animates the buttons, reads the intent extras, gets the view models and registers an
 * observer on the group result. onStart starts the clock-ticking sound and a 16 second
 * WordSelectionTimer. A tap goes through WordButtonClickListener to chooseWord, which writes the
 * word to the group, sets the result to true and stops the timer; the observer then updates the
 * active member and schedules the finish. State is shared through static GameState and SoundPlayer
 * fields, and chooseWord needs onCreate to have set gameGroupViewModel first.
 */
package com.talralio.scribblergame.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.talralio.scribblergame.R;
import com.talralio.scribblergame.model.Message;

import app.ui.dialog.ConfirmListener;
import app.ui.dialog.ExitDialog;
import app.data.firestore.FirestoreRepository;
import ui.helpers.Prefs;
import app.game.listeners.WordSelectionFinisher;
import app.game.listeners.WordSelectionTimer;
import app.game.state.GameState;
import app.game.state.SoundPlayer;
import app.game.state.StartMusicRunnable;
import app.game.state.WordList;
import viewmodels.GameGroupViewModel;
import viewmodels.MemberViewModel;
import viewmodels.MessagesViewModel;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.GlobalScope;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;

public final class WordSelectionActivity extends AppCompatActivity {

    /**
     * Maps a view id to the view found for it, created on first use by findCachedView.
     */
    public HashMap viewCache;

    public GameGroupViewModel gameGroupViewModel;

    public MessagesViewModel messageViewModel;

    public MemberViewModel memberViewModel;

    /**
     * Comes from the INITIAL_GAME extra; when true, the result observer also starts GameActivity.
     */
    public boolean isInitialGame;

    /**
     * Set in onStart; cancelled by chooseWord, onDestroy, the exit confirmation and the next
     * onStart.
     */
    public CountDownTimer countDownTimer;

    /**
     * 16 * 1000 gives 16000 ms, the length handed to WordSelectionTimer.
     */
    public final long roundDurationMillis = 16L * 1000;

    /**
     * Stays 1 unless the intent carries membersCount; it is passed to removeMember when the player
     * leaves.
     */
    public int membersCount = 1;

    /**
     * A one-element array starting at 15, so code holding the array can change its value in place.
     */
    public final int[] countdownSeconds = new int[]{15};

    /**
     * Empty until onCreate stores the three drawn words; the button listeners read indexes 0 to 2.
     */
    public String[] words = new String[0];

    public Long timeLeft;

    /**
     * Static so a listener holding only the activity can call it. If the repository is null, both
     * Firestore writes are skipped, but the result is still set and the timer still stopped.
     */
    public static final void chooseWord(final WordSelectionActivity activity, String word) {
        GameGroupViewModel viewModel = activity.gameGroupViewModel;
        if (viewModel == null) {
            // Throws if onCreate has not yet assigned the view model.
            Intrinsics.throwUninitializedPropertyAccessException("gameGroupViewModel");
        }

        FirestoreRepository repository = viewModel.repository;
        if (repository != null) {
            repository.updateField(GameState.groupId, "restart", Boolean.FALSE);
        }
        viewModel = activity.gameGroupViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameGroupViewModel");
        }

        repository = viewModel.repository;
        if (repository != null) {
            // Writes the chosen word to the group document under currentText, after restart has
            // been set to false.
            repository.updateField(GameState.groupId, "currentText", word);
        }
        // Setting true notifies the observer registered in onCreate while the activity is active,
        // which updates the member and schedules the finish.
        viewModel.result.setValue(Boolean.TRUE);
        CountDownTimer timer = activity.countDownTimer;
        if (timer != null) {
            // Stops the countdown so it does not keep running after a word has been picked.
            timer.cancel();
        }

        SoundPlayer.INSTANCE.playDing(activity.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_word_selection);
        AdView adView = (AdView) this.findCachedView(R.id.banner_ad_view);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);

        // Pick three words that were not used yet in this game
        String[] chosenWords = new String[3];
        // RangesKt.random picks a uniform index in 0 to size minus 1; the loop redraws until the
        // word is not in usedWords.
        String firstWord = WordList.WORDS[RangesKt.random(ArraysKt.getIndices(WordList.WORDS), Random.Default)];
        while (true) {
            if (!GameState.usedWords.contains(firstWord)) {
                break;
            }

            firstWord = WordList.WORDS[RangesKt.random(ArraysKt.getIndices(WordList.WORDS), Random.Default)];
        }

        // Adding each word before the next draw keeps all three distinct.
        GameState.usedWords.add(firstWord);
        chosenWords[0] = firstWord;
        String secondWord = WordList.WORDS[RangesKt.random(ArraysKt.getIndices(WordList.WORDS), Random.Default)];
        while (true) {
            if (!GameState.usedWords.contains(secondWord)) {
                break;
            }

            secondWord = WordList.WORDS[RangesKt.random(ArraysKt.getIndices(WordList.WORDS), Random.Default)];
        }

        GameState.usedWords.add(secondWord);
        chosenWords[1] = secondWord;
        String thirdWord = WordList.WORDS[RangesKt.random(ArraysKt.getIndices(WordList.WORDS), Random.Default)];
        while (true) {
            if (!GameState.usedWords.contains(thirdWord)) {
                break;
            }

            thirdWord = WordList.WORDS[RangesKt.random(ArraysKt.getIndices(WordList.WORDS), Random.Default)];
        }

        GameState.usedWords.add(thirdWord);
        chosenWords[2] = thirdWord;
        this.words = chosenWords;

        TextView roundText = (TextView) this.findCachedView(R.id.text_round);
        String roundFormat = this.getString(R.string.round_number);
        // Fills round_number with GameState.currentRound, so 3 gives the round label for round 3.
        String roundLabel = String.format(roundFormat, GameState.currentRound);
        roundText.setText(roundLabel);
        Button wordButton = (MaterialButton) this.findCachedView(R.id.button_first_word);
        wordButton.setText(this.words[0]);
        wordButton = (MaterialButton) this.findCachedView(R.id.button_second_word);
        wordButton.setText(this.words[1]);
        wordButton = (MaterialButton) this.findCachedView(R.id.button_third_word);
        wordButton.setText(this.words[2]);
        // Each button slides in over a longer time, 300, 400 and 500 ms, so they settle one after
        // another.
        MaterialButton animatedButton = (MaterialButton) this.findCachedView(R.id.button_first_word);
        this.slideInFromRight(animatedButton, 300L);
        animatedButton = (MaterialButton) this.findCachedView(R.id.button_second_word);
        this.slideInFromRight(animatedButton, 400L);
        animatedButton = (MaterialButton) this.findCachedView(R.id.button_third_word);
        this.slideInFromRight(animatedButton, 500L);
        // The choose_word label drops from 200 px above its place to its place over 500 ms.
        ObjectAnimator.ofPropertyValuesHolder((TextView) this.findCachedView(R.id.choose_word),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -200.0F, 0.0F)).setDuration(500L).start();

        // The round flag defaults to false, and the member id is null when the extra is absent.
        final boolean isNewRound = this.getIntent().getBooleanExtra("IS_ROUND_NEW", false);
        this.isInitialGame = this.getIntent().getBooleanExtra("INITIAL_GAME", false);
        final String activeMemberId = this.getIntent().getStringExtra("ACTIVE_MEMBER_ID");
        this.membersCount = this.getIntent().getIntExtra("membersCount", this.membersCount);

        // Reuse the stored view model for the key or create and store a new one
        this.gameGroupViewModel = new ViewModelProvider(this).get(GameGroupViewModel.class);

        this.memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);

        this.messageViewModel = new ViewModelProvider(this).get(MessagesViewModel.class);
        // The join order, for handing the turn on if this member quits.
        this.memberViewModel.loadMembers(GameState.groupId);

        GameGroupViewModel groupViewModel = this.gameGroupViewModel;
        if (groupViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameGroupViewModel");
        }

        // Tied to this activity's lifecycle; only a true value acts.
        groupViewModel.result.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                Boolean result = (Boolean) value;
                if (result) {
                    MemberViewModel members = WordSelectionActivity.this.memberViewModel;
                    if (members == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("memberViewModel");
                    }

                    if (activeMemberId == null) {
                        // A missing ACTIVE_MEMBER_ID extra ends here with a NullPointerException
                        // once a word is chosen.
                        Intrinsics.throwNpe();
                    }
                    members.setStatus(1, activeMemberId);
                    if (WordSelectionActivity.this.isInitialGame) {
                        WordSelectionActivity.this.startActivity(new Intent(WordSelectionActivity.this.getApplicationContext(), GameActivity.class));
                    }

                    // Runs WordSelectionFinisher.finishAfterDelay on the main dispatcher;
                    // GlobalScope does not cancel it when the activity is destroyed.
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new WordSelectionFinisher(WordSelectionActivity.this).finishAfterDelay(continuation));
                }

            }
        });
        // The round label slides in only when IS_ROUND_NEW was passed as true.
        if (isNewRound) {
            TextView roundTextView = (TextView) this.findCachedView(R.id.text_round);
            this.slideInFromRight(roundTextView, 500L);
        }

        ((MaterialButton) this.findCachedView(R.id.button_first_word)).setOnClickListener(new WordButtonClickListener(0, this));
        ((MaterialButton) this.findCachedView(R.id.button_second_word)).setOnClickListener(new WordButtonClickListener(1, this));
        ((MaterialButton) this.findCachedView(R.id.button_third_word)).setOnClickListener(new WordButtonClickListener(2, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }

        MediaPlayer player;
        if (SoundPlayer.backgroundPlayer != null) {
            player = SoundPlayer.backgroundPlayer;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            if (player.isPlaying()) {
                player = SoundPlayer.backgroundPlayer;
                if (player != null) {
                    // Looping is turned off before stop, so the ticking ends for good.
                    player.setLooping(false);
                }

                player = SoundPlayer.backgroundPlayer;
                if (player != null) {
                    player.stop();
                }
            }
        }

        if (SoundPlayer.effectPlayer != null) {
            player = SoundPlayer.effectPlayer;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            if (player.isPlaying()) {
                player = SoundPlayer.effectPlayer;
                if (player != null) {
                    player.stop();
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = this.getApplicationContext();
        // onStart runs again on each return, so the player it made before is released first.
        if (SoundPlayer.backgroundPlayer != null) {
            SoundPlayer.backgroundPlayer.release();
        }
        SoundPlayer.backgroundPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd("clockticking.mp3");
            MediaPlayer player = SoundPlayer.backgroundPlayer;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            // The offset and length select the asset's bytes inside the file the descriptor points
            // to; the descriptor can be closed once the data source is set.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player = SoundPlayer.backgroundPlayer;
            if (player == null) {
                Intrinsics.throwNpe();
            }

            // prepare blocks until the player is ready, so the delayed StartMusicRunnable finds it
            // prepared.
            player.prepare();
            (new Handler()).postDelayed(StartMusicRunnable.INSTANCE, 100L);
        } catch (Exception exception) {
            // A failure to load the sound is only printed; the timer below still starts.
            exception.printStackTrace();
        }

        // Runs for 16000 ms with a tick every 1000 ms, in place of the countdown of an earlier
        // onStart.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new WordSelectionTimer(this, this.roundDurationMillis, 1000L);
        this.countDownTimer.start();
    }

    /**
     * Animates translationX from 1000 px to 0, so the view enters from the right and ends at its
     * layout position.
     */
    public final void slideInFromRight(View view, long duration) {
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 1000.0F, 0.0F))
                .setDuration(duration).start();
    }

    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.setup(this, new ConfirmListener() {
            @Override
            public void onConfirm() {
                CountDownTimer timer = WordSelectionActivity.this.countDownTimer;
                if (timer == null) {
                    // countDownTimer is set in onStart, so it is non-null once the screen has
                    // started.
                    Intrinsics.throwNpe();
                }

                timer.cancel();
                SharedPreferences preferences = Prefs.sharedPreferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                }

                // Name and id both default to an empty string when not stored.
                String memberName = preferences.getString("PREF_MEMBER_NAME", "");
                if (memberName == null) {
                    Intrinsics.throwNpe();
                }

                preferences = Prefs.sharedPreferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                }

                String memberId = preferences.getString("PREF_MEMBER_ID", "");
                if (memberId == null) {
                    Intrinsics.throwNpe();
                }

                MessagesViewModel messages = WordSelectionActivity.this.messageViewModel;
                if (messages == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                }

                String leftGameFormat = WordSelectionActivity.this.getString(R.string.left_game);
                // Fills left_game with the player's name; the message is stamped with the current
                // time in ms.
                String leftGameText = String.format(leftGameFormat, memberName);
                messages.sendMessage(new Message(memberName, memberId, leftGameText, System.currentTimeMillis()));
                MemberViewModel members = WordSelectionActivity.this.memberViewModel;
                if (members == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("memberViewModel");
                }

                // Removes this member and then passes the turn on from the same id.
                members.removeMember(memberId, WordSelectionActivity.this.membersCount);
                members.passTurn(memberId);
                // The next game starts afresh, as after the game over screen.
                GameState.INSTANCE.reset();
                WordSelectionActivity.this.startActivity(new Intent(WordSelectionActivity.this.getApplicationContext(), MainActivity.class));
                // MainActivity is started first; finishAffinity then closes this activity and
                // those below it in the task with the same affinity.
                WordSelectionActivity.this.finishAffinity();
            }
        });
        exitDialog.show();
    }

    /**
     * An id missing from the layout stores null, so every later call for it runs findViewById
     * again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}

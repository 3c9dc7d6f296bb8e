package app.game.state;

import java.util.HashSet;

public final class GameState {
    public static final GameState INSTANCE = new GameState();
    public static int currentRound = 1;
    public static int rounds = 3;
    public static String groupId = "";
    public static int round = 1;
    public static boolean soundEnabled = false;
    public static HashSet<String> usedWords = new HashSet<>();
    // Whether this turn's word was guessed; only the first correct answer in a turn scores.
    public static boolean wordGuessed = false;
    // The local member's avatar, a key of GameConstants.drawableIds.
    public static int avatar = 0;
    public static String memberId = "";
    public static String word = "";
    public static int turnIndex = 0;
    public static String activeMemberId = "";

    /**
     * Starts a new game by restoring turnIndex, currentRound, round, rounds and groupId and emptying
     * usedWords. soundEnabled, memberId and word keep their values.
     */
    public final void reset() {
        turnIndex = 0;
        currentRound = 1;
        round = 1;
        groupId = "";
        rounds = 3;
        usedWords.clear();
        activeMemberId = "";
        wordGuessed = false;
    }
}

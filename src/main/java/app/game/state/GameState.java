package app.game.state;

import java.util.HashSet;

public final class GameState {
    public static final GameState INSTANCE = new GameState();
    public static int level = 1;
    public static int lives = 3;
    public static String playerName = "";
    public static int round = 1;
    public static boolean soundEnabled = false;
    public static HashSet<String> usedWords = new HashSet<>();
    // Whether this turn's word was guessed; only the first correct answer in a turn scores.
    public static boolean wordGuessed = false;
    // The local member's avatar, a key of GameConstants.drawableIds.
    public static int avatar = 0;
    public static String currentWord = "";
    public static String hint = "";
    public static int score = 0;
    public static String previousWord = "";

    /**
     * Starts a new game by restoring score, level, round, lives and name and emptying usedWords.
     * soundEnabled, currentWord and hint keep their values.
     */
    public final void reset() {
        score = 0;
        level = 1;
        round = 1;
        playerName = "";
        lives = 3;
        usedWords.clear();
        previousWord = "";
        wordGuessed = false;
    }
}

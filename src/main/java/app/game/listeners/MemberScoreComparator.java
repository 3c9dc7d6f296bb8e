package app.game.listeners;

import com.talralio.scribblergame.model.Member;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders {@link Member} objects by score, highest first.
 */
public final class MemberScoreComparator<T> implements Comparator<T> {
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Member) t2).getMemberScore(), ((Member) t).getMemberScore());
    }
}

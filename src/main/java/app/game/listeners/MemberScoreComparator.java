/*
 * Sorts members by score in descending order.
 */
package app.game.listeners;

import com.talralio.scribblergame.model.Member;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders {@link Member} objects by score, highest first.
 */
public final class MemberScoreComparator implements Comparator<Member> {
    public final int compare(Member first, Member second) {
        // The arguments are swapped so higher scores come first; for scores 5 and 9, the 9 sorts
        // ahead.
        return ComparisonsKt.compareValues(second.getMemberScore(), first.getMemberScore());
    }
}

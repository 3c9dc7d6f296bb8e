package app.game.listeners;

import com.talralio.scribblergame.model.Member;

import java.util.Comparator;

/**
 * Orders {@link Member} objects by score, highest first.
 */
public final class MemberScoreComparator<T> implements Comparator<T> {
    public final int compare(T t, T t2) {
        return g.d.c.e.a.b.r(((Member) t2).getMemberScore(), ((Member) t).getMemberScore());
    }
}

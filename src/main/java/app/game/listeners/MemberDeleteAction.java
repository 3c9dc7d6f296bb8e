/*
 * Dialog callback that removes one member from the current game when it is invoked. It reads the
 * view model and the game id from the owning listener's activity at call time, not at
 * construction, so it uses whatever values the activity holds then.
 */
package app.game.listeners;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talralio.scribblergame.model.Member;

import viewmodels.MemberViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Deletes the given {@link Member} from the game.
 */
public final class MemberDeleteAction extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    public final Member member;
    /**
     * Owning listener; its activity supplies memberViewModel and gameId.
     */
    public final MemberClickListener outer;

    public MemberDeleteAction(MemberClickListener clickListener, Member memberToDelete) {
        super(1);
        outer = clickListener;
        member = memberToDelete;
    }

    @Override
    public Unit invoke(MaterialDialog dialog) {
        if (dialog != null) {
            MemberViewModel memberViewModel = outer.activity.memberViewModel;
            // Throws if the activity has not yet set up its member view model.
            if (memberViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("memberViewModel");
                throw null;
            }
            memberViewModel.deleteMember(member.getMemberId(), outer.activity.gameId);
            return Unit.INSTANCE;
        }
        // A null dialog throws here, and no member is deleted.
        Intrinsics.checkNotNullParameter(dialog, "");
        throw null;
    }
}

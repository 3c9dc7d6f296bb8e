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
    public final MemberClickListener outer;

    public MemberDeleteAction(MemberClickListener clickListener, Member member2) {
        super(1);
        outer = clickListener;
        member = member2;
    }

    @Override
    public Unit invoke(MaterialDialog contextHolder) {
        MaterialDialog contextHolder2 = contextHolder;
        if (contextHolder2 != null) {
            MemberViewModel memberViewModel = outer.this$0.memberViewModel;
            if (memberViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("memberViewModel");
                throw null;
            }
            memberViewModel.deleteMember(member.getMemberId(), outer.this$0.gameId);
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(contextHolder2, "");
        throw null;
    }
}

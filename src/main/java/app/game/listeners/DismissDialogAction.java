package app.game.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda implements Function1<g.a.a.c, Unit> {

    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    public DismissDialogAction() {
        super(1);
    }

    @Override
    public Unit invoke(g.a.a.c contextHolder) {
        g.a.a.c contextHolder2 = contextHolder;
        if (contextHolder2 != null) {
            contextHolder2.dismiss();
            return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNullException("");
        throw null;
    }
}

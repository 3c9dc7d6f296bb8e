package app.game.listeners;

import android.view.View;

import com.talralio.scribblergame.R;
import com.talralio.scribblergame.activity.GameActivity;
import com.talralio.scribblergame.paintview.PaintView;

import app.game.GameConstants;

import f.b.k.o;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the UI callback for the "change paint width" option.
 */
public final class PaintWidthClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public PaintWidthClickListener(GameActivity gameActivity) {
        activity = gameActivity;
    }

    public final void onClick(View view) {
        g.a.a.c contextHolder = new g.a.a.c(activity, new g.a.a.j.d(g.a.a.b.WRAP_CONTENT));
        g.a.a.c.a(contextHolder, Float.valueOf(20.0f), null, 2);
        g.a.a.c.e(contextHolder, R.string.select_paint_width, null, 2);
        PaintWidthSelection lambda = new PaintWidthSelection();
        o.s0(contextHolder, GameConstants.brushOptions, null, null, false, lambda, 14);
        contextHolder.show();
    }

    public final class PaintWidthSelection extends Lambda implements Function3<g.a.a.c, Integer, g.a.a.j.a, Unit> {

        public PaintWidthSelection() {
            super(3);
        }

        @Override
        public Unit invoke(g.a.a.c contextHolder, Integer num, g.a.a.j.a item) {
            PaintView paintView;
            g.a.a.c contextHolder2 = contextHolder;
            int intValue = num.intValue();
            g.a.a.j.a selectedItem = item;
            if (contextHolder2 == null) {
                Intrinsics.throwParameterIsNullException("<anonymous parameter 0>");
                throw null;
            } else if (selectedItem != null) {
                if (intValue != 0) {
                    if (intValue != 1) {
                        if (intValue != 2) {
                            if (intValue == 3) {
                                paintView = GameActivity.getPaintView(PaintWidthClickListener.this.activity);
                                paintView.setPaintWidth(44);
                            }
                        } else {
                            paintView = GameActivity.getPaintView(PaintWidthClickListener.this.activity);
                            paintView.setPaintWidth(28);
                        }
                    } else {
                        paintView = GameActivity.getPaintView(PaintWidthClickListener.this.activity);
                        paintView.setPaintWidth(14);
                    }
                } else {
                    paintView = GameActivity.getPaintView(PaintWidthClickListener.this.activity);
                    paintView.setPaintWidth(8);
                }
                return Unit.INSTANCE;
            } else {
                Intrinsics.throwParameterIsNullException("<anonymous parameter 2>");
                throw null;
            }
        }
    }
}

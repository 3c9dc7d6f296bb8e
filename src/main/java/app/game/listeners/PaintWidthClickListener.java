/*
 * Opens a bottom sheet with the four brush options from GameConstants when its view is clicked,
 * then sets the stroke width of the paint view from the option picked. onClick builds a new dialog
 * on every click and passes it a PaintWidthSelection callback. The callback uses only the position
 * of the chosen item and maps positions 0 to 3 to widths 8, 14, 28 and 44, so the order of
 * GameConstants.brushOptions decides which label gives which width.
 */
package app.game.listeners;

import android.view.View;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BasicGridItem;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.talralio.scribblergame.R;
import com.talralio.scribblergame.activity.GameActivity;
import com.talralio.scribblergame.paintview.PaintView;

import app.game.GameConstants;

import com.afollestad.materialdialogs.bottomsheets.BottomSheetsKt;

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
        MaterialDialog dialog = new MaterialDialog(activity, new BottomSheet(LayoutMode.WRAP_CONTENT));
        // No dimension resource is passed, so the literal radius value is used.
        dialog.cornerRadius(20.0f, null);
        dialog.title(R.string.select_paint_width, null);
        PaintWidthSelection selection = new PaintWidthSelection();
        // The two nulls mean no items are disabled and no custom grid width is set.
        BottomSheetsKt.gridItems(dialog, GameConstants.brushOptions, null, null, true, selection);
        dialog.show();
    }

    /**
     * Inner class so it can reach the activity of the enclosing listener.
     */
    public final class PaintWidthSelection extends Lambda<Unit> implements Function3<MaterialDialog, Integer, BasicGridItem, Unit> {

        public PaintWidthSelection() {
            super(3);
        }

        @Override
        public Unit invoke(MaterialDialog dialog, Integer index, BasicGridItem item) {
            PaintView paintView;
            int position = index.intValue();
            if (dialog == null) {
                Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
                throw null;
            } else if (item != null) {
                // Chain of cases: 0 gives 8, 1 gives 14, 2 gives 28 and 3 gives 44; any other
                // position leaves the width unchanged and still returns normally.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position == 3) {
                                // The paint view is looked up again from the activity in each
                                // branch rather than kept in a field.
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
                // A null item throws here, though the item is otherwise unused; only its position
                // picks the width.
                Intrinsics.checkNotNullParameter(item, "<anonymous parameter 2>");
                throw null;
            }
        }
    }
}

/*
 * Routes a click from one of the game screen's buttons to the single action fixed at construction:
 * set the PaintView brush to a colour, show a dialog, swap the canvas background between black and
 * white, or wipe the drawing. Most branches reach the PaintView through GameActivity.getPaintView
 * on the target. After each colour change, GameActivity.restoreViewScale is called with the
 * clicked view. The listener holds no state beyond its two final fields, and changes land on the
 * activity's PaintView or the dialog.
 */
package com.talralio.scribblergame.activity;

import android.graphics.Color;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talralio.scribblergame.R;
import com.talralio.scribblergame.paintview.PaintView;

/** Click handler shared by the game screen's buttons; {@code action} selects what a click does. */
public final class GameClickListener implements View.OnClickListener {
    /**
     * Branch code: 0–2 and 9–11 use colour resources, 7 and 8 use black and white, 3 and 4 show
     * the dialog, 5 toggles the background and 6 clears the canvas.
     */
    public final int action;
    /**
     * Must be a GameActivity for every action except 3 and 4, which need a MaterialDialog. A mismatched
     * pair throws ClassCastException on the first click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // The colour is resolved from its resource id through the activity's getColor on
                // every click.
                GameActivity.getPaintView((GameActivity) this.target).setColor(((GameActivity) this.target).getColor(R.color.colorGreen));
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            case 1: {
                GameActivity.getPaintView((GameActivity) this.target).setColor(((GameActivity) this.target).getColor(R.color.colorYellow));
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            case 2: {
                GameActivity.getPaintView((GameActivity) this.target).setColor(((GameActivity) this.target).getColor(R.color.colorOrange));
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            // Cases 3 and 4 run the same code, so which dialog opens depends only on the target
            // passed in.
            case 3:
                ((MaterialDialog) this.target).show();
                return;

            case 4:
                ((MaterialDialog) this.target).show();
                return;

            case 5: {
                // Toggle the background between white and black, keeping the brush visible on it
                PaintView paintView = GameActivity.getPaintView((GameActivity) this.target);
                switch (paintView.backgroundColor) {
                    // Any other background is left unchanged.
                    case Color.BLACK:
                        // Example: a black background with a white brush becomes a white
                        // background with a black brush, so new strokes stay visible.
                        paintView.backgroundColor = Color.WHITE;
                        if (paintView.color == Color.WHITE) {
                            paintView.color = Color.BLACK;
                        }
                        break;
                    case Color.WHITE:
                        paintView.backgroundColor = Color.BLACK;
                        if (paintView.color == Color.BLACK) {
                            paintView.color = Color.WHITE;
                        }
                        break;
                }
                // The field writes above do not redraw anything themselves, so invalidate requests
                // a repaint to show the new background.
                paintView.invalidate();
                return;
            }

            case 6: {
                PaintView paintView = GameActivity.getPaintView((GameActivity) this.target);
                // This resets to defaultBackground rather than to white, which undoes any toggle
                // from action 5, and it leaves the brush colour as it is.
                paintView.backgroundColor = paintView.defaultBackground;
                paintView.strokes.clear();
                paintView.invalidate();
                return;
            }

            case 7: {
                // Black and white come from Color constants rather than resources, so they match
                // the exact values that action 5 compares against.
                GameActivity.getPaintView((GameActivity) this.target).setColor(Color.BLACK);
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            case 8: {
                GameActivity.getPaintView((GameActivity) this.target).setColor(Color.WHITE);
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            case 9: {
                GameActivity.getPaintView((GameActivity) this.target).setColor(((GameActivity) this.target).getColor(R.color.colorRed));
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            case 10: {
                GameActivity.getPaintView((GameActivity) this.target).setColor(((GameActivity) this.target).getColor(R.color.colorBlue));
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

            case 11: {
                GameActivity.getPaintView((GameActivity) this.target).setColor(((GameActivity) this.target).getColor(R.color.colorPurple));
                GameActivity.restoreViewScale((GameActivity) this.target, view);
                return;
            }

        }
        // This is reached only when action is outside 0–11. Throwing null raises
        // NullPointerException, so a bad action fails on the first click.
        throw null;
    }

    /**
     * Nothing is validated here: the action and target pairing is checked only by the casts in
     * onClick.
     */
    public GameClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}

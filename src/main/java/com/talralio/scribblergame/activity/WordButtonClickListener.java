/*
 * Turns a tap on one of three word buttons into a call to WordSelectionActivity.chooseWord with
 * the activity's word at the stored index. WordSelectionActivity creates one listener per button,
 * with index 0, 1 or 2.
 */
package com.talralio.scribblergame.activity;

import android.view.View;

public final class WordButtonClickListener implements View.OnClickListener {

    public final int index;

    public final Object activity;

    @Override
    public final void onClick(View view) {
        // Any index other than 0, 1 or 2 reaches throw null, which raises a NullPointerException.
        switch (index) {
            case 0:
                WordSelectionActivity.chooseWord((WordSelectionActivity) activity, ((WordSelectionActivity) activity).words[0]);
                break;
            case 1:
                WordSelectionActivity.chooseWord((WordSelectionActivity) activity, ((WordSelectionActivity) activity).words[1]);
                break;
            case 2:
                WordSelectionActivity.chooseWord((WordSelectionActivity) activity, ((WordSelectionActivity) activity).words[2]);
                break;
            default:
                throw null;
        }

    }

    public WordButtonClickListener(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }
}

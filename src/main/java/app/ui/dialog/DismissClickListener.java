/*
 * Dismisses the MaterialDialog it was built with on any click, whichever view was clicked.
 */
package app.ui.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DismissClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

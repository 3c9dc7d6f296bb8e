/*
 * Dismisses the dialog passed to its constructor on any click; ExitDialog attaches it to the
 * cancel button.
 */
package app.ui.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ExitDismissListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public ExitDismissListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

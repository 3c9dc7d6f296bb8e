/*
 * Dismisses the MaterialDialog passed to its constructor when the clicked view is tapped; the view
 * argument is ignored.
 */
package app.ui.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public CancelClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

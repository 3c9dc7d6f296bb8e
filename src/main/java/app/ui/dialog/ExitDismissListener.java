package app.ui.dialog;

import android.view.View;

/**
 * Used for the exit dialog's cancel button; it only dismisses.
 */
public final class ExitDismissListener implements View.OnClickListener {
    public final g.a.a.c dialog;

    public ExitDismissListener(g.a.a.c dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

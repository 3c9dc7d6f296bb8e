package app.ui.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the dialog it was built with.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final g.a.a.c dialog;

    public CancelClickListener(g.a.a.c dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

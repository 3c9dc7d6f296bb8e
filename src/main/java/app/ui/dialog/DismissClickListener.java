package app.ui.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the dialog passed in.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final g.a.a.c dialog;

    public DismissClickListener(g.a.a.c dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.talralio.scribblergame.R;

import f.b.k.o;

import i.o.c.i_2;

public final class ExitDialog {
    public Context context;
    public ConfirmListener listener;

    /**
     * Call this before show(). Both fields are read later, and show() ends in an exception if
     * context is unset.
     */
    public final ExitDialog setup(Context context, final ConfirmListener confirmListener) {
        this.listener = confirmListener;
        this.context = context;
        return this;
    }

    public final ExitDialog show() {
        Context context = this.context;
        if (context == null) {
            i_2.g("context");
            throw null;
        }
        final g.a.a.c dialog = new g.a.a.c(context, new g.a.a.j.d(g.a.a.b.WRAP_CONTENT));
        g.a.a.c.a(dialog, 20.0f, null, 2);
        o.S(dialog, R.layout.dialog_exit_game, null, false, false, false, false, 58);
        dialog.show();
        ((MaterialButton) dialog.findViewById(R.id.button_cancel)).setOnClickListener(new ExitDismissListener(dialog));
        ((MaterialButton) dialog.findViewById(R.id.button_quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so a later setup() changes which one fires.
                // Confirm runs before the dialog is dismissed.
                ConfirmListener confirmListener = ExitDialog.this.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    dialog.dismiss();
                    return;
                }
                i_2.g("confirmationDialogListener");
                throw null;
            }
        });
        return this;
    }
}

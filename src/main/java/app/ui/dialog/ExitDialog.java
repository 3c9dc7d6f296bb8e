/*
 * Shows an exit confirmation as a bottom-sheet MaterialDialog with rounded corners and a custom
 * layout. setup stores the context and a ConfirmListener and must run before show. show builds the
 * dialog and displays it. It then wires the cancel button to dismiss the dialog, and the quit
 * button to call onConfirm and then dismiss.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.google.android.material.button.MaterialButton;
import com.talralio.scribblergame.R;

import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialog {
    public Context context;
    public ConfirmListener listener;

    /**
     * Returns this so that calls chain as setup(context, listener).show(). A null listener is
     * stored as is and only fails when quit is tapped.
     */
    public final ExitDialog setup(Context context, final ConfirmListener confirmListener) {
        this.listener = confirmListener;
        this.context = context;
        return this;
    }

    public final ExitDialog show() {
        Context context = this.context;
        // Calling show before setup throws UninitializedPropertyAccessException here.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        final MaterialDialog dialog = new MaterialDialog(context, new BottomSheet(LayoutMode.WRAP_CONTENT));
        dialog.cornerRadius(20.0f, null);
        DialogCustomViewExtKt.customView(dialog, R.layout.dialog_exit_game, null, false, false, false, false);
        // The buttons are looked up after show. If the layout lacks button_cancel or button_quit
        // as MaterialButtons, the lookup or the cast fails and throws.
        dialog.show();
        ((MaterialButton) dialog.findViewById(R.id.button_cancel)).setOnClickListener(new ExitDismissListener(dialog));
        ((MaterialButton) dialog.findViewById(R.id.button_quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // onConfirm runs before dismiss, so the dialog stays open if onConfirm throws.
                ConfirmListener confirmListener = ExitDialog.this.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    dialog.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("confirmationDialogListener");
                throw null;
            }
        });
        return this;
    }
}

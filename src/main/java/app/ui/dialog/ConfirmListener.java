package app.ui.dialog;

/**
 * Called when the user confirms ExitDialog.
 */
public interface ConfirmListener {
    void onConfirm();
}

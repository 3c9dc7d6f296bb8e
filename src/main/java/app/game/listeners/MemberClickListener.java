/*
 * A per-row click listener that opens a rounded bottom-sheet dialog asking whether to remove one
 * member, showing that member's name. The positive button hands this listener and the member to
 * MemberDeleteAction; the negative button uses DismissDialogAction. JoiningActivity.showGroup
 * attaches it only to the creator's rows for other members.
 */
package app.game.listeners;

import android.view.View;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.talralio.scribblergame.R;
import com.talralio.scribblergame.activity.JoiningActivity;
import com.talralio.scribblergame.model.Member;

/**
 * Asks the lobby's creator whether to remove the clicked member from the game.
 */
public final class MemberClickListener implements View.OnClickListener {
    public final JoiningActivity activity;
    public final Member member;

    public MemberClickListener(JoiningActivity activity, Member member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        MaterialDialog dialog = new MaterialDialog(activity, new BottomSheet(LayoutMode.WRAP_CONTENT));
        dialog.cornerRadius(20.0f, null);
        dialog.message(null, activity.getString(R.string.remove_member, member.getMemberName()), null);
        dialog.positiveButton(R.string.remove, null, new MemberDeleteAction(this, member));
        dialog.negativeButton(R.string.cancel, null, DismissDialogAction.INSTANCE);
        dialog.show();
    }
}

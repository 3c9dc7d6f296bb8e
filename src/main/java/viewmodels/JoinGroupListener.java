/*
 * Handles the lookup of a group a member wants to join. A missing document, a started game or a
 * full group shows a toast. Otherwise the member is added, the group's id and round count go into
 * GameState, and JoiningActivity opens. The capacity rule is membersCount below 8, so a group with
 * 7 members admits an eighth and a group with 8 refuses. Query errors are ignored, so a failed
 * lookup gives no feedback.
 */
package viewmodels;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talralio.scribblergame.R;
import com.talralio.scribblergame.activity.JoiningActivity;
import com.talralio.scribblergame.model.GameGroup;
import com.talralio.scribblergame.model.Member;

import app.data.firestore.QueryCallback;
import app.game.state.GameState;
import ui.helpers.MessageColors;

import com.google.firebase.firestore.DocumentSnapshot;
import com.talralio.scribblergame.model.ModelMappers;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class JoinGroupListener implements QueryCallback {
    public final Context context;
    public final Member member;
    public final MemberViewModel viewModel;

    public JoinGroupListener(Context context, MemberViewModel memberViewModel, Member member) {
        this.context = context;
        this.viewModel = memberViewModel;
        this.member = member;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onResult(DocumentSnapshot snapshot) {
        GameGroup gameGroup;
        String message;
        // Every toast branch sets this field. The joining branch returns before the toast, so null
        // never reaches makeText.
        Context toastContext = null;
        if (snapshot.exists()) {
            Map<String, Object> data = snapshot.getData();
            if (data != null) {
                GameGroup emptyGroup = new GameGroup();
                gameGroup = ModelMappers.fromMap(emptyGroup, data);
            } else {
                gameGroup = null;
            }
            if (gameGroup != null) {
                // The started check runs before the capacity check, so a group that is both full
                // and started gets the started warning.
                if (gameGroup.getStartGame()) {
                    message = this.context.getString(R.string.game_already_started_warning);
                    toastContext = MessageColors.appContext;
                    if (toastContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } else if (gameGroup.getMembersCount() < 8) {
                    // There is still room in the group: join it and open the lobby.
                    this.viewModel.addMember(gameGroup.getGroupId(), this.member, gameGroup.getMembersCount());
                    String groupId = gameGroup.getGroupId();
                    if (groupId != null) {
                        // The group id is stored in GameState.groupId, which
                        // MessagesViewModel.sendMessage uses as the document to post into. A null
                        // id throws after addMember has already run.
                        GameState.groupId = groupId;
                        int gameRounds = gameGroup.getGameRounds();
                        GameState.rounds = gameRounds;
                        // The new-task flag is needed because the context may not be an Activity.
                        this.context.startActivity(new Intent(this.context, JoiningActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }
                    // This is reached only when the id is null. It throws a NullPointerException
                    // before GameState is written, so no activity starts.
                    Intrinsics.checkNotNullParameter(groupId, "<set-?>");
                    throw null;
                } else {
                    // This branch is reached when membersCount is 8 or more.
                    message = this.context.getString(R.string.max_members);
                    toastContext = MessageColors.appContext;
                    if (toastContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                }
            } else {
                // If the mapped group is null, a NullPointerException is thrown and no toast is
                // shown.
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // exists() is false when no document has the looked-up id.
            message = this.context.getString(R.string.no_game_group_exists);
            toastContext = MessageColors.appContext;
            if (toastContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }
        // The application context is used so the toast does not depend on the caller's context.
        Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
    }
}

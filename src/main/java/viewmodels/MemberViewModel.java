package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.talralio.scribblergame.model.Member;
import com.talralio.scribblergame.model.ModelMappers;

import app.data.firestore.DeleteErrorHandler;
import app.data.firestore.DeleteSuccessListener;
import app.data.firestore.FirestoreRepository;
import app.data.firestore.SaveErrorHandler;
import app.data.firestore.SaveSuccessListener;
import app.data.firestore.UpdateErrorHandler;
import app.data.firestore.UpdateSuccessListener;
import app.game.state.GameState;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group, kept in gamegroups/{groupId}/members. The list is in join order
 * (dateTime), the same on every device, since GameState's turn index walks it. Methods without a
 * group id write into the group whose id GameState.groupId holds.
 */
public final class MemberViewModel extends ViewModel {
    public final MutableLiveData<List<Member>> members = new MutableLiveData<>();
    public final MutableLiveData<Member> activeMemberData = new MutableLiveData<>();
    public final MutableLiveData<Member> currentMemberData = new MutableLiveData<>();
    public final MutableLiveData<Integer> memberStatus = new MutableLiveData<>();
    public final MutableLiveData<Member> opponent = new MutableLiveData<>();
    public FirestoreRepository repository = new FirestoreRepository("gamegroups");

    public static List<Member> toMembers(QuerySnapshot snapshot) {
        List<Member> memberList = new ArrayList<>();
        for (DocumentSnapshot document : snapshot.getDocuments()) {
            memberList.add(ModelMappers.fromMap(new Member(), document.getData()));
        }
        return memberList;
    }

    public final void loadMembers(String groupId) {
        this.repository.listenToCollection(groupId, "members", "dateTime", snapshot -> this.members.setValue(toMembers(snapshot)));
    }

    // Posts the member marked active, the one whose turn it is to draw.
    public final void listenActiveMember(String groupId) {
        this.repository.listenToCollection(groupId, "members", "dateTime", snapshot -> {
            for (Member member : toMembers(snapshot)) {
                if (member.isActive()) {
                    this.activeMemberData.setValue(member);
                    return;
                }
            }
        });
    }

    // Posts the local member, whose id GameState.memberId holds.
    public final void listenCurrentMember(String groupId) {
        this.repository.listenToDocument(groupId, "members", GameState.memberId, new MemberListener(this));
    }

    private CollectionReference membersOf(String groupId) {
        return this.repository.collectionReference.document(groupId).collection("members");
    }

    public final void updateScore(String memberId, int score) {
        this.updateMemberField(memberId, "memberScore", score);
    }

    public final void setStatus(int status, String memberId) {
        this.updateMemberField(memberId, "status", status);
    }

    private void updateMemberField(String memberId, String field, Object value) {
        this.membersOf(GameState.groupId).document(memberId).update(field, value)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, UpdateSuccessListener.INSTANCE)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, UpdateErrorHandler.INSTANCE);
    }

    public final void updateMember(Member member) {
        this.membersOf(GameState.groupId).document(member.getMemberId()).set(ModelMappers.toMap(member))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, UpdateSuccessListener.INSTANCE)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, UpdateErrorHandler.INSTANCE);
    }

    // Hands the turn of a drawer who quits before choosing a word to the member after it in join
    // order; the group is still without a word, so the others keep waiting for that member's.
    public final void passTurn(String memberId) {
        List<Member> memberList = this.members.getValue();
        if (memberList == null || memberList.size() < 2) {
            return;
        }
        for (int i = 0; i < memberList.size(); i++) {
            if (memberList.get(i).getMemberId().equals(memberId)) {
                Member next = memberList.get((i + 1) % memberList.size());
                next.setActive(true);
                next.setStatus(0);
                this.updateMember(next);
                this.repository.updateField(GameState.groupId, "activeMember", next.getMemberId());
            }
        }
    }

    // Joins the group: membersCount is the group's count before the join.
    public final void addMember(String groupId, Member member, int membersCount) {
        this.membersOf(groupId).document(member.getMemberId()).set(ModelMappers.toMap(member))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, SaveSuccessListener.INSTANCE)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, SaveErrorHandler.INSTANCE);
        this.repository.updateField(groupId, "membersCount", membersCount + 1);
    }

    // Leaves the group: membersCount is the group's count before the member leaves.
    public final void removeMember(String memberId, int membersCount) {
        this.deleteDocument(GameState.groupId, memberId, membersCount - 1);
    }

    // The lobby's removal: the count left is the loaded list without the member.
    public final void deleteMember(String memberId, String groupId) {
        List<Member> memberList = this.members.getValue();
        this.deleteDocument(groupId, memberId, memberList == null ? 0 : memberList.size() - 1);
    }

    private void deleteDocument(String groupId, String memberId, int membersLeft) {
        this.membersOf(groupId).document(memberId).delete()
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DeleteSuccessListener<>(memberId))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, DeleteErrorHandler.INSTANCE);
        this.repository.updateField(groupId, "membersCount", membersLeft);
    }
}

/*
 * Feeds MemberViewModel.opponent. Each snapshot of the opponent's member document is mapped onto a
 * fresh Member and set on it.
 */
package viewmodels;

import com.talralio.scribblergame.model.Member;

import androidx.lifecycle.MutableLiveData;

import app.data.firestore.ResultCallback;

import com.google.firebase.firestore.DocumentSnapshot;
import com.talralio.scribblergame.model.ModelMappers;

import java.util.Map;

public final class OpponentListener implements ResultCallback {
    public final MemberViewModel viewModel;

    public OpponentListener(MemberViewModel memberViewModel) {
        this.viewModel = memberViewModel;
    }

    @Override
    public void onResult(DocumentSnapshot snapshot) {
        Member member;
        MutableLiveData<Member> opponentData = this.viewModel.opponent;
        // A missing or deleted document gives null data, so opponent becomes null and its
        // observers must handle null.
        Map<String, Object> data = snapshot.getData();
        if (data != null) {
            Member emptyMember = new Member();
            member = ModelMappers.fromMap(emptyMember, data);
        } else {
            member = null;
        }
        opponentData.setValue(member);
    }
}

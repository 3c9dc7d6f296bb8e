/*
 * Each snapshot of the member document is mapped onto a fresh Member through ModelMappers.fromMap,
 * and the result replaces the previous value on every callback.
 */
package viewmodels;

import com.talralio.scribblergame.model.Member;

import androidx.lifecycle.MutableLiveData;

import app.data.firestore.ResultCallback;

import com.google.firebase.firestore.DocumentSnapshot;
import com.talralio.scribblergame.model.ModelMappers;

import java.util.Map;

/**
 * Posts the current member's document to viewModel.currentMemberData. A document with no data posts null, so
 * observers must accept null.
 */
public final class MemberListener implements ResultCallback {
    public final MemberViewModel viewModel;

    public MemberListener(MemberViewModel memberViewModel) {
        this.viewModel = memberViewModel;
    }

    @Override
    public void onResult(DocumentSnapshot snapshot) {
        Member member;
        MutableLiveData<Member> memberData = this.viewModel.currentMemberData;
        // getData is null when the document does not exist, for example after it is deleted. That
        // is how the null case arises.
        Map<String, Object> data = snapshot.getData();
        if (data != null) {
            Member emptyMember = new Member();
            member = ModelMappers.fromMap(emptyMember, data);
        } else {
            member = null;
        }
        // LiveData.setValue throws if it is called off the main thread.
        memberData.setValue(member);
    }
}

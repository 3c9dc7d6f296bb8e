package viewmodels;

import com.talralio.scribblergame.model.Member;

import f.o.p;

import app.data.firestore.ResultCallback;

import g.d.d.l.h_2;
import i.o.c.i_2;

import java.util.Map;

/**
 * Posts the current member's document to viewModel.member. A document with no data posts null, so
 * observers must accept null.
 */
public final class MemberListener implements ResultCallback {
    public final MemberViewModel viewModel;

    public MemberListener(MemberViewModel memberViewModel) {
        this.viewModel = memberViewModel;
    }

    @Override
    public void onResult(h_2 snapshot) {
        Member member;
        p<Member> memberData = this.viewModel.member;
        Map<String, Object> data = snapshot.b();
        if (data != null) {
            Member emptyMember = new Member(null, null, 0, false, 0, 0, 0L, 127, null);
            i_2.b(data, "it");
            member = g.d.c.e.a.b.b0(emptyMember, data);
        } else {
            member = null;
        }
        memberData.j(member);
    }
}

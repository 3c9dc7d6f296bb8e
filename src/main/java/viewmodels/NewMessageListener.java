package viewmodels;

import android.util.Log;

import com.talralio.scribblergame.model.Message;

import f.o.p;

import g.d.d.l.a0;
import g.d.d.l.c;
import g.d.d.l.z;
import app.data.firestore.DocumentCallback;
import i.o.c.i_2;

import java.util.Map;

/**
 * Forwards each newly added message on its own, so several arrivals in one snapshot post several
 * times to newMessage.
 */
public final class NewMessageListener implements DocumentCallback {
    public final MessagesViewModel viewModel;

    public NewMessageListener(MessagesViewModel messagesViewModel) {
        this.viewModel = messagesViewModel;
    }

    @Override
    public void onDocument(a0 querySnapshot) {
        for (c change : querySnapshot.c()) {
            i_2.b(change, "dc");
            // Only changes of the first kind (newly added documents) are published.
            if (change.a.ordinal() != 0) {
                // Any other change kind is only logged and never reaches newMessage.
                Log.d("FIRESTORE", "No Newly Added Messages");
            } else {
                p<Message> newMessageData = this.viewModel.newMessage;
                z document = change.b;
                i_2.b(document, "dc.document");
                Map<String, Object> data = document.b();
                Message message = new Message(null, null, null, 0L, 15, null);
                i_2.b(data, "it");
                newMessageData.j(g.d.c.e.a.b.c0(message, data));
            }
        }
    }
}

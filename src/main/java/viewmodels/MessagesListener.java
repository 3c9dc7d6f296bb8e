package viewmodels;

import com.talralio.scribblergame.model.Message;

import g.d.d.l.a0;
import g.d.d.l.h_2;
import app.data.firestore.DocumentCallback;
import i.o.c.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds the full message list from every document in the snapshot and posts it as a
 * replacement, not an addition.
 */
public final class MessagesListener implements DocumentCallback {
    public final MessagesViewModel viewModel;

    public MessagesListener(MessagesViewModel messagesViewModel) {
        this.viewModel = messagesViewModel;
    }

    @Override
    public void onDocument(a0 querySnapshot) {
        List<h_2> documents = querySnapshot.g();
        i_2.b(documents, "querySnapshot.documents");
        ArrayList<Message> messageList = new ArrayList<>();
        for (h_2 document : documents) {
            i_2.b(document, "document");
            Map<String, Object> data = document.b();
            Message message = null;
            if (data != null) {
                Message emptyMessage = new Message(null, null, null, 0L, 15, null);
                i_2.b(data, "it");
                message = g.d.c.e.a.b.c0(emptyMessage, data);
            }
            // Every document must yield a message. A single document without data throws, and no
            // list is posted.
            if (message != null) {
                messageList.add(message);
            } else {
                i_2.e();
                throw null;
            }
        }
        this.viewModel.messages.j(messageList);
    }
}

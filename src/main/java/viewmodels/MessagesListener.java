/*
 * Rebuilds the full message list from each query snapshot and sets it on
 * MessagesViewModel.messages, replacing the previous list instead of appending to it. Documents
 * are mapped onto fresh Message objects in the order the snapshot returns them.
 */
package viewmodels;

import com.talralio.scribblergame.model.Message;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.talralio.scribblergame.model.ModelMappers;
import app.data.firestore.DocumentCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessagesListener implements DocumentCallback {
    public final MessagesViewModel viewModel;

    public MessagesListener(MessagesViewModel messagesViewModel) {
        this.viewModel = messagesViewModel;
    }

    @Override
    public void onDocument(QuerySnapshot querySnapshot) {
        // An empty snapshot yields an empty list, and that list is still set, so observers see the
        // messages cleared.
        List<DocumentSnapshot> documents = querySnapshot.getDocuments();
        ArrayList<Message> messageList = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            Map<String, Object> data = document.getData();
            Message message = null;
            if (data != null) {
                Message emptyMessage = new Message();
                message = ModelMappers.fromMap(emptyMessage, data);
            }
            if (message != null) {
                messageList.add(message);
            } else {
                // A document with null data throws a NullPointerException here. The whole update
                // is dropped and messages keeps its old value.
                Intrinsics.throwNpe();
                throw null;
            }
        }
        this.viewModel.messages.setValue(messageList);
    }
}

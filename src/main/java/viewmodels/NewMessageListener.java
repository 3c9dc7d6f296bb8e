/*
 * Publishes each message added in a query snapshot to MessagesViewModel.newMessage, with one
 * setValue per added document in change order. Modified and removed changes are only logged. An
 * observer that is not active during the callback sees only the last value.
 */
package viewmodels;

import android.util.Log;

import com.talralio.scribblergame.model.Message;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.talralio.scribblergame.model.ModelMappers;
import app.data.firestore.DocumentCallback;

import java.util.Map;

public final class NewMessageListener implements DocumentCallback {
    public final MessagesViewModel viewModel;

    public NewMessageListener(MessagesViewModel messagesViewModel) {
        this.viewModel = messagesViewModel;
    }

    @Override
    public void onDocument(QuerySnapshot querySnapshot) {
        // A listener's first snapshot reports every existing document as ADDED, so messages that
        // already exist are published as well.
        for (DocumentChange change : querySnapshot.getDocumentChanges()) {
            // Only newly added documents are published.
            if (change.getType() != DocumentChange.Type.ADDED) {
                Log.d("FIRESTORE", "No Newly Added Messages");
            } else {
                MutableLiveData<Message> newMessageData = this.viewModel.newMessage;
                QueryDocumentSnapshot document = change.getDocument();
                // QueryDocumentSnapshot.getData never returns null, so the data is mapped without
                // a null check.
                Map<String, Object> data = document.getData();
                Message message = new Message();
                newMessageData.setValue(ModelMappers.fromMap(message, data));
            }
        }
    }
}

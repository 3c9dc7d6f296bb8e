package viewmodels;

import com.talralio.scribblergame.model.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.data.firestore.SaveErrorHandler;
import app.data.firestore.SaveSuccessListener;
import app.data.firestore.FirestoreRepository;
import app.game.state.GameState;
import app.game.state.IdGenerator;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MessagesViewModel extends ViewModel {
    public final MutableLiveData<Message> newMessage = new MutableLiveData<>();
    public final MutableLiveData<List<Message>> messages = new MutableLiveData<>();
    public FirestoreRepository repository = new FirestoreRepository("gamegroups");

    /**
     * Adds the message under gamegroups/{GameState.groupId}/messages, a field JoinGroupListener
     * fills with the group id.
     */
    public final void sendMessage(Message message) {
        FirestoreRepository firestoreRepository = this.repository;
        if (firestoreRepository != null) {
            String documentId = GameState.groupId;
            // A null groupId throws. A null repository returns without sending.
            if (documentId != null) {
                // The document id comes from IdGenerator.randomId(), so each send creates a new document instead of
                // replacing one.
                Task<Void> addTask = firestoreRepository.collectionReference.document(documentId).collection("messages").document(IdGenerator.randomId()).set(message);
                addTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, SaveSuccessListener.INSTANCE);
                addTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, SaveErrorHandler.INSTANCE);
                return;
            }
            Intrinsics.checkNotNullParameter(documentId, "documentIdFirst");
            throw null;
        }
    }
}

/*
 * Reads and writes Firestore group documents through a FirestoreRepository built in the
 * constructor. deleteGroup issues the deletes, loadGroup keeps group updated from a live document
 * listener, and saveGroup writes a mapped GameGroup. Results arrive later, on the main thread,
 * through LiveData or through the listener objects attached to each Task. groupExists is filled
 * from outside, by GroupExistsListener.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.talralio.scribblergame.model.GameGroup;
import com.talralio.scribblergame.model.ModelMappers;

import app.data.firestore.DeleteDocumentListener;
import app.data.firestore.DocumentSnapshotHandler;
import app.data.firestore.FirestoreRepository;
import app.data.firestore.ListenErrorHandler;
import app.data.firestore.ResultCallback;
import app.data.firestore.UpdateErrorHandler;
import app.data.firestore.UpdateSuccessListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Loads, saves and deletes documents in the "gamegroups" collection. The loaded group is exposed
 * through group, and an existence result through groupExists.
 */
public final class GameGroupViewModel extends ViewModel {
    /**
     * Holds the latest mapped group, or null when the loaded document has no data.
     */
    public final MutableLiveData<GameGroup> group = new MutableLiveData<>();
    public final MutableLiveData<Boolean> successState;
    public final MutableLiveData<Boolean> groupExists;
    public final MutableLiveData<Boolean> result;
    /**
     * The field is not final, and every method checks it for null. Once a method is past its
     * null-argument check, a null repository makes it return without touching Firestore.
     */
    public FirestoreRepository repository;

    public GameGroupViewModel() {
        this.result = new MutableLiveData<>();
        this.successState = new MutableLiveData<>();
        this.groupExists = new MutableLiveData<>();
        this.repository = new FirestoreRepository("gamegroups");
    }

    // Removes the group's sub-collections first, then the group document itself.
    public final void deleteGroup(String groupId) {
        if (groupId != null) {
            FirestoreRepository repositoryForMessages = this.repository;
            if (repositoryForMessages != null) {
                repositoryForMessages.deleteCollection(groupId, "messages");
            }
            FirestoreRepository repositoryForMembers = this.repository;
            if (repositoryForMembers != null) {
                repositoryForMembers.deleteCollection(groupId, "members");
            }
            FirestoreRepository repositoryForDocument = this.repository;
            if (repositoryForDocument != null) {
                // Success and failure callbacks run on the main thread through
                // TaskExecutors.MAIN_THREAD. DeleteDocumentListener receives the deleted id.
                Task<Void> deleteTask = repositoryForDocument.collectionReference.document(groupId).delete();
                DeleteDocumentListener deleteDocumentListener = new DeleteDocumentListener<>(groupId);
                deleteTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, deleteDocumentListener);
                deleteTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, ListenErrorHandler.INSTANCE);
                return;
            }
            return;
        }
        // This is reached only when groupId is null. checkNotNullParameter throws a
        // NullPointerException, so no delete is issued.
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        throw null;
    }

    public final void loadGroup(String groupId) {
        if (groupId != null) {
            FirestoreRepository firestoreRepository = this.repository;
            if (firestoreRepository != null) {
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(DocumentSnapshot snapshot) {
                        MutableLiveData<GameGroup> groupData = GameGroupViewModel.this.group;
                        // getData is null for a document that does not exist, so group is set to
                        // null instead of the update being skipped.
                        Map<String, Object> data = snapshot.getData();
                        GameGroup gameGroup;
                        if (data != null) {
                            GameGroup emptyGroup = new GameGroup();
                            gameGroup = ModelMappers.fromMap(emptyGroup, data);
                        } else {
                            gameGroup = null;
                        }
                        groupData.setValue(gameGroup);
                    }
                };
                // addSnapshotListener fires once with the current document and again on each
                // change, so group follows the document while the listener stays attached. The
                // returned registration is not kept here, and each call attaches one more
                // listener.
                firestoreRepository.collectionReference.document(groupId).addSnapshotListener(new DocumentSnapshotHandler<>(callback));
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        throw null;
    }

    public final void saveGroup(GameGroup gameGroup) {
        if (gameGroup != null) {
            FirestoreRepository firestoreRepository = this.repository;
            if (firestoreRepository != null) {
                Map<String, Object> data = ModelMappers.toMap(gameGroup);
                String groupId = gameGroup.getGroupId();
                if (groupId != null) {
                    // A set without merge options replaces the whole document with the mapped
                    // fields, so any field absent from the map is removed.
                    Task<Void> saveTask = firestoreRepository.collectionReference.document(groupId).set(data);
                    saveTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, UpdateSuccessListener.INSTANCE);
                    saveTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, UpdateErrorHandler.INSTANCE);
                    return;
                }
                // A group whose id is null throws a NullPointerException after mapping, before any
                // write is issued.
                Intrinsics.checkNotNullParameter(groupId, "documentId");
                throw null;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(gameGroup, "gameGroup");
        throw null;
    }
}

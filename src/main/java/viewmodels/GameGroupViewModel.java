package viewmodels;

import com.talralio.scribblergame.model.GameGroup;

import f.o.p;
import f.o.x;

import app.data.firestore.DeleteDocumentListener;
import app.data.firestore.DocumentSnapshotHandler;
import app.data.firestore.FirestoreRepository;
import app.data.firestore.ListenErrorHandler;
import app.data.firestore.ResultCallback;
import app.data.firestore.UpdateErrorHandler;
import app.data.firestore.UpdateSuccessListener;

import g.d.b.a.j.z;
import g.d.d.l.h_2;
import i.o.c.i_2;

import java.util.Map;

/**
 * Loads, saves and deletes documents in the "gamegroups" collection. The loaded group is exposed
 * through group, and an existence result through failureState.
 */
public final class GameGroupViewModel extends x {
    public final p<GameGroup> group = new p<>();
    public final p<Boolean> successState;
    public final p<Boolean> failureState;
    public FirestoreRepository repository;

    public GameGroupViewModel() {
        new p();
        this.successState = new p<>();
        this.failureState = new p<>();
        this.repository = new FirestoreRepository("gamegroups");
    }

    // Removes the group's sub-collections first, then the group document itself.
    public final void deleteGroup(String groupId) {
        if (groupId != null) {
            FirestoreRepository repositoryForMessages = this.repository;
            if (repositoryForMessages != null) {
                // Deleting a Firestore document does not remove its sub-collections, so messages
                // and members must be cleared explicitly.
                repositoryForMessages.deleteCollection(groupId, "messages");
            }
            FirestoreRepository repositoryForMembers = this.repository;
            if (repositoryForMembers != null) {
                repositoryForMembers.deleteCollection(groupId, "members");
            }
            FirestoreRepository repositoryForDocument = this.repository;
            if (repositoryForDocument != null) {
                // Only this final delete gets success and failure listeners. The sub-collection
                // deletions report nothing here.
                g.d.b.a.j.f_2<Void> deleteTask = repositoryForDocument.collectionReference.f(groupId).d();
                DeleteDocumentListener deleteDocumentListener = new DeleteDocumentListener<>(groupId);
                z task = (z) deleteTask;
                task.b(g.d.b.a.j.h_2.a, deleteDocumentListener);
                task.a(g.d.b.a.j.h_2.a, ListenErrorHandler.INSTANCE);
                return;
            }
            return;
        }
        i_2.f("groupId");
        throw null;
    }

    public final void loadGroup(String groupId) {
        if (groupId != null) {
            FirestoreRepository firestoreRepository = this.repository;
            if (firestoreRepository != null) {
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(h_2 snapshot) {
                        p<GameGroup> groupData = GameGroupViewModel.this.group;
                        Map<String, Object> data = snapshot.b();
                        GameGroup gameGroup;
                        // A missing document has no data map, so null is posted to group rather
                        // than a default group.
                        if (data != null) {
                            GameGroup emptyGroup = new GameGroup(null, null, 0, 0, null, null, false, false, 0, null,
                                    1023, null);
                            i_2.b(data, "it");
                            gameGroup = g.d.c.e.a.b.a0(emptyGroup, data);
                        } else {
                            gameGroup = null;
                        }
                        groupData.j(gameGroup);
                    }
                };
                firestoreRepository.collectionReference.f(groupId).a(new DocumentSnapshotHandler<>(callback));
                return;
            }
            return;
        }
        i_2.f("groupId");
        throw null;
    }

    public final void saveGroup(GameGroup gameGroup) {
        if (gameGroup != null) {
            FirestoreRepository firestoreRepository = this.repository;
            if (firestoreRepository != null) {
                // The whole group is converted to a map and written to the document named by its
                // group id.
                Map<String, Object> data = g.d.c.e.a.b.Q0(gameGroup);
                String groupId = gameGroup.getGroupId();
                // A group without an id throws before any write starts.
                if (groupId != null) {
                    g.d.b.a.j.f_2<Void> saveTask = firestoreRepository.collectionReference.f(groupId).g(data);
                    UpdateSuccessListener updateSuccessListener = UpdateSuccessListener.INSTANCE;
                    z task = (z) saveTask;
                    task.b(g.d.b.a.j.h_2.a, updateSuccessListener);
                    task.a(g.d.b.a.j.h_2.a, UpdateErrorHandler.INSTANCE);
                    return;
                }
                i_2.f("documentId");
                throw null;
            }
            return;
        }
        i_2.f("gameGroup");
        throw null;
    }
}

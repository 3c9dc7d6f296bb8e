/*
 * Wraps one top-level Firestore collection, named in the constructor. It offers one-field writes,
 * a sub-collection wipe, snapshot listeners on sub-collection documents and ordered queries, and a
 * single top-level read. Writes and reads report through shared success and failure listener
 * objects attached with the main-thread executor. Listeners wrap the caller's callback in
 * DocumentSnapshotHandler or DataListener.
 */
package app.data.firestore;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.Collections;

/**
 * Reads and writes the documents of one top-level collection and of their sub-collections.
 * Every result and listener callback arrives on the main thread.
 */
public final class FirestoreRepository {
    public final CollectionReference collectionReference;

    public FirestoreRepository(String collection) {
        this.collectionReference = FirebaseFirestore.getInstance().collection(collection);
    }

    /**
     * Firestore's update fails when the document does not exist, unlike setDocument's merge; such
     * a failure reaches UpdateErrorHandler.
     */
    public final void updateField(String documentId, String field, Object value) {
        this.collectionReference.document(documentId).update(field, value)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, UpdateSuccessListener.INSTANCE)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, UpdateErrorHandler.INSTANCE);
    }

    // Writes one field, creating the document when it is missing; the other fields stay.
    public final void setDocument(String documentId, String field, Object value) {
        this.collectionReference.document(documentId).set(Collections.singletonMap(field, value), SetOptions.merge())
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, SaveSuccessListener.INSTANCE)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, SaveErrorHandler.INSTANCE);
    }

    // Deletes every document of the sub-collection; the parent document stays.
    public final void deleteCollection(String documentId, String collection) {
        // The sub-collection is read once, and one delete is issued per returned document, so
        // documents added after the read stay. An empty sub-collection issues no deletes. The
        // deletes are independent, so some may fail while others succeed. A failed read goes to
        // the same DeleteErrorHandler as a failed delete.
        final CollectionReference subCollection = this.collectionReference.document(documentId).collection(collection);
        subCollection.get().addOnSuccessListener(TaskExecutors.MAIN_THREAD, (QuerySnapshot snapshot) -> {
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                subCollection.document(document.getId()).delete()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DeleteSuccessListener<>(document.getId()))
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, DeleteErrorHandler.INSTANCE);
            }
        }).addOnFailureListener(TaskExecutors.MAIN_THREAD, DeleteErrorHandler.INSTANCE);
    }

    /**
     * DocumentSnapshotHandler passes only non-null snapshots to the callback; an error reaches the
     * user as a toast and never reaches the callback.
     */
    public final void listenToDocument(String documentId, String collection, String id, ResultCallback callback) {
        this.collectionReference.document(documentId).collection(collection).document(id)
                .addSnapshotListener(new DocumentSnapshotHandler<>(callback));
    }

    /**
     * Firestore's orderBy also leaves out documents that lack the ordering field.
     */
    public final void listenToCollection(String documentId, String collection, String orderBy, DocumentCallback callback) {
        this.collectionReference.document(documentId).collection(collection).orderBy(orderBy)
                .addSnapshotListener(new DataListener<>(callback));
    }

    // Reads a top-level document once.
    public final void getDocument(String documentId, QueryCallback callback) {
        // A missing document still counts as a success, with exists() false, so onResult must
        // check it; onError gets only failed reads.
        this.collectionReference.document(documentId).get()
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback::onResult)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, callback::onError);
    }
}

// Stand-in for the cloud document database query: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds ordered queries over the in-memory store; unlike Firestore, get() returns an already
 * completed task instead of one that finishes later.
 */
public class Query {
    final String path;
    final List<String> orderFields;

    Query(String path, List<String> orderFields) {
        this.path = path;
        this.orderFields = orderFields;
    }

    public Query orderBy(String field) {
        if (field == null || field.isEmpty()) throw new IllegalArgumentException("Invalid field: " + field);
        List<String> fields = new ArrayList<>(orderFields);
        fields.add(field);
        return new Query(path, fields);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return MemoryStore.register(new MemoryStore.QueryWatch(path, orderFields, listener));
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot d : MemoryStore.query(path, orderFields)) {
            docs.add(d);
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
        }
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }
}

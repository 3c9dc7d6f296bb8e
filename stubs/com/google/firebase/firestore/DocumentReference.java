// Stand-in for the cloud document database document reference: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return MemoryStore.lastSegment(path);
    }

    public CollectionReference collection(String id) {
        // This takes a single id only; Firestore also accepts a slash-separated subcollection
        // path, which this stub rejects by throwing.
        return new CollectionReference(path + "/" + MemoryStore.checkId(id));
    }

    public Task<Void> set(Object data) {
        return MemoryStore.set(path, data, false);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return MemoryStore.set(path, data, options != null && options.merge);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0)
            throw new IllegalArgumentException("Fields and values must come in pairs");
        Map<String, Object> data = new LinkedHashMap<>();
        // Field names are stored as literal keys, while Firestore reads dots in them as nested
        // field paths.
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            if (!(moreFieldsAndValues[i] instanceof String))
                throw new IllegalArgumentException("Field names must be strings");
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return MemoryStore.update(path, data);
    }

    public Task<Void> delete() {
        return MemoryStore.delete(path);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(getId(), MemoryStore.read(path)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return MemoryStore.register(new MemoryStore.DocumentWatch(path, listener));
    }
}

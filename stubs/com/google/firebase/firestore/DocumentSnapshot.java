// Stand-in for the cloud document database document snapshot: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data; // stored (never mutated) map, or null when missing

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) MemoryStore.copy(data);
    }

    public String getId() {
        return id;
    }
}

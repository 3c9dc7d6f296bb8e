// Stand-in for the cloud document database collection reference: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path, Collections.emptyList());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path + "/" + MemoryStore.checkId(id));
    }
}

// Stand-in for the cloud document database entry point: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Invalid collection path: " + path);
        String[] parts = path.split("/", -1);
        for (String p : parts) MemoryStore.checkId(p);
        if (parts.length % 2 == 0) throw new IllegalArgumentException("Invalid collection path (even segment count): " + path);
        return new CollectionReference(path);
    }
}

// Stand-in for the cloud document database snapshot callback: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}

// Stand-in for the cloud document database listener handle: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}

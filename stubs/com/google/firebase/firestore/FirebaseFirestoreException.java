// Stand-in for the cloud document database error type: an in-memory working replacement of just the members this app calls.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}

/*
 * Receives only a DocumentSnapshot result; unlike QueryCallback it has no error method.
 */
package app.data.firestore;

public interface ResultCallback {
    void onResult(com.google.firebase.firestore.DocumentSnapshot result);
}

/*
 * Receives either a DocumentSnapshot result or an Exception, through separate methods.
 */
package app.data.firestore;

public interface QueryCallback {
    void onError(Exception exc);

    void onResult(com.google.firebase.firestore.DocumentSnapshot result);
}

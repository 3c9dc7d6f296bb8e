package app.data.firestore;

import com.google.firebase.firestore.QuerySnapshot;

/**
 * DataListener calls this only when a snapshot arrives without error.
 */
public interface DocumentCallback {
    void onDocument(QuerySnapshot snapshot);
}

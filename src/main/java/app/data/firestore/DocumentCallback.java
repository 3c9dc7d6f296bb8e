package app.data.firestore;

import com.google.firebase.firestore.QuerySnapshot;

/**
 * DataListener calls this only when a document arrives without error.
 */
public interface DocumentCallback {
    void onDocument(QuerySnapshot document);
}

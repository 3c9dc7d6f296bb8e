package app.data.firestore;

import g.d.d.l.a0;

/**
 * DataListener calls this only when a document arrives without error.
 */
public interface DocumentCallback {
    void onDocument(a0 document);
}

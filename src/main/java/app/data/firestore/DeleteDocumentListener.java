package app.data.firestore;

import android.util.Log;

/**
 * Logs the deleted document's name; the result value is ignored.
 */
public final class DeleteDocumentListener<TResult> implements g.d.b.a.j.d {
    public final String docName;

    @Override
    public void a(Object result) {
        Log.d("FIRESTORE", this.docName + " Deleted");
    }

    public DeleteDocumentListener(String str) {
        this.docName = str;
    }
}

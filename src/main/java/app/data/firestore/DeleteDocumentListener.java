/*
 * On a successful task, logs docName followed by " Deleted" under the FIRESTORE tag, ignoring the
 * result object.
 */
package app.data.firestore;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class DeleteDocumentListener<TResult> implements OnSuccessListener {
    public final String docName;

    @Override
    public void onSuccess(Object result) {
        Log.d("FIRESTORE", this.docName + " Deleted");
    }

    public DeleteDocumentListener(String docName) {
        this.docName = docName;
    }
}

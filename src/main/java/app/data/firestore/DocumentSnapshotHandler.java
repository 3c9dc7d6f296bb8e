package app.data.firestore;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import ui.helpers.MessageColors;

/**
 * Document snapshot listener, the twin of DataListener: on error it logs and shows a short toast,
 * otherwise it passes a non-null snapshot to the callback.
 */
public final class DocumentSnapshotHandler<T> implements EventListener<DocumentSnapshot> {
    public final ResultCallback callback;

    public DocumentSnapshotHandler(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
        if (error != null) {
            Log.w("FIRESTORE", "Listen failed.", error);
            Toast.makeText(MessageColors.appContext, "There has been some error while connecting to Servers. Please Try Again After Sometime!!", Toast.LENGTH_SHORT).show();
        } else if (snapshot != null) {
            this.callback.onResult(snapshot);
        } else {
            Log.d("FIRESTORE", "Current data: null");
        }
    }
}

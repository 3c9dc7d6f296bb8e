/*
 * Receives Firestore query snapshot events and routes each one to one of three outcomes. With an
 * error, it logs a warning and shows a short toast through the shared MessageColors.appContext. A
 * snapshot without an error goes to the DocumentCallback given to the constructor. A null snapshot
 * without an error is only logged.
 */
package app.data.firestore;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import ui.helpers.MessageColors;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import kotlin.jvm.internal.Intrinsics;

public final class DataListener<T> implements EventListener {
    public final DocumentCallback callback;

    @Override
    public void onEvent(Object value, FirebaseFirestoreException error) {
        // The cast happens before the error check; a null value casts without failing, so the
        // error branch still runs.
        QuerySnapshot snapshot = (QuerySnapshot) value;
        if (error != null) {
            Log.w("FIRESTORE", "Listen failed.", error);
            Context context = MessageColors.appContext;
            if (context != null) {
                Toast.makeText(context, "There has been some error while connecting to Servers. Please Try Again After Sometime!!", Toast.LENGTH_SHORT).show();
            } else {
                // The error path needs appContext to be set; if it is null, this throws
                // UninitializedPropertyAccessException instead of showing a toast.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else if (snapshot != null) {
            this.callback.onDocument(snapshot);
        } else {
            Log.d("FIRESTORE", "Current data: null");
        }
    }

    public DataListener(DocumentCallback documentCallback) {
        this.callback = documentCallback;
    }
}

/*
 * A shared stateless instance that logs "Data Updated" under FIRESTORE when a task succeeds,
 * ignoring the result.
 */
package app.data.firestore;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SaveSuccessListener<TResult> implements OnSuccessListener {
    public static final SaveSuccessListener INSTANCE = new SaveSuccessListener();

    @Override
    public void onSuccess(Object result) {
        Log.d("FIRESTORE", "Data Updated");
    }
}

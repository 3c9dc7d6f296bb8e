/*
 * A shared stateless instance that logs "Data Updated" under the FIRESTORE tag on task success and
 * ignores the result.
 */
package app.data.firestore;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UpdateSuccessListener<TResult> implements OnSuccessListener {
    public static final UpdateSuccessListener INSTANCE = new UpdateSuccessListener();

    @Override
    public void onSuccess(Object result) {
        Log.d("FIRESTORE", "Data Updated");
    }
}

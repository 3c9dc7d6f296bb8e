package app.data.firestore;

import android.util.Log;

/**
 * Only logs success. It logs the same message as SaveSuccessListener.
 */
public final class UpdateSuccessListener<TResult> implements g.d.b.a.j.d {
    public static final UpdateSuccessListener INSTANCE = new UpdateSuccessListener();

    @Override
    public void a(Object result) {
        Log.d("FIRESTORE", "Data Updated");
    }
}

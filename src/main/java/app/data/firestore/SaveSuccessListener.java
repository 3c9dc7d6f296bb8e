package app.data.firestore;

import android.util.Log;

/**
 * Only logs success. It logs the same "Data Updated" text as updates.
 */
public final class SaveSuccessListener<TResult> implements g.d.b.a.j.d {
    public static final SaveSuccessListener INSTANCE = new SaveSuccessListener();

    @Override
    public void a(Object result) {
        Log.d("FIRESTORE", "Data Updated");
    }
}

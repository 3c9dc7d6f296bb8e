package app.data.firestore;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import ui.helpers.MessageColors;
import g.d.d.l.a0;
import i.o.c.i_2;

/**
 * Snapshot listener. On error it logs and shows a short toast. With no error it passes a non-null
 * document to the callback; otherwise it only logs.
 */
public final class DataListener<T> implements g.d.d.l.i_2 {
    public final DocumentCallback callback;

    @Override
    public void a(Object obj, g.d.d.l.n error) {
        a0 document = (a0) obj;
        if (error != null) {
            Log.w("FIRESTORE", "Listen failed.", error);
            Context context = MessageColors.appContext;
            // Needs MessageColors.appContext set before any error arrives; otherwise this ends in
            // an exception instead of a toast.
            if (context != null) {
                Toast.makeText(context, "There has been some error while connecting to Servers. Please Try Again After Sometime!!", 0).show();
            } else {
                i_2.g("context");
                throw null;
            }
        } else if (document != null) {
            this.callback.onDocument(document);
        } else {
            Log.d("FIRESTORE", "Current data: null");
        }
    }

    public DataListener(DocumentCallback documentCallback) {
        this.callback = documentCallback;
    }
}

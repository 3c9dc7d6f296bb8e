/*
 * A shared stateless handler for failed update tasks. It logs the exception under FIRESTORE and
 * shows a short toast through MessageColors.appContext. If that context is unset, it throws
 * UninitializedPropertyAccessException.
 */
package app.data.firestore;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import ui.helpers.MessageColors;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateErrorHandler implements OnFailureListener {
    public static final UpdateErrorHandler INSTANCE = new UpdateErrorHandler();

    @Override
    public final void onFailure(Exception exc) {
        if (exc != null) {
            Log.e("FIRESTORE", exc.toString());
            Context context = MessageColors.appContext;
            if (context != null) {
                Toast.makeText(context, "There has been some error while connecting to Servers. Please Try Again After Sometime!!", Toast.LENGTH_SHORT).show();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else {
            // A null exception fails Kotlin's non-null parameter check, which throws, so the throw
            // null below never runs.
            Intrinsics.checkNotNullParameter(exc, "it");
            throw null;
        }
    }
}

package app.data.firestore;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import ui.helpers.MessageColors;
import i.o.c.i_2;

/**
 * Shared save-failure handler that logs and shows a short toast. Needs a non-null exception and
 * MessageColors.appContext set; otherwise it ends in an exception.
 */
public final class SaveErrorHandler implements g.d.b.a.j.c {
    public static final SaveErrorHandler INSTANCE = new SaveErrorHandler();

    @Override
    public final void d(Exception exc) {
        if (exc != null) {
            Log.e("FIRESTORE", exc.toString());
            Context context = MessageColors.appContext;
            if (context != null) {
                Toast.makeText(context, "There has been some error while connecting to Servers. Please Try Again After Sometime!!", 0).show();
            } else {
                i_2.g("context");
                throw null;
            }
        } else {
            i_2.f("it");
            throw null;
        }
    }
}

package ui.helpers;

import android.content.Context;

import com.talralio.scribblergame.R;

import i.o.c.i_2;
import i.u.e_2;

import java.util.Locale;

public final class MessageColors {
    public static Context appContext;

    // Picks the chat colour from keywords found in the message text.
    public static final int getMessageColor(String msg) {
        if (msg != null) {
            Locale locale = Locale.getDefault();
            i_2.b(locale, "Locale.getDefault()");
            // Matching uses the default locale's lower case, so keyword case in the message does
            // not matter.
            String lowerCase = msg.toLowerCase(locale);
            i_2.b(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            // The order of checks decides ties. A message with both "bad" and "guessed" is shown
            // red, because the red check runs first.
            if (e_2.b(lowerCase, "left the game", false, 2) || e_2.b(lowerCase, "bad", false, 2)) {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.colorRed);
                }
                i_2.g("context");
                throw null;
            } else if (e_2.b(lowerCase, "close", false, 2)) {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.closeMessage);
                }
                i_2.g("context");
                throw null;
            } else if (e_2.b(lowerCase, "guessed", false, 2)) {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.guessedCorrectly);
                }
                i_2.g("context");
                throw null;
            } else {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.colorBlueMessage);
                }
                i_2.g("context");
                throw null;
            }
        } else {
            i_2.f("msg");
            throw null;
        }
    }
}

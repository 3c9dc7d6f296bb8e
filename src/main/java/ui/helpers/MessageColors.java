/*
 * Maps a chat message's text to a colour resource, resolved through the static appContext. The
 * text is lowercased in the default locale and tested for substrings in a fixed order. The first
 * match wins, and unmatched text gets the blue message colour.
 */
package ui.helpers;

import android.content.Context;

import com.talralio.scribblergame.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;

public final class MessageColors {
    public static Context appContext;

    // Picks the chat colour from keywords found in the message text.
    public static final int getMessageColor(String msg) {
        if (msg != null) {
            Locale locale = Locale.getDefault();
            String lowerCase = msg.toLowerCase(locale);
            // Matching is by substring, so "badge" also counts as red. The order matters: "bad
            // close guess" is red, and "guessed, so close" gets closeMessage because "close" is
            // tested before "guessed".
            if (StringsKt.contains(lowerCase, "left the game", false) || StringsKt.contains(lowerCase, "bad", false)) {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.colorRed);
                }
                // If appContext is unset, an UninitializedPropertyAccessException is thrown
                // instead of a colour being returned.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else if (StringsKt.contains(lowerCase, "close", false)) {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.closeMessage);
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else if (StringsKt.contains(lowerCase, "guessed", false)) {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.guessedCorrectly);
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else {
                Context context = appContext;
                if (context != null) {
                    return context.getColor(R.color.colorBlueMessage);
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else {
            // This is reached only when msg is null. The call throws a NullPointerException, so
            // the throw null below never runs.
            Intrinsics.checkNotNullParameter(msg, "msg");
            throw null;
        }
    }
}

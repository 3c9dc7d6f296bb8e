/*
 * Keeps one static, initially null SharedPreferences field for shared access. The nested Companion
 * has no members of its own.
 */
package ui.helpers;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Prefs {

    public static SharedPreferences sharedPreferences;
    public static final Companion Companion = new Companion(null);

    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}

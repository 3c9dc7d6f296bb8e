package ui.helpers;

import android.content.SharedPreferences;

import i.o.c.f_2;

/**
 * Holds one static SharedPreferences. Companion carries no state.
 */
public final class Prefs {

    public static SharedPreferences preferences;
    public static final Companion Companion = new Companion(null);

    public final static class Companion {
        public Companion(f_2 marker) {
        }
    }
}

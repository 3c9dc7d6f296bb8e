/*
 * Edit text that gives up focus when Back is pressed while the input method is showing.
 */
package com.talralio.scribblergame.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public final class ClearFocusEditText extends AppCompatEditText {


    public ClearFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // The event is still passed on to the superclass, so the normal Back handling, such as
        // hiding the keyboard, still takes place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

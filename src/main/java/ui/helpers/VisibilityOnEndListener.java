/*
 * Sets a view's visibility when its animation ends, so the change shows after the animation
 * instead of before it. A cancelled animation also reaches onAnimationEnd.
 */
package ui.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityOnEndListener extends AnimatorListenerAdapter {

    public final View view;
    public final int visibility;

    public VisibilityOnEndListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.view.setVisibility(this.visibility);
    }
}

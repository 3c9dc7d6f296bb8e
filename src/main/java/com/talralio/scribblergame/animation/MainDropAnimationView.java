/*
 * Animates 32 drops that rise up the view and spin as they go. onSizeChanged creates and places
 * every drop. A TimeAnimator, started on attach and torn down on detach, calls advance each frame
 * and then invalidates, so onDraw paints the new positions. A drop that passes above the top is
 * placed again below the bottom, which keeps the array a fixed pool.
 */
package com.talralio.scribblergame.animation;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talralio.scribblergame.R;

import java.util.Random;

/**
 * Draws drops that rise from the bottom of the view and turn while they move.
 */
public final class MainDropAnimationView extends View {

    public static final class Drop {

        public float positionX;
        public float positionY;

        public float speed;
        public float alpha;
        public float scale;
    }

    /**
     * Drop radius with [scale] = `1`.
     */
    public float dropRadius;
    /**
     * Pixels per second for a drop whose speed factors are 1. At density 2 it is 400.
     */
    public float speedScale;

    public Drawable dropDrawable;
    public final Drop[] drops = new Drop[32];
    /**
     * A fixed seed, so each view instance produces the same sequence of drop placements.
     */
    public final Random random = new Random(1337);
    public TimeAnimator animator;

    public MainDropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dropDrawable = ContextCompat.getDrawable(getContext(), R.drawable.maindrop_line);

        dropRadius = Math.max(dropDrawable.getIntrinsicWidth(), dropDrawable.getIntrinsicHeight()) / 2f;
        speedScale = 200 * getResources().getDisplayMetrics().density;

    }


    public static final void advance(MainDropAnimationView view, float dt) {
        // dt is in milliseconds. At 16 ms, a drop with speed 192 moves up 192 × 0.016 ≈ 3.07 px.
        final float amt = dt / 1000f;
        final int width = view.getWidth();
        final int height = view.getHeight();
        final Drop[] drops = view.drops;

        for (Drop drop : drops) {
            drop.positionY -= drop.speed * amt;
            // Drops that left the top of the view start again from the bottom
            if (drop.positionY + drop.scale * view.dropRadius < 0) {
                view.resetDrop(drop, width, height);
            }


        }
    }

    public final void resetDrop(Drop drop, int width, int height) {
        // Scale lies in [0.45, 1.0). Alpha is half the scale plus up to 0.5 of random, so a scale
        // of 0.8 with a random value of 0.4 gives alpha 0.6. Speed is then 0.6 × speedScale × 0.8,
        // about 192 px/s at density 2.
        drop.scale = 0.45f + random.nextFloat() * 0.55f;
        drop.positionX = random.nextFloat() * width;
        // The drop starts just below the bottom edge, pushed down by up to another quarter of the
        // height, so drops don't all reappear in one line.
        drop.positionY = height + dropRadius * drop.scale;
        drop.positionY += random.nextFloat() * height / 4;
        drop.alpha = drop.scale * 0.5f + random.nextFloat() * 0.5f;
        drop.speed = drop.alpha * speedScale * drop.scale;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();

        for (Drop drop : drops) {
            final float radius = dropRadius * drop.scale;

            // Drops wholly above or below the view are skipped.
            if (drop.positionY + radius < 0) continue;
            if (drop.positionY - radius > height) continue;
            final int count = canvas.save();
            canvas.translate(drop.positionX, drop.positionY);
            // The angle runs from 360° when the drop's lower edge is at the bottom to 0° as it
            // reaches the top.
            canvas.rotate(360 * ((drop.positionY + radius) / height));

            final int dropRadius = Math.round(radius);
            dropDrawable.setBounds(-dropRadius, -dropRadius, dropRadius, dropRadius);
            // Alpha 0.6 maps to 153 out of 255.
            dropDrawable.setAlpha(Math.round(drop.alpha * 255));

            dropDrawable.draw(canvas);

            canvas.restoreToCount(count);

        }


    }



    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();

        animator = new TimeAnimator();
        animator.setTimeListener(new TimeAnimator.TimeListener() {

            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {

                // Ticks arriving before the view has been laid out are skipped; the drops are
                // created in onSizeChanged during layout.
                if(!isLaidOut()) return;
                advance(MainDropAnimationView.this, deltaTime);
                invalidate();
            }
        });
        animator.start();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The animator is cancelled and its listeners are dropped, so no tick reaches a detached
        // view; a new one is made on the next attach.
        animator.cancel();
        animator.setTimeListener(null);
        animator.removeAllListeners();
        animator = null;
    }



    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        for (int i = 0, n = drops.length; i < n; i++) {
            Drop drop = new Drop();
            resetDrop(drop, w, h);
            drops[i] = drop;
        }
    }
}

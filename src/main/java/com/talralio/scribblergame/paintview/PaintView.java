/*
 * Finger-drawing view. Each touch-down starts a FingerPath that records the color and width set at
 * that moment. Moves extend its path with midpoint quadratic curves, and a touch-up ends it with a
 * line. onDraw fills the canvas field with the background and draws every stroke onto it, then
 * copies the bitmap onto the view's canvas. A CanvasActions listener, when set, is told of each
 * down, move and up.
 */
package com.talralio.scribblergame.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import drawing.FingerPath;
import drawing.CanvasActions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PaintView extends View {


    public Canvas canvas;
    public Path path;

    public Bitmap bitmap;
    public List<FingerPath> strokes = new ArrayList<FingerPath>();

    public int color;
    public int paintWidth;

    /**
     * Minimum movement, in pixels on either axis, before a move extends the path.
     */
    public final float touchSlop;
    public float lastX,lastY;
    public int defaultStrokeWidth = 14;

    public int backgroundColor = Color.WHITE;
    public Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * One Paint shared by all strokes; onDraw sets its color and width again for each stroke.
     */
    public Paint strokePaint;

    public final int defaultColor,defaultBackground;
    public CanvasActions listener;


    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultColor = Color.BLACK;
        defaultBackground = Color.WHITE;

        touchSlop = 4.0F;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(defaultColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAlpha(255);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(canvas != null) canvas.save();

        // Every stroke is redrawn from the start on each frame, so the list is the full record of
        // the drawing.
        this.canvas.drawColor(backgroundColor);
        Iterator<FingerPath> iterator = strokes.iterator();

        while(iterator.hasNext()) {
            FingerPath stroke = iterator.next();
            if (strokePaint != null) strokePaint.setColor(stroke.color);
            if (strokePaint != null) strokePaint.setStrokeWidth(stroke.strokeWidth);
            if (strokePaint != null) strokePaint.setMaskFilter(null);
            if (this.canvas != null) this.canvas.drawPath(stroke.path, strokePaint);
        }

        if(canvas != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }

        if(canvas != null) {
           canvas.restore();
        }


    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                // The stroke is added before any points are appended; the list holds the same Path
                // object, so later quadTo calls show up in it.
                strokes.add(new FingerPath(color, paintWidth, path));
                path.reset();
                path.moveTo(x, y);
                this.lastX = x;
                this.lastY = y;
                if (listener != null) {
                    listener.onTouchDown();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - this.lastX);
                float dy = Math.abs(y - this.lastY);
                // Small movements are ignored until the touch slop is reached
                if (dx >= this.touchSlop || dy >= this.touchSlop) {
                    if (path != null)
                        path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0F, (y + this.lastY) / 2.0F);
                    this.lastX = x;
                    this.lastY = y;
                }
                if (listener != null) {
                    listener.onTouchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the last accepted point, not at the lift-off position.
                if (path != null)
                    path.lineTo(this.lastX, this.lastY);



                if (listener != null) {
                    listener.onTouchUp();
                }
                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }

        invalidate();
        return true;


    }


    public final void setColor(int color) {
        // Only strokes started after this call take the new color, since each FingerPath keeps its
        // own.
        this.color = color;
    }

    public final void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

}

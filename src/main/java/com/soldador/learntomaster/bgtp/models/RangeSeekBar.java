/*
 * Draws a track with two round thumbs and turns touches into a sub-range of whole numbers. Values
 * are held as ints and mapped to x by valueToX and back by xToValue, over a track inset by
 * thumbRadius at both ends. ACTION_DOWN picks a thumb, and each move clamps that thumb against the
 * other. The listener hears on lift, and also on every move after setNotifyWhileDragging(true).
 */
package com.soldador.learntomaster.bgtp.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with a min and a max thumb that choose a range of whole numbers between absoluteMin and
 * absoluteMax.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * intValue() cuts fractional bounds to whole numbers.
     */
    private final int absoluteMin, absoluteMax;
    /**
     * Callers of the setters must keep absoluteMin <= min <= max <= absoluteMax themselves, as the
     * setters store the value as given.
     */
    private int selectedMin, selectedMax;
    private boolean notifyWhileDragging = false;
    private boolean isDraggingMin;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin.intValue();
        this.absoluteMax = absoluteMax.intValue();
        selectedMin = this.absoluteMin;
        selectedMax = this.absoluteMax;
        // 12 dp in pixels; it sets the thumb size, the track inset at both ends and, through
        // onMeasure, the view height.
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setSelectedMinValue(T value) {
        selectedMin = value.intValue();
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = value.intValue();
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (4 * thumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#fdd017"));
        canvas.drawLine(valueToX(selectedMin), y, valueToX(selectedMax), y, paint);
        canvas.drawCircle(valueToX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(valueToX(selectedMax), y, thumbRadius, paint);
    }

    /**
     * DOWN picks the thumb nearer the finger (the min one when left of both), MOVE drags it; the
     * min never passes the max.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When both thumbs sit at one x, a finger left of them takes the min thumb and one
                // right of them takes the max, so stacked thumbs can still be pulled apart.
                isDraggingMin = x - valueToX(selectedMin) < valueToX(selectedMax) - x;
                // and moves it to the finger at once
            case MotionEvent.ACTION_MOVE:
                if (isDraggingMin) {
                    selectedMin = Math.min(xToValue(x), selectedMax);
                } else {
                    selectedMax = Math.max(xToValue(x), selectedMin);
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                notifyListener();
                break;
        }
        // Returning true on ACTION_DOWN is what makes Android send this view the gesture's later
        // MOVE and UP events.
        return true;
    }

    private float valueToX(int value) {
        // Example: bounds 0..10, width 200 and thumbRadius 12 give a 176-pixel track, so value 5
        // maps to 12 + 5 * 176 / 10 = 100.
        return thumbRadius + (value - absoluteMin) * (getWidth() - 2 * thumbRadius) / (absoluteMax - absoluteMin);
    }

    private int xToValue(float x) {
        // With the same numbers, x = 100 gives 5, and x = 200 gives round(10.68) = 11, which is
        // clamped to 10.
        int value = absoluteMin + Math.round((x - thumbRadius) * (absoluteMax - absoluteMin) / (getWidth() - 2 * thumbRadius));
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    // The values are whole numbers, handed out as Integer (the callers use RangeSeekBar<Integer>).
    @SuppressWarnings("unchecked")
    private void notifyListener() {
        listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(selectedMin), (T) Integer.valueOf(selectedMax));
    }
}

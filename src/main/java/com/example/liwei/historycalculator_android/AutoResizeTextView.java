/*
 * A TextView that picks the largest one-line font size for its text. maxTextSize follows
 * setTextSize, while setContentText shrinks from it through super.setTextSize, so a shrink never
 * lowers the starting size for the next text.
 */
package com.example.liwei.historycalculator_android;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The calculator display. setContentText fits the text to the view's width, starting from the size
 * last given to setTextSize and shrinking no lower than the size given to setMinTextSize (in sp).
 */
public class AutoResizeTextView extends TextView {
    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize reports pixels whatever unit was passed, so maxTextSize is always in px.
        maxTextSize = getTextSize();
    }

    /**
     * Sets the text and the largest size, in steps of one pixel, at which it fits on one line.
     * Before the first layout the width is unknown and the text keeps the largest size.
     */
    public void setContentText(CharSequence text) {
        setText(text);
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize,
                getResources().getDisplayMetrics());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: from 50px with text too wide, each pass takes off 1px until it fits or reaches
        // min; Math.max keeps a fractional min such as 9.5 from being passed. A width of 0 or
        // less, as before layout, skips the loop.
        while (width > 0 && size > min && paint.measureText(text.toString()) > width) {
            size = Math.max(min, size - 1);
            paint.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private float maxTextSize;
    private float minTextSize;
}

/*
 * An ImageButton subclass with only the layout-inflation constructor, so these four keys have a
 * type of their own.
 */
package com.example.liwei.historycalculator_android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Backspace, dot and the two brackets; backspace and dot take the number-key background.
 */
public class OperateButton extends ImageButton {
    public OperateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.example.liwei.historycalculator_android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Clear, sign and percent keys, on the style's tool background.
 */
public class ToolButton extends ImageButton {
    public ToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

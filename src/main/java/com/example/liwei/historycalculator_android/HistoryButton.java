/*
 * An ImageButton subclass with only the inflation constructor, giving these keys their own type.
 */
package com.example.liwei.historycalculator_android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * History and settings keys, on the style's history background.
 */
public class HistoryButton extends ImageButton {
    public HistoryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

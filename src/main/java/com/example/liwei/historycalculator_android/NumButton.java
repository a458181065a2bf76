/*
 * A Button subclass with only the constructor used when inflating from layout attributes, giving
 * digit keys a distinct type.
 */
package com.example.liwei.historycalculator_android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A digit key. applyButtonStyle sets its background and digit colour, applyTextSizes its text size.
 */
public class NumButton extends Button {
    public NumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

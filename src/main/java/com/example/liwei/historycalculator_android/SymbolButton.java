package com.example.liwei.historycalculator_android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Divide, multiply, minus, plus and equal; each style sets its background.
 */
public class SymbolButton extends Button {
    public SymbolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Hands each call to a fresh ExpressionParser and boxes its double, so results compare as Double
 * objects.
 */
package com.example.liwei.historycalculator_android;

import com.parsing.expression.core.ExpressionParser;

/**
 * Evaluates an expression in ASCII operators, as MainActivity maps the display to them.
 */
public class ExpressionEvaluator {
    /**
     * Returns the value as a Double; malformed input throws IllegalArgumentException.
     */
    public Object evaluate(String expression) {
        return Double.valueOf(new ExpressionParser().parse(expression));
    }
}

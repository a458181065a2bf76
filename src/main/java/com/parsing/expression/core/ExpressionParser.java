/*
 * Parses and evaluates in one pass: text and position are shared by the private methods, each of
 * which consumes characters from position and returns the value of what it read. sum calls
 * product, product calls factor, and factor calls sum again inside brackets, which gives
 * precedence and nesting. Whitespace is not skipped, so a space throws.
 */
package com.parsing.expression.core;

/**
 * Recursive-descent parser for + - * / with the usual precedence, brackets, a minus before any
 * operand, and decimal numbers. It computes the value as it parses.
 *
 * <pre>
 * sum     = product { ("+" | "-") product }
 * product = factor { ("*" | "/") factor }
 * factor  = "-" factor | "(" sum ")" | number
 * </pre>
 */
public class ExpressionParser {
    /**
     * Throws IllegalArgumentException unless the whole text is one expression.
     */
    public double parse(String text) {
        this.text = text;
        this.position = 0;
        double value = sum();
        // Leftover text, as in 2), means the top-level sum stopped early.
        if (position < text.length()) {
            throw error();
        }
        return value;
    }

    private double sum() {
        double value = product();
        while (true) {
            if (eat('+')) {
                // The loop folds left, so 8-4-3 is (8-4)-3 = 1.
                value += product();
            } else if (eat('-')) {
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() {
        double value = factor();
        while (true) {
            if (eat('*')) {
                value *= factor();
            } else if (eat('/')) {
                // Division by zero yields infinity or NaN under double rules, not an exception.
                value /= factor();
            } else {
                return value;
            }
        }
    }

    private double factor() {
        if (eat('-')) {
            // Recursing on factor makes minus bind tighter than *, so 2*-(1-4) is 2*3 = 6.
            return -factor();
        }
        if (eat('(')) {
            double value = sum();
            if (!eat(')')) {
                throw error();
            }
            return value;
        }
        int start = position;
        boolean dot = false;
        while (position < text.length()) {
            char c = text.charAt(position);
            // A second dot ends the number: in 2..5 the scan stops at the second dot, which is
            // then left over.
            if (c == '.' && !dot) {
                dot = true;
            } else if (c < '0' || c > '9') {
                break;
            }
            position++;
        }
        // A lone dot has no digits; .5 and 1. pass, and parseDouble reads them as 0.5 and 1.0.
        if (position == start || text.substring(start, position).equals(".")) {
            throw error();
        }
        return Double.parseDouble(text.substring(start, position));
    }

    private boolean eat(char c) {
        if (position < text.length() && text.charAt(position) == c) {
            position++;
            return true;
        }
        return false;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("Unexpected input at " + position + " in \"" + text + "\"");
    }

    private String text;
    private int position;
}

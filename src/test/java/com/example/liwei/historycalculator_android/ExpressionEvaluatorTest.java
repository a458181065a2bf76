/*
 * Checks evaluator results as boxed Doubles, covering precedence, left-to-right folding, unary
 * minus and decimals, and checks that each malformed string throws IllegalArgumentException.
 */
package com.example.liwei.historycalculator_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExpressionEvaluatorTest {
    private final ExpressionEvaluator evaluator = new ExpressionEvaluator();

    @Test
    public void precedenceBracketsSignsAndDecimals() {
        assertEquals(14.0, evaluator.evaluate("2+3*4"));
        assertEquals(20.0, evaluator.evaluate("(2+3)*4"));
        assertEquals(1.0, evaluator.evaluate("8-4-3"));
        assertEquals(1.0, evaluator.evaluate("8/4/2"));
        assertEquals(-1.0, evaluator.evaluate("-3+2"));
        assertEquals(6.0, evaluator.evaluate("2*-(1-4)"));
        assertEquals(0.08, (Double) evaluator.evaluate("8*1/100"), 1e-12);
        // A leading or trailing dot still reads as a number: 1.5+0.5+1.0 = 3.
        assertEquals(3.0, evaluator.evaluate("1.5+.5+1."));
    }

    @Test
    public void malformedInputThrows() {
        // Each fails differently: no operand after an operator, an empty bracket, an unclosed or
        // unopened bracket, or leftover text.
        for (String bad : new String[]{"", "3+", "()", "(2", "2)", "2..5", "2(3", ".", "*2"}) {
            try {
                evaluator.evaluate(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}

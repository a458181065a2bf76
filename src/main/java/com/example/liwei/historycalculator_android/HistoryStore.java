/*
 * Collects list rows in insertion order; items is public, so callers may read it directly.
 */
package com.example.liwei.historycalculator_android;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the on-screen history list, in the order they were added.
 */
public class HistoryStore {
    public final List<Object> items = new ArrayList<Object>();

    public void add(Object item) {
        items.add(item);
    }
}

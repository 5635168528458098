package com.example.resoucemanager.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Last in, first out; pop on an empty stack gives null.
 */
public class Stack<T> {
    private final List<T> items = new ArrayList<>();

    public void push(T item) {
        items.add(item);
    }

    public T pop() {
        if (items.isEmpty()) {
            return null;
        }
        return items.remove(items.size() - 1);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }
}

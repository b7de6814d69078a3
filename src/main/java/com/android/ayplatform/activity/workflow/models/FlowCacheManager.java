/*
 * Keeps the stack of FlowCache instances behind FlowCache.pushCache and reset as one lazily
 * created shared object; pop and peek return null instead of throwing when the stack is empty.
 */
package com.android.ayplatform.activity.workflow.models;

import java.util.Stack;

public class FlowCacheManager {
    private Stack<FlowCache> stack;
    private static FlowCacheManager cacheManager;

    private FlowCacheManager() {
        stack = new Stack<>();
    }

    public static FlowCacheManager getInstance() {
        if (cacheManager == null) {
            cacheManager = new FlowCacheManager();
        }
        return cacheManager;
    }

    public void push(FlowCache flowCache) {
        stack.push(flowCache);
    }

    public FlowCache pop() {
        return stack.isEmpty() ? null : stack.pop();
    }

    public FlowCache peek() {
        return stack.isEmpty() ? null : stack.peek();
    }

}

package com.framework;

/**
 * Implemented by fragments that decide whether the back press may leave them.
 */
public interface ActionAllowBackPress {
    boolean isBackPressedAllowed();
}

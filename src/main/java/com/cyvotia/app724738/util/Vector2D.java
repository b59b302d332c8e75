package com.cyvotia.app724738.util;

/**
 * Simple two-dimensional integer vector.
 */
public final class Vector2D {
    /**
     * Public mutable fields; no equals or hashCode.
     */
    public int x;
    public int y;
}

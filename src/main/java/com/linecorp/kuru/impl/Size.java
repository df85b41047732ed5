/*
 * A mutable width and height pair, equal and hashed by both fields, which prints as "640x480".
 */
package com.linecorp.kuru.impl;

/**
 * A width and height pair.
 */
public class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the two numbers, so later changes to size do not reach this object. size must not be
     * null.
     */
    public void set(Size size) {
        this.width = size.width;
        this.height = size.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass, not instanceof, so a subclass of Size never equals a plain Size with the same
        // numbers.
        if (o == null || Size.class != o.getClass()) {
            return false;
        }
        Size that = (Size) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // 3x4 gives 31*3+4 = 97 and 4x3 gives 127, so a size and its swap usually hash apart.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

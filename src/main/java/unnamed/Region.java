/*
 * Declares the two region constants, CHINA and GLOBAL.
 */
package unnamed;

public enum  Region {
    CHINA,
    GLOBAL
}

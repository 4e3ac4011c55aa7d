/*
 * Holds no members; the private constructor blocks any instance.
 */
package com.calbeza.ashes;

public final class AshesUtils {
    private AshesUtils() {}
}

/*
 * Nesting depth used by ValidationManager as a bucket index, 0 to 49.
 */
package com.calbeza.gen6.validation

interface NestLevelAware {
    var nestLevel: Int
}

/*
 * True when every bit of other is set in this flag, so NONE always matches.
 */
package com.calbeza.gen6.data

infix fun RequestFlags.hasFlag(other: RequestFlags): Boolean {
    return this.bits and other.bits == other.bits
}

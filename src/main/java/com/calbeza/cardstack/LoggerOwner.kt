/*
 * Requires implementers to hand out their WebCard through logger().
 */
package com.calbeza.cardstack

interface LoggerOwner {
    fun logger(): WebCard
}

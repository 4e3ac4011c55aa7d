/*
 * Popup priority levels, each with an ascending integer value starting at 0.
 */
package com.calbeza.gen6.ui

enum class PopupPriority(val value: Int) {
    MEMBERSMENU(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    URGENT(4)
}

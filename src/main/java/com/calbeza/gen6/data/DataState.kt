/*
 * Enumerates three data display states, each tagged with an integer code.
 */
package com.calbeza.gen6.data

enum class DataState(val code: Int) {
    Card(1),
    AtoZ(2),
    Skeleton(3)
}

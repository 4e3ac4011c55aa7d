/*
 * Pairs the current and previous classification ids, both nullable and null by default.
 */
package com.calbeza.gen6.ui

data class ClassificationContext(
    val currentClassificationId: String? = null,
    val previousClassificationId: String? = null
)

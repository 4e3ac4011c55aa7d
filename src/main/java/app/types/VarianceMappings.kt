/*
 * Converts reflection variance values into this package's Variance constants.
 */
package app.types

import reflect.KVariance

/**
 * With no else branch, every KVariance case must appear below.
 */
fun KVariance.toVariance(): Variance = when (this) {
    KVariance.Invariant -> Variance.INV
    KVariance.Covariant -> Variance.OUT
    KVariance.Contravariant -> Variance.IN
}

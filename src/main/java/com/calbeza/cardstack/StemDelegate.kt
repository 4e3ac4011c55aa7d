/*
 * Receives the Stem of a tapped card, as LinkTextCard reports it.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.Stem

interface StemDelegate {

    fun onStemChanged(stem: Stem)
}

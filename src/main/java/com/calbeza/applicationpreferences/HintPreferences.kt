/*
 * Tracks whether hints are on and offers two one-shot stem checks, each with its own pending flag.
 * The first call with a non-null stem clears that flag whether the result is true or false. After
 * that the check always returns false for the life of the instance. A null stem leaves the flag
 * set.
 */
package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.util.JsonSerializable

class HintPreferences: JsonSerializable {
    var hintEnabled: Boolean = true
    private var firstStemPending = true
    private var secondStemPending = true
    var firstHintFlag = true
    var secondHintFlag = true

    fun takeFirstStemHint(stem: Stem?): Boolean {
        return if (stem != null) {
            if (firstStemPending) {
                val child = stem.visibleChildren.firstOrNull()
                // Only one child is required when the first child is not flagged "1" but carries the P5 value.
                val minValue = if ((child?.data?.getString(Code.selectM8()) != "1") && child?.data?.getString(Code.selectP5()) != null) 1 else 2
                // For example, a first child without M8 "1" but with a P5 value gives minValue 1,
                // so two visible children return true. Otherwise three are needed. With no
                // children, child is null, so minValue is 2 and the size of 0 fails.
                val result = firstStemPending && stem.visibleChildren.size > minValue
                firstStemPending = false
                result
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Uses the same threshold rule as takeFirstStemHint but its own secondStemPending flag, so
     * each hint can fire once, independently.
     */
    fun takeSecondStemHint(stem: Stem?): Boolean {
        return if (stem != null) {
            if (secondStemPending) {
                val child = stem.visibleChildren.firstOrNull()
                val minValue = if ((child?.data?.getString(Code.selectM8()) != "1") && child?.data?.getString(Code.selectP5()) != null) 1 else 2
                val result = secondStemPending && stem.visibleChildren.size > minValue
                secondStemPending = false
                result
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun serialize(): String {
        return super.serialize()
    }
}

/*
 * Defines a value type that wraps one Int code, compares and hashes by that code alone, and writes
 * it out as two bytes with the high byte first. The constructor is private, so instances can't be
 * built from outside and callers get them through the companion's accessors. Each accessor reads
 * the value of a LazyValue holder. Four private holders are built here by passing
 * LazyFactory.create a lambda that makes the instance. The label property carries no per-code
 * text.
 */
package com.calbeza.gen6.data

import lazyinit.LazyFactory
import lazyinit.LazyValue

/**
 * The code is stored as an Int with no range check, but toBytes keeps only its low 16 bits. For
 * example, 0x1234 gives bytes 0x12 and 0x34. 0x12345 gives 0x23 and 0x45, because shifting by 8
 * and masking with 0xff drops everything above bit 15. -1 gives 0xFF and 0xFF.
 */
class RuleFields private constructor(val value: Int) {

    /**
     * This is a getter rather than a stored field, so every read returns an empty string and no
     * label is kept on any instance.
     */
    val label: String
        get() = ""

    // Big-endian two-byte form of the code
    fun toBytes(): ByteArray = byteArrayOf((value shr 8 and 0xff).toByte(), (value and 0xff).toByte())

    /**
     * Equality rests on value only, so two separately built instances with the same code compare
     * equal, whichever holder produced them.
     */
    override fun equals(other: Any?): Boolean {
        return other is RuleFields && other.value == value
    }

    /**
     * Returning the code itself keeps hashCode consistent with equals: equal codes give equal
     * hashes and distinct codes give distinct hashes. Hash-based sets and maps therefore keep one
     * entry per code.
     */
    override fun hashCode(): Int {
        return value
    }

    /**
     * Each public accessor below reads .value from the holder that shares its name plus a Lazy
     * suffix. The instance comes from that holder, not from the accessor, so repeated calls return
     * whatever the holder hands back.
     */
    companion object {
        /**
         * Building this lambda does not call codeT3(). The call sits inside the block passed to
         * LazyFactory.create and runs only when that library invokes it.
         */
        private val lazyT3: LazyValue<RuleFields> = LazyFactory.create { codeT3() }
        private val lazyAt: LazyValue<RuleFields> = LazyFactory.create { codeAt() }
        /**
         * The third and fourth holders call createTp() and createEf() rather than code-prefixed
         * functions, using the same deferred lambda pattern as the first two.
         */
        private val lazyTp: LazyValue<RuleFields> = LazyFactory.create { createTp() }
        private val lazyEf: LazyValue<RuleFields> = LazyFactory.create { createEf() }

        /**
         * Group A holds the bare codeA plus codeA0 through codeA9, eleven accessors that each read
         * their own holder.
         */
        fun codeA(): RuleFields {
            return codeALazy.value
        }

        fun codeA0(): RuleFields {
            return codeA0Lazy.value
        }

        fun codeA1(): RuleFields {
            return codeA1Lazy.value
        }

        fun codeA2(): RuleFields {
            return codeA2Lazy.value
        }

        fun codeA3(): RuleFields {
            return codeA3Lazy.value
        }

        fun codeA4(): RuleFields {
            return codeA4Lazy.value
        }

        fun codeA5(): RuleFields {
            return codeA5Lazy.value
        }

        fun codeA6(): RuleFields {
            return codeA6Lazy.value
        }

        fun codeA7(): RuleFields {
            return codeA7Lazy.value
        }

        fun codeA8(): RuleFields {
            return codeA8Lazy.value
        }

        fun codeA9(): RuleFields {
            return codeA9Lazy.value
        }

        /**
         * Group B has the same shape: codeB, then codeB0 through codeB9, each delegating to its
         * matching holder.
         */
        fun codeB(): RuleFields {
            return codeBLazy.value
        }

        fun codeB0(): RuleFields {
            return codeB0Lazy.value
        }

        fun codeB1(): RuleFields {
            return codeB1Lazy.value
        }

        fun codeB2(): RuleFields {
            return codeB2Lazy.value
        }

        fun codeB3(): RuleFields {
            return codeB3Lazy.value
        }

        fun codeB4(): RuleFields {
            return codeB4Lazy.value
        }

        fun codeB5(): RuleFields {
            return codeB5Lazy.value
        }

        fun codeB6(): RuleFields {
            return codeB6Lazy.value
        }

        fun codeB7(): RuleFields {
            return codeB7Lazy.value
        }

        fun codeB8(): RuleFields {
            return codeB8Lazy.value
        }

        fun codeB9(): RuleFields {
            return codeB9Lazy.value
        }

        /**
         * Group C repeats the eleven-accessor pattern, from codeC through codeC9.
         */
        fun codeC(): RuleFields {
            return codeCLazy.value
        }

        fun codeC0(): RuleFields {
            return codeC0Lazy.value
        }

        fun codeC1(): RuleFields {
            return codeC1Lazy.value
        }

        fun codeC2(): RuleFields {
            return codeC2Lazy.value
        }

        fun codeC3(): RuleFields {
            return codeC3Lazy.value
        }

        fun codeC4(): RuleFields {
            return codeC4Lazy.value
        }

        fun codeC5(): RuleFields {
            return codeC5Lazy.value
        }

        fun codeC6(): RuleFields {
            return codeC6Lazy.value
        }

        fun codeC7(): RuleFields {
            return codeC7Lazy.value
        }

        fun codeC8(): RuleFields {
            return codeC8Lazy.value
        }

        fun codeC9(): RuleFields {
            return codeC9Lazy.value
        }

        /**
         * Group D runs from codeD through codeD9, with each accessor adding no logic beyond
         * reading its holder.
         */
        fun codeD(): RuleFields {
            return codeDLazy.value
        }

        fun codeD0(): RuleFields {
            return codeD0Lazy.value
        }

        fun codeD1(): RuleFields {
            return codeD1Lazy.value
        }

        fun codeD2(): RuleFields {
            return codeD2Lazy.value
        }

        fun codeD3(): RuleFields {
            return codeD3Lazy.value
        }

        fun codeD4(): RuleFields {
            return codeD4Lazy.value
        }

        fun codeD5(): RuleFields {
            return codeD5Lazy.value
        }

        fun codeD6(): RuleFields {
            return codeD6Lazy.value
        }

        fun codeD7(): RuleFields {
            return codeD7Lazy.value
        }

        fun codeD8(): RuleFields {
            return codeD8Lazy.value
        }

        fun codeD9(): RuleFields {
            return codeD9Lazy.value
        }

        /**
         * Group E follows the same layout, from codeE through codeE9.
         */
        fun codeE(): RuleFields {
            return codeELazy.value
        }

        fun codeE0(): RuleFields {
            return codeE0Lazy.value
        }

        fun codeE1(): RuleFields {
            return codeE1Lazy.value
        }

        fun codeE2(): RuleFields {
            return codeE2Lazy.value
        }

        fun codeE3(): RuleFields {
            return codeE3Lazy.value
        }

        fun codeE4(): RuleFields {
            return codeE4Lazy.value
        }

        fun codeE5(): RuleFields {
            return codeE5Lazy.value
        }

        fun codeE6(): RuleFields {
            return codeE6Lazy.value
        }

        fun codeE7(): RuleFields {
            return codeE7Lazy.value
        }

        fun codeE8(): RuleFields {
            return codeE8Lazy.value
        }

        fun codeE9(): RuleFields {
            return codeE9Lazy.value
        }

        /**
         * Group F covers codeF and codeF0 through codeF9, in the same form.
         */
        fun codeF(): RuleFields {
            return codeFLazy.value
        }

        fun codeF0(): RuleFields {
            return codeF0Lazy.value
        }

        fun codeF1(): RuleFields {
            return codeF1Lazy.value
        }

        fun codeF2(): RuleFields {
            return codeF2Lazy.value
        }

        fun codeF3(): RuleFields {
            return codeF3Lazy.value
        }

        fun codeF4(): RuleFields {
            return codeF4Lazy.value
        }

        fun codeF5(): RuleFields {
            return codeF5Lazy.value
        }

        fun codeF6(): RuleFields {
            return codeF6Lazy.value
        }

        fun codeF7(): RuleFields {
            return codeF7Lazy.value
        }

        fun codeF8(): RuleFields {
            return codeF8Lazy.value
        }

        fun codeF9(): RuleFields {
            return codeF9Lazy.value
        }

        /**
         * Group G covers codeG and codeG0 through codeG9, each returning its holder's value.
         */
        fun codeG(): RuleFields {
            return codeGLazy.value
        }

        fun codeG0(): RuleFields {
            return codeG0Lazy.value
        }

        fun codeG1(): RuleFields {
            return codeG1Lazy.value
        }

        fun codeG2(): RuleFields {
            return codeG2Lazy.value
        }

        fun codeG3(): RuleFields {
            return codeG3Lazy.value
        }

        fun codeG4(): RuleFields {
            return codeG4Lazy.value
        }

        fun codeG5(): RuleFields {
            return codeG5Lazy.value
        }

        fun codeG6(): RuleFields {
            return codeG6Lazy.value
        }

        fun codeG7(): RuleFields {
            return codeG7Lazy.value
        }

        fun codeG8(): RuleFields {
            return codeG8Lazy.value
        }

        fun codeG9(): RuleFields {
            return codeG9Lazy.value
        }

        /**
         * Group H runs from codeH to codeH8, ten accessors, and is the last group in the
         * companion.
         */
        fun codeH(): RuleFields {
            return codeHLazy.value
        }

        fun codeH0(): RuleFields {
            return codeH0Lazy.value
        }

        fun codeH1(): RuleFields {
            return codeH1Lazy.value
        }

        fun codeH2(): RuleFields {
            return codeH2Lazy.value
        }

        fun codeH3(): RuleFields {
            return codeH3Lazy.value
        }

        fun codeH4(): RuleFields {
            return codeH4Lazy.value
        }

        fun codeH5(): RuleFields {
            return codeH5Lazy.value
        }

        fun codeH6(): RuleFields {
            return codeH6Lazy.value
        }

        fun codeH7(): RuleFields {
            return codeH7Lazy.value
        }

        fun codeH8(): RuleFields {
            return codeH8Lazy.value
        }
    }
}

package com.calbeza.gen6.data

import lazyinit.LazyFactory
import lazyinit.LazyValue

/**
 * The constructor is private, so instances come only from the companion; value holds a two-byte
 * code packed big-endian into the low 16 bits.
 */
class RuleFields private constructor(val value: Int) {

    /**
     * Every instance reports an empty label regardless of its code; callers cannot use it to tell
     * codes apart.
     */
    val label: String
        get() = ""

    // Big-endian two-byte form of the code
    fun toBytes(): ByteArray = byteArrayOf((value shr 8 and 0xff).toByte(), (value and 0xff).toByte())

    override fun equals(other: Any?): Boolean {
        // Equality rests only on the packed int, so two instances built from the same code, such
        // as the plain and Alt variants, compare equal.
        return other is RuleFields && other.value == value
    }

    override fun hashCode(): Int {
        // The packed int is its own hash, consistent with equals comparing only value.
        return value
    }

    companion object {
        /**
         * Each holder defers parsing until first read, so no code is built unless something asks
         * for it.
         */
        private val lazySh: LazyValue<RuleFields> = LazyFactory.create { codeSh() }
        private val lazyT3: LazyValue<RuleFields> = LazyFactory.create { codeT3() }
        private val lazyWv: LazyValue<RuleFields> = LazyFactory.create { codeWv() }
        private val lazyAt: LazyValue<RuleFields> = LazyFactory.create { codeAt() }
        private val lazyCh: LazyValue<RuleFields> = LazyFactory.create { codeCh() }
        private val lazyD7: LazyValue<RuleFields> = LazyFactory.create { fromCodeD7() }
        private val lazyCx: LazyValue<RuleFields> = LazyFactory.create { codeCx() }
        private val lazyFs: LazyValue<RuleFields> = LazyFactory.create { codeFs() }
        private val lazyLg: LazyValue<RuleFields> = LazyFactory.create { codeLg() }
        private val lazyS2: LazyValue<RuleFields> = LazyFactory.create { codeS2() }
        private val lazyOl: LazyValue<RuleFields> = LazyFactory.create { codeOl() }
        private val lazyPd: LazyValue<RuleFields> = LazyFactory.create { codePd() }
        private val lazySf: LazyValue<RuleFields> = LazyFactory.create { codeSf() }
        private val lazyT4: LazyValue<RuleFields> = LazyFactory.create { codeT4() }
        private val lazyW2: LazyValue<RuleFields> = LazyFactory.create { codeW2() }
        private val lazyAo: LazyValue<RuleFields> = LazyFactory.create { codeAo() }
        private val lazySa: LazyValue<RuleFields> = LazyFactory.create { codeSa() }
        private val lazyD8: LazyValue<RuleFields> = LazyFactory.create { fromCodeD8() }
        private val lazyTg: LazyValue<RuleFields> = LazyFactory.create { codeTg() }
        private val lazyFl: LazyValue<RuleFields> = LazyFactory.create { codeFl() }
        /**
         * Parses the same "PD" text as lazyPd, so both hold equal values even though they are
         * separate lazy holders.
         */
        private val lazyPdAlt: LazyValue<RuleFields> = LazyFactory.create { codePdAlt() }
        private val lazyS3: LazyValue<RuleFields> = LazyFactory.create { codeS3() }
        private val lazyOt: LazyValue<RuleFields> = LazyFactory.create { codeOt() }
        private val lazyPo: LazyValue<RuleFields> = LazyFactory.create { codePo() }
        private val lazyXp: LazyValue<RuleFields> = LazyFactory.create { codeXp() }
        private val lazyT5: LazyValue<RuleFields> = LazyFactory.create { codeT5() }
        private val lazyWi: LazyValue<RuleFields> = LazyFactory.create { codeWi() }
        /**
         * Holds the same code as lazyFl; equals treats the two as interchangeable.
         */
        private val lazyFlAlt: LazyValue<RuleFields> = LazyFactory.create { codeFlAlt() }
        /**
         * Holds the same code as lazyCh; equals treats the two as interchangeable.
         */
        private val lazyChAlt: LazyValue<RuleFields> = LazyFactory.create { codeChAlt() }
        private val lazyD9: LazyValue<RuleFields> = LazyFactory.create { fromCodeD9() }
        private val lazyEt: LazyValue<RuleFields> = LazyFactory.create { codeEt() }
        private val lazyIn: LazyValue<RuleFields> = LazyFactory.create { codeIn() }
        private val lazyI2: LazyValue<RuleFields> = LazyFactory.create { codeI2() }
        private val lazyS4: LazyValue<RuleFields> = LazyFactory.create { codeS4() }
        private val lazyFd: LazyValue<RuleFields> = LazyFactory.create { codeFd() }
        private val lazyPr: LazyValue<RuleFields> = LazyFactory.create { codePr() }
        private val lazySs: LazyValue<RuleFields> = LazyFactory.create { codeSs() }
        private val lazyT6: LazyValue<RuleFields> = LazyFactory.create { codeT6() }
        /**
         * Holds the same code as lazyWi; equals treats the two as interchangeable.
         */
        private val lazyWiAlt: LazyValue<RuleFields> = LazyFactory.create { codeWiAlt() }
        private val lazyTp: LazyValue<RuleFields> = LazyFactory.create { createTp() }
        private val lazyCv: LazyValue<RuleFields> = LazyFactory.create { fromCodeCV() }
        private val lazyBc: LazyValue<RuleFields> = LazyFactory.create { ofBc() }
        private val lazyFm: LazyValue<RuleFields> = LazyFactory.create { ofFm() }
        private val lazyHs: LazyValue<RuleFields> = LazyFactory.create { createHs() }
        private val lazyEf: LazyValue<RuleFields> = LazyFactory.create { createEf() }

        // Packs the first two UTF-8 bytes of a two-character code into an int
        private fun parse(twoChar: String): RuleFields {
            // Only the first two bytes are read; a longer string is silently truncated and a
            // one-byte string throws an index exception.
            val bytes = twoChar.toByteArray(Charsets.UTF_8)
            // The low byte is added as a signed Byte, so any byte of 0x80 or more would be
            // sign-extended and subtract from the high byte; the ASCII codes used here stay below
            // 0x80, giving e.g. "SH" = 0x53 shl 8 + 0x48 = 0x5348. The input needs at least two
            // bytes, or indexing throws.
            return forHash((bytes[0].toInt() shl 8) + bytes[1])
        }

        private fun codeSh(): RuleFields = parse("SH")

        private fun codeT3(): RuleFields = parse("T3")

        private fun codeWv(): RuleFields = parse("WV")

        private fun codeAt(): RuleFields = parse("AT")

        private fun codeCh(): RuleFields = parse("CH")

        private fun fromCodeD7(): RuleFields = parse("D7")

        private fun codeCx(): RuleFields = parse("CX")

        private fun codeFs(): RuleFields = parse("FS")

        private fun codeLg(): RuleFields = parse("LG")

        private fun codeS2(): RuleFields = parse("S2")

        private fun codeOl(): RuleFields = parse("OL")

        private fun codePd(): RuleFields = parse("PD")

        private fun codeSf(): RuleFields = parse("SF")

        private fun codeT4(): RuleFields = parse("T4")

        private fun codeW2(): RuleFields = parse("W2")

        private fun codeAo(): RuleFields = parse("AO")

        private fun codeSa(): RuleFields = parse("SA")

        private fun fromCodeD8(): RuleFields = parse("D8")

        private fun codeTg(): RuleFields = parse("TG")

        private fun codeFl(): RuleFields = parse("FL")

        private fun codePdAlt(): RuleFields = parse("PD")

        private fun codeS3(): RuleFields = parse("S3")

        private fun codeOt(): RuleFields = parse("OT")

        private fun codePo(): RuleFields = parse("PO")

        private fun codeXp(): RuleFields = parse("XP")

        private fun codeT5(): RuleFields = parse("T5")

        private fun codeWi(): RuleFields = parse("WI")

        private fun codeFlAlt(): RuleFields = parse("FL")

        private fun codeChAlt(): RuleFields = parse("CH")

        private fun fromCodeD9(): RuleFields = parse("D9")

        private fun codeEt(): RuleFields = parse("ET")

        private fun codeIn(): RuleFields = parse("IN")

        private fun codeI2(): RuleFields = parse("I2")

        private fun codeS4(): RuleFields = parse("S4")

        private fun codeFd(): RuleFields = parse("FD")

        private fun codePr(): RuleFields = parse("PR")

        private fun codeSs(): RuleFields = parse("SS")

        private fun codeT6(): RuleFields = parse("T6")

        private fun codeWiAlt(): RuleFields = parse("WI")

        /**
         * Each public accessor returns the cached value of its lazy holder, so repeated calls
         * yield the result of a single construction.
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

        /**
         * Reads codeD7Lazy, not lazyD7 from the list above, so it does not share that holder's
         * cached instance.
         */
        fun codeD7(): RuleFields {
            return codeD7Lazy.value
        }

        /**
         * Reads codeD8Lazy rather than lazyD8.
         */
        fun codeD8(): RuleFields {
            return codeD8Lazy.value
        }

        /**
         * Reads codeD9Lazy rather than lazyD9.
         */
        fun codeD9(): RuleFields {
            return codeD9Lazy.value
        }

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

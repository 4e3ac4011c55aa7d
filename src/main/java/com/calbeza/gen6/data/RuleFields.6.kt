package com.calbeza.gen6.data

/**
 * Each instance carries only the hash given to the constructor, so two instances built from the
 * same hash hold the same state.
 */
class RuleFields(private val hash: Int) {
    companion object Companion {
        // Each rule is built on first use.
        private val lazyAp: Lazy<RuleFields> = lazy { createAp() }
        /**
         * Kotlin's default lazy is synchronized, so each initializer runs at most once even under
         * concurrent first access. If an initializer throws, nothing is stored and the next access
         * runs it again.
         */
        private val lazyTk: Lazy<RuleFields> = lazy { createTk() }
        private val lazyBe: Lazy<RuleFields> = lazy { createBe() }
        private val lazyCp: Lazy<RuleFields> = lazy { createCp() }
        private val lazyDr: Lazy<RuleFields> = lazy { createDr() }
        private val lazyEf: Lazy<RuleFields> = lazy { createEf() }
        private val lazyHy: Lazy<RuleFields> = lazy { createHy() }
        private val lazyK2: Lazy<RuleFields> = lazy { createK2() }
        private val lazyC3: Lazy<RuleFields> = lazy { createC3() }
        private val lazyPc: Lazy<RuleFields> = lazy { createPc() }
        private val lazyRr: Lazy<RuleFields> = lazy { createRr() }
        private val lazyAt: Lazy<RuleFields> = lazy { createAt() }
        private val lazyIt: Lazy<RuleFields> = lazy { createIt() }
        /**
         * This calls parse with the same code as lazyBe but through its own holder. Whether the
         * two values are the same object depends on parse, so compare them by value rather than by
         * reference.
         */
        private val lazyBeAlt: Lazy<RuleFields> = lazy { createBeAlt() }
        private val lazyCr: Lazy<RuleFields> = lazy { createCr() }
        private val lazyDy: Lazy<RuleFields> = lazy { createDy() }
        private val lazyEl: Lazy<RuleFields> = lazy { createEl() }
        private val lazyHw: Lazy<RuleFields> = lazy { createHw() }
        private val lazyLa: Lazy<RuleFields> = lazy { createLa() }
        private val lazyT1: Lazy<RuleFields> = lazy { createT1() }
        private val lazyPs: Lazy<RuleFields> = lazy { createPs() }
        private val lazyAe: Lazy<RuleFields> = lazy { createAe() }
        private val lazyTp: Lazy<RuleFields> = lazy { createTp() }
        private val lazyTx: Lazy<RuleFields> = lazy { createTx() }
        private val lazyBs: Lazy<RuleFields> = lazy { createBs() }
        private val lazyPn: Lazy<RuleFields> = lazy { createPn() }
        private val lazyDx: Lazy<RuleFields> = lazy { createDx() }
        private val lazyEx: Lazy<RuleFields> = lazy { createEx() }
        private val lazyIb: Lazy<RuleFields> = lazy { createIb() }
        private val lazyLr: Lazy<RuleFields> = lazy { createLr() }
        private val lazyT2: Lazy<RuleFields> = lazy { createT2() }
        private val lazyPy: Lazy<RuleFields> = lazy { createPy() }
        private val lazyDirect: Lazy<RuleFields> = lazy { createDirect() }
        private val lazySg: Lazy<RuleFields> = lazy { createSg() }
        private val lazyTl: Lazy<RuleFields> = lazy { createTl() }
        private val lazyBf: Lazy<RuleFields> = lazy { createBf() }
        private val lazyNc: Lazy<RuleFields> = lazy { createNc() }
        private val lazyDc: Lazy<RuleFields> = lazy { createDc() }
        private val lazyEd: Lazy<RuleFields> = lazy { createEd() }
        private val lazyIc: Lazy<RuleFields> = lazy { createIc() }
        private val lazyLb: Lazy<RuleFields> = lazy { createLb() }
        private val lazyT3: Lazy<RuleFields> = lazy { createT3() }
        private val lazyPa: Lazy<RuleFields> = lazy { createPa() }
        private val lazyRg: Lazy<RuleFields> = lazy { createRg() }
        private val lazySz: Lazy<RuleFields> = lazy { createSz() }

        /**
         * Every createXx here passes a fixed two-character code to parse, and that code is its
         * only input. Adding a rule means a new create function, plus a lazy holder if the result
         * should be built once and reused.
         */
        private fun createAp(): RuleFields {
            return parse("AP")
        }

        private fun createTk(): RuleFields {
            return parse("TK")
        }

        private fun createBe(): RuleFields {
            return parse("BE")
        }

        private fun createCp(): RuleFields {
            return parse("CP")
        }

        private fun createDr(): RuleFields {
            return parse("DR")
        }

        private fun createEf(): RuleFields {
            return parse("EF")
        }

        private fun createHy(): RuleFields {
            return parse("HY")
        }

        private fun createK2(): RuleFields {
            return parse("K2")
        }

        private fun createC3(): RuleFields {
            return parse("C3")
        }

        private fun createPc(): RuleFields {
            return parse("PC")
        }

        private fun createRr(): RuleFields {
            return parse("RR")
        }

        private fun createAt(): RuleFields {
            return parse("AT")
        }

        private fun createIt(): RuleFields {
            return parse("IT")
        }

        private fun createBeAlt(): RuleFields {
            // This is the same input as createBe. Keep the two codes in step if one is changed, or
            // the BE and BeAlt rules will diverge.
            return parse("BE")
        }

        private fun createCr(): RuleFields {
            return parse("CR")
        }

        private fun createDy(): RuleFields {
            return parse("DY")
        }

        private fun createEl(): RuleFields {
            return parse("EL")
        }

        private fun createHw(): RuleFields {
            return parse("HW")
        }

        private fun createLa(): RuleFields {
            return parse("LA")
        }

        private fun createT1(): RuleFields {
            return parse("T1")
        }

        private fun createPs(): RuleFields {
            return parse("PS")
        }

        private fun createAe(): RuleFields {
            return parse("AE")
        }

        private fun createTp(): RuleFields {
            return parse("TP")
        }

        private fun createTx(): RuleFields {
            return parse("TX")
        }

        private fun createBs(): RuleFields {
            return parse("BS")
        }

        private fun createPn(): RuleFields {
            return parse("PN")
        }

        private fun createDx(): RuleFields {
            return parse("DX")
        }

        private fun createEx(): RuleFields {
            return parse("EX")
        }

        private fun createIb(): RuleFields {
            return parse("IB")
        }

        private fun createLr(): RuleFields {
            return parse("LR")
        }

        private fun createT2(): RuleFields {
            return parse("T2")
        }

        private fun createPy(): RuleFields {
            return parse("PY")
        }

        // Built from its hash directly instead of from a code.
        private fun createDirect(): RuleFields {
            // The hash is used exactly as written, with no parse step, so changing how parse
            // derives hashes does not change this value.
            return RuleFields(21059)
        }

        private fun createSg(): RuleFields {
            return parse("SG")
        }

        private fun createTl(): RuleFields {
            return parse("TL")
        }

        private fun createBf(): RuleFields {
            return parse("BF")
        }

        private fun createNc(): RuleFields {
            return parse("NC")
        }

        private fun createDc(): RuleFields {
            return parse("DC")
        }

        private fun createEd(): RuleFields {
            return parse("ED")
        }

        private fun createIc(): RuleFields {
            return parse("IC")
        }

        private fun createLb(): RuleFields {
            return parse("LB")
        }

        private fun createT3(): RuleFields {
            return parse("T3")
        }

        private fun createPa(): RuleFields {
            return parse("PA")
        }

        private fun createRg(): RuleFields {
            return parse("RG")
        }

        private fun createSz(): RuleFields {
            return parse("SZ")
        }

        /**
         * From here on, the create functions have no lazy holder in this companion. Each call runs
         * parse again rather than reusing an earlier result.
         */
        private fun createTr(): RuleFields {
            return parse("TR")
        }

        private fun createBx(): RuleFields {
            return parse("BX")
        }

        private fun createCo(): RuleFields {
            return parse("CO")
        }

        private fun createDd(): RuleFields {
            return parse("DD")
        }

        private fun createXi(): RuleFields {
            return parse("XI")
        }

        private fun createI2(): RuleFields {
            return parse("I2")
        }

        private fun createLt(): RuleFields {
            return parse("LT")
        }

        private fun createCi(): RuleFields {
            return parse("CI")
        }

        private fun createPg(): RuleFields {
            return parse("PG")
        }

        private fun createRs(): RuleFields {
            return parse("RS")
        }

        private fun createSp(): RuleFields {
            return parse("SP")
        }

        private fun createTf(): RuleFields {
            return parse("TF")
        }

        private fun createMb(): RuleFields {
            return parse("MB")
        }

        private fun createCn(): RuleFields {
            return parse("CN")
        }

        private fun createDs(): RuleFields {
            return parse("DS")
        }

        private fun createEm(): RuleFields {
            return parse("EM")
        }

        private fun createId(): RuleFields {
            return parse("ID")
        }

        /**
         * This uses the same code as createTl, which backs lazyTl, but it runs parse on each call
         * instead of going through that holder.
         */
        private fun createTlAlt(): RuleFields {
            return parse("TL")
        }

        private fun createMp(): RuleFields {
            return parse("MP")
        }

        private fun createPw(): RuleFields {
            return parse("PW")
        }

        private fun createUs(): RuleFields {
            return parse("US")
        }

        private fun createTm(): RuleFields {
            return parse("TM")
        }

        private fun createTs(): RuleFields {
            return parse("TS")
        }

        private fun createMt(): RuleFields {
            return parse("MT")
        }

        /**
         * This uses the same code as createCo and runs parse on each call, independently of it.
         */
        private fun createCoAlt(): RuleFields {
            return parse("CO")
        }

        private fun createSn(): RuleFields {
            return parse("SN")
        }

        private fun createEp(): RuleFields {
            return parse("EP")
        }

        private fun createIp(): RuleFields {
            return parse("IP")
        }

        private fun createLm(): RuleFields {
            return parse("LM")
        }

        private fun createMr(): RuleFields {
            return parse("MR")
        }

        private fun createPe(): RuleFields {
            return parse("PE")
        }

        private fun createRi(): RuleFields {
            return parse("RI")
        }

        private fun createSt(): RuleFields {
            return parse("ST")
        }

        private fun createRx(): RuleFields {
            return parse("RX")
        }

        private fun createBc(): RuleFields {
            return parse("BC")
        }

        private fun createCc(): RuleFields {
            return parse("CC")
        }

        private fun createDn(): RuleFields {
            return parse("DN")
        }

        private fun createEs(): RuleFields {
            return parse("ES")
        }

        private fun createSi(): RuleFields {
            return parse("SI")
        }

        private fun createLp(): RuleFields {
            return parse("LP")
        }
    }
}

package com.calbeza.gen6.data

import java.util.concurrent.ConcurrentHashMap
import lazyinit.LazyValue
import lazyinit.LazyValues

/**
 * Holds one Int value, and all rule constants live in the companion. The value is private, so
 * callers cannot read the number directly from outside the class.
 */
class RuleFields(private val value: Int) {

    companion object {
        /**
         * This cache is keyed by the same Int type as value. ConcurrentHashMap rejects null keys
         * and null values, so any entry put here must be a non-null RuleFields.
         */
        private val instances = ConcurrentHashMap<Int, RuleFields>()

        // Each rule is resolved from its two-letter code on first access.
        private val lazyFS: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("FS"))
        /**
         * Lines 14 to 18 call parse directly, while every later lazy value goes through a fromCode
         * helper. Both forms end in parse with a literal code, so either style gives the same
         * first-access behaviour.
         */
        private val lazyMC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("MC"))
        private val lazyEW: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("EW"))
        private val lazyEL: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("EL"))
        private val lazyIG: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("IG"))
        /**
         * Nothing is parsed when the companion loads. Each helper runs only when its lazy value is
         * first asked for, so a code that is never requested is never parsed.
         */
        private val lazyLM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeLM())
        private val lazyME: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeME())
        private val lazyPK: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePK())
        private val lazyRV: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRV())
        private val lazySL: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSL())
        private val lazyTV: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeTV())
        private val lazyMU: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeMU())
        private val lazyPM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePM())
        private val lazyCV: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCV())
        private val lazySY: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSY())
        private val lazyTN: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeTN())
        private val lazyHE: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeHE())
        private val lazyCM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCM())
        private val lazyEP: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeEP())
        private val lazyXT: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeXT())
        private val lazyIM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeIM())
        private val lazyLG: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeLG())
        private val lazyAH: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeAH())
        private val lazyPI: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePI())
        private val lazyRT: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRT())
        private val lazySU: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSU())
        private val lazyTY: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeTY())
        private val lazyHI: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeHI())
        private val lazyCC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCC())
        private val lazyAB: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeAB())
        private val lazyFE: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeFE())
        /**
         * lazyIMAlt and lazyIM both resolve "IM" through separate helpers. Each lazy value keeps
         * its own result, so "IM" is parsed once for each of them. Whether the two results are the
         * same object depends on parse, not on this holder.
         */
        private val lazyIMAlt: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeIMAlt())
        private val lazyLT: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeLT())
        private val lazyN2: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeN2())
        private val lazyPR: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePR())
        private val lazyRC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRC())
        private val lazySP: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSP())
        /**
         * The same split applies here: lazyRTAlt and lazyRT each resolve "RT" on their own first
         * access.
         */
        private val lazyRTAlt: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRTAlt())
        private val lazyBC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeBC())
        private val lazyCD: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCD())
        private val lazyFA: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeFA())
        private val lazyGC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeGC())
        private val lazyHU: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeHU())
        private val lazyN3: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeN3())

        /**
         * Each helper returns whatever parse gives for its fixed literal. The helper adds no
         * checks and does no caching of its own.
         */
        private fun fromCodePH() = parse("PH")

        private fun fromCodeUR() = parse("UR")

        private fun fromCodeUF() = parse("UF")

        /**
         * Several helpers share a code. "SU" appears three times, "BT" three times, and "RE",
         * "CS", "CC", "FE", "IM" and "RT" twice each. A change to what one code should produce
         * must be made in every helper that passes that literal.
         */
        private fun fromCodeSUAlt2() = parse("SU")

        private fun fromCodeSUAlt() = parse("SU")

        private fun fromCodeBTAlt() = parse("BT")

        private fun fromCodeBT(): RuleFields = parse("BT")

        private fun fromCodeTC() = parse("TC")

        private fun fromCodeTB() = parse("TB")

        private fun fromCodeCS() = parse("CS")

        private fun fromCodeCT() = parse("CT")

        private fun fromCodeCO() = parse("CO")

        private fun fromCodeCK() = parse("CK")

        private fun fromCodeCCAlt() = parse("CC")

        private fun fromCodeXT() = parse("XT")

        private fun fromCodeXL() = parse("XL")

        private fun fromCodeTY() = parse("TY")

        private fun fromCodeST() = parse("ST")

        private fun fromCodeSS() = parse("SS")

        private fun fromCodeSP() = parse("SP")

        private fun fromCodeSL() = parse("SL")

        private fun fromCodeRV() = parse("RV")

        private fun fromCodeRT() = parse("RT")

        private fun fromCodeRTAlt() = parse("RT")

        private fun fromCodeRN() = parse("RN")

        private fun fromCodeRC() = parse("RC")

        private fun fromCodePY() = parse("PY")

        private fun fromCodePR() = parse("PR")

        private fun fromCodePM() = parse("PM")

        private fun fromCodePK() = parse("PK")

        private fun fromCodePI() = parse("PI")

        private fun fromCodePD() = parse("PD")

        private fun fromCodeNV() = parse("NV")

        private fun fromCodeNA() = parse("NA")

        /**
         * "N3" and "N2" mix a letter and a digit, so the codes passed to parse are not letters
         * only.
         */
        private fun fromCodeN3() = parse("N3")

        private fun fromCodeN2() = parse("N2")

        private fun fromCodeMW() = parse("MW")

        private fun fromCodeMU() = parse("MU")

        private fun fromCodeMC() = parse("MC")

        private fun fromCodeME() = parse("ME")

        private fun fromCodeLT() = parse("LT")

        private fun fromCodeLM() = parse("LM")

        private fun fromCodeLG() = parse("LG")

        private fun fromCodeIU() = parse("IU")

        /**
         * lazyIMAlt calls this helper and lazyIM calls fromCodeIM below. Renaming either helper
         * means updating the matching lazy value.
         */
        private fun fromCodeIMAlt() = parse("IM")

        private fun fromCodeIM() = parse("IM")

        private fun fromCodeIG() = parse("IG")

        private fun fromCodeHV() = parse("HV")

        private fun fromCodeHU() = parse("HU")

        private fun fromCodeHM() = parse("HM")

        private fun fromCodeHI() = parse("HI")

        private fun fromCodeHE() = parse("HE")

        private fun fromCodeGM() = parse("GM")

        private fun fromCodeGC() = parse("GC")

        private fun fromCodeFK() = parse("FK")

        private fun fromCodeFF() = parse("FF")

        private fun fromCodeFEAlt() = parse("FE")

        private fun fromCodeFE() = parse("FE")

        private fun fromCodeFA() = parse("FA")

        private fun fromCodeEW() = parse("EW")

        private fun fromCodeEP() = parse("EP")

        private fun fromCodeEL() = parse("EL")

        private fun fromCodeDI() = parse("DI")

        private fun fromCodeCV() = parse("CV")

        private fun fromCodeCM() = parse("CM")

        private fun fromCodeCD() = parse("CD")

        private fun fromCodeCC() = parse("CC")

        private fun fromCodeBE() = parse("BE")

        private fun fromCodeBC() = parse("BC")

        private fun fromCodeAH() = parse("AH")

        private fun fromCodeAB() = parse("AB")

        private fun fromCodeTN() = parse("TN")

        private fun fromCodeTV() = parse("TV")

        private fun fromCodeSY() = parse("SY")

        private fun fromCodeSU() = parse("SU")

        private fun fromCodeFS() = parse("FS")

        private fun fromCodeRE() = parse("RE")

        private fun fromCodeREAlt() = parse("RE")

        private fun fromCodeBTAlt2() = parse("BT")

        private fun fromCodeCF() = parse("CF")

        private fun fromCodeCSAlt() = parse("CS")

        private fun fromCodeAQ() = parse("AQ")

        private fun fromCodeIQ() = parse("IQ")

        private fun fromCodeMV() = parse("MV")

        private fun fromCodeNT() = parse("NT")

        private fun fromCodeTO() = parse("TO")

        private fun fromCodeRS() = parse("RS")

        private fun fromCodeSA() = parse("SA")

        private fun fromCodeUB() = parse("UB")
    }
}

package com.calbeza.gen6.data

import lazyinit.LazyFactory
import lazyinit.LazyValue

/**
 * The single Int passed in is kept private and read by nothing shown here. Instances are otherwise
 * obtained through parse with a two-character code.
 */
class RuleFields(private val value: Int) {
    companion object {
        
        /**
         * Each code is passed to parse inside a lambda handed to LazyFactory.create, not evaluated
         * directly in the companion initialiser. Keep any new entry in the same form, so that
         * parsing stays under the holder's control.
         */
        private val lhLazy = LazyFactory.create { parse("LH") }
        
        
        private val caLazy = LazyFactory.create { parse("CA") }
        
        
        private val ngLazy = LazyFactory.create { parse("NG") }
        
        
        private val fsLazy = LazyFactory.create { parse("FS") }
        
        
        private val e0Lazy = LazyFactory.create { parse("E0") }
        
        
        private val gaLazy = LazyFactory.create { parse("GA") }
        
        
        private val raLazy = LazyFactory.create { parse("RA") }
        
        
        private val apLazy = LazyFactory.create { parse("AP") }
        
        
        private val frLazy = LazyFactory.create { parse("FR") }
        
        
        private val toLazy = LazyFactory.create { parse("TO") }
        
        
        private val crLazy = LazyFactory.create { parse("CR") }
        
        
        private val pfLazy = LazyFactory.create { parse("PF") }
        
        
        private val efLazy = LazyFactory.create { parse("EF") }
        
        
        private val eaLazy = LazyFactory.create { parse("EA") }
        
        
        private val inLazy = LazyFactory.create { parse("IN") }
        
        
        private val daLazy = LazyFactory.create { parse("DA") }
        
        
        private val lbLazy = LazyFactory.create { parse("LB") }
        
        
        private val amLazy = LazyFactory.create { parse("AM") }
        
        
        private val csLazy = LazyFactory.create { parse("CS") }
        
        
        private val vtLazy = LazyFactory.create { parse("VT") }
        
        
        private val waLazy = LazyFactory.create { parse("WA") }
        
        
        private val wbLazy = LazyFactory.create { parse("WB") }
        
        
        private val i6Lazy = LazyFactory.create { parse("I6") }
        
        
        private val abLazy = LazyFactory.create { parse("AB") }
        
        
        private val deLazy = LazyFactory.create { parse("DE") }
        
        
        private val slLazy = LazyFactory.create { parse("SL") }
        
        
        private val ohLazy = LazyFactory.create { parse("OH") }
        
        
        private val cnLazy = LazyFactory.create { parse("CN") }
        
        
        private val cgLazy = LazyFactory.create { parse("CG") }
        
        
        private val epLazy = LazyFactory.create { parse("EP") }
        
        
        private val ccLazy = LazyFactory.create { parse("CC") }
        
        
        private val t1Lazy = LazyFactory.create { parse("T1") }
        
        
        private val t2Lazy = LazyFactory.create { parse("T2") }
        
        
        private val fwLazy = LazyFactory.create { parse("FW") }
        
        
        private val coLazy = LazyFactory.create { parse("CO") }
        
        
        /**
         * This holder wraps the same code as t1Lazy but is a separate object, so the "T1" parse
         * block exists twice. Merging the two would change which holder callers of either one get
         * back.
         */
        private val t1LazyAlt = LazyFactory.create { parse("T1") }
        
        
        private val fcLazy = LazyFactory.create { parse("FC") }
        
        
        /**
         * This is a second holder for "FC". Only this one is exposed, via getFcLazyAlt, while
         * fcLazy is not returned by any getter here.
         */
        private val fcLazyAlt = LazyFactory.create { parse("FC") }
        
        
        private val okLazy = LazyFactory.create { parse("OK") }
        
        
        /**
         * This is a second holder for "T2". getT2Lazy returns t2Lazy, not this one.
         */
        private val t2LazyAlt = LazyFactory.create { parse("T2") }
        
        
        private val rsLazy = LazyFactory.create { parse("RS") }
        
        
        /**
         * This is a second holder for "RS". Only this one is exposed, via getRsLazyAlt, while
         * rsLazy is not returned by any getter here.
         */
        private val rsLazyAlt = LazyFactory.create { parse("RS") }
        
        
        private val mcLazy = LazyFactory.create { parse("MC") }
        
        
        private val mgLazy = LazyFactory.create { parse("MG") }
        
        
        private val ffLazy = LazyFactory.create { parse("FF") }
        
        // Builders for rule values by their code
        private fun ruleBb(): RuleFields = parse("BB")
        /**
         * Unlike the holders above, each of these builders calls parse on every invocation, and
         * nothing is cached between calls. Some codes here also have a holder above, such as "OK",
         * "VT", "AP" and "LB", and those two paths are independent of each other.
         */
        private fun ruleOk(): RuleFields = parse("OK")
        private fun ruleVl(): RuleFields = parse("VL")
        private fun ruleEd(): RuleFields = parse("ED")
        private fun ruleAd(): RuleFields = parse("AD")
        private fun ruleCs(): RuleFields = parse("CS")
        private fun ruleFl(): RuleFields = parse("FL")
        private fun ruleLr(): RuleFields = parse("LR")
        private fun ruleMt(): RuleFields = parse("MT")
        private fun ruleNb(): RuleFields = parse("NB")
        private fun ruleLm(): RuleFields = parse("LM")
        private fun ruleSi(): RuleFields = parse("SI")
        private fun ruleEx(): RuleFields = parse("EX")
        private fun ruleVt(): RuleFields = parse("VT")
        private fun ruleAp(): RuleFields = parse("AP")
        private fun ruleBi(): RuleFields = parse("BI")
        private fun ruleCu(): RuleFields = parse("CU")
        private fun rulePu(): RuleFields = parse("PU")
        private fun ruleFp(): RuleFields = parse("FP")
        private fun ruleLb(): RuleFields = parse("LB")
        private fun ruleMa(): RuleFields = parse("MA")
        private fun ruleOh(): RuleFields = parse("OH")
        private fun ruleLn(): RuleFields = parse("LN")
        private fun ruleSd(): RuleFields = parse("SD")
        private fun ruleHt(): RuleFields = parse("HT")
        private fun ruleWb(): RuleFields = parse("WB")
        private fun ruleAs(): RuleFields = parse("AS")
        private fun ruleC1(): RuleFields = parse("C1")
        private fun ruleD1(): RuleFields = parse("D1")
        private fun ruleRs(): RuleFields = parse("RS")
        private fun ruleAb(): RuleFields = parse("AB")
        private fun ruleLa(): RuleFields = parse("LA")
        private fun rulePg(): RuleFields = parse("PG")
        private fun ruleOo(): RuleFields = parse("OO")
        /**
         * "HT" is already built by ruleHt, and this builder calls parse with the same code. The
         * same holds for the other Alt builders below and their plain counterparts.
         */
        private fun ruleHtAlt(): RuleFields = parse("HT")
        private fun ruleLs(): RuleFields = parse("LS")
        private fun ruleAdAlt(): RuleFields = parse("AD")
        private fun ruleWbAlt(): RuleFields = parse("WB")
        private fun ruleAx(): RuleFields = parse("AX")
        private fun ruleT1(): RuleFields = parse("T1")
        private fun ruleD2(): RuleFields = parse("D2")
        private fun ruleSe(): RuleFields = parse("SE")
        private fun ruleCd(): RuleFields = parse("CD")
        private fun ruleLj(): RuleFields = parse("LJ")
        private fun ruleVc(): RuleFields = parse("VC")
        private fun ruleOd(): RuleFields = parse("OD")
        private fun rulePr(): RuleFields = parse("PR")
        private fun ruleSiAlt(): RuleFields = parse("SI")
        private fun ruleAt(): RuleFields = parse("AT")
        private fun ruleWt(): RuleFields = parse("WT")
        private fun ruleAv(): RuleFields = parse("AV")
        private fun ruleC2(): RuleFields = parse("C2")
        private fun ruleD3(): RuleFields = parse("D3")
        private fun ruleEs(): RuleFields = parse("ES")
        private fun ruleFpAlt(): RuleFields = parse("FP")
        private fun ruleLi(): RuleFields = parse("LI")
        private fun ruleSv(): RuleFields = parse("SV")
        private fun ruleOc(): RuleFields = parse("OC")
        private fun rulePp(): RuleFields = parse("PP")
        private fun ruleSb(): RuleFields = parse("SB")
        private fun ruleTe(): RuleFields = parse("TE")
        private fun ruleWl(): RuleFields = parse("WL")
        private fun ruleAm(): RuleFields = parse("AM")
        private fun ruleT2(): RuleFields = parse("T2")
        private fun ruleD4(): RuleFields = parse("D4")
        private fun ruleWf(): RuleFields = parse("WF")
        private fun ruleEn(): RuleFields = parse("EN")
        private fun ruleLl(): RuleFields = parse("LL")
        private fun ruleXy(): RuleFields = parse("XY")
        private fun ruleOe(): RuleFields = parse("OE")
        private fun rulePo(): RuleFields = parse("PO")
        private fun ruleMs(): RuleFields = parse("MS")
        private fun ruleT1Alt(): RuleFields = parse("T1")
        private fun ruleWi(): RuleFields = parse("WI")
        private fun ruleAi(): RuleFields = parse("AI")
        private fun ruleFc(): RuleFields = parse("FC")
        private fun ruleD5(): RuleFields = parse("D5")
        private fun ruleTo(): RuleFields = parse("TO")
        private fun ruleFw(): RuleFields = parse("FW")
        private fun ruleLk(): RuleFields = parse("LK")
        private fun ruleMd(): RuleFields = parse("MD")
        private fun ruleOi(): RuleFields = parse("OI")
        private fun rulePs(): RuleFields = parse("PS")
        private fun ruleMc(): RuleFields = parse("MC")
        private fun ruleT2Alt(): RuleFields = parse("T2")
        private fun ruleWh(): RuleFields = parse("WH")
        private fun ruleAsAlt(): RuleFields = parse("AS")
        private fun ruleCo(): RuleFields = parse("CO")
        private fun ruleD6(): RuleFields = parse("D6")
        private fun ruleEm(): RuleFields = parse("EM")
        private fun ruleFi(): RuleFields = parse("FI")
        private fun ruleLh(): RuleFields = parse("LH")
        private fun ruleS1(): RuleFields = parse("S1")
        private fun ruleOiAlt(): RuleFields = parse("OI")
        private fun rulePt(): RuleFields = parse("PT")
        

        /**
         * The getters hand out the holder itself rather than a RuleFields, so callers decide when
         * the value is read. getDaLazy, getPfLazy, getFrLazy and getApLazy rely on the inferred
         * type, while the rest declare LazyValue<RuleFields>. Adding an explicit type to these
         * four would pin their signatures.
         */
        fun getDaLazy() = daLazy
        fun getLhLazy(): LazyValue<RuleFields> = lhLazy
        fun getPfLazy() = pfLazy
        fun getE0Lazy(): LazyValue<RuleFields> = e0Lazy
        fun getFrLazy() = frLazy
        fun getGaLazy(): LazyValue<RuleFields> = gaLazy
        fun getApLazy() = apLazy
        fun getRaLazy(): LazyValue<RuleFields> = raLazy
        fun getFsLazy(): LazyValue<RuleFields> = fsLazy

        fun getI6Lazy(): LazyValue<RuleFields> = i6Lazy
        fun getSlLazy(): LazyValue<RuleFields> = slLazy
        fun getOhLazy(): LazyValue<RuleFields> = ohLazy
        fun getEpLazy(): LazyValue<RuleFields> = epLazy
        fun getCcLazy(): LazyValue<RuleFields> = ccLazy
        fun getCoLazy(): LazyValue<RuleFields> = coLazy
        fun getFwLazy(): LazyValue<RuleFields> = fwLazy
        fun getOkLazy(): LazyValue<RuleFields> = okLazy
        /**
         * This returns the Alt holder for "FC", not fcLazy. The two are distinct objects even
         * though both wrap parse("FC").
         */
        fun getFcLazyAlt(): LazyValue<RuleFields> = fcLazyAlt
        /**
         * This returns the Alt holder for "RS", not rsLazy, even though both wrap parse("RS").
         */
        fun getRsLazyAlt(): LazyValue<RuleFields> = rsLazyAlt
        fun getMcLazy(): LazyValue<RuleFields> = mcLazy
        fun getEfLazy(): LazyValue<RuleFields> = efLazy
        fun getLbLazy(): LazyValue<RuleFields> = lbLazy
        fun getVtLazy(): LazyValue<RuleFields> = vtLazy
        /**
         * This returns the first "T2" holder, t2Lazy, not t2LazyAlt.
         */
        fun getT2Lazy(): LazyValue<RuleFields> = t2Lazy
        fun getNgLazy(): LazyValue<RuleFields> = ngLazy


    }
}

/*
 * Builds RuleFields values through a companion object that keeps one holder per rule, each made by
 * LazyFactory.create from a lambda that calls exactly one factory function. The first nine holders
 * call rule-named functions, and eight of those are the public entry points below, each forwarding
 * straight to a private build function. The remaining holders call create... factories directly.
 * Five holders are handed out whole through @JvmStatic getters, so a caller receives the holder
 * rather than a RuleFields, and gets the same holder object on every call. RuleFields is a data
 * class over a single hash, so two instances with equal hash compare equal and share a hashCode.
 */
package com.calbeza.gen6.data

import lazyvalue.LazyFactory
import lazyvalue.LazyValue

// This file shows part 3 of 13 of the RuleFields class. It holds the companion's lazy rule
// fields, the factory functions that build them, and the getters that expose some of them.
// Members used here but declared in other parts:
//   private fun buildRuleEight(): RuleFields
//   private fun buildRuleNine(): RuleFields
//   private fun buildRuleSeven(): RuleFields
//   private fun createT(): RuleFields
//   private fun buildRuleEleven(): RuleFields
//   private fun buildRuleTwo(): RuleFields
//   private fun buildRuleThree(): RuleFields
//   private fun buildRuleTen(): RuleFields
//   private fun ofNr(): RuleFields
//   private fun buildRuleOne(): RuleFields
//   private fun codeOt(): RuleFields
//   private fun fromCode(code: String): RuleFields
//   the create... factories called by the remaining lazy fields
data class RuleFields(private val hash: Int) {

    /**
     * The companion's properties are initialized in declaration order when the companion is first
     * initialized, so every LazyFactory.create call below runs once at that point, from top to
     * bottom. Each lambda is only passed to create here and is not called in this code; when it
     * runs depends on LazyFactory.
     */
    companion object {
        /**
         * Declared first but wraps ruleEleven(), so the name does not follow the rule number. Its
         * value comes from buildRuleEleven by way of that entry point.
         */
        private val cachedFirst = LazyFactory.create { ruleEleven() }
        /**
         * Wraps ruleOne(), which calls buildRuleOne. This holder is returned as is by
         * getLazyValue75.
         */
        private val lazyValue75 = LazyFactory.create { ruleOne() }
        private val lazyValue76 = LazyFactory.create { ruleTwo() }
        /**
         * The number in the name does not match the rule. The lambda calls ruleThree(), so the
         * value comes from buildRuleThree, and getLazyValue124 hands this holder out.
         */
        private val lazyValue124 = LazyFactory.create { ruleThree() }
        private val lazyValue128 = LazyFactory.create { ruleFour() }
        /**
         * Wraps ruleSeven(), not a fifteenth rule, despite the name. getInstanceFifteen returns
         * this exact object.
         */
        private val instanceFifteen = LazyFactory.create { ruleSeven() }
        private val ruleEightValue = LazyFactory.create { ruleEight() }
        /**
         * Wraps ruleNine(), which reaches buildRuleNine, and is exposed unchanged by
         * getRuleNineValue.
         */
        private val ruleNineValue = LazyFactory.create { ruleNine() }
        private val ruleTenValue = LazyFactory.create { ruleTen() }
        /**
         * From here on each lambda calls its create... factory directly and skips the public
         * rule...() layer. The only way to reach these values through a shared holder is the
         * holder itself.
         */
        private val lazyRule24 = LazyFactory.create { createLazyRule24() }
        private val lazyRule25 = LazyFactory.create { createLazyRule25() }
        private val instanceThirtyOne = LazyFactory.create { createInstanceThirtyOne() }
        private val instanceThirtyTwo = LazyFactory.create { createInstanceThirtyTwo() }
        private val instanceThirtyThree = LazyFactory.create { createInstanceThirtyThree() }
        private val instanceThirtyFour = LazyFactory.create { createInstanceThirtyFour() }
        private val lazyRule30 = LazyFactory.create { createLazyRule30() }
        private val lazyRule31 = LazyFactory.create { createLazyRule31() }
        private val lazyRule32 = LazyFactory.create { createLazyRule32() }
        private val lazyRule33 = LazyFactory.create { createLazyRule33() }
        private val lazyRule34 = LazyFactory.create { createLazyRule34() }
        private val lazyRule35 = LazyFactory.create { createLazyRule35() }
        private val lazyRule36 = LazyFactory.create { createLazyRule36() }
        private val lazyRule37 = LazyFactory.create { createLazyRule37() }
        /**
         * Despite the pair-like name, this is built the same way as the lazyRule fields: one
         * lambda, one factory call, one holder. Its type is whatever LazyFactory.create produces
         * for createPairCache34's result.
         */
        private val pairCache34 = LazyFactory.create { createPairCache34() }
        private val pairCache35 = LazyFactory.create { createPairCache35() }
        private val lazyRule40 = LazyFactory.create { createLazyRule40() }
        private val lazyRule41 = LazyFactory.create { createLazyRule41() }
        private val lazyRule42 = LazyFactory.create { createLazyRule42() }
        private val lazyRule43 = LazyFactory.create { createLazyRule43() }
        private val lazyRule44 = LazyFactory.create { createLazyRule44() }
        private val lazyRule45 = LazyFactory.create { createLazyRule45() }
        private val lazyRule46 = LazyFactory.create { createLazyRule46() }
        private val lazyRule47 = LazyFactory.create { createLazyRule47() }
        private val lazyRule48 = LazyFactory.create { createLazyRule48() }
        private val lazyRule49 = LazyFactory.create { createLazyRule49() }
        private val lazyRule50 = LazyFactory.create { createLazyRule50() }
        private val lazyRule51 = LazyFactory.create { createLazyRule51() }
        private val lazyRule52 = LazyFactory.create { createLazyRule52() }
        private val lazyRule53 = LazyFactory.create { createLazyRule53() }
        private val lazyRule54 = LazyFactory.create { createLazyRule54() }
        private val lazyRule55 = LazyFactory.create { createLazyRule55() }
        private val lazyRule56 = LazyFactory.create { createLazyRule56() }
        private val lazyRule57 = LazyFactory.create { createLazyRule57() }
        private val lazyRule58 = LazyFactory.create { createLazyRule58() }
        private val lazyRule59 = LazyFactory.create { createLazyRule59() }
        private val lazyRule60 = LazyFactory.create { createLazyRule60() }
        private val lazyRule61 = LazyFactory.create { createLazyRule61() }
        private val lazyRule62 = LazyFactory.create { createLazyRule62() }
        private val lazyRule63 = LazyFactory.create { createLazyRule63() }
        private val lazyInstance34 = LazyFactory.create { createLazyInstance34() }
        private val lazyInstance35 = LazyFactory.create { createLazyInstance35() }
        private val lazyInstance36 = LazyFactory.create { createLazyInstance36() }
        private val lazyInstance37 = LazyFactory.create { createLazyInstance37() }
        private val lazyRule68 = LazyFactory.create { createLazyRule68() }
        /**
         * Of all the holders that call a create... factory, this is the only one returned by a
         * getter in this companion (getLazyRule69). Changing which factory it calls changes what
         * those callers see.
         */
        private val lazyRule69 = LazyFactory.create { createLazyRule69() }
        private val lazyRule70 = LazyFactory.create { createLazyRule70() }
        private val lazyRule71 = LazyFactory.create { createLazyRule71() }
        private val lazyRule72 = LazyFactory.create { createLazyRule72() }
        private val lazyRule73 = LazyFactory.create { createLazyRule73() }
        private val lazyRule74 = LazyFactory.create { createLazyRule74() }
        private val lazyRule75 = LazyFactory.create { createLazyRule75() }
        private val lazyRule76 = LazyFactory.create { createLazyRule76() }
        private val lazyRule77 = LazyFactory.create { createLazyRule77() }
        private val instanceThirtyFive = LazyFactory.create { createInstanceThirtyFive() }
        private val instanceThirtySix = LazyFactory.create { createInstanceThirtySix() }
        private val instanceThirtySeven = LazyFactory.create { createInstanceThirtySeven() }
        private val instanceThirtyEight = LazyFactory.create { createInstanceThirtyEight() }
        private val lazyRule82 = LazyFactory.create { createLazyRule82() }
        private val lazyRule83 = LazyFactory.create { createLazyRule83() }
        private val lazyRule84 = LazyFactory.create { createLazyRule84() }
        private val lazyRule85 = LazyFactory.create { createLazyRule85() }
        private val lazyRule86 = LazyFactory.create { createLazyRule86() }
        private val lazyRule87 = LazyFactory.create { createLazyRule87() }
        private val lazyRule88 = LazyFactory.create { createLazyRule88() }
        private val lazyRule89 = LazyFactory.create { createLazyRule89() }
        private val pairCache38 = LazyFactory.create { createPairCache38() }
        private val pairCache39 = LazyFactory.create { createPairCache39() }
        private val lazyRule92 = LazyFactory.create { createLazyRule92() }
        private val lazyRule93 = LazyFactory.create { createLazyRule93() }
        private val lazyRule94 = LazyFactory.create { createLazyRule94() }
        private val lazyRule95 = LazyFactory.create { createLazyRule95() }
        private val lazyRule96 = LazyFactory.create { createLazyRule96() }
        private val lazyRule97 = LazyFactory.create { createLazyRule97() }
        private val lazyRule98 = LazyFactory.create { createLazyRule98() }
        private val lazyRule99 = LazyFactory.create { createLazyRule99() }
        private val lazyRule100 = LazyFactory.create { createLazyRule100() }
        private val lazyRule101 = LazyFactory.create { createLazyRule101() }
        private val lazyRule102 = LazyFactory.create { createLazyRule102() }
        private val lazyRule103 = LazyFactory.create { createLazyRule103() }
        private val lazyRule104 = LazyFactory.create { createLazyRule104() }
        private val lazyRule105 = LazyFactory.create { createLazyRule105() }
        private val lazyRule106 = LazyFactory.create { createLazyRule106() }
        private val lazyRule107 = LazyFactory.create { createLazyRule107() }
        private val lazyRule108 = LazyFactory.create { createLazyRule108() }
        private val lazyRule109 = LazyFactory.create { createLazyRule109() }
        private val lazyRule110 = LazyFactory.create { createLazyRule110() }
        private val lazyRule111 = LazyFactory.create { createLazyRule111() }
        private val lazyRule112 = LazyFactory.create { createLazyRule112() }
        private val pairCache40 = LazyFactory.create { createPairCache40() }
        private val pairCache41 = LazyFactory.create { createPairCache41() }
        private val lazyRule115 = LazyFactory.create { createLazyRule115() }
        private val lazyInstance38 = LazyFactory.create { createLazyInstance38() }
        private val lazyInstance39 = LazyFactory.create { createLazyInstance39() }
        private val lazyInstance40 = LazyFactory.create { createLazyInstance40() }
        private val lazyInstance41 = LazyFactory.create { createLazyInstance41() }
        private val lazyRule120 = LazyFactory.create { createLazyRule120() }
        private val lazyRule121 = LazyFactory.create { createLazyRule121() }
        private val lazyRule122 = LazyFactory.create { createLazyRule122() }
        private val lazyRule123 = LazyFactory.create { createLazyRule123() }
        private val lazyRule124 = LazyFactory.create { createLazyRule124() }
        private val lazyRule125 = LazyFactory.create { createLazyRule125() }
        private val lazyRule126 = LazyFactory.create { createLazyRule126() }
        private val lazyRule127 = LazyFactory.create { createLazyRule127() }
        private val lazyRule128 = LazyFactory.create { createLazyRule128() }
        private val lazyRule129 = LazyFactory.create { createLazyRule129() }
        private val instanceThirtyNine = LazyFactory.create { createInstanceThirtyNine() }
        private val instanceForty = LazyFactory.create { createInstanceForty() }
        private val instanceFortyOne = LazyFactory.create { createInstanceFortyOne() }
        private val instanceFortyTwo = LazyFactory.create { createInstanceFortyTwo() }
        private val lazyRule134 = LazyFactory.create { createLazyRule134() }
        private val lazyRule135 = LazyFactory.create { createLazyRule135() }
        private val lazyRule136 = LazyFactory.create { createLazyRule136() }
        private val lazyRule137 = LazyFactory.create { createLazyRule137() }
        private val lazyRule138 = LazyFactory.create { createLazyRule138() }
        private val lazyRule139 = LazyFactory.create { createLazyRule139() }
        private val lazyRule140 = LazyFactory.create { createLazyRule140() }
        private val lazyRule141 = LazyFactory.create { createLazyRule141() }
        private val pairCache42 = LazyFactory.create { createPairCache42() }
        private val pairCache43 = LazyFactory.create { createPairCache43() }
        private val lazyRule144 = LazyFactory.create { createLazyRule144() }
        private val lazyRule145 = LazyFactory.create { createLazyRule145() }
        private val lazyRule146 = LazyFactory.create { createLazyRule146() }
        private val lazyRule147 = LazyFactory.create { createLazyRule147() }
        private val lazyRule148 = LazyFactory.create { createLazyRule148() }
        private val lazyRule149 = LazyFactory.create { createLazyRule149() }
        private val lazyRule150 = LazyFactory.create { createLazyRule150() }
        private val lazyRule151 = LazyFactory.create { createLazyRule151() }
        private val lazyRule152 = LazyFactory.create { createLazyRule152() }
        private val lazyRule153 = LazyFactory.create { createLazyRule153() }
        private val lazyRule154 = LazyFactory.create { createLazyRule154() }
        private val lazyRule155 = LazyFactory.create { createLazyRule155() }
        private val lazyRule156 = LazyFactory.create { createLazyRule156() }
        private val lazyRule157 = LazyFactory.create { createLazyRule157() }
        private val lazyRule158 = LazyFactory.create { createLazyRule158() }
        private val lazyRule159 = LazyFactory.create { createLazyRule159() }
        private val lazyRule160 = LazyFactory.create { createLazyRule160() }
        private val lazyRule161 = LazyFactory.create { createLazyRule161() }
        private val pairCache44 = LazyFactory.create { createPairCache44() }
        private val pairCache45 = LazyFactory.create { createPairCache45() }
        private val lazyRule164 = LazyFactory.create { createLazyRule164() }
        private val lazyRule165 = LazyFactory.create { createLazyRule165() }
        private val lazyRule166 = LazyFactory.create { createLazyRule166() }
        private val lazyRule167 = LazyFactory.create { createLazyRule167() }
        private val lazyInstance42 = LazyFactory.create { createLazyInstance42() }
        private val lazyInstance43 = LazyFactory.create { createLazyInstance43() }
        private val lazyInstance44 = LazyFactory.create { createLazyInstance44() }
        private val lazyRule171 = LazyFactory.create { createLazyRule171() }
        private val lazyRule172 = LazyFactory.create { createLazyRule172() }
        private val lazyRule173 = LazyFactory.create { createLazyRule173() }
        private val lazyRule174 = LazyFactory.create { createLazyRule174() }
        private val lazyRule175 = LazyFactory.create { createLazyRule175() }
        private val lazyRule176 = LazyFactory.create { createLazyRule176() }
        private val lazyRule177 = LazyFactory.create { createLazyRule177() }
        private val lazyRule178 = LazyFactory.create { createLazyRule178() }
        private val lazyRule179 = LazyFactory.create { createLazyRule179() }
        private val lazyRule180 = LazyFactory.create { createLazyRule180() }
        private val lazyRule181 = LazyFactory.create { createLazyRule181() }
        private val instanceFortyThree = LazyFactory.create { createInstanceFortyThree() }
        private val instanceFortyFour = LazyFactory.create { createInstanceFortyFour() }
        private val instanceFortyFive = LazyFactory.create { createInstanceFortyFive() }
        private val instanceFortySix = LazyFactory.create { createInstanceFortySix() }
        private val lazyRule186 = LazyFactory.create { createLazyRule186() }
        private val lazyRule187 = LazyFactory.create { createLazyRule187() }
        /**
         * This is the last holder. No initializer in this list reads another companion property
         * directly, so moving a line only changes the order of the create calls, not which factory
         * each holder uses.
         */
        private val lazyRule188 = LazyFactory.create { createLazyRule188() }

        // Public entry points that forward to the private rule factories.
        @JvmStatic
        fun ruleOne(): RuleFields = buildRuleOne()

        @JvmStatic
        fun ruleTwo(): RuleFields = buildRuleTwo()

        /**
         * ruleThree is also the function inside lazyValue124's lambda. Calling it directly
         * bypasses that holder and runs buildRuleThree on each call.
         */
        @JvmStatic
        fun ruleThree(): RuleFields = buildRuleThree()

        /**
         * ruleSeven backs instanceFifteen. A direct call goes to buildRuleSeven every time rather
         * than through the holder.
         */
        @JvmStatic
        fun ruleSeven(): RuleFields = buildRuleSeven()

        /**
         * ruleEight backs ruleEightValue. It adds no logic of its own, so any change in the result
         * must be made in buildRuleEight.
         */
        @JvmStatic
        fun ruleEight(): RuleFields = buildRuleEight()

        /**
         * ruleNine backs ruleNineValue, which getRuleNineValue exposes. A direct call and the
         * holder both end in buildRuleNine but are separate paths.
         */
        @JvmStatic
        fun ruleNine(): RuleFields = buildRuleNine()

        /**
         * ruleTen backs ruleTenValue and simply returns buildRuleTen's result.
         */
        @JvmStatic
        fun ruleTen(): RuleFields = buildRuleTen()

        /**
         * ruleEleven backs cachedFirst, the first holder declared, so it feeds the first create
         * call made during companion initialization.
         */
        @JvmStatic
        fun ruleEleven(): RuleFields = buildRuleEleven()

        // Expose the lazy holders themselves.
        @JvmStatic
        fun getLazyValue75(): LazyValue<RuleFields> = lazyValue75

        /**
         * Returns the stored lazyValue124 reference itself. Every caller shares one holder object
         * and decides when to read its value, which ruleThree produces.
         */
        @JvmStatic
        fun getLazyValue124(): LazyValue<RuleFields> = lazyValue124

        /**
         * Hands out instanceFifteen unchanged, so repeated calls return the same holder. Its value
         * traces back to buildRuleSeven.
         */
        @JvmStatic
        fun getInstanceFifteen(): LazyValue<RuleFields> = instanceFifteen

        /**
         * Returns ruleNineValue as stored. No new holder is created per call, so state the holder
         * keeps is shared among all callers.
         */
        @JvmStatic
        fun getRuleNineValue(): LazyValue<RuleFields> = ruleNineValue

        /**
         * Returns the lazyRule69 holder, whose lambda calls createLazyRule69. This is the only
         * getter here that exposes a holder built straight from a create... factory.
         */
        @JvmStatic
        fun getLazyRule69(): LazyValue<RuleFields> = lazyRule69

    }
}

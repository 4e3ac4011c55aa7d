/*
 * Keeps PushRules sorted by limit and returns the first one that matches a topic. Rules come from
 * the constructor data and from stems inserted under the active stem. attachStem picks that stem
 * once the retry policy delivers a topic for "P-ENDP", then calls each rule's attach. When that
 * stem is removed, every rule is unregistered and the list is cleared.
 */
package com.calbeza.gen6.data

import java.util.Comparator

class ServiceLocatorRules(rawData: List<RawServiceLocatorRule>) : StemObserver, RuleDelegate {

    private val rules: MutableList<PushRule> = mutableListOf()
    private var dirty = true
    private var currentStem: Stem? = null

    companion object {

        /**
         * Returns silently when no stem exists or it has no visible children. Only the first
         * visible child is observed.
         */
        private fun attachStem(locator: ServiceLocatorRules, topic: String) {

            val stem =
                AppGlobals.logging.getStem(topic) ?: return
            if (stem.visibleChildren.isEmpty()) return

            val activeStem = stem.visibleChildren[0]
            activeStem.addDelegate(locator)
            locator.currentStem = activeStem

            for (i in locator.rules.indices.reversed()) {
                locator.rules[i].attach()
            }
        }
    }

    init {

        for (rule in rawData) {
            rules.add(PushRule(rule).also { it.addDelegate(this) })
        }

        dirty = true
        sortRulesIfDirty()

        AppGlobals.retryPolicy.subscribe("P-ENDP") { topic -> attachStem(this, topic) }
    }

    override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {}

    override fun onStemInserted(stem: Stem, insertStem: Stem) {

        // Missing fields become empty strings.
        val rule = RawServiceLocatorRule(insertStem.data.getString(Code.endpointKey()) ?: "",
            insertStem.data.getString(Code.ruleHost) ?: "",
            insertStem.data.getString(Code.pageFilterKey()) ?: "",
            insertStem.data.getString(Code.paramsKey()) ?: "",
            insertStem.data.getString(Code.limitKey()) ?: "",
            insertStem.data.getString(Code.customerTypesKey()) ?: "")

        val pushRule = PushRule(rule)
        pushRule.addDelegate(this)
        rules.add(pushRule)

        dirty = true
        sortRulesIfDirty()
    }

    override fun onStemRemoved(stem: Stem) {
        currentStem?.removeDelegate(this)
        currentStem = null

        for (i in rules.indices.reversed()) {
            rules[i].removeDelegate(this)
        }

        rules.clear()
    }

    override fun onChanged() {
        markDirty()
    }

    override fun onDetached(rule: PushRule) {
        // Removes every entry equal to the detached rule.
        rules.removeAll { isSameRule(rule, it) }
    }

    /**
     * Rules are sorted ascending by limit, so the matching rule with the smallest limit wins. For
     * example, if rules with limits 5 and 10 both match, the one with limit 5 is returned.
     */
    fun findRule(topic: String): PushRule? {

        var debugString = ""

        for (rule in rules) {

            if (rule.matches(topic)) {
                return rule
            }

            // Collected only for the error log below.
            debugString += "$rule, "
        }

        if (topic.contains("#AC#B2#") || topic.contains("#AS#B2#")) {
            AppGlobals.logger.error("PG Racing Reporting, url being returned as null", mapOf("Topic: " to topic, "Rules: " to debugString))
        }

        return null
    }

    private fun isSameRule(rule: PushRule, candidate: PushRule): Boolean {
        return  candidate == rule
    }

    private fun sortRulesIfDirty() {

        if (!dirty) return
        dirty = false

        if (rules.size > 1) {
            rules.sortWith(RuleComparator())
        }
    }

    /**
     * Every sort resets dirty, so a change reported through onChanged re-sorts the list at once.
     */
    private fun markDirty() {
        if (dirty) return
        dirty = true
        sortRulesIfDirty()
    }

    class RuleComparator : Comparator<PushRule> {
        override fun compare(first: PushRule, second: PushRule) =
            compareValues(first.limit, second.limit)
    }
}

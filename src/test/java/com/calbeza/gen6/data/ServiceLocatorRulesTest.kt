/*
 * Exercises ServiceLocatorRules, which maps a page code such as "#AB#k2#" to a push endpoint.
 * Rules come from raw entries and from stems under the "P-ENDP" topic, and a raw rule whose host
 * names a stem ("P-Y") follows later changes to that stem.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.reporting.LogLevel
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ServiceLocatorRulesTest {
    private fun stem(vararg attributes: Pair<RuleFields, String>) =
        Stem().apply { updateData(StemUpdateData().apply { attributes.forEach { (k, v) -> setString(k, v) } }) }

    @Test
    fun thePushEndpointRulesPickTheLowestLimitThatMatchesAndFollowTheirStems() {
        useDomain("http://localhost/")
        val endpoints = stem(Code.topicId() to "P-ENDP")
        val active = stem(Code.topicId() to "P-ENDP-1")
        endpoints.addStem(active)
        val ruleStem = stem(Code.topicId() to "P-Y")
        val rules = ServiceLocatorRules(listOf(
            RawServiceLocatorRule("https://pull/a", "P-X", "AB", "", "2", null),
            RawServiceLocatorRule("https://pull/b", "P-Y", "AB", "k:1,2", "1", null)))
        // Runs what the constructor posted to the main looper before any lookup is made.
        ShadowLooper.idleMainLooper()

        // Both rules carry code AB; "k2" passes b's filter "k:1,2", so b's limit 1 beats a's 2,
        // while "k3" fails it and leaves a; no rule carries CD.
        assertEquals("https://pull/b", rules.findRule("#AB#k2#")?.endpoint)
        assertEquals("https://pull/a", rules.findRule("#AB#k3#")?.endpoint)
        assertNull(rules.findRule("#CD#"))

        // Limit 5 on the "P-Y" stem now exceeds a's 2, so a wins for k2.
        ruleStem.applyData(StemUpdateData().apply { setString(Code.limitKey(), "5") })
        assertEquals("https://pull/a", rules.findRule("#AB#k2#")?.endpoint)

        // A stem added under the active endpoint becomes a new rule from its fields, answering
        // code CD.
        active.addStem(stem(Code.endpointKey() to "https://pull/c", Code.ruleHost to "P-Z", Code.pageFilterKey() to "CD", Code.limitKey() to "0"))
        assertEquals("https://pull/c", rules.findRule("#CD#")?.endpoint)
    }

    /** An endpoints topic whose only child is hidden by its filter is left alone, without an error. */
    @Test
    fun anEndpointsTopicWithNoVisibleChildIsLeftAloneWithoutAnError() {
        useDomain("http://localhost/")
        AppGlobals.logger.setLevel(LogLevel.ERROR)
        // With prefix "x" set, the child's FILTER "x" hides it; the prefix is set on the class, so
        // it is reset before the asserts.
        Stem.prefix = "x"
        val hidden = stem(Code.topicId() to "P-ENDP-2")
        stem(Code.topicId() to "P-ENDP").addStem(hidden)
        hidden.applyData(StemUpdateData().apply { setString(RuleFields.FILTER, "x") })
        val rules = ServiceLocatorRules(listOf(RawServiceLocatorRule("https://pull/a", "P-X", "AB", "", "2", null)))
        ShadowLooper.idleMainLooper()
        Stem.prefix = ""
        // The logger is at ERROR, so an empty log shows no error was raised, and the raw rule
        // still answers.
        assertEquals(listOf<String>(), AppGlobals.logger.logs)
        assertEquals("https://pull/a", rules.findRule("#AB#")?.endpoint)
    }
}

/*
 * Checks that a Code built from its wire hash, the first letter in the high byte (('I' shl 8) +
 * 'T' = 18772), is the very object RuleFields.topicId() returns and encodes back to "IT".
 */
package com.calbeza.gen6.data

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

class RuleFieldsTest {
    @Test
    fun aKeyIsItsTwoLetterCodeAndCodeNamesTheSameKeys() {
        val fromWire: Code = Code.forHash(('I'.code shl 8) + 'T'.code)
        assertSame(fromWire, RuleFields.topicId())
        assertEquals(fromWire, Code.topicId())
        assertArrayEquals("IT".toByteArray(), fromWire.toBytes())
        assertNotEquals(Code.entry(), Code.entryGroup())
    }
}

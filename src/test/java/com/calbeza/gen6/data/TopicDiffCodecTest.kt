package com.calbeza.gen6.data

import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TopicDiffCodecTest {
    private val name = Code.forHash(('N'.code shl 8) + 'M'.code)

    @Test
    fun aSnapshotBuildsTheStemTreeAndARefreshIsAppliedAsDeletesInsertsThenUpdates() {
        useDomain("http://localhost/")
        val codec = TopicDiffCodec("T")
        val root = codec.parseSnapshot("F|EN;IT=e1;NM=A;|EN;IT=e2;NM=B;|".toByteArray(), "T1").single().stem!!
        assertEquals("T1", root.data.getString(Code.topicId()))
        assertEquals(listOf("A", "B"), root.getChildren().map { it.data.getString(name) })
        assertSame(root.getChildren()[0], AppGlobals.logging.getStem("e1"))

        val changes = codec.parseRefresh("F|EN;IT=e1;NM=C;|EN;IT=e3;NM=D;|".toByteArray(), "T1")
        assertEquals(listOf(ChangeType.Delete, ChangeType.Insert, ChangeType.Update), changes.map { it.type })
        assertEquals(listOf("e2", "T1/e3", "e1"), changes.map { it.topic })
        changes.forEach { codec.enqueueChange(it, it.topic, "T1", true) {} }
        ShadowLooper.idleMainLooper()
        assertNull(AppGlobals.logging.getStem("e2"))
        assertEquals(listOf("C", "D"), root.getChildren().map { it.data.getString(name) })
        assertEquals("F|EN;IT=e1;NM=C;IO=0;|", root.getChildren()[0].toWireString().replace("EN=;", ""))
    }
}

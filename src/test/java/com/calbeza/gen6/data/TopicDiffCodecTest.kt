/*
 * Tests the two parses of TopicDiffCodec. parseSnapshot builds a stem tree for a topic and
 * registers each node's stem in AppGlobals.logging. parseRefresh compares a new listing with that
 * tree and returns a list of changes. The changes take effect only after enqueueChange has been
 * called for each one and the main looper has run, so every test idles the looper before
 * asserting.
 */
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
    /**
     * Key of the NM field, with the two characters packed into one int: 'N' (78) * 256 + 'M' (77)
     * = 20045.
     */
    private val name = Code.forHash(('N'.code shl 8) + 'M'.code)

    @Test
    fun aSnapshotBuildsTheStemTreeAndARefreshIsAppliedAsDeletesInsertsThenUpdates() {
        useDomain("http://localhost/")
        val codec = TopicDiffCodec("T")
        // The snapshot yields a single entry whose stem is the root, and the root carries the
        // topic id T1 that was passed in.
        val root = codec.parseSnapshot("F|EN;IT=e1;NM=A;|EN;IT=e2;NM=B;|".toByteArray(), "T1").single().stem!!
        assertEquals("T1", root.data.getString(Code.topicId()))
        assertEquals(listOf("A", "B"), root.getChildren().map { it.data.getString(name) })
        assertSame(root.getChildren()[0], AppGlobals.logging.getStem("e1"))

        val changes = codec.parseRefresh("F|EN;IT=e1;NM=C;|EN;IT=e3;NM=D;|".toByteArray(), "T1")
        // The changes come as deletes, then inserts, then updates: e2 is gone, e3 is new, and e1's
        // name went from A to C.
        assertEquals(listOf(ChangeType.Delete, ChangeType.Insert, ChangeType.Update), changes.map { it.type })
        // The insert names its parent path, T1/e3, while the delete and the update carry the bare
        // id.
        assertEquals(listOf("e2", "T1/e3", "e1"), changes.map { it.topic })
        changes.forEach { codec.enqueueChange(it, it.topic, "T1", true) {} }
        ShadowLooper.idleMainLooper()
        assertNull(AppGlobals.logging.getStem("e2"))
        assertEquals(listOf("C", "D"), root.getChildren().map { it.data.getString(name) })
        // After the update, e1 is numbered IO=0 on the wire, and the replace strips an empty EN=
        // pair before comparing.
        assertEquals("F|EN;IT=e1;NM=C;IO=0;|", root.getChildren()[0].toWireString().replace("EN=;", ""))
    }

    /** A node whose data carries a filter attribute is built and shown while no filter prefix is set. */
    @Test
    fun aNodeWithAFilterAttributeIsShownWhileNoFilterPrefixIsSet() {
        useDomain("http://localhost/")
        val root = TopicDiffCodec("T").parseSnapshot("F|EN;IT=h1;NM=A;FI=x;|EN;IT=h2;NM=B;|".toByteArray(), "T4").single().stem!!
        assertEquals(listOf("A", "B"), root.visibleChildren.map { it.data.getString(name) })
    }

    /** Refreshes that remove children renumber the rest on the wire, and a child added to an emptied node shows. */
    @Test
    fun refreshesRenumberTheChildrenLeftAndAChildAddedToAnEmptiedNodeShows() {
        useDomain("http://localhost/")
        val codec = TopicDiffCodec("T")
        val root = codec.parseSnapshot("F|EN;IT=g1;NM=A;|EN;IT=g2;NM=B;|EN;IT=g3;NM=C;|".toByteArray(), "T2").single().stem!!
        val refresh = { text: String ->
            codec.parseRefresh(text.toByteArray(), "T2").forEach { codec.enqueueChange(it, it.topic, "T2", true) {} }
            ShadowLooper.idleMainLooper()
        }
        // Removing g1 renumbers g2 and g3 down to IO 0 and 1.
        refresh("F|EN;IT=g2;NM=B;|EN;IT=g3;NM=C;|")
        assertEquals("F|IT=T2;|EN;IT=g2;NM=B;IO=0;|EN;IT=g3;NM=C;IO=1;|", root.toWireString())
        refresh("F|EN;IT=g3;NM=C;|")
        assertEquals("F|IT=T2;|EN;IT=g3;NM=C;IO=0;|", root.toWireString())
        // An empty listing removes every child, and the next refresh fills the emptied node again.
        refresh("F|")
        refresh("F|EN;IT=g4;NM=D;|")
        assertEquals("F|IT=T2;|EN;IT=g4;NM=D;IO=0;|", root.toWireString())
    }

    /** A refresh that lists a node under another parent moves it there, with the records under it. */
    @Test
    fun aNodeListedUnderAnotherParentMovesThereWithTheRecordsUnderIt() {
        useDomain("http://localhost/")
        val codec = TopicDiffCodec("T")
        // In the snapshot m1, with m2 under it, follows s1, while in the refresh it follows s2,
        // and the assertions below show it moved there.
        codec.parseSnapshot("F|ES;IT=s1;|EN;IT=m1;NM=A;|EA;IT=m2;|ES;IT=s2;|".toByteArray(), "T3")
        val changes = codec.parseRefresh("F|ES;IT=s1;|ES;IT=s2;|EN;IT=m1;NM=A;|EA;IT=m2;|".toByteArray(), "T3")
        changes.forEach { codec.enqueueChange(it, it.topic, "T3", true) {} }
        ShadowLooper.idleMainLooper()
        // Lists the topic ids of the children of a registered stem.
        val ids = { topic: String -> AppGlobals.logging.getStem(topic)!!.getChildren().map { it.data.getString(Code.topicId()) } }
        assertEquals(listOf<String>(), ids("s1"))
        assertEquals(listOf("m1"), ids("s2"))
        assertEquals(listOf("m2"), ids("m1"))
    }
}

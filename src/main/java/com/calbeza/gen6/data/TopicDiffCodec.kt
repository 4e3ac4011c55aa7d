/*
 * Turns a byte message of records, each ended by '|' and made of ';'-separated coded attributes,
 * into DataMessage changes, and applies such changes to the stems reached through
 * AppGlobals.logging. parseRefresh matches every record against the stems that already exist and
 * returns deletes, then inserts, then updates. parseSnapshot returns one change built from the
 * first record that is not an update context; for an 'F' message it instead builds a new Stem
 * tree. Both parsers remember the latest node of each record code to pick the parent of later
 * records, and both run the same filter and marker checks. enqueueChange hands one message to
 * AppGlobals.validator as a queued block that changes the existing stems.
 */
package com.calbeza.gen6.data

import kotlin.text.Regex

/**
 * namespace is the prefix of the ids that parseSnapshot generates for nodes without one;
 * nameCounter is appended to it, so "n" gives "n0", then "n1".
 */
class TopicDiffCodec(private val namespace: String) {
    /**
     * Only ever incremented, so generated ids keep rising across parseSnapshot calls on the same
     * codec.
     */
    private var nameCounter = 0

    /**
     * Built once when the codec is created, so later changes to the settings do not reach it. The
     * alternative and main patterns are joined as alternatives in one group, and every '*' in
     * either becomes '-': alternative "b" and main "a*" give "(b|a-)".
     */
    private val topicRegex = if( AppGlobals.userSettings.altFilterPattern.length > 0 )
        Regex(("(" + AppGlobals.userSettings.altFilterPattern + "|" + AppGlobals.userSettings.filterPattern + ")").replace("*", "-"))
    else
        Regex(("(" + AppGlobals.userSettings.filterPattern + ")").replace("*", "-"))

    /**
     * Walks a stem and its descendants and adds a Delete for each stem whose topicId is not in
     * touchedLookup. A stem without a topicId adds nothing, but its visible children are still
     * walked. The left, right and last children of a branch are visited only below an untouched
     * branch; visibleChildren is walked for every stem.
     */
    private fun collectDeletes(stem: Stem, touchedLookup: MutableMap<String, Boolean>, deleteList: MutableList<DataMessage>) {
        // Check if this node was not touched
        stem.data.getString(Code.topicId())?.let { id ->
            if (touchedLookup[id] == null) {
                deleteList.add(
                    DataMessage(id).apply {
                        type = ChangeType.Delete
                        data = stem.data
                        this.stem = null
                        // Falls back to Code.updateContext() when the stem has no topic, so the
                        // delete carries a code either way.
                        code = stem.getTopic() ?: Code.updateContext()
                        updateData = null
                    }
                )
                // if this is a branch, we need to go deeper
                (stem as? BranchNode)?.let { branch ->
                    branch.leftChildren.forEach { collectDeletes(it, touchedLookup, deleteList) }
                    branch.rightChildren.forEach { collectDeletes(it, touchedLookup, deleteList) }
                    branch.lastChildren.forEach { collectDeletes(it, touchedLookup, deleteList) }
                }
            }
        }
        // visible children
        stem.visibleChildren.forEach { collectDeletes(it, touchedLookup, deleteList) }
    }

    /**
     * Each record's own id comes from its topicId attribute and its parent id (updateId) from the
     * ids remembered for earlier codes. A record whose stem exists under that parent yields an
     * Update holding only the changed attributes; a record with a new id or a new parent yields an
     * Insert. After the loop, stems under baseTopic that no record touched are reported as
     * deletes.
     */
    fun parseRefresh(msg: ByteArray, baseTopic: String): Array<DataMessage> {
        // The latest update-context record; every message built after it carries this object.
        var updateData: StemUpdateData? = null
        // Attributes of the record being read. It is replaced by a new object after each '|', so
        // data already handed to a message or to updateData is not changed by later records.
        var pending = StemUpdateData()

        // The record code is read from the two bytes at startRecord. An attribute code sits at
        // startAttribute+1 and +2, and its value runs from startAttribute+4 up to the next ';'. At
        // the start this means record code at bytes 2-3, first attribute code at 5-6 and its value
        // from byte 8.
        var startRecord = 2
        var startAttribute = 4

        // Each of these holds the id of the latest record of one code; later records read them to
        // choose their parent id.
        var entryGroupId: String? = null
        var entrySectionId: String? = null
        var sectionParentId: String? = null
        var detachedChildId: String? = null
        var branchId: String? = null
        var groupId: String? = null
        var branchRootId: String? = null
        var branchHolderId: String? = null
        var innerGroupId: String? = null
        var middleGroupId: String? = null
        var outerGroupId: String? = null

        var listId: String? = null
        var tableId: String? = null
        var treeId: String? = null
        var treeNodeId: String? = null
        var chainId: String? = null
        var chainLinkId: String? = null
        var chainSubLinkId: String? = null
        var chainDeepLinkId: String? = null

        var bigTotalId: String? = null
        var entryId: String? = null
        var detailIdSuffix: String? = null
        var lastInstance19: String? = null
        // Parent id chosen for the previous record; codes without a rule of their own reuse it.
        var previousUpdateId: String? = null

        // Index n holds the id of the latest record of level n; the else branch of the when below
        // fills and reads it.
        val instanceIds = ArrayList<String>()         // instances 1 to 9
        // Ids met in this refresh; collectDeletes reports every stem whose id is missing here.
        val touchedLookup = mutableMapOf<String, Boolean>()
        // Nodes inserted again under a new parent; the records under them are inserted too.
        val movedIds = HashSet<String?>()

        val inserts = arrayListOf<DataMessage>()
        val deletes = arrayListOf<DataMessage>()
        val updates = arrayListOf<DataMessage>()
        val result  = arrayListOf<DataMessage>()

        // The base topic, and for "a/b" also "a", are marked before any record is read, so the
        // walk does not report its own start as deleted.
        touchedLookup[baseTopic] = true

        if (baseTopic.indexOf("/") >= 0)
            touchedLookup[baseTopic.substringBefore("/")] = true

        var currentCode : Code?

        val msize: Int = msg.size
        // Reading starts at byte 2. Attributes after the last '|' never reach the record step, so
        // they are ignored.
        for (i2 in 2..<msize) {
            if (msg[i2].toInt() == ';'.code) {
                // A ';' sitting exactly at startAttribute is the separator that opens the first
                // attribute of a record, so it stores nothing.
                if (startAttribute != i2) {
                    if (startAttribute + 2 < msize) {
                        val nv = msg[startAttribute + 1].toInt() shl 8
                        currentCode = Code.forHash(nv + msg[startAttribute + 2].toInt())
                        // A value exists only when the ';' lies past startAttribute+4: with
                        // startAttribute 23, a ';' at 27 stores an empty array and a ';' at 30
                        // stores bytes 27 to 29.
                        if (i2 - 1 > startAttribute + 3)
                            pending.setBytes(currentCode, msg.copyOfRange(startAttribute + 4, i2))
                        else
                            pending.setBytes(currentCode, ByteArray(0))
                        // The next attribute's code is read relative to this ';'.
                        startAttribute = i2
                    }
                }
            }
            else if (msg[i2].toInt() == '|'.code) {
                // Code of the record that this '|' closes, or null when its second byte lies past
                // the end of the message.
                var ci = startRecord + 1
                currentCode = if (ci >= msize)
                    null
                else
                    Code.forHash((msg[ci - 1].toInt() shl 8) + msg[ci].toInt())

                run {
                    // A non-empty filter text sets the three reset attributes to "0" when it holds
                    // a match at an even index.
                    val target: String? = pending.getString(Code.filterText())
                    if (!target.isNullOrEmpty()) {
                        if (AppGlobals.userSettings.filterPattern.length > 0) {
                            // only a match found at an even position counts
                            var sp = -1
                            // find always returns the first match, and indexOf then looks for that
                            // same text after the last hit. With match "ab" in "xabab" the hits
                            // are 1 and 3, both odd, so nothing is set; in "abxab" the hit at 0
                            // counts.
                            do {
                                val match = topicRegex.find(target)
                                sp = if (match != null) {
                                    target.indexOf(match.value, sp + 1)
                                } else {
                                    -1
                                }
                            } while (sp != -1 && (sp and 1) == 1)
                            if (sp != -1) {
                                pending.setString(Code.matchResetPrimary(), "0")
                                pending.setString(Code.matchResetSecondary(), "0")
                                pending.setString(Code.instanceOneHundredFiftyThree, "0")
                            }
                        } else if (AppGlobals.userSettings.filterPattern.length == 0) {
                            pending.setString(Code.matchResetPrimary(), "0")
                            pending.setString(Code.matchResetSecondary(), "0")
                            pending.setString(Code.instanceOneHundredFiftyThree, "0")
                        }
                    }
                }
                run {
                    val target = pending.getString(Code.markerText())
                    if (!target.isNullOrEmpty()) {
                        if (AppGlobals.userSettings.isMarkerEnabled) {
                            // only a match found at an even position counts
                            var sp = -1
                            // With token "#", "x#y#" finds 1 and 3, both odd, so no marker is set,
                            // while "#x" finds 0 and sets it.
                            do {
                                sp = target.indexOf(AppGlobals.userSettings.markerToken, sp + 1)
                            } while (sp != -1 && (sp and 1) == 1)
                            if (sp != -1) {
                                pending.setString(Code.markerFound(), "1")
                            }
                        }
                    }
                }

                // an empty value falls back to the one of the previous record
                var instance19 = pending.getString(Code.Instance19())
                if (instance19.isNullOrEmpty())
                    instance19 = lastInstance19
                // The resolved value is stored, so records with "X", then empty, then empty all
                // use "X".
                lastInstance19 = instance19

                // what code are we dealing with?
                val updateId: String?

                when (currentCode) {
                    // An entry hangs on the nearest remembered entry group, entry section,
                    // detached child or group, else on baseTopic. Its id is kept for entryPart
                    // records, and Instance20 becomes "X-Y" from Instance19 "X" and group suffix
                    // "Y", or "X-" without a suffix.
                    Code.entry() ->{
                        entryId = pending.getString(Code.topicId())
                        updateId = entryGroupId ?: entrySectionId ?: detachedChildId ?: groupId ?: baseTopic
                        if (!instance19.isNullOrEmpty()) {
                            val lkIdC = Code.Instance20()
                            val instance20 = pending.getString(Code.groupSuffix()) ?: ""
                            pending.setString(lkIdC, "$instance19-$instance20")
                        }
                    }

                    Code.entryGroup() -> {
                        entryGroupId = pending.getString(Code.topicId())
                        // The parent is the current entry section, which may be null.
                        updateId = entrySectionId
                    }

                    // Clearing entryGroupId keeps later entries from attaching to a group of the
                    // previous section.
                    Code.entrySection() -> {
                        entrySectionId = pending.getString(Code.topicId())
                        entryGroupId = null
                        updateId = sectionParentId ?: branchId ?: groupId ?: baseTopic
                    }

                    Code.instanceOneHundredTwentyEight -> {
                        sectionParentId = pending.getString(Code.topicId())
                        updateId = branchId
                        entryGroupId = null
                    }

                    Code.branchHolder() -> {
                        branchHolderId = pending.getString(Code.topicId())
                        updateId = branchRootId
                    }

                    // The branch root is filled only while empty, from the inner group or
                    // baseTopic; record 147 can replace it. The branch id is read after updateId
                    // is chosen, so a branch is never its own parent.
                    Code.branch() -> {
                        if (branchRootId == null)
                            branchRootId = innerGroupId ?: baseTopic
                        updateId = branchHolderId ?: branchRootId
                        branchId = pending.getString(Code.topicId())
                    }

                    // Becomes the new branch root and clears the holder, so later branches hang
                    // directly on it until the next branch holder.
                    Code.instanceOneHundredFortySeven -> {
                        branchRootId = pending.getString(Code.topicId())
                        updateId = bigTotalId ?: groupId ?: baseTopic
                        branchHolderId = null
                    }

                    // Its own id is its parent id, so an existing stem is compared directly and a
                    // new one is not inserted; later 147 records hang on it.
                    Code.instanceOneHundredFortyEight -> {
                        updateId = pending.getString(Code.topicId())
                        bigTotalId = updateId
                    }

                    Code.branchList() -> {
                        listId = pending.getString(Code.topicId())
                        updateId = branchId
                    }

                    // Items, rows, leaves and chain ends take the latest container as parent;
                    // their own ids are not remembered.
                    Code.branchListItem() -> {
                        updateId = listId
                    }

                    Code.branchTable() -> {
                        tableId = pending.getString(Code.topicId())
                        updateId = branchId
                    }

                    Code.branchTableRow() -> {
                        updateId = tableId
                    }

                    Code.branchTree() -> {
                        treeId = pending.getString(Code.topicId())
                        updateId = branchId
                    }

                    Code.branchTreeNode() -> {
                        treeNodeId = pending.getString(Code.topicId())
                        updateId = treeId
                    }

                    Code.branchTreeLeaf() -> {
                        updateId = treeNodeId
                    }

                    Code.branchChain() -> {
                        chainId = pending.getString(Code.topicId())
                        updateId = branchId
                    }

                    Code.chainLink() -> {
                        chainLinkId = pending.getString(Code.topicId())
                        updateId = chainId
                    }

                    Code.chainSubLink() -> {
                        chainSubLinkId = pending.getString(Code.topicId())
                        updateId = chainLinkId
                    }

                    Code.chainDeepLink() -> {
                        chainDeepLinkId = pending.getString(Code.topicId())
                        updateId = chainSubLinkId
                    }

                    Code.chainEnd() -> {
                        updateId = chainDeepLinkId
                    }

                    Code.updateContext() -> {
                        // Kept as updateData for every message built from here on; the parent id
                        // of the previous record carries over.
                        updateData = pending
                        updateId = previousUpdateId
                    }

                    // The middle group is filled only while empty, from the outer group, the group
                    // or baseTopic, and inner groups hang on it.
                    Code.innerGroup() -> {
                        innerGroupId = pending.getString(Code.topicId())
                        if (middleGroupId == null)
                            middleGroupId = outerGroupId ?: groupId ?: baseTopic
                        updateId = middleGroupId
                    }

                    // Becomes the middle group; the outer group defaults to baseTopic once.
                    Code.instanceOneHundredFortyFive -> {
                        middleGroupId = pending.getString(Code.topicId())
                        if (outerGroupId == null)
                            outerGroupId = baseTopic
                        updateId = outerGroupId
                    }

                    Code.outerGroup() -> {
                        outerGroupId = pending.getString(Code.topicId())
                        updateId = previousUpdateId
                    }

                    // Hangs on the current branch without remembering its own id.
                    Code.instanceOneHundredForty -> {
                        updateId = branchId
                    }

                    // Its own id is its parent id, so it is never inserted under a parent.
                    Code.instanceOneHundredFortyThree -> {
                        updateId = pending.getString(Code.topicId())
                    }

                    // Remembers the id for later detached children and keeps the previous parent
                    // id.
                    Code.instanceEightyOne -> {
                        detailIdSuffix = pending.getString(Code.topicId())
                        updateId = previousUpdateId
                    }

                    // Remembers the id for later detached children and is its own parent.
                    Code.instanceOneHundredFiftyEight -> {
                        detailIdSuffix = pending.getString(Code.topicId())
                        updateId = detailIdSuffix
                    }

                    Code.detachedChild() -> {
                        detachedChildId = pending.getString(Code.topicId())
                        updateId = detailIdSuffix
                    }

                    // Starts a new group that is its own parent and the parent of later entries
                    // and sections. Section, branch and big-total ids and the instance stack are
                    // cleared, while list, table, tree, chain, branch-root and outer-group ids
                    // stay.
                    Code.instanceNinety -> {
                        updateId = pending.getString(Code.topicId())
                        groupId = updateId
                        entryGroupId = null
                        entrySectionId = null
                        sectionParentId = null
                        branchId = null
                        bigTotalId = null
                        instanceIds.clear()
                    }

                    Code.entryPart() -> {
                        // The parent is the latest entry.
                        updateId = entryId
                    }

                    else -> {
                        // codes whose second byte is a digit keep a stack of instance ids
                        val code = currentCode
                        val instanceId = if (code != null && code.toBytes()[1] >= '0'.code.toByte() && code.toBytes()[1] <= '9'.code.toByte())
                            pending.getString(Code.topicId())
                        else
                            null
                        // The digit is the level. Level 0 appends its id and is its own parent.
                        // Level n takes the id at index n-1 as parent and stores its own id at
                        // index n: with [A, B], a level-2 record C hangs on B and gives [A, B, C];
                        // then a level-1 record D hangs on A and gives [A, D, C]. A missing lower
                        // level, or any other code, reuses the previous parent id.
                        if (code != null && instanceId != null) {
                            val instance = code.toBytes()[1].toInt() - '0'.code
                            if (instance > 0) {
                                val placeholder = instanceIds.getOrNull(instance - 1)
                                if (placeholder == null)
                                    updateId = previousUpdateId
                                else {
                                    if (instanceIds.size - 1 < instance )
                                        instanceIds.add(instanceId)
                                    else
                                        instanceIds[instance] = instanceId
                                    updateId = placeholder
                                }
                            } else {
                                instanceIds.add(instanceId)
                                updateId = instanceId
                            }
                        } else
                            updateId = previousUpdateId
                    }
                }

                val targetId = pending.getString(Code.topicId())
                // The raw topicId bytes, copied into an update so its data names the node.
                val componentPointer = pending.getBytes2(Code.topicId())

                // A record without an id is recorded under the empty key.
                touchedLookup[targetId ?: ""] = true                    // this node should be touched.

                // an existing node is updated if it hangs on the expected parent, otherwise it is inserted
                val targetBranch = AppGlobals.logging.getStem(targetId ?: "")
                var targetData = targetBranch?.data
                if (targetData != null) {
                    var testOk = true
                    // When the node is not its own parent, it counts as the same node only if its
                    // current parent's id equals the expected parent and that parent was not moved.
                    // If it does not, the record becomes an insert under the new parent.
                    if (targetId != updateId)
                        testOk = updateId !in movedIds && targetBranch?.parent?.data?.getString(Code.topicId()) == updateId
                    if (testOk) {
                        var updateB: StemUpdateData? = null
                        // Only attributes that differ from the stored bytes are copied: record
                        // A=1, B=2 against stored A=1, B=3 gives an update with B=2. Stored
                        // attributes missing from the record are left alone.
                        for (updCode in pending.getAttributes()) {
                            val stored = targetData.getBytes2(updCode)
                            val delta = pending.getBytes2(updCode)
                            if (!stored.contentEquals(delta)){
                                if (updateB == null)
                                    updateB = StemUpdateData()
                                updateB.setBytes(updCode, delta)
                            }
                        }
                        // push an update only if some attribute changed
                        if (updateB != null) {
                            // The id is added back so the update names its node even though the id
                            // itself did not change.
                            updateB.setBytes(Code.topicId(), componentPointer)
                            targetId?.let { id ->
                                val msg = DataMessage(id).apply {
                                    type = ChangeType.Update
                                    data = updateB
                                    stem = null
                                    code = currentCode
                                    this.updateData = updateData
                                }
                                updates.add(msg)
                            }
                        }
                    } else {
                        // the node under its old parent is left unmarked so the delete pass removes it
                        movedIds.add(targetId)
                        touchedLookup.remove(targetId ?: "")
                        // Clearing targetData sends the record to the insert step below.
                        targetData = null // add node
                    }
                }
                if (targetData == null) { // add node
                    // Records without an id, or that are their own parent, get no insert; only the
                    // snapshot case below handles them.
                    if (targetId != null && targetId != updateId) {
                        // The insert path is "<parent>/<id>". enqueueChange splits this path and
                        // uses the part before the last one as the parent.
                        val msg = DataMessage((updateId ?: "") + "/" + targetId).apply {
                            type = ChangeType.Insert
                            data = pending
                            stem = null
                            code = currentCode
                            this.updateData = updateData
                        }
                        inserts.add(msg)
                    } else if (baseTopic == "EMPTY" && updateData != null) {
                        val msg = DataMessage(baseTopic).apply {
                            type = ChangeType.Snapshot
                            data = pending
                            stem = null
                            code = Code.forHash(0)
                            this.updateData = updateData
                        }
                        inserts.add(msg)
                    }
                }
                // Resets for the next record: after a '|' at 20, the record code is at 21-22, the
                // opening ';' at 23 and the first attribute code at 24-25.
                pending = StemUpdateData()
                startAttribute = i2 + 3
                startRecord = i2 + 1
                // Codes that inherit their parent read this in the next record.
                previousUpdateId = updateId
            }
        }
        // Without a stem for baseTopic no deletes are produced.
        AppGlobals.logging.getStem(baseTopic)?.let { collectDeletes(it, touchedLookup, deletes) }
        // Deletes come first, then inserts, then updates.
        deletes.forEach { result.add(it) }
        inserts.forEach { result.add(it) }
        updates.forEach { result.add(it) }
        return result.toTypedArray()
    }

    /**
     * Byte 0 gives the change type; any other letter gives a null type. For every type but 'F' the
     * first record that is not an update context is returned as the only message, with that
     * record's data and code, and the rest of the message is not read. For 'F' every record
     * becomes a Stem hung on the latest node of its parent code, and the result carries that tree.
     */
    fun parseSnapshot(msg: ByteArray, baseTopic: String): Array<DataMessage> {
        var pending = StemUpdateData()
        // the first byte tells the kind of change
        val changeType = when (msg[0].toInt()) {
            'D'.code -> ChangeType.Delete
            'F'.code -> ChangeType.Snapshot
            'I'.code -> ChangeType.Insert
            'U'.code -> ChangeType.Update
            else -> null
        }
        // snapshots and inserts give generated ids to nodes that come without one
        val nameNodes = changeType == ChangeType.Snapshot || changeType == ChangeType.Insert

        // Top-level nodes go under root; rootReset and 143 records replace it. top is the stem put
        // in the returned message.
        var root = Stem()
        var top: Stem? = root
        // Index n holds the node of the latest level-n record.
        var instances = ArrayList<Stem>()

        var startRecord = 2
        var startAttribute = 4
        var lastInstance19 = ""

        var group: Stem? = null
        var updateData: StemUpdateData? = null
        var currentCode: Code? = null
        // Once set, it stays for later records and is attached to every entry built after it.
        var decodedPair: ByteArray? = null

        var entryGroup: Stem? = null
        var entrySection: Stem? = null
        var sectionParent: Stem? = null
        var detachedChild: Stem? = null
        var detachedHolder: Stem? = null
        var branch: Stem? = null
        var branchRoot: Stem? = null
        var branchHolder: Stem? = null
        var bigTotal: Stem? = null
        var innerGroup: Stem? = null
        var middleGroup: Stem? = null
        var outerGroup: Stem? = null
        var listStem: Stem? = null
        var table: Stem? = null
        var tree: Stem? = null
        var treeNode: Stem? = null
        var chain: Stem? = null
        var chainLink: Stem? = null
        var chainSubLink: Stem? = null
        var chainDeepLink: Stem? = null
        var entry: Stem? = null
        // The node that receives this record's code and attributes at the end of the record; null
        // leaves the record unused.
        var current: Stem? = null

        for (i2 in 2..<msg.size) {
            if (msg[i2].toInt() == ';'.code) {
                if (startAttribute != i2) {
                    if (startAttribute + 2 < msg.size) {
                        val attributeCode = Code.forHash((msg[startAttribute + 1].toInt() shl 8) + msg[startAttribute + 2].toInt())
                        if (i2 - 1 > startAttribute + 3)
                            pending.setBytes(attributeCode, msg.copyOfRange(startAttribute + 4, i2))
                        else
                            pending.setBytes(attributeCode, ByteArray(0))
                        startAttribute = i2
                    }
                }
            }
            else if (msg[i2].toInt() == '|'.code) {
                currentCode = if (startRecord + 1 >= msg.size)
                    null
                else
                    Code.forHash((msg[startRecord].toInt() shl 8) + msg[startRecord + 1].toInt())

                // Runs before the filter checks, so generated ids are present in the data handed
                // on.
                if (nameNodes) {
                    if (pending.getString(Code.topicId()) == null) {
                        pending.setString(Code.topicId(), namespace + nameCounter)
                        nameCounter++
                    }
                }

                run {
                    val target: String? = pending.getString(Code.filterText())
                    if (!target.isNullOrEmpty()) {
                        if (AppGlobals.userSettings.filterPattern.length > 0) {
                            // only a match found at an even position counts
                            var sp = -1
                            do {
                                val match = topicRegex.find(target)
                                sp = if (match != null) {
                                    target.indexOf(match.value, sp + 1)
                                } else {
                                    -1
                                }
                            } while (sp != -1 && (sp and 1) == 1)
                            if (sp != -1) {
                                pending.setString(Code.matchResetPrimary(), "0")
                                pending.setString(Code.matchResetSecondary(), "0")
                                pending.setString(Code.instanceOneHundredFiftyThree, "0")
                            }
                        } else if (AppGlobals.userSettings.filterPattern.length == 0) {
                            pending.setString(Code.matchResetPrimary(), "0")
                            pending.setString(Code.matchResetSecondary(), "0")
                            pending.setString(Code.instanceOneHundredFiftyThree, "0")
                        }
                    }
                }
                run {
                    val target = pending.getString(Code.markerText())
                    if (!target.isNullOrEmpty()) {
                        if (AppGlobals.userSettings.isMarkerEnabled) {
                            // only a match found at an even position counts
                            var sp = -1
                            do {
                                sp = target.indexOf(AppGlobals.userSettings.markerToken, sp + 1)
                            } while (sp != -1 && (sp and 1) == 1)
                            if (sp != -1) {
                                pending.setString(Code.markerFound(), "1")
                            }
                        }
                    }
                }

                // an empty value falls back to the one of the previous record
                var instance19: String = pending.getString(Code.Instance19()).let { if (it.isNullOrEmpty()) lastInstance19 else it }

                // the two characters are combined into one value
                val encoded = pending.getString(Code.encodedPair())
                // Character codes 65 and 67 give 67 xor 65 = 2, stored as the UTF-8 bytes of "2".
                // The text needs at least two characters.
                if (!encoded.isNullOrEmpty()) {
                    decodedPair = (encoded[1].code xor encoded[0].code).toString().toByteArray(Charsets.UTF_8)
                }

                // Update-context records reach the when below first, so updateData is set before
                // the record that returns.
                if (changeType != ChangeType.Snapshot && currentCode != Code.updateContext()) {
                    // An inserted entry gets Instance20 as "X-Y" from its Instance19 and group
                    // suffix.
                    if (changeType == ChangeType.Insert && currentCode == Code.entry()) {
                        val lkIdC = Code.Instance20()
                        val instance20 = pending.getString(Code.groupSuffix())
                        pending.setString(lkIdC, instance19 + "-" + (instance20 ?: ""))
                    } else if (changeType == ChangeType.Update && pending.getString(Code.topicId()) != "") {
                        val existing = AppGlobals.logging.getStem(baseTopic)
                        if (existing != null && existing.getTopic() == Code.entry()) {
                            if (instance19.length == 0)
                                instance19 = existing.data.getString(Code.Instance19()) ?: ""
                            val lkIdC = Code.Instance20()
                            val instance20 = pending.getString(Code.groupSuffix())
                            pending.setString(lkIdC, instance19 + "-" + (instance20 ?: ""))
                        }
                    }
                    // Returns on the first such record; no tree is built.
                    return arrayOf(DataMessage(baseTopic).apply {
                        type = changeType
                        data = pending
                        code = currentCode
                        this.updateData = updateData
                    })
                }

                when (currentCode) {
                    Code.entry() -> {
                        val node = Stem()
                        current = node
                        // The nearest remembered entry group, section, detached child or group is
                        // the parent, else root.
                        val parent = entryGroup ?: entrySection ?: detachedChild ?: group ?: root
                        if (instance19.length > 0) {
                            val lkIdC = Code.Instance20()
                            val instance20 = pending.getString(Code.groupSuffix()) ?: ""
                            pending.setString(lkIdC, "$instance19-$instance20")
                        }
                        // Adds the decoded pair from this or an earlier record.
                        decodedPair?.let { pending.setBytes(Code.decodedPair(), it) }
                        node.parent = parent
                        parent.getChildren().add(node)
                        entry = node
                    }

                    Code.entryGroup() -> {
                        val node = Stem()
                        current = node
                        // When the expected parent is null, the node gets no parent and joins no
                        // child list, but still receives its record's data.
                        node.parent = entrySection
                        entrySection?.getChildren()?.add(node)
                        entryGroup = node
                    }

                    Code.entrySection() -> {
                        val node = Stem()
                        current = node
                        val parent = sectionParent ?: branch ?: group ?: root
                        node.parent = parent
                        parent.getChildren().add(node)
                        entrySection = node
                        entryGroup = null
                    }

                    Code.instanceOneHundredTwentyEight -> {
                        val node = Stem()
                        current = node
                        node.parent = branch
                        branch?.getChildren()?.add(node)
                        sectionParent = node
                        entryGroup = null
                    }

                    Code.branchHolder() -> {
                        val node = Stem()
                        current = node
                        node.parent = branchRoot
                        branchRoot?.getChildren()?.add(node)
                        branchHolder = node
                    }

                    Code.branch() -> {
                        val node: Stem = BranchNode()
                        current = node
                        // Like parseRefresh, the branch root is set only once. After that,
                        // branches attach to the holder when there is one.
                        val holderRoot = branchRoot ?: (innerGroup ?: group ?: root)
                        branchRoot = holderRoot
                        val parent = branchHolder ?: holderRoot
                        node.parent = parent
                        parent.getChildren().add(node)
                        branch = node
                    }

                    Code.instanceOneHundredFortySeven -> {
                        val node = Stem()
                        current = node
                        // Hangs on the big total, group or root, becomes the branch root and
                        // clears the holder.
                        node.parent = bigTotal ?: group ?: root
                        node.parent?.getChildren()?.add(node)
                        branchRoot = node
                        branchHolder = null
                    }

                    Code.instanceOneHundredFortyEight -> {
                        val node = Stem()
                        current = node
                        // Hangs directly on root and becomes the parent of later 147 records.
                        node.parent = root
                        root.getChildren().add(node)
                        bigTotal = node
                    }

                    Code.branchList() -> {
                        val node = Stem()
                        current = node
                        node.parent = branch
                        branch?.getChildren()?.add(node)
                        listStem = node
                    }

                    Code.branchListItem() -> {
                        val node = Stem()
                        current = node
                        node.parent = listStem
                        listStem?.getChildren()?.add(node)
                    }

                    Code.branchTable() -> {
                        val node = Stem()
                        current = node
                        node.parent = branch
                        branch?.getChildren()?.add(node)
                        table = node
                    }

                    Code.branchTableRow() -> {
                        val node = Stem()
                        current = node
                        node.parent = table
                        table?.getChildren()?.add(node)
                    }

                    Code.branchTree() -> {
                        val node = Stem()
                        current = node
                        node.parent = branch
                        branch?.getChildren()?.add(node)
                        tree = node
                    }

                    Code.branchTreeNode() -> {
                        val node = Stem()
                        current = node
                        node.parent = tree
                        tree?.getChildren()?.add(node)
                        treeNode = node
                    }

                    Code.branchTreeLeaf() -> {
                        val node = Stem()
                        current = node
                        node.parent = treeNode
                        treeNode?.getChildren()?.add(node)
                    }

                    Code.branchChain() -> {
                        val node = Stem()
                        current = node
                        node.parent = branch
                        branch?.getChildren()?.add(node)
                        chain = node
                    }

                    Code.chainLink() -> {
                        val node = Stem()
                        current = node
                        node.parent = chain
                        chain?.getChildren()?.add(node)
                        chainLink = node
                    }

                    Code.chainSubLink() -> {
                        val node = Stem()
                        current = node
                        node.parent = chainLink
                        chainLink?.getChildren()?.add(node)
                        chainSubLink = node
                    }

                    Code.chainDeepLink() -> {
                        val node = Stem()
                        current = node
                        node.parent = chainSubLink
                        chainSubLink?.getChildren()?.add(node)
                        chainDeepLink = node
                    }

                    Code.chainEnd() -> {
                        val node = Stem()
                        current = node
                        node.parent = chainDeepLink
                        chainDeepLink?.getChildren()?.add(node)
                    }

                    Code.entryPart() -> {
                        val node = Stem()
                        current = node
                        node.parent = entry
                        entry?.getChildren()?.add(node)
                    }

                    Code.updateContext() -> {
                        // Kept as updateData for the returned message.
                        updateData = pending
                    }

                    Code.innerGroup() -> {
                        val node = Stem()
                        current = node
                        // The middle group is filled only while empty; inner groups hang on it.
                        val parentGroup = middleGroup ?: (outerGroup ?: group ?: root)
                        middleGroup = parentGroup
                        node.parent = parentGroup
                        parentGroup.getChildren().add(node)
                        innerGroup = node
                    }

                    Code.instanceOneHundredFortyFive -> {
                        val node = Stem()
                        current = node
                        // The outer group defaults to root once; this node becomes the middle
                        // group.
                        val parentGroup = outerGroup ?: root
                        outerGroup = parentGroup
                        node.parent = parentGroup
                        parentGroup.getChildren().add(node)
                        middleGroup = node
                    }

                    Code.outerGroup() -> {
                        val node = Stem()
                        current = node
                        // Hangs directly on root.
                        root.getChildren().add(node)
                        outerGroup = node
                    }

                    Code.instanceOneHundredForty -> {
                        // the previous node moves under the current branch
                        val previous = current
                        // current stays the moved node, so this record's code and attributes are
                        // passed to it below.
                        if (previous != null) {
                            previous.parent = branch
                            branch?.getChildren()?.add(previous)
                        }
                    }

                    Code.rootReset(), Code.instanceOneHundredFortyThree -> {
                        // Nodes built before this record are no longer under the returned root,
                        // though other remembered nodes still point at them.
                        root = Stem()
                        top = root
                        current = root
                    }

                    Code.instanceEightyOne, Code.instanceOneHundredFiftyEight -> {
                        val node = Stem()
                        current = node
                        // The holder is not attached to root; detached children hang on it.
                        detachedHolder = node
                    }

                    Code.detachedChild() -> {
                        val node = Stem()
                        current = node
                        node.parent = detachedHolder
                        detachedHolder?.getChildren()?.add(node)
                        detachedChild = node
                    }

                    // The group node is not added to root; at the end the latest one becomes the
                    // overflow of top. Clearing instances starts the level stack again.
                    Code.instanceNinety -> {
                        val node = Stem()
                        group = node
                        instances = ArrayList()
                        current = node
                        entrySection = null
                        entryGroup = null
                        sectionParent = null
                        branch = null
                        bigTotal = null
                    }

                    else -> {
                        // codes whose second byte is a digit keep a stack of instance nodes
                        val code = currentCode
                        // Level 0 goes on root and is appended. Level n hangs on the node at index
                        // n-1 and is stored at index n, as in parseRefresh.
                        if (code != null && code.toBytes()[1] >= '0'.code.toByte() && code.toBytes()[1] <= '9'.code.toByte()) {
                            val node = Stem()
                            current = node
                            val instance = code.toBytes()[1].toInt() - '0'.code
                            if (instance > 0) {
                                val placeholder = instances.getOrNull(instance - 1)
                                if (placeholder == null)
                                    // Without a node one level up, the record is dropped.
                                    current = null
                                else {
                                    if (instances.size - 1 < instance)
                                        instances.add(node)
                                    else
                                        instances[instance] = node
                                    node.parent = placeholder
                                    placeholder.getChildren().add(node)
                                }
                            } else {
                                instances.add(node)
                                root.getChildren().add(node)
                            }
                        } else
                            current = null
                    }
                }

                current?.let {
                    // The record's code becomes the node's topic and its attributes are passed to
                    // updateData.
                    it.setTopic(currentCode)
                    it.updateData(pending)
                }
                // Reset for the next record: the code at i2+1 and i2+2, the opening ';' at i2+3.
                pending = StemUpdateData()
                lastInstance19 = instance19
                startRecord = i2 + 1
                startAttribute = i2 + 3
            }
        }

        // A tree of exactly one entry returns that entry as top. Otherwise, when no stem exists
        // for baseTopic, root gets baseTopic as its topicId.
        if (root.getChildren().size == 1 && root.getChildren()[0].getTopic() == Code.entry()) {
            top = root.getChildren()[0]
        } else if (AppGlobals.logging.getStem(baseTopic) == null) {
            val rootData = StemUpdateData()
            rootData.setString(Code.topicId(), baseTopic)
            root.updateData(rootData)
        }
        val groupStem = group
        // Only the latest group becomes the overflow.
        if (groupStem != null) {
            top?.setOverflow(groupStem)
        }
        return arrayOf(DataMessage(baseTopic).apply {
            type = changeType
            // pending here holds only attributes that followed the last '|'.
            data = pending
            stem = top
            code = currentCode
            this.updateData = updateData
        })
    }

    /**
     * The work runs inside a block given to AppGlobals.validator.enqueue. A Snapshot calls
     * snapshotHandler, an Update passes the data to the stem named topic, an Insert adds under a
     * parent and a Delete removes the stem; a null type does nothing.
     */
    fun enqueueChange(message: DataMessage, topic: String, rootTopic: String, merge: Boolean, snapshotHandler: (String) -> Unit) {
        AppGlobals.validator.enqueue {
            when (message.type) {
                ChangeType.Snapshot -> snapshotHandler(topic)
                ChangeType.Update -> {
                    message.data?.let { data ->
                        AppGlobals.logging.getStem(topic)?.applyData(data)
                    }
                }
                ChangeType.Insert -> {
                    // The parent is the segment before the last: "A/P/N" gives parent "P". A path
                    // without '/' inserts nothing.
                    val parts = (if (merge) topic else rootTopic).split("/")
                    if (parts.size > 1) {
                        // Without that parent stem the block ends and the change is dropped.
                        val parent = AppGlobals.logging.getStem(parts[parts.size - 2]) ?: return@enqueue
                        // A branch is built as a BranchNode with the message's code and data and
                        // added with addStem; other codes go to insertMessage.
                        if (message.code == Code.branch()) {
                            val branch: Stem = BranchNode()
                            branch.setTopic(message.code)
                            message.data?.let { branch.data = it }
                            parent.addStem(branch)
                        } else {
                            parent.insertMessage(message)
                        }
                    }
                }
                ChangeType.Delete -> AppGlobals.logging.getStem(topic)?.deleteStem()
                else -> {}
            }
        }
    }
}

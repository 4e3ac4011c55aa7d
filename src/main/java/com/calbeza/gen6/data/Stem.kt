/*
 * Models a tree of nodes, each holding a StemUpdateData bundle, an ordered child list and an
 * optional overflow node, and tells registered StemObserver delegates about inserts, updates and
 * removals. Data enters through insertData or insertMessage (new child), updateData (whole-bundle
 * replace) or applyData (per-attribute merge with reordering). The last two test the bundle's
 * FILTER string against a shared compiled pattern, then mark the node filtered and its parent
 * dirty. The visibleChildren getter lazily rebuilds filteredCache from unfiltered children while
 * dirty. Serialization and byteSize walk only those visible children. The prefix, pattern and
 * result cache in the companion are shared by every instance.
 */
package com.calbeza.gen6.data

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry
import java.util.regex.Pattern

/**
 * Fundamental unit of data in datastreams. Supports delegate notification for insertion and removal, uses filtering for display of data, handles delete propogation downwards, and communicates with its parent when updated.
 */
open class Stem : DelegateContainer<StemObserver> {

    /**
     * The parent of this Stem in the data structure.
     */
    var parent: Stem? = null

    /**
     * The data of this Stem. Delta updates are applied to this bundle.
     */
    var data: StemUpdateData = StemUpdateData()

    /**
     * Holds every child, filtered or not, in ORDER or insertion position; visibleChildren derives
     * the shown subset from this list.
     */
    private val children = ArrayList<Stem>()
    /**
     * Read only by deleteStem, which calls onChildDelete on each entry; null means there are no
     * handlers to call.
     */
    private var childHandlers: ArrayList<StemHandler>? = null
    /**
     * Rebuilt by visibleChildren while dirty; it keeps the unfiltered children in the same order
     * as children.
     */
    val filteredCache: ArrayList<Stem> by lazy { ArrayList() }
    private val delegateHolder = DelegateRegistry<StemObserver>()

    /**
     * Shed and deleted along with this node, but not serialized, sized or counted by it.
     */
    private var overflow: Stem? = null
    /**
     * Set to the cache size on each rebuild and adjusted by insert, update, remove and adopt
     * between rebuilds.
     */
    private var childCount: Int = 0

    private var dirty = false //This is used to determine if our cached filtered list needs to be rerun.
    /**
     * Once true, visibleChildren returns filteredCache even when it is empty, so a parent whose
     * children are all filtered shows none instead of falling back to the raw list.
     */
    private var rebuilt = false
    /**
     * deleteStem checks this flag to decide whether to unregister the topic id from logging.
     */
    private var traced = false
    /**
     * True after a FILTER evaluation matched; filtered children are left out of visibleChildren
     * and therefore out of serialization.
     */
    private var filtered: Boolean = false
    /**
     * When set, serializeInto writes its value ahead of the data, and byteSize adds 3 bytes for
     * it.
     */
    private var topic: RuleFields? = null

    override val delegates: ArrayList<StemObserver>
        get() = delegateHolder.delegates

    override fun removeDelegate(delegate: StemObserver) {
        delegateHolder.removeDelegate(delegate)
    }

    override fun addDelegate(delegate: StemObserver) {
        delegateHolder.addDelegate(delegate)
    }

    /**
     * Reading visibleChildren may trigger a rebuild; the sort works on a copy, so children keeps
     * its order.
     */
    fun getSortedVisibleChildren(): ArrayList<Stem> = ArrayList(visibleChildren.sortedWith(SortByOrder()))

    /**
     * Sorts by SORT_ORDER, falling back to ORDER, parsed as Int. Non-numeric values are logged and
     * treated as null, and compareValues puts nulls first, e.g. orders "2", missing and "x" come
     * out as missing, "x", 2 because the sort is stable. Both arguments are dereferenced with !!,
     * so a null Stem throws.
     */
    class SortByOrder : Comparator<Stem> {
        override fun compare(o1: Stem?, o2: Stem?): Int {
            var order1 : String? = o1!!.data.getString(RuleFields.SORT_ORDER)
            if (order1 == null)
                order1  = o1.data.getString(RuleFields.ORDER)

            var order1Int = order1?.toIntOrNull()
            if (order1 != null && order1Int == null)
                AppGlobals.logger.error("Failed to convert IO attribute to int", mapOf("topicID: " to (o1.data.getString(RuleFields.topicId()) ?: ""), "order: " to order1))

            var order2 : String? = o2!!.data.getString(RuleFields.SORT_ORDER)
            if (order2 == null)
                order2  = o2.data.getString(RuleFields.ORDER)

            var order2Int = order2?.toIntOrNull()
            if (order2 != null && order2Int == null)
                AppGlobals.logger.error("Failed to convert IO attribute to int", mapOf("topicID: " to (o2.data.getString(RuleFields.topicId()) ?: ""), "order: " to order2))

            return compareValues(order1Int, order2Int)
        }
    }

    /**
     * Tells delegates this node is going away, then recurses into every child and the overflow.
     * Unlike deleteStem it leaves parent links, child lists and counts intact. Delegates are
     * iterated from a copy, so a handler may remove itself.
     */
    open fun shed() {
        var oldDelegateList = delegateHolder.delegates.toList()
        oldDelegateList.forEach {
            try {
                it.onStemRemoved(this)
            } catch (t: Exception) {
                AppGlobals.logger.error("stemDeleteHandler threw during shed for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
            }
        }

        children.forEach {
            it.shed()
        }

        if(overflow != null)
            overflow!!.shed()
    }

    fun getDirty(): Boolean {
        return dirty
    }

    fun getFiltered(): Boolean {
        return  filtered
    }

    /**
     * updateData runs before the new stem has a parent, so its parent-side dirty marking and count
     * bump do nothing; insertStem then handles both.
     */
    fun insertData(d: StemUpdateData) {
        val temp = Stem()
        temp.updateData(d)
        addStem(temp)
    }

    /**
     * Works like insertData but also stores the message code as the topic; a null payload becomes
     * an empty bundle and is logged.
     */
    fun insertMessage(d: DataMessage) {
        val temp = Stem()
        temp.topic = d.code
        var bundle = d.data
        if (bundle == null) {
            bundle = StemUpdateData()
            AppGlobals.logger.info("DataMessage data is was null on insert")
        }
        temp.updateData(bundle)
        addStem(temp)
    }

    /**
     * Overridable hook for attaching a child; the base version only calls insertStem.
     */
    open fun addStem(s: Stem) {
        insertStem(s)
    }

    /**
     * ORDER is the target index: past the end it appends, otherwise later children shift right,
     * e.g. ORDER 1 into [a, b] gives [a, s, b]. A missing or non-numeric ORDER appends.
     */
    private fun insertStem(s: Stem) {
        s.parent = this
        var position = s.data.getString(RuleFields.ORDER)?.toIntOrNull()
        if (position != null) {
            if (this.children.size < position)
                this.children.add(s)
            else
                this.children.add(position,s)
        }
        else this.children.add(s)

        // A filtered child only dirties the cache and is announced to no one; a visible child is
        // announced to this node's delegates, with this node passed as the parent.
        if (!s.filtered) {
            //with visible children present, or a cache already built, the cache is marked dirty and rebuilt right away
            //otherwise only the visible child count is bumped
            if (this.visibleChildren.size > 0 || rebuilt) {
                this.dirty = true
                // Reading the getter forces the rebuild at once, so filteredCache and childCount
                // already include s when delegates run.
                this.visibleChildren
            }
            else this.childCount++

            delegateHolder.delegates.forEach {
                // A delegate that throws is logged and the remaining delegates are still called.
                try {
                    it.onStemInserted(this,s)
                } catch (t: Exception) {
                    AppGlobals.logger.error("stemInsertHandler threw for delegate", mapOf("Delegate: " to it.javaClass.name, "Message: " to t.message.toString()))
                }
            }
        }
        else this.dirty = true


    }

    /**
     * Replaces this Stem's data and evaluates its filter.
     *
     * @param newData - Attribute bundle containing update data
     */
    fun updateData(newData: StemUpdateData) {
        // Update data
        data = newData
        //This needs to be called anytime a Stem receives an update, otherwise you don't get trace data.
        if (!traced) AppGlobals.logging.register(this)

        // An empty FILTER is skipped. Otherwise the result comes from the shared cache, keyed by
        // prefix plus filter string, or from scanning for a non-empty match. This method only ever
        // sets filtered to true; applyData is what can clear it.
        newData.getString(RuleFields.FILTER)?.let { str2 ->
            if (str2.isEmpty()) return@let
            var cacheV = cache[keyPrefix + str2]
            var result = if (cacheV != null) {
                cacheV
            } else {
                var s1Result = false
                val matcher = compiledPattern.matcher(str2)
                while (!s1Result && matcher.find()) {
                    val index = matcher.start()
                    val group = matcher.group()
                    // Kotlin's infix and binds tighter than ==, so this asks whether the match
                    // starts at an even offset, e.g. a match at 4 counts and one at 3 does not.
                    if (group != null && !group.isEmpty() && index and 1 == 0)
                        s1Result = true
                }
                s1Result
            }
            if (result) {
                filtered = true
                // The parent must rebuild its visible list to drop this node.
                parent?.dirty = true
            }
            cache[keyPrefix + str2] = result
        }

        parent?.let { it.childCount++ }

        delegateHolder.delegates.forEach {
            try {
                it.onStemUpdated(this,data)
            } catch (t: Exception) {
                AppGlobals.logger.error("stemUpdateHandler threw for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
            }
        }
    }

    /*
        applies a new data blob to this stem, piece by piece
         */
    fun applyData(newData: StemUpdateData) {

        // Merges attribute by attribute, so keys absent from newData keep their old values, unlike
        // updateData, which swaps the whole bundle.
        newData.getAttributes().forEach {
            this.data.setBytes(it,newData.getBytes2(it))
        }

        // Reordering and filter changes need a parent; a root stem only merges and notifies.
        parent?.let { parent ->
            
            newData.getString(RuleFields.ORDER)?.let { io ->
                io.toIntOrNull()?.let { newIo ->
                    parent.children.indexOf(this).let {
                        if (it > -1) parent.children.removeAt(it)
                    }

                    // The node is removed first, then reinserted at ORDER clamped to the list end,
                    // e.g. ORDER 9 with three children (two after removal) places it last.
                    var insertIndex = newIo
                    if (insertIndex > parent.children.size)
                        insertIndex = parent.children.size
                    parent.children.add(insertIndex,this)
                }
            } //io


            // The same cached pattern test as in updateData, but here the result can also turn
            // filtered back off.
            val str2 = newData.getString(RuleFields.FILTER)
            if (str2 != null && str2.isNotEmpty()) {
                var cacheV = cache[keyPrefix + str2]
                var result: Boolean = if (cacheV != null) {
                    cacheV
                } else {
                    var s1Result = false
                    val matcher = compiledPattern.matcher(str2)
                    while (!s1Result && matcher.find()) {
                        val index = matcher.start()
                        val group = matcher.group()
                        if (group != null && !group.isEmpty() && index and 1 == 0)
                            s1Result = true
                    }
                    s1Result
                }
                cache[keyPrefix + str2] = result

                // Only a change of state acts: becoming filtered announces removal to this node's
                // delegates; becoming visible rebuilds the parent's cache, then announces
                // insertion with the parent.
                if (filtered != result) {
                    filtered = result
                    parent.dirty = true
                    if(result) {
                        childCount--

                        delegateHolder.delegates.forEach {
                            try {
                                it.onStemRemoved(this)
                            } catch (t: Exception) {
                                AppGlobals.logger.error("stemDeleteHandler threw for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
                            }
                        }
                    }
                    else {
                        // Reading the getter rebuilds the parent's filteredCache now that dirty is
                        // set, so this node is back in it before delegates hear of the insert.
                        parent.visibleChildren

                        delegateHolder.delegates.forEach {
                            try {
                                it.onStemInserted(parent,this)
                            } catch (t: Exception) {
                                AppGlobals.logger.error("stemInsertHandler threw for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
                            }
                        }
                    }
                }
            } else if(newData.getString(RuleFields.ORDER) != null) {
                if(!filtered) {
                    if(parent.visibleChildren.isNotEmpty())
                        parent.dirty = true
                }
            }
        }

        /*
        we're assuming that we are notifying for this event, so if any filtering has
        occurred here we're skipping the notification for everyone
         */
        if (!filtered) {
            delegateHolder.delegates.forEach {
                try {
                    it.onStemUpdated(this,newData)
                } catch (t: Exception) {
                    AppGlobals.logger.error("stemUpdateHandler threw for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
                }
            }
        }
    }

    /**
     * Tears the subtree down bottom-up: notify delegates, delete children, unregister a traced
     * topic, delete the overflow, detach from the parent, then call the child handlers.
     */
    open fun deleteStem() {
        val oldDelegateList = delegateHolder.delegates.toList() //iterate over a snapshot of the delegates
        oldDelegateList.forEach {
            try {
                it.onStemRemoved(this)
            } catch (t: Exception) {
                AppGlobals.logger.error("stemDeleteHandler threw for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
            }
        }

        // Each child is detached before its own deleteStem runs, so that call skips removeChild,
        // and this loop is the only removal from the list.
        while (children.size > 0) {
            val child = children.removeAt(children.size - 1)
            child.parent = null
            child.deleteStem()
        }


        if (traced) {
            val topicId = data.getString(RuleFields.topicId())
            if (topicId != null && topicId.isNotEmpty())
                AppGlobals.logging.unregister(topicId)
        }

        if(overflow != null) overflow!!.deleteStem()
        overflow = null

        val currentParent = this.parent
        if (currentParent != null) {
            // removeChild updates the parent's count and cache and nulls this node's parent link.
            currentParent.removeChild(this)
            //keep the parent reachable for the child handlers
            this.parent = currentParent

            childHandlers?.let {
                it.forEach {
                    try {
                        it.onChildDelete(this)
                    } catch (t: Exception) {
                        AppGlobals.logger.error("stemChildDelete threw for delegate", mapOf("Error: " to t.message.toString(), "Delegate: " to it.javaClass.name))
                    }
                }
            }

            this.parent = null;
        }
    }

    /**
     * Does nothing unless s belongs to this node. Because the cache is only marked dirty, s
     * remains in filteredCache until the next visibleChildren read.
     */
    open fun removeChild(s: Stem) {
        if (s.parent == this) {
            if (s.filtered == false) childCount--
            if (this.visibleChildren.size != 0)
                this.dirty = true
            s.parent = null
            val index = children.indexOf(s)
            if (index > -1)
                children.removeAt(index)
        }
    }


    /**
     * Gets a current set of this Stem's children. If this Stem is dirty (e.g. so was marked so when evaluating a filter),
     * accessing this property will rebuild this Stem's filtered children based on their filter data.
     */
    val visibleChildren: ArrayList<Stem> get() {

        //only rebuild the cache if dirty
        if (dirty == true) {
            dirty = false
            rebuilt = true
            this.filteredCache.clear()
            for(stem in this.children) {
                if (!stem.filtered) {
                    // Rebuilding renumbers ORDER to each child's cache index, e.g. children a, b
                    // (filtered) and c give a ORDER 0 and c ORDER 1, and childCount becomes 2.
                    stem.data.setString(RuleFields.ORDER, this.filteredCache.size.toString())
                    this.filteredCache.add(stem)
                }
            }
            this.childCount = this.filteredCache.size
        }

        //if cache has elements or has been built, return it, else send the unfiltered list
        return if (this.filteredCache.size > 0 || rebuilt) this.filteredCache else this.children
    }

    /**
     * Prefixes "F|" to the UTF-8 serialization and escapes backslash, both quote kinds, newline
     * and carriage return. An empty serialization gives just "F|". Above 12000 characters, a
     * single regex pass produces the same escapes as the chained replace calls.
     */
    fun toWireString() : String {
        val serialized = String(this.serialize(), Charsets.UTF_8)
        if (serialized.isEmpty()) return "F|"
        if (serialized.length > 12000){
            //slow escaping
            val matcher = escapePattern.matcher(serialized)
            val escaped = java.lang.StringBuffer()

            while (matcher.find()){
                val match = matcher.group(0) ?: ""
                val replacement = escapeReplacements.get(match)

                if (replacement != null) {
                    matcher.appendReplacement(escaped, replacement)
                }
            }

            matcher.appendTail(escaped)

            return "F|" + escaped.toString()
        }
        else{
            //default escaping method
            return "F|" + serialized.replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")
        }
    }

    /**
     * byteSize and serializeInto both walk visibleChildren, so the buffer is filled exactly when
     * both see the same tree.
     */
    fun serialize(): ByteArray{
        val b = ByteArray(this.byteSize())
        this.serializeInto(b)
        return b
    }

    /**
     * Writes depth-first, this node before its visible children, and returns the next free index
     * so recursive calls chain their offsets.
     */
    open fun serializeInto(b: ByteArray, index: Int = 0): Int{
        var i = index

        if (i >= b.size){
            AppGlobals.logger.info("index too high during stem serialize", mapOf("topicId: " to (this.data.getString(RuleFields.topicId()) ?: "")))
        }

        topic?.let { t->
            b[i++] = (t.value shr 8).toByte()
            b[i++] = t.value.toByte()

            b[i++] = 59.toByte() // ';' delimiter
        }

        i = this.data.writeTo(b, i)

        this.visibleChildren.forEach {
            i = it.serializeInto(b, i)
        }

        return i
    }

    fun setDirty(e: Boolean) {
        this.dirty = e
    }

    fun setOverflow(stem: Stem?){
        overflow = stem
    }

    fun getOverflow() : Stem? {
        return overflow
    }

    /**
     * Mirrors serializeInto: bundle size, plus 3 when a topic is set, plus each visible child's
     * size, recursively.
     */
    open fun byteSize(): Int {
        var sum = data.computeSize()
        if (topic != null) sum += 3 // 2 bytes for value + 1 for delimiter
        this.visibleChildren.forEach {
            sum += it.byteSize()
        }
        return sum
    }

    fun getTopic() : RuleFields? {
        return topic
    }

    fun setTopic(f : RuleFields?){
        topic = f
    }

    fun setTraced(t: Boolean){
        traced = t
    }

    fun getTraced() : Boolean {
        return traced
    }


    /**
     * Returns the live list, not a copy; editing it skips counts, dirty marking and notifications.
     */
    fun getChildren() = children


    /**
     * Moves s to the end of this node's children without notifying delegates. A parentless s is
     * logged and still attached.
     */
    fun adoptStem(s: Stem) {
        s.parent?.let { parent ->
            if (s.filtered) {
                (s.parent as Stem).childCount--
                this.childCount++
            }

            if ((s.parent as Stem).visibleChildren.size > 0) {
                (s.parent as Stem).dirty = true
            }


            // Removes only the first entry equal to s from the old parent's list.
            for (i in 0..parent.children.size - 1) {
                if (parent.children[i] == s) {
                    parent.children.removeAt(i)
                    break
                }
            }


        } ?: AppGlobals.logger.error("Attempted to adopt a stem without a parent")
        s.parent = this
        this.children.add(this.children.size, s)
        // Follows the same rule as insertStem: the cache is only marked for rebuild when it is
        // already in use.
        if (this.visibleChildren.size > 0 || rebuilt) this.dirty = true
    }

    fun setChildCount(newCount: Int) {
        childCount = newCount
    }

    fun getChildCount(): Int {
        return childCount
    }


    //cached data
    companion object {
        /**
         * Shared by every stem; change them only through prefix so the pattern stays compiled from
         * the current prefix.
         */
        private var keyPrefix: String = ""
        private var compiledPattern: Pattern = Pattern.compile(keyPrefix)

        /**
         * Filter results keyed by prefix plus filter string, shared across instances; nothing here
         * removes entries.
         */
        val cache: MutableMap<String, Boolean> by lazy { mutableMapOf<String, Boolean>() }

        /**
         * Matches exactly the five characters that escapeReplacements covers, one character per
         * match.
         */
        private val escapePattern = Pattern.compile("\\\\|[\"'\n\r]")
        /**
         * Each replacement carries twice the backslashes it emits, because appendReplacement
         * treats a backslash as an escape.
         */
        private val escapeReplacements = mapOf<String,String>(
                Pair("\\", "\\\\\\\\"),
                Pair("\"", "\\\\\""),
                Pair("'", "\\\\'"),
                Pair("\n", "\\\\n"),
                Pair("\r", "\\\\r")
        )

        /**
         * Setting a new prefix recompiles the pattern, while earlier cache entries stay under the
         * old prefix's keys.
         */
        var prefix: String
            get() = keyPrefix
            set(value) {
                // Setting the same prefix again skips recompiling the pattern.
                if (value == keyPrefix) return

                keyPrefix = value
                compiledPattern = Pattern.compile(value)
            }
    }

}

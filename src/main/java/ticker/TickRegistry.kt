package ticker

/**
 * The listeners attached while an alert of theirs is up: attach adds a listener once, detach
 * removes it.
 */
object TickRegistry {
    private val listeners = ArrayList<TickListener>()

    fun attach(listener: TickListener) {
        // contains uses equals, so a listener equal to one already held is not added twice.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun detach(listener: TickListener) {
        listeners.remove(listener)
    }
}

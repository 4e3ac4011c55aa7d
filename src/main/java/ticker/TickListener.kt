package ticker

/** Held by TickRegistry while attached; an implementer says whether it takes part. */
interface TickListener {
    /**
     * attach does not check this, so a disabled listener is still held.
     */
    val isEnabled: Boolean
}

package lazyinit

/** A value that is built on its first read and kept; the key registry's holders. */
interface LazyValue<out T> {
    val value: T
}

/** Builds [LazyValue] holders around an initializer that runs once, on the first read. */
object LazyFactory {
    fun <T> create(initializer: () -> T): LazyValue<T> = object : LazyValue<T> {
        // Kotlin's lazy is synchronized by default, so two threads reading first still run the
        // initializer only once.
        override val value: T by lazy(initializer)
    }
}

/** Lets a holder back a property with `by`, as Kotlin's Lazy does: the read builds the value once. */
operator fun <T> LazyValue<T>.getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value

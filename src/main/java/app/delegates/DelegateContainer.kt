package app.delegates

/**
 * Holds delegates of one type that can be added or removed.
 */
interface DelegateContainer<T> {

    val delegates: ArrayList<T>

    fun add(delegate: T)
    fun remove(delegate: T)

}

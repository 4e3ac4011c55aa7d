/*
 * Declares a delegate list of type T with add and remove.
 */
package app.delegates

interface DelegateContainer<T> {

    val delegates: ArrayList<T>

    fun addDelegate(delegate: T)
    fun removeDelegate(delegate: T)

}

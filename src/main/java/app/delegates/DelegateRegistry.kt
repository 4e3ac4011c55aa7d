/*
 * Implements the container with a list created lazily on first access. Adding an equal delegate
 * twice only logs a warning, and removal drops just one equal element.
 */
package app.delegates

import com.calbeza.gen6.data.AppGlobals

class DelegateRegistry<T>: DelegateContainer<T> {

    private val delegatesLazy = lazy {
        newDelegateList()
    }

    private fun newDelegateList(): ArrayList<T> {
        return arrayListOf<T>();
    }

    override fun removeDelegate(delegate: T) {
        // Elements are compared with equals, and break stops after the first match is removed.
        delegates.iterator().let {
            while(it.hasNext()) {
                val element = it.next()
                if(element == delegate) {
                    it.remove()
                    break;
                }
            }
        }
    }

    override fun addDelegate(delegate: T) {
        if(delegates.contains(delegate)) {
            AppGlobals.logger.warn("Duplicate delegate added", mapOf("Delegate: " to (delegate as Any)::class.java.name))
        } else {
            delegates.add(delegate)
        }
    }

    override val delegates: ArrayList<T>
        get() = delegatesLazy.value
}

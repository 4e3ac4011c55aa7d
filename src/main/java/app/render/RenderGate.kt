package app.render

import com.calbeza.gen6.data.AppGlobals

class RenderGate {

    companion object {

        var active = false
        var ready = false
        val completed: MutableList<PreRequisite> = ArrayList()
        var callback: RenderListener? = null
            set(value) {
                field = value
                // Dropping the listener also forgets every completed prerequisite.
                if (value == null) {
                    completed.clear()
                }
            }

        /**
         * Records a prerequisite once and notifies the listener on every call until ready.
         */
        fun complete(type: PreRequisite) {
            // After readiness any further completion drops the listener, which also clears
            // the completed list.
            if (ready) {
                callback = null
                return;
            }
            if (!completed.contains(type)) {
                completed.add(type)
                AppGlobals.logger.info("Pre req completed", mapOf("Type: " to "$type"))
            }
            // Only PAGE_RENDER_END_HOME sets ready; the other prerequisites never do.
            if (completed.contains(PreRequisite.PAGE_RENDER_END_HOME)) {
                ready = true
            }
            // The listener is called even for a repeated prerequisite.
            callback?.onReady()
        }
    }
}

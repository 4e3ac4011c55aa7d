/*
 * Called by the render gate after each accepted prerequisite completion.
 */
package app.render

interface RenderListener {
    fun onReady()
}

/*
 * Collects objects marked as needing work and processes them together in one deferred pass on the
 * main coroutine dispatcher. Each invalidate call marks the object, records it once, and schedules
 * a flush if none is pending. flushAll runs queued callbacks, then repeats validation until none
 * remains, then runs layouts deepest level first, then frame updates, then graphics updates.
 * Validation and layout items sit in 50 buckets indexed by nest level, and frame and graphics
 * items sit in plain lists. Each pass swaps in an empty container before iterating, so work queued
 * during a pass lands there for a later flush.
 */
package com.calbeza.gen6.validation

import com.calbeza.gen6.data.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ValidationManager {

    private val callbacks = CallbackQueue()

    /**
     * Counts of items added to each bucket array since its last swap, so flushAll can test for
     * work without scanning 50 buckets.
     */
    private var pendingValidationCount = 0
    private var pendingLayoutCount = 0

    /**
     * True from scheduleFlush until the launched coroutine starts or flush() runs, so at most one
     * coroutine is launched per pending batch.
     */
    private var flushScheduled = false

    // pending items, bucketed by nest level
    private var validationBuckets = arrayOfNulls<ArrayList<Validatable>?>(50)
    /**
     * Both bucket arrays are indexed by nestLevel, so a level outside 0 to 49 throws
     * ArrayIndexOutOfBoundsException in the invalidate methods.
     */
    var layoutBuckets = arrayOfNulls<ArrayList<LayoutValidatable>?>(50)

    private var frameQueue = ArrayList<FrameValidatable>()
    var graphicsQueue: ArrayList<GraphicsValidatable> = ArrayList()

    companion object {

        private val instance = ValidationManager()

        fun getInstance(): ValidationManager{
            return instance
        }

    }

    fun enqueue(func: ()->Unit){
        callbacks.enqueue(func)
        if(flushScheduled == false){
            scheduleFlush()
        }
    }

    private fun flushAll(){

        if(callbacks.pendingCount > 0){
            callbacks.runAll()
        }

        // Loops because validate calls may invalidate more objects, raising the count again after
        // validateInvalidated reset it to zero; the later stages run once, and anything they queue
        // schedules a new flush.
        while (pendingValidationCount > 0) {
            validateInvalidated()
        }
        if(pendingLayoutCount > 0){
            updateLayouts()
        }
        if(frameQueue.size > 0){
            updateFrames()
        }
        if(graphicsQueue.size > 0){
            validateGraphics()
        }

    }

    private fun updateFrames(){
        // Swapping first and clearing the flag before the call lets updateFrame re-queue its own
        // item into the new list for the next flush.
        val oldQueue = frameQueue
        frameQueue = ArrayList()
        val size = oldQueue.size
        for (index in 0 until size) {
            val item = oldQueue[index]
            item.frameInvalidated = false
            try {
                item.updateFrame()
            } catch (e: Exception) {
                AppGlobals.logger.error(
                    "Error during updateFrame",
                    mapOf("Error: " to e.message.toString(), "Client: " to item::class.java.name)
                )
            }

        }
    }

    /**
     * Runs validate on queued items from level 0 upward, skipping any whose state went back to
     * Normal after queuing. The manager leaves the state at Validating, and invalidateValidation
     * only rejects Invalidated, so an item can re-queue itself during its own validate.
     */
    private fun validateInvalidated() {

        val oldBuckets = validationBuckets
        // The fresh buckets and zeroed count catch invalidations raised inside validate, which
        // drive the while loop in flushAll.
        validationBuckets = arrayOfNulls(50)
        pendingValidationCount = 0

        val bucketsSize = oldBuckets.size
        for (bucketIndex in 0 until bucketsSize) {
            val bucket = oldBuckets[bucketIndex]
            if (bucket != null) {
                val bucketSize = bucket.size
                for (bucketItemIndex in 0 until bucketSize) {
                    val item = bucket[bucketItemIndex]

                    if (item.validationState != ValidationState.Normal) {
                        item.validationState = ValidationState.Validating
                        try {
                            item.validate()
                        } catch (e: Exception) {
                            AppGlobals.logger.error(
                                "Error validating class",
                                mapOf(
                                    "Error: " to e.message.toString(),
                                    "Cause: " to e.cause.toString(),
                                    "Trace: " to e.stackTrace.joinToString (" -> "),
                                    "Item" to item.javaClass.name
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun scheduleFlush(){
        if(flushScheduled){
            return
        }
        flushScheduled = true

        // A new scope on Dispatchers.Main runs the flush after the current main-thread work
        // returns; the inner check skips it when flush() has already cleared the flag.
        CoroutineScope(Dispatchers.Main).launch {
            if(flushScheduled){
                flushScheduled = false
                flushAll()
            }
        }
    }

    /**
     * Items back at Normal only have their flag cleared; the rest are set to Validating and
     * updated, and an item can re-queue itself during its own update.
     */
    fun validateGraphics(){

        //create replacement, swap
        val oldQueue = graphicsQueue
        graphicsQueue = ArrayList()

        //loop
        val size = oldQueue.size
        for (index in 0 until size) {
            val item = oldQueue[index]
            if(item.graphicsValidationState == GraphicsValidationState.Normal){
                item.graphicsInvalidated = false
            } else {
                item.graphicsValidationState = GraphicsValidationState.Validating

                try {
                    item.updateGraphics()
                } catch (e: Exception){
                    AppGlobals.logger.error(
                        "Error during validateGraphics",
                        mapOf("Error: " to e.message.toString(), "Client: " to item::class.java.name)
                    )
                }
            }
        }
    }

    fun updateLayouts(){

        //swap out
        val oldLayouts = layoutBuckets
        layoutBuckets = arrayOfNulls(50)
        pendingLayoutCount = 0

        val bucketsSize = oldLayouts.size
        // Runs from index 49 down to 0, so if levels 1, 3 and 2 are queued, layouts run in the
        // order 3, 2, 1.
        for (bucketIndex in bucketsSize - 1 downTo 0) {
            val bucket = oldLayouts[bucketIndex]
            oldLayouts[bucketIndex] = null

            if (bucket != null) {
                val bucketSize = bucket.size
                for (bucketItemIndex in 0 until bucketSize) {
                    val item = bucket[bucketItemIndex]
                    // Cleared before the call so updateLayout2 can invalidate the same item again,
                    // which lands it in the fresh buckets.
                    item.needsLayout = false

                    try {
                        item.updateLayout2()
                    } catch (e: Exception){
                        AppGlobals.logger.error(
                            "Error during updateLayout",
                            mapOf("Error: " to e.message.toString(), "Item: " to item::class.java.name)
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously; the flag is cleared first, as the scheduled flush does, so work
     * invalidated during this call schedules a flush of its own.
     */
    fun flush(){
        flushScheduled = false
        flushAll()
    }

    fun invalidateFrame(frameObject: FrameValidatable){
        // An already flagged object is ignored, so each one appears in the frame queue at most
        // once per pass.
        if(frameObject.frameInvalidated){
            return
        }
        frameObject.frameInvalidated = true
        frameQueue.add(frameObject)

        if(flushScheduled == false){
            scheduleFlush()
        }
    }

    fun invalidateGraphics(graphicsObject: GraphicsValidatable){

        // Only Invalidated is rejected, so an object in Normal or Validating state is queued
        // again.
        if(graphicsObject.graphicsValidationState == GraphicsValidationState.Invalidated) return

        graphicsObject.graphicsValidationState = GraphicsValidationState.Invalidated
        graphicsQueue.add(graphicsObject)

        if(flushScheduled == false){
            scheduleFlush()
        }
    }

    /**
     * needsLayout keeps each object in the buckets at most once per pass.
     */
    fun invalidateLayout(layout: LayoutValidatable){

        //check
        if(layout.needsLayout) return

        //set
        layout.needsLayout = true

        //insert
        if(layoutBuckets[layout.nestLevel] == null){
            layoutBuckets[layout.nestLevel] = ArrayList()
        }
        layoutBuckets[layout.nestLevel]?.add(layout)
        pendingLayoutCount++

        //trigger
        if(flushScheduled == false){
            scheduleFlush()
        }
    }

    fun invalidateValidation(validatable: Validatable){

        // Only Invalidated is rejected, so an item that is currently validating can be queued
        // again for the next loop iteration in flushAll.
        if (validatable.validationState == ValidationState.Invalidated) return

        validatable.validationState = ValidationState.Invalidated

        if (validationBuckets[validatable.nestLevel] == null) {
            validationBuckets[validatable.nestLevel] = ArrayList()
        }

        validationBuckets[validatable.nestLevel]?.add(validatable)
        pendingValidationCount++

        if(flushScheduled == false){
            scheduleFlush()
        }
    }
}

/*
 * A container that builds one child view for each visible child of its stem. The child class is
 * created by reflection through its primary constructor with the context. Each child is bound to
 * its stem, decorated and added. Stems inserted later become new children, placed by their index
 * attribute.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.view.ViewGroup
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.validation.NestLevelAware
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

open class StemRepeater<childT>(context: Context) :
        LayoutContainer(context),
        StemObserver
        where childT: LayoutView, childT: StemObserver {

    override var stem: Stem? = null
        set(value) {
            // Assigning the same stem again returns early, so the delegate is not added twice.
            if (field == value) return
            field?.removeDelegate(this)
            value?.addDelegate(this)
            field = value
        }

    open var childType: KClass<childT>? = null
    var baseIndex = 0

    var decorate: ((childT) -> Unit)? = null
    
    final override fun onCreateChildren() {
        // No children are built unless both the stem and childType are set by the time the
        // children are created.
        val stem = stem ?: return
        val child = childType ?: return
        stem.visibleChildren.forEach { stem ->
            child.primaryConstructor?.call(context)?.also { it.stem = stem }?.also { invokeDecorate(it) }?.also { addSubview(it) } ?: run {
                // The return stops the whole loop, so the stems after the failed one get no view.
                AppGlobals.logger.error("StemRenderer failed to call primaryConstructor")
                return
            }
        }
        
    }
    
    final override fun <T> insertSubview(child: T, index: Int)
            where T: ViewGroup, T: NestLevelAware, T: LayoutView2, T: SubviewContainer =
            super.insertSubview(child, index + baseIndex)
    
    fun invokeDecorate(item: childT) {
        decorate?.invoke(item)
    }

    final override fun detachFromStem() {
    }

    final override fun onStemInserted(stem: Stem, insertStem: Stem) {
        val child = childType ?: return
        child.primaryConstructor?.call(context)?.also { it.stem = insertStem }?.apply {
            // a numeric index attribute places the child, otherwise it is appended
            insertStem.data?.getString(Code.INDEX)?.toIntOrNull()?.let { insertSubview(this, it) } ?: addSubview(this)
        } ?: AppGlobals.logger.error("StemRenderer failed to call primaryConstructor")
    }
    
}

/*
 * A view made of a tap button with a collapsible container below it, whose open state shows or
 * hides the container. The container is configured and added as a subview only when it is first
 * needed. Changing the open state marks the layout dirty. The next layout pass then shows or hides
 * the container, sizes both parts to the view's width and puts the container under the button.
 */
package com.calbeza.gen6.ui

import android.content.Context

open class CollapsibleView<buttonType: LayoutView, containerType: LayoutContainer>(context: Context) :
    LayoutView(context) {
	
    @Suppress("UNCHECKED_CAST")
    open val button: buttonType by lazy { LayoutView(context) as buttonType }
    @Suppress("UNCHECKED_CAST")
    open val container: containerType by lazy { LayoutContainer(context) as containerType }
	
    open var open: Boolean = false
        set(value) {
			// An unchanged value returns early, so it triggers no layout pass.
			if (field == value) return
	
            // The container has to be a subview before it is shown. Closing also adds it if it was
            // never added.
            if (!containerInitialized) ensureContainer()
	
            field = value
	
            openChanged = true
            markLayoutDirty()
        }
    
    var defaultTapHandler = true
    fun configureButton(button: buttonType) {}
    fun configureContainer(container: containerType) {}
    
    final override fun onCreateChildren() {
        setupTapHandler()
        if (open) ensureContainer()
    }

    var containerInitialized = false

    var openChanged = true
    override fun onLayoutUpdate() {
        button.width = width
		
        if (openChanged) {
			openChanged = false
            container.visible = open
            refresh()
        }
	
        if (open) {
	        container.width = width
	        // The container starts one unit below the button.
	        container.y = button.height + 1f
        }
    }

    open fun ensureContainer() {
        configureContainer(container)
        addSubview(container)
        containerInitialized = true
    }

    fun setupTapHandler() {
        // This flag is read only when the children are created, so set it beforehand.
        if (defaultTapHandler) button.tapHandler = { open = !open }
        button.also(::configureButton).also(::addSubview)
    }

    override var height: Float
        get() {
            // The height is the button height when closed. When open it is the container's bottom
            // edge, but never less than the button height. For example, a button 40 high and a
            // container at y 41 that is 100 high gives 141.
            val calcContainerHeight =
				if (open) container.run { y + height }.let { if (it > button.height) it else button.height }
                else button.height
            // The computed value is written back, so the stored height follows the open state.
            if (super.height != calcContainerHeight) {
                super.height = calcContainerHeight
            }
            return calcContainerHeight
        }
        set(value) {
            super.height = value
        }

}

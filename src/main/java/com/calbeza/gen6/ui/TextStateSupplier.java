/*
 * Function0 bound to a CollapsibleContainer; invoke runs one static CollapsibleContainer helper
 * chosen by id and returns its result unchanged, with ids 0 to 5 mapped in order to hideContainer,
 * readContainerY, getButtonHeight, invokeAnimationComplete, animationContainerY and
 * getHiddenOffset.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function0;

public final class TextStateSupplier implements Function0 {
    public final int id;
    /**
     * Set once and passed by every branch, so one instance acts on a single container.
     */
    public final CollapsibleContainer container;

    public TextStateSupplier(CollapsibleContainer collapsibleContainer, int i) {
        this.id = i;
        this.container = collapsibleContainer;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return CollapsibleContainer.hideContainer(this.container);
            case 1:
                return CollapsibleContainer.readContainerY(this.container);
            case 2:
                return CollapsibleContainer.getButtonHeight(this.container);
            case 3:
                return CollapsibleContainer.invokeAnimationComplete(this.container);
            case 4:
                return CollapsibleContainer.animationContainerY(this.container);
            case 5:
                return CollapsibleContainer.getHiddenOffset(this.container);
            // Every other id, such as 6 or -1, calls hideContainerAndComplete.
            default:
                return CollapsibleContainer.hideContainerAndComplete(this.container);
        }
    }
}

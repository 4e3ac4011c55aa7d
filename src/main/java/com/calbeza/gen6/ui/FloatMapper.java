/*
 * Function1 that unboxes a Float and passes it with the stored CollapsibleContainer to
 * setContainerYFromAnimation for id 0 or setContainerYTo for any other id.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function1;

public final class FloatMapper implements Function1 {
    public final int id;
    public final CollapsibleContainer container;

    public FloatMapper(CollapsibleContainer collapsibleContainer, int i) {
        this.id = i;
        this.container = collapsibleContainer;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast and unboxing run before dispatch, so a null or non-Float argument fails here
        // whatever the id.
        float floatValue = (Float) obj;
        switch (this.id) {
            case 0:
                return CollapsibleContainer.setContainerYFromAnimation(this.container, floatValue);
            default:
                return CollapsibleContainer.setContainerYTo(this.container, floatValue);
        }
    }
}

/*
 * Routes SearchBarView callbacks by index: 0 receives a focus flag, while 1 to 3 and any other
 * index receive a TapEvent for closing, searching, moving to the previous match and moving to the
 * next match.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.jvm.functions.Function1;

public final class BooleanRouter implements Function1 {
    public final int caseIndex;
    public final SearchBarView target;

    public BooleanRouter(SearchBarView target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
            {
                // Unboxing a null Boolean throws NullPointerException, so the focus callback must
                // pass a value.
                boolean it = (Boolean)arg;
                return SearchBarView.onFocusChanged(this.target, it);
            }
            case 1:
                return SearchBarView.closeSearch(this.target, (TapEvent)arg);
            case 2:
                return SearchBarView.onSearchTap(this.target, (TapEvent)arg);
            case 3:
                return SearchBarView.onPreviousMatchTap(this.target, (TapEvent)arg);
            default:
                return SearchBarView.onNextMatchTap(this.target, (TapEvent)arg);
        }
    }
}

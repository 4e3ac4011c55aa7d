/*
 * Receives ViewportMetrics for HeaderView when its logo or close element changes size, forwarding
 * them to the matching handler.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class ViewEventMapper implements Function1 {
    public final HeaderView owner;
    public final int switching_field;

    public ViewEventMapper(HeaderView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 selects the logo handler; any other value selects the close handler.
        switch (this.switching_field) {
            case 0:
                return HeaderView.onLogoSizeChanged(this.owner, (ViewportMetrics) obj);
            default:
                return HeaderView.onCloseSizeChanged(this.owner, (ViewportMetrics) obj);
        }
    }
}

/*
 * Applies a stored scale factor when viewport metrics arrive for a card, routing them to its
 * Y-position or its height layout handler.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class ScaledFloatRouter implements Function1 {
    public final int caseIndex;
    public final float scale;
    public final LightAndWonderCard target;

    /**
     * Parameter order decides the case: scale first gives 0, the Y layout, while card first at the
     * other constructor gives 1, the height layout.
     */
    public ScaledFloatRouter(float scale, LightAndWonderCard target) {
        this.caseIndex = 0;
        this.scale = scale;
        this.target = target;
    }

    public ScaledFloatRouter(LightAndWonderCard target, float scale) {
        this.caseIndex = 1;
        this.target = target;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return LightAndWonderCard.onYLayout(this.scale, this.target, (ViewportMetrics)arg);
            default:
            {
                LightAndWonderCard card = this.target;
                return LightAndWonderCard.onHeightLayout(this.scale, card, (ViewportMetrics)arg);
            }
        }
    }
}

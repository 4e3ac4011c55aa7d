/*
 * Bundles a view, a float and one extra object into a no-argument callback that routes to one of
 * three static actions chosen by kind. Kind 0 sets a CardItem's Y and slide inside a
 * CardStackView, kind 1 positions a close button from a Configuration, and any other kind runs
 * LoginFormView.animateHeightHandler.
 */
package com.calbeza.cardstack;

import android.content.res.Configuration;

import app.login.LoginErrorPopover;
import app.login.LoginFormView;

import com.calbeza.gen6.ui.BitmapImageView;
import com.calbeza.gen6.ui.LayoutContainer;
import com.calbeza.gen6.ui.LayoutView2;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplier0 implements Function0 {
    public final int kind;
    /**
     * Typed as Object because, depending on kind, it holds a CardStackView, a Configuration or a
     * LoginFormView, and invoke casts it back.
     */
    public final Object extra;
    public final float value;
    public final LayoutView2 target;
    /**
     * Kind 0 expects a CardItem target with a CardStackView extra, and any kind other than 0 or 1
     * expects a LoginErrorPopover with a LoginFormView; a mismatch throws ClassCastException in
     * invoke.
     */
    public ConfigSupplier0(LayoutView2 target, float value, LayoutContainer extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Always kind 1.
     */
    public ConfigSupplier0(BitmapImageView target, Configuration extra, float value) {
        this.kind = 1;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CardStackView.setCardYAndSlide((CardItem) this.target, this.value, (CardStackView) this.extra);
            case 1:
                return CardStackWebView.FullscreenChromeClient.positionCloseButton((BitmapImageView) this.target, (Configuration) this.extra, this.value);
            default:
                return LoginFormView.animateHeightHandler((LoginErrorPopover) this.target, this.value, (LoginFormView) this.extra);
        }
    }
}

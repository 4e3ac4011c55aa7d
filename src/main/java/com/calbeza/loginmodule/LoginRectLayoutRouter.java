package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.CanvasDrawer;
import com.calbeza.gen6.ui.ScaledRect;

import kotlin.jvm.functions.Function2;

/** Draw callback taking a rect and a drawer; the kind selects which skin or icon is drawn. */
public final class LoginRectLayoutRouter implements Function2 {
    public final int kind;
    public LoginRectLayoutRouter(int kind) { this.kind = kind; }
    @Override public Object invoke(Object a, Object b) {
        // Both arguments are cast per call, so the caller must pass a ScaledRect and a
        // CanvasDrawer regardless of kind.
        switch (kind) {
            case 0: return SkinSwitchView.drawAlternateSkin((ScaledRect) a, (CanvasDrawer) b);
            case 1: return SkinSwitchView.drawDefaultSkin((ScaledRect) a, (CanvasDrawer) b);
            case 2: return StatusIconView.drawSecondary((ScaledRect) a, (CanvasDrawer) b);
            // Every kind outside 0 to 2 draws the primary icon, so an unknown kind never fails and
            // draws this icon.
            default: return StatusIconView.drawPrimary((ScaledRect) a, (CanvasDrawer) b);
        }
    }
}

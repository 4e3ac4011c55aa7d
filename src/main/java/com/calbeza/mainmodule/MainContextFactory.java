package com.calbeza.mainmodule;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Factory that creates a view for the held context; the kind selects the view type. */
public final class MainContextFactory implements Function0 {
    public final int kind;
    public final Context context;
    public MainContextFactory(Context context, int kind) { this.kind = kind; this.context = context; }
    @Override public Object invoke() {
        switch (kind) {
            // A new view is built on every call; kind 0 gives the sports view and any other kind
            // the casino view.
            case 0: return new SportsConfigView(context);
            default: return new CasinoWebsiteView(context);
        }
    }
}

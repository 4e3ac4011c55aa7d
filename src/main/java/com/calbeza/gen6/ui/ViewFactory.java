/*
 * Function0 that builds a new view on the stored Context each time it is invoked: a LayoutView for
 * id 0, a LayoutContainer for id 1, and a plain Android TextView for any other id.
 */
package com.calbeza.gen6.ui;

import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ViewFactory implements Function0 {
    public final int id;
    public final Context context;

    public ViewFactory(Context context, int i) {
        this.id = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Every call creates a fresh view, so one instance can supply many views, all sharing the
        // same Context.
        Context context = this.context;
        switch (this.id) {
            case 0: {
                return new LayoutView(context);
            }
            case 1: {
                return new LayoutContainer(context);
            }
            default: {
                int none = AutoSizeLabel.NONE;
                return new TextView(context);
            }
        }
    }
}

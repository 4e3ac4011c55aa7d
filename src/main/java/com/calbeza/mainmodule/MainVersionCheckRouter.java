/*
 * Binds a VersionChecker to one-argument callbacks: kind 0 receives the version response bytes,
 * and any other kind a CountdownTimer tick, both passed along with the checker.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.util.CountdownTimer;

import kotlin.jvm.functions.Function1;

/** Single-argument callback bound to a VersionChecker; the kind selects the handler. */
public final class MainVersionCheckRouter implements Function1 {
    public final int kind;
    public final VersionChecker checker;
    public MainVersionCheckRouter(VersionChecker checker, int kind) { this.kind = kind; this.checker = checker; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return VersionChecker.onVersionResponse(checker, (byte[]) p);
            default: return VersionChecker.onTimerTick(checker, (CountdownTimer) p);
        }
    }
}

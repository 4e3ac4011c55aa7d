/*
 * Function1 bound to a ReportingSink that passes its argument to one of two static handlers on
 * that sink: id 0 casts it to byte[] for handleBytes, any other id casts it to String for
 * handleString.
 */
package com.calbeza.gen6.reporting;

import kotlin.jvm.functions.Function1;

public final class ReportingBytesHandler implements Function1 {
    public final int id;
    public final ReportingSink owner;

    public ReportingBytesHandler(ReportingSink reportingSink, int i) {
        this.id = i;
        this.owner = reportingSink;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ReportingSink.handleBytes(this.owner, (byte[]) obj);
            default:
                // A non-null argument of the wrong type for the chosen id throws
                // ClassCastException before the handler runs.
                return ReportingSink.handleString(this.owner, (String) obj);
        }
    }
}

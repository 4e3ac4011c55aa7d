/*
 * Adapts DataHandler's two response handlers to Function1, one for raw bytes and one for a string.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function1;

public final class DataMapper implements Function1 {
    public final DataHandler owner;
    public final int switching_field;

    public DataMapper(DataHandler owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 expects byte[] and any other value a String; the handler's return value is passed back
        // as is.
        switch (this.switching_field) {
            case 0:
                return DataHandler.handleBytes(this.owner, (byte[]) obj);
            default:
                return DataHandler.handleString(this.owner, (String) obj);
        }
    }
}

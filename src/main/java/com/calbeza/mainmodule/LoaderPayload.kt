/*
 * Carries a URL plus loader options that may be null.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal class LoaderPayload(var url:String, var options:LoaderPayloadOptions?) {
}

package com.calbeza.gen6.data

/**
 * Enum class representing various customer parameters.
 * Each parameter has a specific name associated with it.
 *
 * @property paramName The name string associated with each customer parameter.
 */
enum class CustomerParam(val paramName:String) {
    /**
     * "paramName" is the query parameter name for this customer field.
     */
    CUSTOMERTYPE("cstid");

}

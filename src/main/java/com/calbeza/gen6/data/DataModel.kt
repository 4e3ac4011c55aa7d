package com.calbeza.gen6.data

/**
 * Marks a class that is read from or written to JSON by field name; Gson and the bridge payloads
 * rely on those names, so such classes keep their fields as they are.
 */
@Target(AnnotationTarget.CLASS)
annotation class DataModel

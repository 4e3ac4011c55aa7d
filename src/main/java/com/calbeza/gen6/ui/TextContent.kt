/*
 * Validatable text holder with its text, a Size-typed textStyle and an optional format.
 */
package com.calbeza.gen6.ui

import com.calbeza.gen6.validation.Validatable

interface TextContent: Validatable {
    var text: String?
    val textStyle: Size
    var textFormat: TextStyle?
}

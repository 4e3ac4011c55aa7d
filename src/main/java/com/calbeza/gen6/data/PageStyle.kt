/*
 * Page style enum with one entry, Weg, and its integer code.
 */
package com.calbeza.gen6.data

enum class PageStyle(val code: Int)
{
    Weg(14)
}

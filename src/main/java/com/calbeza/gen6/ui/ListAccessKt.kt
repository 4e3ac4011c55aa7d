/*
 * Returns list[index + interval], throwing NullPointerException naming methodName if null.
 */
package com.calbeza.gen6.ui

fun getListItem(index: Int, interval: Int, list: ArrayList<*>, methodName: String): Any =
    list[index + interval] ?: throw NullPointerException("$methodName must not be null")

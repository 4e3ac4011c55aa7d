/*
 * Process-wide maps memoizing odds conversion results; nothing here evicts entries.
 */
package com.calbeza.gen6.util

object OddsCache {
  val fractionCache: MutableMap<Double, String> = mutableMapOf()
  val formattedCache: MutableMap<String,String> = mutableMapOf()
  val percentageCache: MutableMap<String,String> = mutableMapOf()
}

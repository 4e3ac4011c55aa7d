/*
 * Converts betting odds between fractional text like "5/2", decimal text like "3.50" and signed
 * whole-number text like "+250". Each conversion checks OddsCache first and returns a stored
 * string as is. isValidOdds builds on toDecimalOdds, and toFractionalOdds reduces its fraction
 * with the floor-based gcd helpers.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import java.util.Locale
import kotlin.math.floor
import kotlin.math.pow

class OddsFormatter {

  companion object OddsConverter {

    /**
     * Nothing here reassigns it. While it is 0, isValidOdds returns false and toDecimalOdds may
     * keep a third decimal place.
     */
    private var threshold: Int = 0
    private val notAvailableText: String = "N / O"

    /**
     * Accepts odds only when threshold exceeds 1 and the four-place decimal value minus 1, the
     * profit per unit staked, is below threshold.
     */
    fun isValidOdds(fractionalOdds: String): Boolean {
      return if (threshold <= 1) false else toDecimalOdds(fractionalOdds, 4)
        .toDouble() - 1 < threshold
    }

    /**
     * Example 2.5: the text "2.5" has length 3, so exponent is 3^10 = 59049 and mom is 88573.5.
     * The gcd floors to 29524, and the parts 3.00005 and 2.00003 truncate to "3/2".
     */
    fun toFractionalOdds(decimalOdds: Double): String {
      OddsCache.fractionCache.get(decimalOdds)?.let { return it }

      val i: Double = decimalOdds.toString().length.toDouble()
      var exponent = i.pow(10.0)
      var mom = (decimalOdds - 1) * exponent
      val gcd = floorGcd(mom, exponent)

      if (gcd > 0) {
        mom /= gcd
        exponent /= gcd
        return mom.toInt().toString() + "/" + exponent.toInt().toString()
      } else {
        return mom.toInt().toString() + "/" + exponent.toInt().toString()
      }
    }

    private fun floorGcd(nom: Double, div: Double): Double {
      return floor(gcd(nom, div))
    }

    /**
     * Euclid's algorithm on doubles. Flooring at each level turns a common divisor of 29524.5 into
     * 29524.
     */
    private fun gcd(nom: Double, div: Double): Double {
      return if (nom == 0.0)
        floor(div)
      else if (div == 0.0)
        floor(nom)
      else
        floor(gcd(div, nom % div))
    }

    /**
     * Adds 1 only for display, then pads or cuts the four-place text without rounding. Input
     * without "/" or with unparsable parts gives "".
     */
    fun toDecimalOdds(fractionalOdds: String, decimalPlaces: Int = 2, displayOdds: Boolean = true): String {
      var formattedOdds: String = ""
      val key = "$fractionalOdds$decimalPlaces"

      if (displayOdds) {
        OddsCache.formattedCache[key]?.let {
          return it
        }
      }

      val splitOdds: List<String> = fractionalOdds.split("/")
      if (splitOdds.size > 1) {
        var str1 = splitOdds[0]
        var str2 = splitOdds[1]

        var string1 = str1.toDoubleOrNull()
        var string2 = str2.toDoubleOrNull()

        if (string1 != null && string2 != null) {
          val odds = if (displayOdds) {
            ((string1 / string2) + 1.0)
          } else {
            string1 / string2
          }
          // Locale.ROOT keeps the '.' that the split and indexOf below look for.
          formattedOdds = "%.4f".format(Locale.ROOT, odds)
          var maxPlaces = decimalPlaces
          // With threshold 0, short odds keep a nonzero third place: "1/16" gives 1.0625 and
          // becomes "1.062", but "1/20" becomes "1.05".
          if (threshold == 0 && odds < 1.1 && formattedOdds.split(".")[1].length > 2) {
            if (formattedOdds[formattedOdds.length - 2] != '0') {
              maxPlaces = 3
            }
          }
          var pos: Int = formattedOdds.indexOf(".", 1)
          if (decimalPlaces == 0) {
            formattedOdds = formattedOdds.substring(0 until (if (pos <= -1) Int.MAX_VALUE else pos))
          } else {
            if (pos > -1) {
              // "3.5000" with 2 places gives 2 - 4 = -2, so the text is cut to "3.50".
              var missingNumbers = maxPlaces - (formattedOdds.length - (pos + 1))
              if (missingNumbers > 0) {
                for (i in 0..missingNumbers - 1) {
                  formattedOdds += "0"
                }
              } else if (missingNumbers < 0) {
                formattedOdds = formattedOdds.substring(0, formattedOdds.length + missingNumbers)
              }
            } else {
              formattedOdds += "."
              for (i in 0..maxPlaces - 1) {
                formattedOdds += "0"
              }
            }
          }
        } else {
          AppGlobals.logger.error(
            "Unable to parse to doubles",
            mapOf(
              "String1: " to splitOdds[0],
              "String2: " to splitOdds[1]
            )
          )
        }
      }

      // Empty results from failed parses are cached too, but only for display calls.
      if (displayOdds) {
        OddsCache.formattedCache[key] = formattedOdds
      }

      return formattedOdds
    }

    /**
     * At evens or longer, returns "+" and the profit on 100, e.g. "5/2" gives "+250". Otherwise it
     * returns "-" and the stake needed to win 100, e.g. "3/7" gives "-234".
     */
    fun toPercentageChance(fractionalOdds: String): String {
      OddsCache.percentageCache[fractionalOdds]?.let { return it }

      var percentageString = ""
      val splitPosition = fractionalOdds.indexOf("/", 1)

      if (splitPosition > -1) {
        val numerator = fractionalOdds.substring(0, splitPosition).toDouble()
        val denominator = fractionalOdds.substring(splitPosition + 1, fractionalOdds.length).toDouble()
        val factionalChance = numerator / denominator

        if (factionalChance > 0.999999) {
          percentageString = "+" + (numerator * 100 / denominator).toInt()
        } else {
          // Adding 0.999999 before truncating rounds up: 233.33 becomes 234, while an exact 200.0
          // stays 200.
          val percentageChance = (denominator / numerator * 100).plus(0.999999)
          percentageString = "-" + percentageChance.toInt()
        }
      }

      OddsCache.percentageCache[fractionalOdds] = percentageString
      return percentageString
    }
  }
}

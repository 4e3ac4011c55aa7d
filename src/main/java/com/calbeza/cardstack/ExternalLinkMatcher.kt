/*
 * Decides whether a URL matches any rule in a list of host, path and optional query patterns.
 * matchesUrl parses the URL, lower-cases its host, path (outer slashes removed) and query, and
 * normalises each rule the same way. A URL is accepted when one rule matches all three parts
 * through matchesPattern. That matcher handles an exact value, a lone star, a "*." domain suffix,
 * and a single leading and/or trailing star.
 */
package com.calbeza.cardstack

import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.Reporter

class ExternalLinkMatcher(private val rules: List<ExternalLink>) {

    companion object {
        private const val WILDCARD = '*'
    }

    private fun matchesPattern(value: String, pattern: String): Boolean {
        // An empty pattern matches only an empty value, so a rule path of "/" trims to "" and
        // matches only the root path.
        if(pattern.isEmpty()) return value.isEmpty()

        if(pattern == WILDCARD.toString()) {
            return true
        }

        if (!pattern.contains(WILDCARD)) {
            return value == pattern
        }

        // For "*.b.c" the value "b.c" or "a.b.c" matches but "xb.c" does not, because the dot is
        // required.
        if (pattern.startsWith("*.")) {
            val suffix = pattern.substring(2)
            return value == suffix || value.endsWith(".$suffix")
        }

        if (pattern.endsWith(WILDCARD) && !pattern.startsWith(WILDCARD)) {
            val prefix = pattern.dropLast(1)
            return value.startsWith(prefix)
        }

        if (pattern.startsWith(WILDCARD) && !pattern.endsWith(WILDCARD)) {
            val suffix = pattern.drop(1)
            return value.endsWith(suffix)
        }

        if (pattern.startsWith(WILDCARD) && pattern.endsWith(WILDCARD)) {
            // trim strips every outer star, so "**ab**" searches for "ab".
            val infix = pattern.trim(WILDCARD)
            return value.contains(infix)
        }

        // Wildcards placed only inside the pattern are not supported
        return false
    }

    /**
     * Checks if the given URL should be opened externally according to the rules.
     * @param url The full URL to check.
     * @return true if the URL matches any external link rule, false otherwise.
     */
    fun matchesUrl(url: String?): Boolean {
        if (url.isNullOrEmpty() || rules.isEmpty()) return false

        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            AppGlobals.logger.error(
                "DefaultExternalLinksMatching: Error parsing URL",
                mapOf(
                    "url" to url,
                    "error" to e.message.orEmpty()
                )
            )
            return false
        }

        // A URL without a host yields "", which only a "*" or an empty host pattern can match.
        val host = uri.host?.lowercase().orEmpty()
        val path = uri.path?.trim('/')?.lowercase().orEmpty()
        val query = uri.query?.lowercase().orEmpty()

        return rules.any { rule ->
            val ruleHost = rule.host.trim().lowercase()
            val rulePath = rule.path.trim('/').lowercase()

            val ruleParams = rule.query?.trim()?.lowercase()

            // A null rule query ignores the URL query, a blank one demands that the URL have no
            // query, and otherwise the whole query string is matched against the pattern.
            val requiredQuery = when {
                ruleParams == null -> true
                ruleParams.isNotEmpty() -> matchesPattern(query, ruleParams)
                query.isNotEmpty() -> false
                else -> true
            }

            val pathMatches = matchesPattern(path, rulePath)
            val hostMatches = matchesPattern(host, ruleHost)

            hostMatches && pathMatches && requiredQuery
        }
    }
}

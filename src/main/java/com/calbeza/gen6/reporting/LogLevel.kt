package com.calbeza.gen6.reporting

/**
 * Levels of the Reporter, lowest first; a reporter drops messages below its level.
 */
enum class LogLevel {
    /**
     * Comparisons use declaration order, so a new level must go in by severity.
     */
    VERBOSE,
    INFO,
    WARN,
    ERROR,
    FATAL
}

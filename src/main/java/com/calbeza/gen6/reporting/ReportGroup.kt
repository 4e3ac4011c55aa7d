package com.calbeza.gen6.reporting

/**
 * Groups whose log lines the Reporter also keeps apart (getLogsForGroup).
 */
enum class ReportGroup {
    /**
     * Each constant names one group whose log lines getLogsForGroup returns on their own.
     */
    STARTUP_ENTRY,
    BRAZE_ENTRY
}

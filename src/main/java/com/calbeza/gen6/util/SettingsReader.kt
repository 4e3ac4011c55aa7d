package com.calbeza.gen6.util

/**
 * Read access to settings values, with delegates told of changes.
 */
interface SettingsReader {
    fun getEmptyString(): String
    fun getHostName(): String?
    fun getPathName(): String?

    fun getPrimaryKey(): String?
    fun getSecondaryKey(): String?
    fun getTitle(): String?
    fun getSubtitle(): String?
    fun getFooter(): String?
    fun getTagName(): String?

    fun reload()

    /**
     * Delegates are registered and removed through the reader itself.
     */
    fun add(delegate: SettingsDelegate)
    fun remove(delegate: SettingsDelegate)

    fun getValueText(): String?

    fun getTitle1(): String?

}

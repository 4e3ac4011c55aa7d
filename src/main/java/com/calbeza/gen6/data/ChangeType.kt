package com.calbeza.gen6.data

/**
 * What a decoded record does to the stem tree; a full message starts with F, D, I or U.
 */
enum class ChangeType {
    /**
     * Only a snapshot builds a stem tree, kept in DataMessage.stem.
     */
    Snapshot,
    Delete,
    Insert,
    Update
}
